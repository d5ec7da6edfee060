/**
 * Makes outgoing packets, reusing pooled ones.
 */
public class PacketFactory {

	/**
	 * A packet of the given type with its opcode already written, enciphered by cipher (the
	 * writer's), in a buffer sized for the type's length.
	 */
	/** The same as create. */
	public static Packet createPacket(PacketType type, OutputStreamAdapter cipher, int guard) {
		return create(type, cipher, guard);
	}

	public static Packet create(PacketType type, OutputStreamAdapter cipher, int guard) {
		Packet packet;
		synchronized (Packet.class) {
			if (Packet.poolSize * -1672811809 == 0) {
				packet = new Packet();
			} else {
				packet = Packet.pool[(Packet.poolSize -= 570642719) * -1672811809];
				Packet.pool[Packet.poolSize * -1672811809] = null;
			}
		}

		packet.header = type;
		int capacity;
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
		packet.offset = 1;
		packet.size = 0;
		return packet;
	}
}
