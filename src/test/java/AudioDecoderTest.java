/*
 * Builds bit strings by hand to drive the audio decoder's parts: codebooks, floors, and a whole
 * compressed sound effect loaded through a test store. Bits packs header fields low bit first and
 * codewords first bit first into one buffer. Setup bits must follow the exact order the
 * constructors read them, and packet bits the order the decode calls consume them. Codebooks built
 * first are passed to the floor and residue decoding that follows.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Parts of the compressed-audio decoder fed short hand-built bit strings. */
class AudioDecoderTest {

	/** Packs values low bit first, as the decoder's BitReader reads them. */
	static final class Bits {
		/**
		 * The buffer is fixed at 256 bytes, so one builder holds at most 2048 bits; writing more
		 * throws out of bounds.
		 */
		final byte[] data = new byte[256];
		int at;

		Bits put(int value, int count) {
			for (int i = 0; i < count; ++i, ++at) {
				// Bit i of value lands at stream position at, which is byte at/8, bit at%8. At 10,
				// for example, it sets bit 2 of byte 1. Bits are only ORed in, so each must go to
				// a fresh position.
				data[at >> 3] |= (byte) ((value >>> i & 1) << (at & 7));
			}
			return this;
		}

		/** A codeword, its first bit first. */
		Bits code(String bits) {
			for (char c : bits.toCharArray()) {
				// Only the low bit of c - '0' is kept, so the string should hold only 0s and 1s.
				put(c - '0', 1);
			}
			return this;
		}

		byte[] bytes() {
			// Rounds the bit count up to whole bytes: 10 bits give (10 + 7) >> 3 = 2.
			return java.util.Arrays.copyOf(data, at + 7 >> 3);
		}

		BitReader reader() {
			BitReader reader = new BitReader();
			// The reader spans the whole buffer, so reading past at yields zero bits.
			BitReader.initReader(reader, data, 0);
			return reader;
		}
	}

	/** The setup's float form of +-1.0: mantissa 1, exponent 788. */
	static final int ONE = 788 << 21 | 1;

	// Guards codebooks: lengths (sparse or in runs), the prefix code in entry order, lookup-1 vectors.
	@Test
	void codebookBuildsPrefixCodeAndVectors() {
		// Sparse lengths give each entry a used flag and then a 5-bit length less one. So flag 1
		// with 1 gives 2, flag 1 with 0 gives 1, and a clear flag leaves entry 2 at 0. The 2-bit
		// multiplicands 0 and 2, with minimum -1 and delta 1, give vector values -1 and 1.
		Bits setup = new Bits().put(0x564342, 24).put(2, 16).put(5, 24).put(0, 1).put(1, 1)
				.put(1, 1).put(1, 5).put(1, 1).put(0, 5).put(0, 1).put(1, 1).put(2, 5).put(1, 1).put(2, 5)
				.put(1, 4).put(ONE | 0x80000000, 32).put(ONE, 32).put(1, 4).put(0, 1).put(0, 2).put(2, 2);
		BitReader reader = setup.reader();
		Codebook book = new Codebook(reader);
		assertArrayEquals(new int[] {2, 1, 0, 3, 3}, book.lengths);
		// Codes go to used entries in order: entry 0 gets 00, entry 1 gets 1, entry 3 gets 010 and
		// entry 4 gets 011. Entry 3 is 11 in base 2, so both its components take the value 1.
		Bits packet = new Bits().code("010").code("1").code("00").code("010");
		BitReader in = packet.reader();
		assertEquals(3, book.decodeScalar(in));
		assertEquals(1, book.decodeScalar(in));
		assertArrayEquals(new float[] {-1f, -1f}, VectorDecoder.decodeVector(book, in));
		assertArrayEquals(new float[] {1f, 1f}, VectorDecoder.decodeVector(book, in));

		// Ordered lengths start at length 1, then give counts of 1, 1 and 2 entries for lengths 1,
		// 2 and 3. The width of each count shrinks as entries run out, here 3, 2 and 2 bits.
		// Lookup type 0 leaves no vectors.
		Bits runs = new Bits().put(0x564342, 24).put(1, 16).put(4, 24).put(1, 1).put(0, 5).put(1, 3)
				.put(1, 2).put(2, 2).put(0, 4);
		Codebook ordered = new Codebook(runs.reader());
		assertArrayEquals(new int[] {1, 2, 3, 3}, ordered.lengths);
		assertNull(ordered.vectors);
		BitReader codes = new Bits().code("111").code("0").code("10").code("110").reader();
		assertEquals(3, ordered.decodeScalar(codes));
		assertEquals(0, ordered.decodeScalar(codes));
		assertEquals(1, ordered.decodeScalar(codes));
		assertEquals(2, ordered.decodeScalar(codes));
	}

	/** A floor of points x = 0, 16 and 8 whose middle value comes from a 2-bit book. */
	static FloorCurve floor(int first, int last, String middleCode, Codebook[] books) {
		// The floor has one partition of a one-dimensional class that uses book 0, with range bits
		// 4. The x values 16 and 8 follow the implicit 0.
		Bits setup = new Bits().put(1, 16).put(1, 5).put(0, 4).put(0, 3).put(0, 2).put(1, 8).put(0, 2)
				.put(4, 4).put(8, 4);
		FloorConfig config = new FloorConfig(setup.reader());
		Bits packet = new Bits().put(1, 1).put(first, 8).put(last, 8).code(middleCode);
		return config.decodeFloor(packet.reader(), books);
	}

	// Guards the floor: points predicted and corrected by their values, joined by lines, scaling the spectrum.
	@Test
	void floorPredictsPointsAndDrawsLines() {
		Bits twoBit = new Bits().put(0x564342, 24).put(1, 16).put(4, 24).put(0, 1).put(0, 1)
				.put(1, 5).put(1, 5).put(1, 5).put(1, 5).put(0, 4);
		Codebook[] books = {new Codebook(twoBit.reader())};
		// The middle point is predicted at 150, between 100 and 200. Code 11 is value 3, which is
		// odd, so it lowers the point by 2 to 148. The lines then step 6 per sample up to 148, and
		// 6.5 on average from there toward 200, as expected lists.
		FloorCurve curve = floor(100, 200, "11", books);
		assertTrue(FloorCurve.isActive(curve, 0));
		float[] spectrum = new float[16];
		java.util.Arrays.fill(spectrum, 1f);
		FloorCurve.applyTo(curve, spectrum, 16, (byte) 0);
		int[] expected = {100, 106, 112, 118, 124, 130, 136, 142, 148, 154, 161, 167, 174, 180, 187, 193};
		for (int i = 0; i < 16; ++i) {
			assertEquals(FloorCurve.INVERSE_DB[expected[i]], spectrum[i], "x " + i);
		}

		float[] even = new float[16];
		java.util.Arrays.fill(even, 1f);
		// Value 2 is even and raises 150 by 1, to 151.
		FloorCurve.applyTo(floor(100, 200, "10", books), even, 16, (byte) 0);
		assertEquals(FloorCurve.INVERSE_DB[151], even[8]);

		float[] past = new float[16];
		java.util.Arrays.fill(past, 1f);
		// With 1 and 1 the room below is 1, so value 3 is at least twice that room and adds 3 - 1
		// = 2, giving 3.
		FloorCurve.applyTo(floor(1, 1, "11", books), past, 16, (byte) 0);
		assertEquals(FloorCurve.INVERSE_DB[3], past[8]);

		FloorConfig config = curve.config;
		// A clear first packet bit marks the floor unused.
		assertFalse(FloorCurve.isActive(config.decodeFloor(new Bits().put(0, 1).reader(), books), 0));
	}

	// Job: a compressed (file type 1) sound effect decodes to PCM: a steady tone at its rate, length and loop.
	@Test
	void compressedEffectDecodesToTone() {
		Bits setup = new Bits().put(8, 4).put(8, 4).put(1, 8)
				.put(0x564342, 24).put(1, 16).put(4, 24).put(0, 1).put(0, 1).put(1, 5).put(1, 5).put(1, 5).put(1, 5)
				.put(0, 4)
				.put(0x564342, 24).put(1, 16).put(2, 24).put(0, 1).put(0, 1).put(0, 5).put(0, 5).put(1, 4).put(0, 32)
				.put(ONE, 32).put(0, 4).put(0, 1).put(0, 1).put(1, 1)
				.put(0, 6).put(0, 16)
				.put(0, 6).put(1, 16).put(1, 5).put(0, 4).put(0, 3).put(0, 2).put(1, 8).put(0, 2).put(7, 4).put(64, 7)
				.put(0, 6).put(1, 16).put(0, 24).put(128, 24).put(15, 24).put(0, 6).put(0, 8)
				.put(1, 3).put(0, 1).put(1, 8)
				.put(0, 6).put(0, 16).put(0, 1).put(0, 1).put(0, 2).put(0, 8).put(0, 8).put(0, 8)
				.put(0, 6).put(0, 1).put(0, 16).put(0, 16).put(0, 8);
		Bits packet = new Bits().put(0, 1).put(1, 1).put(255, 8).put(255, 8).code("00");
		for (int partition = 0; partition < 8; ++partition) {
			packet.code("00").code(partition == 0 ? "0000100000000000" : "0000000000000000");
		}
		byte[] head = setup.bytes();
		byte[] body = packet.bytes();
		// The size covers 4 bytes of header length, 20 bytes for five ints, and a length byte
		// before each of the 10 packets.
		ByteBuffer file = new ByteBuffer(4 + head.length + 20 + 10 * (1 + body.length));
		file.writeInt(head.length, 0);
		file.writeBytesFrom(head, 0, head.length, 0);
		file.writeInt(22050, 0);
		file.writeInt(1024, 0);
		file.writeInt(10, 0);
		// The loop end is stored complemented; it reads back as 500 with looping set.
		file.writeInt(~500, 0);
		file.writeInt(10, 0);
		for (int i = 0; i < 10; ++i) {
			file.writeByte(body.length, 0);
			file.writeBytesFrom(body, 0, body.length, 0);
		}
		AudioTestStore store = new AudioTestStore(new int[] {1}, file.buffer);
		int type = store.getSubCount(0, (byte) 0) - 1;
		assertEquals(1, type);
		Sound sound = SoundEffect.loadSampleAlt(store, 0, type).getSound();
		assertEquals(22050, sound.sampleRate);
		assertEquals(1024, sound.shortData.length);
		assertEquals(10, sound.loopStart);
		assertEquals(500, sound.loopEnd);
		assertTrue(sound.looping);
		int peak = 0;
		int cycles = 0;
		for (int i = 1; i < 1024; ++i) {
			peak = Math.max(peak, Math.abs(sound.shortData[i]));
			if (sound.shortData[i - 1] < 0 && sound.shortData[i] >= 0) {
				++cycles;
			}
		}
		assertTrue(peak > 100, "peak " + peak);
		// Identical packets give the same output every 128-sample hop: 2 cycles of the line's
		// nearest tone per hop.
		assertEquals(16, cycles);
		for (int i = 0; i + 128 < 1024; ++i) {
			assertEquals(sound.shortData[i], sound.shortData[i + 128], "sample " + i);
		}
	}
}
