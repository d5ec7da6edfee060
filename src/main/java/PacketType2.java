/**
 * The packets the server sends (PacketWriter2 keeps the current one and the three before it): an
 * opcode and the length of the body, -1 for a body led by its own size byte. The zone updates
 * that ActionUtil.handleZonePacket reads are listed here.
 */
public class PacketType2 {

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

	/** The opcode. */
	public final int id;
	/** Bytes after the opcode, or -1 for a body led by its own size byte. */
	public final int length;

	PacketType2(int id, int length) {
		this.id = id;
		this.length = length;
	}

	/** Every server packet type listed here, indexed by opcode. */
	public static PacketType2[] values() {
		return new PacketType2[] {AREA_SOUND, ENTITY_MERGE, GRAPHICS_OBJECT, ITEM_ADD, ITEM_COUNT, ITEM_CUSTOMISE, ITEM_FLAGS, ITEM_REMOVE, ITEM_REVEAL, OBJECT_ADD, OBJECT_ANIMATION, OBJECT_REMOVE, PROJECTILE};
	}
}
