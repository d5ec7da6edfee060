/**
 * Makes outgoing packets, reusing pooled ones.
 */
public class PacketFactory {

	/**
	 * A packet of the given type with its opcode already written, enciphered by cipher (the
	 * writer's), in a buffer sized for the type's length.
	 */
	/** The same as create. */
	public static Packet createPacket(PacketType type, IsaacCipher cipher, int guard) {
		return create(type, cipher, guard);
	}

	public static Packet create(PacketType type, IsaacCipher cipher, int guard) {
		Packet packet;
		synchronized (Packet.class) {
			// A stored 0 reads back as 0, which means the pool is empty.
			if (Packet.poolSize * -1672811809 == 0) {
				packet = new Packet();
			} else {
				// The stored count is lowered first, then the top slot is taken.
				packet = Packet.pool[(Packet.poolSize -= 570642719) * -1672811809];
				// The slot is cleared so the pool holds no reference to a packet in use.
				Packet.pool[Packet.poolSize * -1672811809] = null;
			}
		}

		packet.header = type;
		int capacity;
		// Capacity covers the opcode byte plus the body: a fixed length of 18 fits in 20 bytes and
		// one of 98 fits in 100. Variable bodies get 260.
		if (type.length < 0) {
			capacity = 260;
		} else if (type.length <= 18) {
			capacity = 20;
		} else if (type.length <= 98) {
			capacity = 100;
		} else {
			capacity = 260;
		}

		packet.payload = new WriteBuffer(capacity);
		packet.buffer = packet.payload;
		packet.payload.setCipher(cipher);
		packet.payload.writeByteKeyed(type.id);
		// The body starts after the single opcode byte.
		packet.offset = 1;
		packet.size = 0;
		return packet;
	}

	/**
	 * Draws sprite on the minimap for the fine position (x, y) in view: the offset from the local
	 * player, in minimap pixels (32 fine units each), is turned by angle and drawn from the
	 * minimap's corner (mapX, mapY), kept inside mask (NameCodec.drawSpriteAt).
	 */
	static void drawMarker(WorldView2 view, int x, int y, int mapX, int mapY, int angle, Sprite sprite, ComponentMask mask, int guard) {
		PlayerEntity local = client.localPlayer;
		if (view == null || local == null) {
			return;
		}
		// local.x is read times 685317211. Each position is divided by 32 before subtracting, so
		// both are rounded the same way.
		int dx = x / 32 - local.x * 685317211 / 32;
		int dy = y / 32 - local.y * 846066717 / 32;
		// & 2047 keeps the angle in 0 to 2047.
		NameCodec.drawSpriteAt(mapX, mapY, dx, dy, angle & 2047, sprite, mask, 0);
	}
}
