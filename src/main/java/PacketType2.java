/**
 * The packets the server sends (PacketWriter2 keeps the current one and the three before it): an
 * opcode and the length of the body, -1 for a body led by its own size byte, -2 for one led by a
 * size short. The zone updates that ActionUtil.handleZonePacket reads come first; the others are
 * ours (ServerPackets reads them and documents their bodies).
 */
public class PacketType2 {

	/**
	 * Ids run 0 to 32 with no gaps, and values() lists each type at the index equal to its id. A
	 * new type takes the next id and goes last in values().
	 */
	public static final PacketType2 AREA_SOUND = new PacketType2(0, 7);
	public static final PacketType2 ENTITY_MERGE = new PacketType2(1, 14);
	public static final PacketType2 GRAPHICS_OBJECT = new PacketType2(2, 6);
	public static final PacketType2 ITEM_ADD = new PacketType2(3, 12);
	public static final PacketType2 ITEM_COUNT = new PacketType2(4, 7);
	public static final PacketType2 ITEM_CUSTOMISE = new PacketType2(5, 21);
	public static final PacketType2 ITEM_FLAGS = new PacketType2(6, 4);
	public static final PacketType2 ITEM_REMOVE = new PacketType2(7, 5);
	public static final PacketType2 ITEM_REVEAL = new PacketType2(8, 5);
	public static final PacketType2 OBJECT_ADD = new PacketType2(9, -1);
	public static final PacketType2 OBJECT_ANIMATION = new PacketType2(10, 4);
	public static final PacketType2 OBJECT_REMOVE = new PacketType2(11, 2);
	public static final PacketType2 PROJECTILE = new PacketType2(12, 22);
	public static final PacketType2 REBUILD_REGION = new PacketType2(13, 4);
	public static final PacketType2 ZONE_BASE = new PacketType2(14, 2);
	public static final PacketType2 PLAYER_INIT = new PacketType2(15, -2);
	public static final PacketType2 PLAYER_UPDATE = new PacketType2(16, -2);
	public static final PacketType2 WORLD_ENTITY = new PacketType2(17, -2);
	public static final PacketType2 FRIEND_LIST = new PacketType2(18, -2);
	public static final PacketType2 IGNORE_LIST = new PacketType2(19, -2);
	public static final PacketType2 CLAN_CHANNEL = new PacketType2(20, -2);
	public static final PacketType2 CLAN_CHANNEL_DELTA = new PacketType2(21, -2);
	public static final PacketType2 CHAT_MESSAGE = new PacketType2(22, -2);
	public static final PacketType2 VARP = new PacketType2(23, 6);
	public static final PacketType2 RUN_SCRIPT = new PacketType2(24, -2);
	public static final PacketType2 OPEN_TOP = new PacketType2(25, 2);
	public static final PacketType2 OPEN_SUB = new PacketType2(26, 7);
	public static final PacketType2 HINT_ARROW = new PacketType2(27, -1);
	public static final PacketType2 SONG = new PacketType2(28, 2);
	public static final PacketType2 CLAN_SETTINGS_DELTA = new PacketType2(29, -2);
	public static final PacketType2 ITEM_CONTAINER = new PacketType2(30, -2);
	public static final PacketType2 TRADE_OFFERS = new PacketType2(31, -2);
	public static final PacketType2 PLAYER_OPTION = new PacketType2(32, -1);

	/** The opcode. */
	public final int id;
	/** Bytes after the opcode, or -1 for a body led by its own size byte. */
	public final int length;

	/**
	 * Every type here uses a fixed size of 0 or more, -1 or -2. The constructor stores the length
	 * without checking it.
	 */
	PacketType2(int id, int length) {
		this.id = id;
		this.length = length;
	}

	/** Every server packet type listed here, indexed by opcode. */
	public static PacketType2[] values() {
		// Builds a new array on each call, so changing it affects no other caller. The order must
		// follow the ids: values()[9] is OBJECT_ADD, whose id is 9.
		return new PacketType2[] {AREA_SOUND, ENTITY_MERGE, GRAPHICS_OBJECT, ITEM_ADD, ITEM_COUNT, ITEM_CUSTOMISE, ITEM_FLAGS, ITEM_REMOVE, ITEM_REVEAL, OBJECT_ADD, OBJECT_ANIMATION, OBJECT_REMOVE, PROJECTILE,
				REBUILD_REGION, ZONE_BASE, PLAYER_INIT, PLAYER_UPDATE, WORLD_ENTITY, FRIEND_LIST, IGNORE_LIST, CLAN_CHANNEL, CLAN_CHANNEL_DELTA, CHAT_MESSAGE,
				VARP, RUN_SCRIPT, OPEN_TOP, OPEN_SUB, HINT_ARROW, SONG, CLAN_SETTINGS_DELTA, ITEM_CONTAINER, TRADE_OFFERS, PLAYER_OPTION};
	}
}
