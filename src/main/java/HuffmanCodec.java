/**
 * The chat text codec: a canonical Huffman code built from one bit length per byte value (a table
 * file the client loads from the cache; length 0 means the value has no code). Codes are given as
 * in DEFLATE: shorter codes come first, and codes of one length follow the order of the byte
 * values. Bits are packed into bytes most significant bit first; the last byte is padded with 0
 * bits.
 */
public class HuffmanCodec {

	/** Bit length of each byte value's code; 0 when it has none. */
	final byte[] lengths;
	/** The code of each byte value, in the low bits of its length. */
	final int[] codes;
	/**
	 * The decoding tree: node n has the child for a 0 bit at 2n and for a 1 bit at 2n + 1. A child
	 * is another node's index, ~value for a leaf, or 0 where no code goes (node 0 is the root).
	 */
	int[] tree;

	public HuffmanCodec(byte[] lengths) {
		this.lengths = lengths;
		this.codes = new int[lengths.length];
		// perLength[n] counts the byte values that have an n-bit code. Index 0 stays 0, which the
		// first step of the next loop relies on.
		int[] perLength = new int[33];
		for (int value = 0; value < lengths.length; value++) {
			int length = lengths[value] & 0xff;
			// A length over 32 cannot fit in the int code, so such a table is rejected.
			if (length > 32) {
				throw new IllegalArgumentException();
			}

			if (length > 0) {
				++perLength[length];
			}
		}

		// The codes are kept as long because a 32-bit length can reach 2^32 before the fit check
		// below.
		long[] nextCode = new long[33];
		long code = 0L;
		for (int length = 1; length <= 32; length++) {
			// This parses as (code + perLength[length - 1]) << 1. Example: lengths 1, 2, 2 give
			// first codes 0 for length 1 and 2 (binary 10) for length 2, so the two 2-bit codes
			// are 10 and 11.
			code = code + perLength[length - 1] << 1;
			nextCode[length] = code;
		}

		// The tree starts with room for 32 nodes and doubles whenever the newest node's pair of
		// slots would not fit.
		this.tree = new int[64];
		int nodeCount = 1;
		for (int value = 0; value < lengths.length; value++) {
			int length = lengths[value] & 0xff;
			if (length == 0) {
				continue;
			}

			// The increment hands out consecutive codes to values of one length, in byte-value
			// order.
			long valueCode = nextCode[length]++;
			// More codes of a length than the shorter ones leave room for: not a prefix code.
			if (valueCode >= 1L << length) {
				throw new IllegalArgumentException();
			}

			// A 32-bit code can come out negative as an int. encode reads it with >>>, so its bits
			// are unchanged.
			this.codes[value] = (int) valueCode;
			int node = 0;
			for (int bit = length - 1; bit >= 0; bit--) {
				// Bits are taken from the top of the code down, the same order encode writes them.
				int slot = node * 2 + (int) (valueCode >>> bit & 1L);
				if (bit == 0) {
					// A leaf stores ~value so it stays negative even for value 0. That keeps it
					// apart from 0, which marks an empty slot.
					this.tree[slot] = ~value;
				} else {
					if (this.tree[slot] == 0) {
						this.tree[slot] = nodeCount++;
						if (nodeCount * 2 > this.tree.length) {
							this.tree = java.util.Arrays.copyOf(this.tree, this.tree.length * 2);
						}
					}

					node = this.tree[slot];
				}
			}
		}
	}

	/**
	 * Encodes length bytes of src from srcOffset into dst from dstOffset and returns the number of
	 * bytes written. A byte value without a code throws IllegalArgumentException.
	 */
	public static int encode(HuffmanCodec codec, byte[] src, int srcOffset, int length, byte[] dst, int dstOffset, int guard) {
		int position = dstOffset;
		int current = 0;
		int bits = 0;
		for (int index = srcOffset; index < srcOffset + length; index++) {
			int value = src[index] & 0xff;
			// Byte values past the end of the table count as having no code.
			int codeLength = value < codec.lengths.length ? codec.lengths[value] & 0xff : 0;
			if (codeLength == 0) {
				throw new IllegalArgumentException();
			}

			int code = codec.codes[value];
			for (int bit = codeLength - 1; bit >= 0; bit--) {
				current = current << 1 | code >>> bit & 1;
				if (++bits == 8) {
					dst[position++] = (byte) current;
					current = 0;
					bits = 0;
				}
			}
		}

		if (bits > 0) {
			// Example: three leftover bits 101 are written as the byte 10100000.
			dst[position++] = (byte) (current << 8 - bits);
		}

		return position - dstOffset;
	}

	/**
	 * Decodes length bytes into dst from dstOffset, reading src from srcOffset, and returns the
	 * number of bytes of src read. Bits that lead to no code throw IllegalStateException.
	 */
	public int decompress(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length, int guard) {
		// When no output is wanted, no source byte is read at all.
		if (length == 0) {
			return 0;
		}

		int end = dstOffset + length;
		int out = dstOffset;
		int node = 0;
		for (int position = srcOffset; ; position++) {
			// The byte is signed, but only bits 0 to 7 are taken below, so sign extension has no
			// effect.
			int current = src[position];
			for (int bit = 7; bit >= 0; bit--) {
				int next = this.tree[node * 2 + (current >>> bit & 1)];
				if (next == 0) {
					throw new IllegalStateException();
				}

				if (next < 0) {
					dst[out++] = (byte) ~next;
					if (out >= end) {
						// The count includes the partly used last byte, and its padding bits are
						// ignored. Decoding only stops after length outputs; if src ends first,
						// the read throws.
						return position + 1 - srcOffset;
					}

					node = 0;
				} else {
					node = next;
				}
			}
		}
	}

	/** The same as decompress. */
	public int decode(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length, int guard) {
		return this.decompress(src, srcOffset, dst, dstOffset, length, guard);
	}
}
