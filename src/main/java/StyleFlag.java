/**
 * Constant instances whose public value is the constructor id multiplied by -1678439393. No method
 * reverses that scaling, so code reading value sees the product, not the id. Instances are meant
 * to be compared by reference or by value against another StyleFlag constant.
 */
public class StyleFlag {
	
	/**
	 * For STYLE_0, the value is 0, since zero times any multiplier is zero.
	 */
	public final int value;
	
	StyleFlag(int id) {
		value = id * -1678439393;
	}
	
	public final static StyleFlag STYLE_0 = new StyleFlag(0);
	public final static StyleFlag STYLE_1 = new StyleFlag(1);
	public final static StyleFlag STYLE_2 = new StyleFlag(2);
	public final static StyleFlag STYLE_3 = new StyleFlag(3);
	public final static StyleFlag STYLE_4 = new StyleFlag(4);
	public final static StyleFlag STYLE_5 = new StyleFlag(5);
	public final static StyleFlag STYLE_6 = new StyleFlag(6);
	public final static StyleFlag STYLE_7 = new StyleFlag(7);
	public final static StyleFlag STYLE_8 = new StyleFlag(8);
	public final static StyleFlag STYLE_9 = new StyleFlag(9);
	public final static StyleFlag STYLE_10 = new StyleFlag(10);
	public final static StyleFlag STYLE_11 = new StyleFlag(11);
	public final static StyleFlag STYLE_12 = new StyleFlag(12);
	public final static StyleFlag STYLE_13 = new StyleFlag(13);
	public final static StyleFlag STYLE_14 = new StyleFlag(14);
	public final static StyleFlag STYLE_15 = new StyleFlag(15);
	/**
	 * Built from 255 while sitting between STYLE_15 and STYLE_17, and no instance is built from
	 * 16.
	 */
	static final StyleFlag STYLE_MAX = new StyleFlag(255);
	public final static StyleFlag STYLE_17 = new StyleFlag(17);
	public final static StyleFlag STYLE_18 = new StyleFlag(18);
	public final static StyleFlag STYLE_19 = new StyleFlag(19);
	public final static StyleFlag STYLE_20 = new StyleFlag(20);
	public final static StyleFlag STYLE_21 = new StyleFlag(21);
	public final static StyleFlag STYLE_22 = new StyleFlag(22);
	public final static StyleFlag STYLE_23 = new StyleFlag(23);
	/**
	 * Unlike the others, STYLE_24 and STYLE_25 have package access.
	 */
	static final StyleFlag STYLE_24 = new StyleFlag(24);
	static final StyleFlag STYLE_25 = new StyleFlag(25);
	
	/**
	 * Not referenced by any code in this class.
	 */
	static final int STYLE_BITS = 5;
	
}
