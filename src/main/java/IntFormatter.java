/**
 * Writes ints as text in a radix.
 */
public class IntFormatter {

	/**
	 * The digits of value in radix (2 to 36, lower-case letters above 9), with a minus sign when
	 * negative and, when signed is set, a plus sign when not negative.
	 */
	static String toRadixString(int value, int radix, boolean signed, int guard) {
		// Integer.toString uses radix 10 when radix is outside 2 to 36.
		String digits = Integer.toString(value, radix);
		if (signed && value >= 0) {
			return "+" + digits;
		}
		return digits;
	}
}
