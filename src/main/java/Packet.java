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
	public WriteBuffer payload;
	public int size;

	Packet() {
	}

	/** Returns the packet to the pool when there is room; its buffer must already be released. */
	public void recycle(byte guard) {
		synchronized (Packet.class) {
			if (poolSize * -1672811809 < pool.length) {
				pool[poolSize * -1672811809] = this;
				poolSize += 570642719;
			}
		}
	}
}
