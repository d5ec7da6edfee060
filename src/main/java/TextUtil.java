/**
 * Tri-state of a cached name lookup: ALPHA means not yet looked up, BETA means the name was found
 * and GAMMA means it was not.
 */
public class TextUtil {
	/**
	 * The three are told apart by identity.
	 */
	public static final TextUtil ALPHA = new TextUtil();
	public static final TextUtil BETA = new TextUtil();
	public static final TextUtil GAMMA = new TextUtil();

	TextUtil() {
	}


	/**
	 * Parses text as an integer in radix (2 to 36); with signed a leading '-' or '+' is allowed.
	 * Throws NumberFormatException for empty text, other characters or a value outside int.
	 */
	public static int parseInt(CharSequence text, int radix, boolean signed, int guard) {
		if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
			throw new IllegalArgumentException("Invalid radix:" + radix);
		}

		boolean negative = false;
		boolean digits = false;
		long value = 0L;
		int length = text.length();

		for (int i = 0; i < length; ++i) {
			char ch = text.charAt(i);
			// A sign is taken only at index 0; "-" or "+" alone has no digits and throws.
			if (i == 0 && signed && (ch == '-' || ch == '+')) {
				negative = ch == '-';
				continue;
			}

			int digit = Character.digit(ch, radix);
			if (digit < 0) {
				throw new NumberFormatException();
			}

			value = value * radix + digit;
			// The limit 2^31 lets "-2147483648" through; checking after each digit keeps the long
			// far from overflow.
			if (value > 2147483648L) {
				throw new NumberFormatException();
			}

			digits = true;
		}

		if (!digits) {
			throw new NumberFormatException();
		}

		value = negative ? -value : value;
		// Positive 2^31 is rejected here: "2147483648" throws.
		if (value > Integer.MAX_VALUE) {
			throw new NumberFormatException();
		}

		return (int) value;
	}


	/** The text without leading and trailing blanks (String.trim); null stays null. */
	public static String trim(String text) {
		return text == null ? null : text.trim();
	}
}
