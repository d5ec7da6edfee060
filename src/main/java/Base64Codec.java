/**
 * Base64 encoder. Accepts data as a byte array, outputs as a String.
 */
public class Base64Codec {

	/**
	 * Decoding table for STANDARD_ALPHABET and ALT_ALPHABET; -1 marks characters outside both.
	 */
	static int[] REVERSE_LOOKUP;

	static char[] ALT_ALPHABET;

	static char[] URL_SAFE_ALPHABET;

	static char[] STANDARD_ALPHABET = new char[64];

	static {
		int i;
		// The three loops fill indices 0–25 with 'A'–'Z', 26–51 with 'a'–'z' and 52–61 with
		// '0'–'9'. Only the two symbols at 62 and 63 differ between the alphabets.
		for (i = 0; i < 26; i++) {
			STANDARD_ALPHABET[i] = (char) ('A' + i);
		}
		for (i = 26; i < 52; i++) {
			STANDARD_ALPHABET[i] = (char) ('a' + (i - 26));
		}
		for (i = 52; i < 62; i++) {
			STANDARD_ALPHABET[i] = (char) ('0' + (i - 52));
		}
		STANDARD_ALPHABET[62] = '+';
		STANDARD_ALPHABET[63] = '/';
	}

	static {
		int i;
		ALT_ALPHABET = new char[64];
		for (i = 0; i < 26; i++) {
			ALT_ALPHABET[i] = (char) ('A' + i);
		}
		for (i = 26; i < 52; i++) {
			ALT_ALPHABET[i] = (char) ('a' + (i - 26));
		}
		for (i = 52; i < 62; i++) {
			ALT_ALPHABET[i] = (char) ('0' + (i - 52));
		}
		ALT_ALPHABET[62] = '*';
		ALT_ALPHABET[63] = '-';
	}

	static {
		int i;
		URL_SAFE_ALPHABET = new char[64];
		for (i = 0; i < 26; i++) {
			URL_SAFE_ALPHABET[i] = (char) ('A' + i);
		}
		for (i = 26; i < 52; i++) {
			URL_SAFE_ALPHABET[i] = (char) ('a' + (i - 26));
		}
		for (i = 52; i < 62; i++) {
			URL_SAFE_ALPHABET[i] = (char) ('0' + (i - 52));
		}
		URL_SAFE_ALPHABET[62] = '-';
		URL_SAFE_ALPHABET[63] = '_';
	}

	static {
		int i;
		// The table covers the 128 ASCII codes only, so indexing it with a char of 128 or above
		// throws ArrayIndexOutOfBoundsException.
		REVERSE_LOOKUP = new int[128];
		for (i = 0; i < REVERSE_LOOKUP.length; i++) {
			REVERSE_LOOKUP[i] = -1;
		}
		for (i = 'A'; i <= 'Z'; i++) {
			REVERSE_LOOKUP[i] = i - 'A';
		}
		for (i = 'a'; i <= 'z'; i++) {
			REVERSE_LOOKUP[i] = 26 + (i - 'a');
		}
		for (i = '0'; i <= '9'; i++) {
			REVERSE_LOOKUP[i] = 52 + (i - '0');
		}
		REVERSE_LOOKUP['+'] = 62;
		REVERSE_LOOKUP['*'] = 62;
		REVERSE_LOOKUP['/'] = 63;
		REVERSE_LOOKUP['-'] = 63;
	}

	static final int MAGIC_LIMIT = 68;

	static final int LAST_LETTER_INDEX = 25;

	public static int lookup(int index, short s) {
		try {
			// Masking with 0x3fff wraps any index, including a negative one, into 0..16383. Any
			// runtime exception is handed to NodeFactory.wrapError, and the result is thrown.
			return TrigLookup.sinTable[index & 0x3fff];
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "rv.ag(" + ')');
		}
	}

	/**
	 * Reads the bytes from off up to off+len in groups of three, and each group becomes four
	 * alphabet characters. A trailing single byte gives two characters plus "==", and a trailing
	 * pair gives three characters plus "=". For example, 0x4D 0x61 gives a=77 and 77>>>2=19 ('T'),
	 * then ((77&3)<<4)|(0x61>>>4)=16|6=22 ('W'), then (0x61&0xf)<<2=4 ('E'), then '=', so the
	 * result is "TWE=".
	 */
	public static String encode(byte[] data, int off, int len) {
		StringBuilder buff = new StringBuilder();
		for (int i = off; i < len + off; i += 3) {
			// Masking with 0xff turns the signed byte into 0..255, so the right shifts below do
			// not pull in sign bits.
			int a = data[i] & 0xff;
			buff.append(STANDARD_ALPHABET[a >>> 2]);
			// This is true only when a second byte lies inside the requested range. The nested
			// test does the same for a third byte.
			if (i < off + len - 1) {
				int b = data[i + 1] & 0xff;
				buff.append(STANDARD_ALPHABET[((a& 3) << 4) | (b >>> 4)]);
				if (i < off + len - 2) {
					int c = data[i + 2] & 0xff;
					buff
							.append(STANDARD_ALPHABET[((b& 0xf) << 2)
									| (c >>> 6)]).append(
									STANDARD_ALPHABET[c & 0x3f]);
				} else {
					buff.append(STANDARD_ALPHABET[((b& 0xf) << 2)])
							.append("=");
				}
			} else {
				// With one byte left, only its low two bits remain, shifted into the top of a
				// six-bit index.
				buff.append(STANDARD_ALPHABET[((a& 3) << 4)]).append("==");
			}
		}
		return buff.toString();
	}

	/**
	 * Suppress constructor.
	 */
	Base64Codec() throws Throwable {
		// Throwing here means no instance can be built, even from inside the package.
		throw new Error();
	}

}
