import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class CoreBufferTest {

	static int[] written(ByteBuffer buffer) {
		int[] bytes = new int[buffer.readPosition()];
		for (int index = 0; index < bytes.length; ++index) {
			bytes[index] = buffer.buffer[index] & 255;
		}
		return bytes;
	}

	static WriteBuffer packetOver(byte[] data) {
		WriteBuffer buffer = new WriteBuffer(0);
		buffer.buffer = data.clone();
		return buffer;
	}

	// Job: the packet byte forms (Add/Neg/Sub, mixed-endian shorts and ints, smarts) that senders
	// write come out as the wire format says and are read back by the update decoder's reads on a
	// packet buffer.
	@Test
	void packetTransformsWriteAndReadBack() {
		WriteBuffer out = new WriteBuffer(64);
		out.writeByteOffset(5, 0);
		out.writeNegatedByte(5, 0);
		out.writeByteSigned(5, 0);
		out.writeShortValue(0x1234, 0);
		out.writeShortEx(0x1234, 0);
		out.writeShortLE(0x1234, 0);
		out.writeIntValue(0x11223344, 0);
		out.writeIntLEPair(0x11223344, 0);
		ByteBuffer.writeSmartStatic(out, 300, 0);
		ByteBuffer.writeSmartStatic(out, 7, 0);
		assertArrayEquals(new int[] {133, 251, 123, 0x12, 0xb4, 0xb4, 0x12, 0x34, 0x12, 0x33, 0x44, 0x11, 0x22,
				0x22, 0x11, 0x44, 0x33, 0x81, 0x2c, 7}, written(out));

		WriteBuffer in = packetOver(out.buffer);
		assertEquals(5, in.readUnsignedByteAdd(0));
		assertEquals(5, Packet.readNegUnsignedStatic(in, 0));
		assertEquals(5, in.readSmallByte((byte) 0));
		assertEquals(0x1234, in.readShortAdd(0));
		assertEquals(0x1234, in.readShortLittleAdd(0));
		assertEquals(0x1234, in.readShortLittle(0));
		assertEquals(0x11223344, in.readIntMiddle(0));
		in.setPosition(in.readPosition() + 4);
		assertEquals(300, in.readSmartValue(-1993233125));
		assertEquals(7, in.readSmartCoord(1395139336));
	}

	// Job: the player update decoder's bit-packed reads: from the byte it marks, fields of 1 to 30
	// bits most significant bit first, then back to whole bytes after the last field.
	@Test
	void bitReads() {
		int[][] fields = {{1, 1}, {2, 2}, {0x2abcdef1 & 0x3fffffff, 30}, {0x2d2d2, 18}, {5, 3}};
		byte[] data = new byte[9];
		data[0] = 0x7e;
		int bit = 8;
		for (int[] field : fields) {
			for (int index = field[1] - 1; index >= 0; --index, ++bit) {
				if ((field[0] >>> index & 1) != 0) {
					data[bit >> 3] |= (byte) (128 >> (bit & 7));
				}
			}
		}
		data[8] = 0x55;

		WriteBuffer in = packetOver(data);
		assertEquals(0x7e, in.readUnsignedByte(0));
		in.markBitPosition(0);
		for (int[] field : fields) {
			assertEquals(field[0], in.readBits(field[1], (byte) -1));
		}
		in.alignToByte((byte) 0);
		assertEquals(0x55, in.readUnsignedByte(0));
	}

	// Job: smarts, big ids and cp1252 strings with a 0 terminator as the cache decoders read them,
	// with the writers refusing what the format cannot hold.
	@Test
	void smartsAndStrings() {
		ByteBuffer out = new ByteBuffer(64);
		for (int value : new int[] {0, 127, 128, 32767}) {
			ByteBuffer.writeSmartStatic(out, value, 0);
		}
		ByteBuffer.writeStringStaticChecked(out, "a\u20ac\u00ff\u03a9", 0);
		out.writeShort(32767, 0);
		out.writeInt(0x80012345, 0);
		out.writeByte(0, 0);
		out.writeByte(0x40, 0);
		assertArrayEquals(new int[] {0, 127, 0x80, 0x80, 0xff, 0xff, 'a', 0x80, 0xff, '?', 0, 0x7f, 0xff, 0x80, 0x01, 0x23,
				0x45, 0, 0x40}, written(out));
		assertThrows(IllegalArgumentException.class, () -> ByteBuffer.writeSmartStatic(out, 32768, 0));
		assertThrows(IllegalArgumentException.class, () -> ByteBuffer.writeStringStaticChecked(out, "a\0b", 0));

		ByteBuffer in = new ByteBuffer(out.buffer);
		assertEquals(0, in.readSmart(0));
		assertEquals(127, in.readSmart(0));
		assertEquals(128, in.readSmart(0));
		assertEquals(32767, in.readSmart(0));
		assertEquals("a\u20ac\u00ff?", in.readString(0));
		assertEquals(-1, in.readBigId(0));
		assertEquals(0x12345, in.readBigId(0));
		assertNull(in.readNullableString(0));
		assertEquals(0, in.readSmartSigned(0));
	}

	// Job: chat text goes through TextCodec's Huffman writer and comes back through TextCodec's
	// reader and the reader the update decoder calls (Underlay.readHuffmanString).
	@Test
	void chatTextHuffmanRoundTrip() {
		byte[] lengths = new byte[256];
		java.util.Arrays.fill(lengths, (byte) 9);
		for (char c : "etaoinshrdlu ".toCharArray()) {
			lengths[c] = 5;
		}
		HuffmanCodec saved = TextCodec.charset;
		TextCodec.charset = new HuffmanCodec(lengths);
		try {
			String message = "hello there, trade \u20ac5?";
			ByteBuffer out = new ByteBuffer(100);
			int size = TextCodec.writeLatin1(out, message);
			assertEquals(out.readPosition(), size);
			assertEquals(message.length(), out.buffer[0]);
			assertEquals(1 + (18 * 5 + 4 * 9 + 7) / 8, size);

			ByteBuffer in = new ByteBuffer(out.buffer);
			assertEquals(message, TextCodec.readStringPrimary(in));
			assertEquals(size, in.readPosition());
			in.setPosition(0);
			assertEquals(message, Underlay.readHuffmanString(in, 0));
			assertEquals(size, in.readPosition());
		} finally {
			TextCodec.charset = saved;
		}
	}

	// Guards decryptXtea: a block enciphered with XTEA (key 00..0f, the published test vector)
	// reads back as its plain text, the bytes past the last whole block stay, and so does the
	// position.
	@Test
	void xteaDecryptsInPlace() {
		ByteBuffer buffer = new ByteBuffer(12);
		buffer.writeInt(0x497df3d0, 0);
		buffer.writeInt(0x72612cb5, 0);
		buffer.writeInt(0x01020304, 0);
		StringCache.decryptXtea(buffer, new int[] {0x00010203, 0x04050607, 0x08090a0b, 0x0c0d0e0f}, 0, 12);
		assertArrayEquals(new int[] {0x41, 0x42, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 1, 2, 3, 4}, written(buffer));
	}
}
