/**
 * Character tests.
 */
public class CharUtil {
	/** True for the decimal digits '0' to '9'. */
	public static boolean isDigit(char character, int guard) {
		// Only ASCII digits pass, so other Unicode digits return false.
		return character >= '0' && character <= '9';
	}
}
