/**
 * The packets the client sends. Each has an opcode, written first (enciphered) by
 * PacketFactory.create, and the length of what follows: a fixed count of bytes, or -1 when the
 * sender writes a size byte before a variable body. The stand-in server reads the same table.
 */
public class PacketType {

	/**
	 * Ids rise from 0 by one in list order, and values() returns the constants in that order, so
	 * values()[id] is the type with that id. A new type needs the next free id and the matching
	 * place in values(). The length picks the buffer in PacketFactory.create: ACTION's 9 bytes
	 * plus the opcode fit the 20-byte buffer given to every length up to 18.
	 */
	public static final PacketType ACTION = new PacketType(0, 9);
	public static final PacketType ACTOR_ACTION = new PacketType(1, 9);
	/**
	 * Length -1 makes PacketFactory.create give a 260-byte buffer, the largest it makes, whatever
	 * size the body turns out to be.
	 */
	public static final PacketType ADD_FRIEND = new PacketType(2, -1);
	public static final PacketType ADD_IGNORE = new PacketType(3, -1);
	public static final PacketType ATTACK = new PacketType(4, 6);
	public static final PacketType BANK_ACTION = new PacketType(5, 2);
	public static final PacketType BUTTON_PRESS = new PacketType(6, 5);
	public static final PacketType BUY_BACK = new PacketType(7, 5);
	public static final PacketType CAST_SPELL = new PacketType(8, 3);
	public static final PacketType CAST_SPELL_AT = new PacketType(9, 9);
	public static final PacketType CHAT_LINE = new PacketType(10, 8);
	public static final PacketType CHOOSE_OPTION = new PacketType(11, 3);
	public static final PacketType CLAN_ACTION = new PacketType(12, 15);
	public static final PacketType CLOSE_DIALOG = new PacketType(13, 2);
	public static final PacketType CONTAINER_ACTION = new PacketType(14, 10);
	public static final PacketType DEPOSIT = new PacketType(15, 7);
	public static final PacketType DIALOG_BACK = new PacketType(16, 10);
	public static final PacketType DIALOG_CONTINUE = new PacketType(17, 5);
	public static final PacketType DIALOG_OPTION = new PacketType(18, 3);
	public static final PacketType DROP_ITEM = new PacketType(19, 3);
	public static final PacketType EXAMINE = new PacketType(20, 3);
	public static final PacketType EXCHANGE = new PacketType(21, 7);
	public static final PacketType FRIEND_SETTING = new PacketType(22, -1);
	public static final PacketType INTERACT = new PacketType(23, 3);
	public static final PacketType ITEM_ACTION = new PacketType(24, 5);
	public static final PacketType LOGIN_ACTION = new PacketType(25, 2);
	public static final PacketType LOOK_AT = new PacketType(26, 2);
	public static final PacketType MAGIC_ON = new PacketType(27, 2);
	public static final PacketType MENU_CLICK = new PacketType(28, 14);
	public static final PacketType MENU_SELECT = new PacketType(29, 5);
	public static final PacketType MESSAGE = new PacketType(30, 6);
	public static final PacketType MOVE_PLAYER = new PacketType(31, 7);
	public static final PacketType OBJECT_ACTION = new PacketType(32, 7);
	public static final PacketType OPEN_MENU = new PacketType(33, 9);
	/**
	 * Length 1 means one byte follows the opcode, two bytes in all, written into a 20-byte buffer.
	 */
	public static final PacketType PARTY = new PacketType(34, 1);
	public static final PacketType PICK_UP = new PacketType(35, 16);
	public static final PacketType PLAYER_OP1 = new PacketType(36, 3);
	public static final PacketType PLAYER_OP4 = new PacketType(37, 3);
	public static final PacketType PLAYER_OP6 = new PacketType(38, 3);
	public static final PacketType PLAYER_OP7 = new PacketType(39, 3);
	public static final PacketType REMOVE_FRIEND = new PacketType(40, -1);
	public static final PacketType REMOVE_IGNORE = new PacketType(41, -1);
	public static final PacketType REPORT = new PacketType(42, 13);
	public static final PacketType SELL = new PacketType(43, 14);
	/**
	 * SEND_CHAT is one of seven types here with length -1, along with TEXT_MESSAGE and the friend
	 * and ignore types; the sender writes their size byte before the body.
	 */
	public static final PacketType SEND_CHAT = new PacketType(44, -1);
	public static final PacketType SET_WIDGET = new PacketType(45, 2);
	public static final PacketType SHOP_BUY = new PacketType(46, 6);
	public static final PacketType SIMPLE_ACTION = new PacketType(47, 1);
	public static final PacketType STORE_ACTION = new PacketType(48, 13);
	public static final PacketType TALK = new PacketType(49, 11);
	public static final PacketType TEXT_MESSAGE = new PacketType(50, -1);
	public static final PacketType TOGGLE_PREF = new PacketType(51, 4);
	public static final PacketType TOGGLE_VAR = new PacketType(52, 1);
	public static final PacketType TRADE_ACTION = new PacketType(53, 13);
	public static final PacketType USE_ITEM = new PacketType(54, 5);
	public static final PacketType USE_ON = new PacketType(55, 9);
	public static final PacketType USE_TARGET = new PacketType(56, 3);
	public static final PacketType WALK_TO = new PacketType(57, 16);
	/**
	 * At 23, WIDGET_ACTION has the largest fixed length and the only one over 18, so it alone gets
	 * the 100-byte buffer. Every other fixed type gets 20 bytes.
	 */
	public static final PacketType WIDGET_ACTION = new PacketType(58, 23);

	/** The opcode. */
	public final int id;
	/** Bytes after the opcode, or -1 for a body led by its own size byte. */
	public final int length;

	/**
	 * Both fields are final, so a type's opcode and length stay as built, and every packet made
	 * from a constant shares them.
	 */
	PacketType(int id, int length) {
		this.id = id;
		this.length = length;
	}

	/** Every packet type, indexed by opcode. */
	public static PacketType[] values() {
		// Builds a new array on each call, so a caller may change it without changing the
		// constants. It has 59 entries, ids 0 to 58, each at the index equal to its id.
		return new PacketType[] {ACTION, ACTOR_ACTION, ADD_FRIEND, ADD_IGNORE, ATTACK, BANK_ACTION, BUTTON_PRESS, BUY_BACK, CAST_SPELL, CAST_SPELL_AT, CHAT_LINE, CHOOSE_OPTION, CLAN_ACTION, CLOSE_DIALOG, CONTAINER_ACTION, DEPOSIT, DIALOG_BACK, DIALOG_CONTINUE, DIALOG_OPTION, DROP_ITEM, EXAMINE, EXCHANGE, FRIEND_SETTING, INTERACT, ITEM_ACTION, LOGIN_ACTION, LOOK_AT, MAGIC_ON, MENU_CLICK, MENU_SELECT, MESSAGE, MOVE_PLAYER, OBJECT_ACTION, OPEN_MENU, PARTY, PICK_UP, PLAYER_OP1, PLAYER_OP4, PLAYER_OP6, PLAYER_OP7, REMOVE_FRIEND, REMOVE_IGNORE, REPORT, SELL, SEND_CHAT, SET_WIDGET, SHOP_BUY, SIMPLE_ACTION, STORE_ACTION, TALK, TEXT_MESSAGE, TOGGLE_PREF, TOGGLE_VAR, TRADE_ACTION, USE_ITEM, USE_ON, USE_TARGET, WALK_TO, WIDGET_ACTION};
	}
}
