/**
 * An outgoing packet: its type and its body, which starts with the enciphered opcode. It waits
 * in PacketWriter2's queue until flushed, then goes back to the pool. size holds the byte count
 * once queued (stored times 618822881, read times -2078554335).
 */
public class Packet extends Node {

	static Packet[] pool = new Packet[300];
	/** Packets in pool (stored times 570642719, read times -1672811809). */
	static int poolSize = 0;

	PacketType header;
	/** Where the body starts in payload, after the opcode. */
	int offset;
	/**
	 * payload and buffer hold the same object, so assign both together.
	 */
	public WriteBuffer payload;
	/** The same buffer as payload. */
	public WriteBuffer buffer;
	public int size;
	/** Byte count as the older flush code reads it (times -2078554335). */
	public int length;

	Packet() {
	}

	/** Takes the packet out of the writer's queue. */
	public void release() {
		// This only unlinks. The packet goes back to the pool through recycle.
		this.unlink();
	}

	/** Returns the packet to the pool when there is room; its buffer must already be released. */
	public void recycle(byte guard) {
		// Locks the same monitor as PacketFactory.create, so taking a packet and returning one
		// never interleave.
		synchronized (Packet.class) {
			// When the pool is full the packet is simply not kept.
			if (poolSize * -1672811809 < pool.length) {
				pool[poolSize * -1672811809] = this;
				// Adding 570642719 to the stored count adds one to the count read back.
				poolSize += 570642719;
			}
		}
	}

	/** TypedArrays.process under the names the array operations call it by. */
	public static void validateArray(TypedArray array, Flags type, boolean modify, int guard) {
		// All four names do the same thing.
		TypedArrays.process(array, type, modify, guard);
	}

	public static void checkType(TypedArray array, Flags type, boolean modify, int guard) {
		TypedArrays.process(array, type, modify, guard);
	}

	public static void prepare(TypedArray array, Flags type, boolean modify, int guard) {
		TypedArrays.process(array, type, modify, guard);
	}

	public static void prepareArray(TypedArray array, Flags type, boolean modify, int guard) {
		TypedArrays.process(array, type, modify, guard);
	}

	/** Reads an unsigned byte stored negated (EntitySync's update blocks). */
	public static int readNegUnsignedStatic(ByteBuffer stream, int guard) {
		return stream.readUnsignedByteNeg(guard);
	}

	/** Reads an unsigned little-endian short (EntitySync's update blocks). */
	public static int readShortStaticThree(ByteBuffer stream, int guard) {
		return stream.readUnsignedShortLE(guard);
	}

	/** Reads an unsigned byte (EntitySync's update blocks). */
	public static int readUnsignedByteStatic(ByteBuffer stream, int guard) {
		return stream.readUnsignedByte(guard);
	}
}
