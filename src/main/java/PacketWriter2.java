/*
 * Queues outgoing packets and sends them in batches through a 5000-byte buffer onto a Connection.
 * Each enqueue method records a packet's written length as its size, rewinds its payload and adds
 * the size to pendingBytes. flushOutput then copies queued packets in order until one no longer
 * fits, sends the batch in one socket write and releases each copied packet. Many small methods
 * set, clear or close the socket, and flushing does nothing while it is null. Two unrelated static
 * helpers extract a bit field and load StructComposition definitions through a cache.
 */
import java.io.IOException;

import net.runelite.api.events.PostStructComposition;

public class PacketWriter2 {

	static DiskArchive sharedStore;

	PacketType2 head;

	ByteBuffer outBuffer;

	int bytesQueued;

	WriteBuffer writeBuffer;

	public IsaacCipher outputStream;

	IterableNodeDeque queue = new IterableNodeDeque();

	boolean open;

	/**
	 * Holds the encoded total size of all queued packets; flushOutput runs only while it is
	 * positive, and each copied packet subtracts its size.
	 */
	int pendingBytes = 0;

	static final int FLUSH_CODE = 249;

	int lastFlushed;

	int bufferBase;

	PacketType2 cachedA;

	PacketType2 cachedB;

	PacketType2 cachedC;

	Connection socket;

	public static final int MAX_RETRIES = 98;

	int retryCount;

	int flushCount;

	final void clearQueue(byte guard) {
		try {
			this.queue.clear();
			this.pendingBytes = 0;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ds.ab(" + ')');
		}

	}

	void closeSocket(byte guard) {
		try {
			if(this.socket != null) {
				if(guard >= 1) {
					throw new IllegalStateException();
				}

				this.socket.close(541236352);
				this.socket = null;
			}

		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ds.aj(" + ')');
		}
	}

	Connection getSocket(byte guard) {
		try {
			return this.socket;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ds.af(" + ')');
		}
	}

	void setSocket(Connection socket, int guard) {
		try {
			this.socket = socket;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ds.ae(" + ')');
		}
	}

	public static int readBits(ClanSettings table, int index, int lowBit, int highBit) {
		if (table == null) {
			table.getName();
		}

		// Bits lowBit through highBit inclusive are kept. highBit 31 needs its own case because
		// Java masks a shift count of 32 to 0, so (1 << 32) - 1 would be 0. Example: value 214
		// (11010110) with lowBit 2 and highBit 5 gives mask 63; 214 & 63 = 22, and 22 >>> 2 = 5.
		int mask = 31 == highBit ? -1 : (1 << highBit + 1) - 1;
		return (table.values[index] & mask) >>> lowBit;
	}

	final void discardQueued() {
		this.queue.clear();
		this.pendingBytes = 0;
	}

	public static void closeQuietly(PacketWriter2 writer) {
		if (writer.socket != null) {
			writer.socket.close(-2040591187);
			writer.socket = null;
		}
	}

	public static void enqueue(PacketWriter2 writer, Packet packet, int guard) {
		if(writer == null) {
			writer.enqueueWithBase(packet, guard);
			return;
		}

		try {
			writer.queue.pushBack(packet);
			// The payload's write position becomes the packet size, and the payload is rewound to
			// 0 so the flush copy reads from its start.
			packet.size = packet.payload.position * -966165823;
			packet.length = packet.size;
			packet.payload.position = 0;
			writer.pendingBytes += packet.size * -797854127;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ds.ag(" + ')');
		}
	}

	final void discardPending() {
		this.queue.clear();
		this.pendingBytes = 0;
	}

	final void flushOutput(byte guard) throws IOException {
		try {
			if(this.socket != null) {
				// A guard of 7 throws IllegalStateException at every check while the socket is
				// set.
				if(guard == 7) {
					throw new IllegalStateException();
				}

				if(this.pendingBytes * -2098708527 > 0) {
					if(guard == 7) {
						throw new IllegalStateException();
					}

					// Each flush rebuilds the batch from offset 0, so nothing from an earlier
					// write is sent again.
					this.outBuffer.position = 0;

					// copy queued packets into the output buffer until it is full
					while(true) {
						Packet packet = (Packet)this.queue.firstNode();
						if(packet == null) {
							if(guard == 7) {
								throw new IllegalStateException();
							}
							break;
						}

						// A head packet larger than the space left ends the batch; it and every
						// packet behind it wait for the next call, which keeps the send order.
						if(-2078554335 * packet.size > this.outBuffer.buffer.length - 140499425 * this.outBuffer.position) {
							if(guard == 7) {
								throw new IllegalStateException();
							}
							break;
						}

						this.outBuffer.writeBytesFrom(packet.payload.buffer, 0, packet.size * -2078554335, (byte)-37);
						// The byte count drops before the packet is unlinked and its payload
						// released, so pendingBytes matches what is still queued.
						this.pendingBytes -= packet.size * -797854127;
						packet.unlink();
						packet.payload.release(-1445456723);
						packet.recycle((byte)91);
					}

					this.socket.write(this.outBuffer.buffer, 0, 140499425 * this.outBuffer.position, 1597833661);
					this.flushCount = 0;
				}

			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ds.at(" + ')');
		}
	}

	public final void enqueuePacket(Packet packet) {
		this.queue.pushBack(packet);
		packet.size = packet.payload.position * -966165823;
		packet.payload.position = 0;
		this.pendingBytes += packet.size * -797854127;
	}

	public static void clearSocket(PacketWriter2 writer, int guard) {
		if(writer == null) {
			writer.clearSocketField(guard);
			return;
		}

		try {
			writer.socket = null;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ds.ah(" + ')');
		}

	}

	/**
	 * The 5000-byte output buffer caps how much one flush can send.
	 */
	PacketWriter2() {
		this.outBuffer = new ByteBuffer(5000);
		this.writeBuffer = new WriteBuffer(40000);
		this.head = null;
		this.retryCount = 0;
		this.open = true;
		this.bytesQueued = 0;
		this.flushCount = 0;
		this.lastFlushed = 0;
	}

	/**
	 * Nulling the socket after closing it makes later flushes skip writing until a new socket is
	 * set.
	 */
	void dropSocket() {
		if(this.socket != null) {
			this.socket.close(1823211812);
			this.socket = null;
		}

	}

	void dropSocketSilently() {
		if(this.socket != null) {
			this.socket.close(328170384);
			this.socket = null;
		}

	}

	void dropSocketChecked() {
		if(this.socket != null) {
			this.socket.close(-910765279);
			this.socket = null;
		}

	}

	void nullSocket() {
		this.socket = null;
	}

	Connection peekSocket() {
		return this.socket;
	}

	public static void submitPacket(PacketWriter2 writer, Packet packet) {
		if(writer == null) {
			writer.peekSocket();
		}

		writer.queue.pushBack(packet);
		packet.size = packet.payload.position * -966165823;
		packet.payload.position = 0;
		writer.pendingBytes += packet.size * -797854127;
	}

	void setSocketValue(Connection socket) {
		this.socket = socket;
	}

	void assignSocket(Connection socket) {
		this.socket = socket;
	}

	public static StructComposition loadStructComposition(int id, int mode) {
		StructComposition structComposition;
		try {
			structComposition = (StructComposition)StructComposition.cache.get(id);
			// On a cache miss the definition is built from group 34 of the archive. When no file
			// exists, the new object is left undecoded but is still post-decoded and cached, so
			// later lookups return it without reading the archive again.
			if(structComposition == null) {
				byte[] data = StructComposition.archive.getFile(34, id, -735996173);
				structComposition = new StructComposition();
				if(null != data) {
					StructComposition.decode(structComposition, new ByteBuffer(data), 1307755221);
				}

				structComposition.postDecode((byte)3);
				DefinitionCacheRegistry.put(StructComposition.cache, structComposition, id);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ds.ab(" + ')');
		}

		// This check runs for cached objects as well as new ones. When getId reports -1, the
		// requested id is filled in before the event reaches listeners.
		if(structComposition.getId() == -1) {
			structComposition.id = id;

			PostStructComposition postStructComposition = new PostStructComposition();
			postStructComposition.setStructComposition(structComposition);
			GameEngine.mainClient.getCallbacks().post(postStructComposition);
		}

		return structComposition;
	}

	final void dropSocketNow() {
		if(this.socket != null) {
			this.socket.close(1823211812);
			this.socket = null;
		}

	}

	public final void enqueueWithBase(Packet packet, int guard) {
		try {
			// Unlike the other enqueue methods this pushes to the front, so the packet goes out
			// before anything already queued.
			this.queue.pushFront(packet);
			packet.size = packet.payload.position * -966165823;
			packet.payload.position = 0;
			this.pendingBytes += packet.size * -797854127;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ds.ag(" + ')');
		}
	}

	void clearSocketField(int guard) {
		try {
			this.socket = null;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ds.ah(" + ')');
		}
	}
}
