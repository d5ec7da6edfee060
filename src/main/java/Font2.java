/**
 * Font helpers of the overhead drawing, and the pitch of the alternate camera (stored times
 * 796869631, read times 108051455).
 */
public class Font2 {

	/**
	 * Read as focusPitch * 108051455; written as the value times 796869631.
	 */
	static int focusPitch;

	/** Width of the text in the font, tags left out. */
	public static int stringWidth(TextRenderer font, String text) {
		// The measuring is done by the font itself.
		return font.stringWidth(text);
	}
}
