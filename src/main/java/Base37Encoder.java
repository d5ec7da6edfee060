/**
 * Names in the base-37 form the client keeps player names in (see PathGrid.decodeName and
 * NameCodec.alphabet): '_' is 0, the letters (either case) 1 to 26 and the digits 27 to 36, the
 * first character most significant, at most 12 characters.
 */
public class Base37Encoder {

	/**
	 * The name encoded base 37; characters other than letters and digits count as '_', and
	 * underscores at the end are dropped. An empty name gives 0.
	 */
	static long parseName(String name, byte guard) {
		long encoded = 0L;
		// Characters after the 12th are ignored; 37^12 still fits in a long.
		int length = Math.min(name.length(), 12);
		for (int i = 0; i < length; ++i) {
			char c = name.charAt(i);
			// Every character shifts the value, including ones that add 0, so they keep their
			// place as '_'.
			encoded *= 37L;
			if (c >= 'A' && c <= 'Z') {
				encoded += (long) (c + 1 - 'A');
			} else if (c >= 'a' && c <= 'z') {
				encoded += (long) (c + 1 - 'a');
			} else if (c >= '0' && c <= '9') {
				encoded += (long) (c + 27 - '0');
			}
		}
		// Trailing '_' are zero digits and are divided away, so "ab_" encodes the same as "ab".
		while (encoded != 0L && encoded % 37L == 0L) {
			encoded /= 37L;
		}
		return encoded;
	}

	/** The text as a display name: encoded and decoded again; null when nothing is left. */
	static String parse(String text, byte guard) {
		return PathGrid.decodeName(parseName(text, guard));
	}
}
