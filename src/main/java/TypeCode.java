/**
 * The 135 type codes 0 to 134, looked up by code with DefinitionLoader.findById over
 * ReferenceResolver.allTypes.
 */
public class TypeCode implements Keyed {

	static final TypeCode TYPE_0 = new TypeCode(0);
	static final TypeCode TYPE_1 = new TypeCode(1);
	static final TypeCode TYPE_2 = new TypeCode(2);
	static final TypeCode TYPE_3 = new TypeCode(3);
	static final TypeCode TYPE_4 = new TypeCode(4);
	static final TypeCode TYPE_5 = new TypeCode(5);
	static final TypeCode TYPE_6 = new TypeCode(6);
	static final TypeCode TYPE_7 = new TypeCode(7);
	static final TypeCode TYPE_8 = new TypeCode(8);
	static final TypeCode TYPE_9 = new TypeCode(9);
	static final TypeCode TYPE_10 = new TypeCode(10);
	static final TypeCode TYPE_11 = new TypeCode(11);
	static final TypeCode TYPE_12 = new TypeCode(12);
	static final TypeCode TYPE_13 = new TypeCode(13);
	static final TypeCode TYPE_14 = new TypeCode(14);
	static final TypeCode TYPE_15 = new TypeCode(15);
	static final TypeCode TYPE_16 = new TypeCode(16);
	static final TypeCode TYPE_17 = new TypeCode(17);
	static final TypeCode TYPE_18 = new TypeCode(18);
	static final TypeCode TYPE_19 = new TypeCode(19);
	static final TypeCode TYPE_20 = new TypeCode(20);
	static final TypeCode TYPE_21 = new TypeCode(21);
	static final TypeCode TYPE_22 = new TypeCode(22);
	static final TypeCode TYPE_23 = new TypeCode(23);
	static final TypeCode TYPE_24 = new TypeCode(24);
	static final TypeCode TYPE_25 = new TypeCode(25);
	static final TypeCode TYPE_26 = new TypeCode(26);
	static final TypeCode TYPE_27 = new TypeCode(27);
	static final TypeCode TYPE_28 = new TypeCode(28);
	static final TypeCode TYPE_29 = new TypeCode(29);
	static final TypeCode TYPE_30 = new TypeCode(30);
	static final TypeCode TYPE_31 = new TypeCode(31);
	static final TypeCode TYPE_32 = new TypeCode(32);
	static final TypeCode TYPE_33 = new TypeCode(33);
	static final TypeCode TYPE_34 = new TypeCode(34);
	static final TypeCode TYPE_35 = new TypeCode(35);
	static final TypeCode TYPE_36 = new TypeCode(36);
	static final TypeCode TYPE_37 = new TypeCode(37);
	static final TypeCode TYPE_38 = new TypeCode(38);
	static final TypeCode TYPE_39 = new TypeCode(39);
	static final TypeCode TYPE_40 = new TypeCode(40);
	static final TypeCode TYPE_41 = new TypeCode(41);
	static final TypeCode TYPE_42 = new TypeCode(42);
	static final TypeCode TYPE_43 = new TypeCode(43);
	static final TypeCode TYPE_44 = new TypeCode(44);
	static final TypeCode TYPE_45 = new TypeCode(45);
	static final TypeCode TYPE_46 = new TypeCode(46);
	static final TypeCode TYPE_47 = new TypeCode(47);
	static final TypeCode TYPE_48 = new TypeCode(48);
	static final TypeCode TYPE_49 = new TypeCode(49);
	static final TypeCode TYPE_50 = new TypeCode(50);
	static final TypeCode TYPE_51 = new TypeCode(51);
	static final TypeCode TYPE_52 = new TypeCode(52);
	static final TypeCode TYPE_53 = new TypeCode(53);
	static final TypeCode TYPE_54 = new TypeCode(54);
	static final TypeCode TYPE_55 = new TypeCode(55);
	static final TypeCode TYPE_56 = new TypeCode(56);
	static final TypeCode TYPE_57 = new TypeCode(57);
	static final TypeCode TYPE_58 = new TypeCode(58);
	static final TypeCode TYPE_59 = new TypeCode(59);
	static final TypeCode TYPE_60 = new TypeCode(60);
	static final TypeCode TYPE_61 = new TypeCode(61);
	static final TypeCode TYPE_62 = new TypeCode(62);
	static final TypeCode TYPE_63 = new TypeCode(63);
	static final TypeCode TYPE_64 = new TypeCode(64);
	static final TypeCode TYPE_65 = new TypeCode(65);
	static final TypeCode TYPE_66 = new TypeCode(66);
	static final TypeCode TYPE_67 = new TypeCode(67);
	static final TypeCode TYPE_68 = new TypeCode(68);
	static final TypeCode TYPE_69 = new TypeCode(69);
	static final TypeCode TYPE_70 = new TypeCode(70);
	static final TypeCode TYPE_71 = new TypeCode(71);
	static final TypeCode TYPE_72 = new TypeCode(72);
	static final TypeCode TYPE_73 = new TypeCode(73);
	static final TypeCode TYPE_74 = new TypeCode(74);
	static final TypeCode TYPE_75 = new TypeCode(75);
	static final TypeCode TYPE_76 = new TypeCode(76);
	static final TypeCode TYPE_77 = new TypeCode(77);
	static final TypeCode TYPE_78 = new TypeCode(78);
	static final TypeCode TYPE_79 = new TypeCode(79);
	static final TypeCode TYPE_80 = new TypeCode(80);
	static final TypeCode TYPE_81 = new TypeCode(81);
	static final TypeCode TYPE_82 = new TypeCode(82);
	static final TypeCode TYPE_83 = new TypeCode(83);
	static final TypeCode TYPE_84 = new TypeCode(84);
	static final TypeCode TYPE_85 = new TypeCode(85);
	static final TypeCode TYPE_86 = new TypeCode(86);
	static final TypeCode TYPE_87 = new TypeCode(87);
	static final TypeCode TYPE_88 = new TypeCode(88);
	static final TypeCode TYPE_89 = new TypeCode(89);
	static final TypeCode TYPE_90 = new TypeCode(90);
	static final TypeCode TYPE_91 = new TypeCode(91);
	static final TypeCode TYPE_92 = new TypeCode(92);
	static final TypeCode TYPE_93 = new TypeCode(93);
	static final TypeCode TYPE_94 = new TypeCode(94);
	static final TypeCode TYPE_95 = new TypeCode(95);
	static final TypeCode TYPE_96 = new TypeCode(96);
	static final TypeCode TYPE_97 = new TypeCode(97);
	static final TypeCode TYPE_98 = new TypeCode(98);
	static final TypeCode TYPE_99 = new TypeCode(99);
	static final TypeCode TYPE_100 = new TypeCode(100);
	static final TypeCode TYPE_101 = new TypeCode(101);
	static final TypeCode TYPE_102 = new TypeCode(102);
	static final TypeCode TYPE_103 = new TypeCode(103);
	static final TypeCode TYPE_104 = new TypeCode(104);
	static final TypeCode TYPE_105 = new TypeCode(105);
	static final TypeCode TYPE_106 = new TypeCode(106);
	static final TypeCode TYPE_107 = new TypeCode(107);
	static final TypeCode TYPE_108 = new TypeCode(108);
	static final TypeCode TYPE_109 = new TypeCode(109);
	static final TypeCode TYPE_110 = new TypeCode(110);
	static final TypeCode TYPE_111 = new TypeCode(111);
	static final TypeCode TYPE_112 = new TypeCode(112);
	static final TypeCode TYPE_113 = new TypeCode(113);
	static final TypeCode TYPE_114 = new TypeCode(114);
	static final TypeCode TYPE_115 = new TypeCode(115);
	static final TypeCode TYPE_116 = new TypeCode(116);
	static final TypeCode TYPE_117 = new TypeCode(117);
	static final TypeCode TYPE_118 = new TypeCode(118);
	static final TypeCode TYPE_119 = new TypeCode(119);
	static final TypeCode TYPE_120 = new TypeCode(120);
	static final TypeCode TYPE_121 = new TypeCode(121);
	static final TypeCode TYPE_122 = new TypeCode(122);
	static final TypeCode TYPE_123 = new TypeCode(123);
	static final TypeCode TYPE_124 = new TypeCode(124);
	static final TypeCode TYPE_125 = new TypeCode(125);
	static final TypeCode TYPE_126 = new TypeCode(126);
	static final TypeCode TYPE_127 = new TypeCode(127);
	static final TypeCode TYPE_128 = new TypeCode(128);
	static final TypeCode TYPE_129 = new TypeCode(129);
	static final TypeCode TYPE_130 = new TypeCode(130);
	static final TypeCode TYPE_131 = new TypeCode(131);
	static final TypeCode TYPE_132 = new TypeCode(132);
	static final TypeCode TYPE_133 = new TypeCode(133);
	static final TypeCode TYPE_134 = new TypeCode(134);

	final int code;

	TypeCode(int code) {
		this.code = code;
	}

	@Override
	public int getSlot() {
		return this.code;
	}

	@Override
	public int getId() {
		return this.code;
	}

	@Override
	public int getKey() {
		return this.code;
	}

	@Override
	public int getCode(int check) {
		return this.code;
	}
}
