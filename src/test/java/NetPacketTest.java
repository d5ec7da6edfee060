import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class NetPacketTest {

	/** A connection that keeps what each write sent. */
	static class Capture extends Connection {
		final List<byte[]> writes = new ArrayList<>();

		@Override
		public void write(byte[] data, int offset, int length, int guard) {
			// Copies the range, so the recorded bytes are those of this write even if data is
			// reused after it.
			this.writes.add(Arrays.copyOfRange(data, offset, offset + length));
		}

		@Override
		public void read(byte[] data, int offset, int length, int guard) throws IOException {
			// Any read fails, so these tests cover only the output path.
			throw new IOException();
		}

		@Override
		public int available(short guard) {
			return 0;
		}

		@Override
		public int readByte(int guard) {
			return -1;
		}

		@Override
		public void shutdown(int guard) {
		}
	}

	/** The ISAAC generator as published, handing out each block's words from the last down. */
	static final class Isaac {
		final int[] mem = new int[256];
		final int[] rsl = new int[256];
		int a;
		int b;
		int c;
		int count;

		Isaac(int[] seed) {
			// The seed fills the front of rsl. The other words start at zero.
			System.arraycopy(seed, 0, this.rsl, 0, seed.length);
			int[] s = new int[8];
			Arrays.fill(s, 0x9e3779b9);
			for (int round = 0; round < 4; ++round) {
				mix(s);
			}
			// The first pass folds the seed words into mem. The second mixes mem over itself, so
			// each word of mem depends on the whole seed.
			for (int pass = 0; pass < 2; ++pass) {
				for (int i = 0; i < 256; i += 8) {
					for (int j = 0; j < 8; ++j) {
						s[j] += pass == 0 ? this.rsl[i + j] : this.mem[i + j];
					}
					mix(s);
					System.arraycopy(s, 0, this.mem, i, 8);
				}
			}
			this.generate();
		}

		static void mix(int[] s) {
			s[0] ^= s[1] << 11; s[3] += s[0]; s[1] += s[2];
			s[1] ^= s[2] >>> 2; s[4] += s[1]; s[2] += s[3];
			s[2] ^= s[3] << 8; s[5] += s[2]; s[3] += s[4];
			s[3] ^= s[4] >>> 16; s[6] += s[3]; s[4] += s[5];
			s[4] ^= s[5] << 10; s[7] += s[4]; s[5] += s[6];
			s[5] ^= s[6] >>> 4; s[0] += s[5]; s[6] += s[7];
			s[6] ^= s[7] << 8; s[1] += s[6]; s[7] += s[0];
			s[7] ^= s[0] >>> 9; s[2] += s[7]; s[0] += s[1];
		}

		void generate() {
			// c goes up once per block, and b takes it in before the 256 results are made.
			this.b += ++this.c;
			for (int i = 0; i < 256; ++i) {
				int x = this.mem[i];
				switch (i & 3) {
				case 0: this.a ^= this.a << 13; break;
				case 1: this.a ^= this.a >>> 6; break;
				case 2: this.a ^= this.a << 2; break;
				default: this.a ^= this.a >>> 16;
				}
				// + binds tighter than &, so this reads the opposite half of mem: i = 200 gives
				// 72.
				this.a += this.mem[i + 128 & 255];
				int y = this.mem[x >>> 2 & 255] + this.a + this.b;
				this.mem[i] = y;
				this.b = this.mem[y >>> 10 & 255] + x;
				this.rsl[i] = this.b;
			}
			// next hands out rsl[255] first and rsl[0] last, then makes the next block.
			this.count = 256;
		}

		int next() {
			if (this.count == 0) {
				this.generate();
			}
			// Words go out from the end of the block, matching the order the client's cipher uses.
			return this.rsl[--this.count];
		}
	}

	static final int[] KEYS = {0x1234, 0x5678, 0x9abc, 0xdef0};

	static PacketWriter2 writer(Capture socket) {
		PacketWriter2 writer = new PacketWriter2();
		// Same keys as the test's own Isaac, so that generator predicts every enciphered opcode.
		writer.outputStream = new IsaacCipher(KEYS);
		writer.setSocket(socket, 0);
		return writer;
	}

	// Job: a packet made by PacketFactory.create and queued by PacketWriter2.enqueue goes out on
	// flush as its opcode enciphered with the session's ISAAC stream (block after block), then its
	// body as written.
	@Test
	void packetsGoOutEnciphered() throws IOException {
		Capture socket = new Capture();
		PacketWriter2 writer = writer(socket);
		Packet bank = PacketFactory.create(PacketType.BANK_ACTION, writer.outputStream, 0);
		bank.payload.writeShort(0x0102, 0);
		PacketWriter2.enqueue(writer, bank, 0);
		Packet ignore = PacketFactory.create(PacketType.ADD_IGNORE, writer.outputStream, 0);
		ignore.payload.writeByte(4, 0);
		ByteBuffer.writeStringStaticChecked(ignore.payload, "Bob", 0);
		PacketWriter2.enqueue(writer, ignore, 0);
		writer.flushOutput((byte) 0);
		// The second flush, with nothing queued, must not write. Only one write is asserted.
		writer.flushOutput((byte) 0);

		Isaac isaac = new Isaac(KEYS);
		// Each opcode byte is opcode plus the next ISAAC word, cut to a byte. The body is sent as
		// written, and the string ends in a 0 byte.
		byte[] expected = {(byte) (5 + isaac.next()), 1, 2, (byte) (3 + isaac.next()), 4, 'B', 'o', 'b', 0};
		assertEquals(1, socket.writes.size());
		assertArrayEquals(expected, socket.writes.get(0));
		// 600 words crosses two block refills, and it checks that the packets used exactly two
		// words.
		for (int count = 0; count < 600; ++count) {
			assertEquals(isaac.next(), IsaacCipher.nextResult(writer.outputStream, -1629881310));
		}
	}

	// Job: a flush sends whole packets in order up to the 5000-byte output buffer; the packet
	// that does not fit waits for the next flush.
	@Test
	void packetThatDoesNotFitWaits() throws IOException {
		Capture socket = new Capture();
		PacketWriter2 writer = writer(socket);
		// Each packet is 1 opcode byte, 1 length byte and 249 body bytes, so 251 bytes. Twenty
		// packets make 5020 bytes, more than 5000, while 19 make 4769.
		for (int count = 0; count < 20; ++count) {
			Packet chat = PacketFactory.create(PacketType.SEND_CHAT, writer.outputStream, 0);
			chat.payload.writeByte(249, 0);
			for (int index = 0; index < 249; ++index) {
				chat.payload.writeByte(count, 0);
			}
			PacketWriter2.enqueue(writer, chat, 0);
		}
		writer.flushOutput((byte) 0);
		writer.flushOutput((byte) 0);

		Isaac isaac = new Isaac(KEYS);
		// Skips the 19 words used by the first flush. The 20th enciphers the waiting packet's
		// opcode, 44.
		for (int count = 0; count < 19; ++count) {
			isaac.next();
		}
		assertEquals(2, socket.writes.size());
		assertEquals(19 * 251, socket.writes.get(0).length);
		assertEquals(251, socket.writes.get(1).length);
		assertEquals((byte) (44 + isaac.next()), socket.writes.get(1)[0]);
		// The last body byte is the packet's count, so this is the 20th packet.
		assertEquals(19, socket.writes.get(1)[250]);
	}

	// Rule: the connection reads through StreamBuffer's ring: the bytes come in order across its
	// wrap while the sender waits for room, and once the sender has closed, the buffered bytes
	// are still read before the end is an IOException.
	@Test
	void connectionReadsThroughTheRing() throws Exception {
		java.net.InetAddress loopback = java.net.InetAddress.getLoopbackAddress();
		try (java.net.ServerSocket server = new java.net.ServerSocket(0, 1, loopback);
				java.net.Socket socket = new java.net.Socket(loopback, server.getLocalPort());
				java.net.Socket peer = server.accept()) {
			SocketConnection connection = new SocketConnection(socket, 16, 16);
			byte[] sent = new byte[100];
			for (int index = 0; index < sent.length; ++index) {
				sent[index] = (byte) index;
			}
			peer.getOutputStream().write(sent);
			byte[] read = new byte[100];
			for (int at = 0; at < read.length; at += 10) {
				connection.read(read, at, 10, 0);
			}
			assertArrayEquals(sent, read);

			peer.getOutputStream().write(new byte[] {7, 8, 9});
			peer.close();
			long end = System.currentTimeMillis() + 5000;
			// Waits until the three bytes are buffered, bounded at 5 s so a failure cannot hang
			// the run.
			while (connection.available((short) 0) < 3 && System.currentTimeMillis() < end) {
				Thread.sleep(1);
			}
			assertEquals(7, connection.readByte(0));
			connection.read(read, 0, 2, 0);
			assertArrayEquals(new byte[] {8, 9}, Arrays.copyOf(read, 2));
			// The buffer is drained and the peer has closed, so the next read must fail.
			assertThrows(IOException.class, () -> connection.read(read, 0, 1, 0));
			connection.shutdown(0);
		}
	}

	// Rule: an item container packet stores its slots from 0 on (item 0 an empty slot) in its own
	// container; a later one rewrites the slots it carries, and an item's quantities in several
	// slots add up.
	@Test
	void itemContainerPacketStoresSlots() {
		// Resets the containers so state from other tests cannot leak in.
		ClientItemContainer.initContainers();
		// Pairs of (item id + 1, quantity): slot 0 holds item 10 ×3, slot 1 is empty, slot 2 holds
		// item 10 ×4. Item 10 totals 7.
		container(5, 11, 3, 0, 0, 11, 4);
		assertEquals(10, ClientItemContainer.getItemIdAt(5, 0));
		assertEquals(-1, ClientItemContainer.getItemIdAt(5, 1));
		assertEquals(7, ClientItemContainer.getItemQuantity(5, 10));
		// Carries slot 0 only, so slot 2 keeps its 4.
		container(5, 0, 0);
		assertEquals(-1, ClientItemContainer.getItemIdAt(5, 0));
		assertEquals(4, ClientItemContainer.getItemQuantity(5, 10));
		// Container 6 was never sent, so its slots stay empty.
		assertEquals(-1, ClientItemContainer.getItemIdAt(6, 2));
	}

	/** Hands ServerPackets an ITEM_CONTAINER packet: the container, then item id + 1 and quantity pairs. */
	static void container(int id, int... slots) {
		WriteBuffer packet = new WriteBuffer(100);
		packet.writeShort(id, 0);
		for (int index = 0; index < slots.length; index += 2) {
			packet.writeShort(slots[index], 0);
			packet.writeInt(slots[index + 1], 0);
		}
		int size = packet.position * 140499425;
		// Rewinds so dispatch reads the packet from its first byte.
		packet.position = 0;
		ServerPackets.dispatch(PacketType2.ITEM_CONTAINER, packet, size);
	}
}
