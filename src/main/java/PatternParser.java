/**
 * Reads the colour pattern of a chat message: after ChatPrefixes.patternPrefix come 1 to 8
 * characters, each a digit or a lower-case letter standing for the values 0 to 35, closed by ':'.
 */
public class PatternParser {

	static final String SYMBOLS = "0123456789abcdefghijklmnopqrstuvwxyz";

	/** The pattern values of the lower-cased message, or null when it carries no valid pattern. */
	static byte[] parsePattern(String lowerMessage, int guard) {
		// Only the prefix's length is used here; its text is not compared.
		int start = ChatPrefixes.patternPrefix.length();
		int end = lowerMessage.indexOf(':', start);
		// A colon right after the prefix, no colon, or more than 8 characters gives null. "abc:"
		// after the prefix gives 10, 11, 12.
		if (end <= start || end - start > 8) {
			return null;
		}
		byte[] pattern = new byte[end - start];
		for (int i = start; i < end; ++i) {
			// Upper-case letters and other characters are not found and give null, hence the
			// lower-cased input.
			int value = SYMBOLS.indexOf(lowerMessage.charAt(i));
			if (value < 0) {
				return null;
			}
			pattern[i - start] = (byte) value;
		}
		return pattern;
	}
}
