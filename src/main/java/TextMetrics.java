/**
 * Measures text laid out in a font.
 */
public class TextMetrics {

	/**
	 * Always throws, so the class is used only through its static method.
	 */
	TextMetrics() throws Throwable {
		throw new Error();
	}

	/** Number of lines the text takes when wrapped at maxWidth (see TextRenderer.lookupAll). */
	static int lineCount(TextRenderer font, String text, int maxWidth) {
		// Every written line ends at its own character of the text, so length + 1 slots suffice;
		// null text counts 0 lines.
		return TextRenderer.lookupAll(font, text, new int[] {maxWidth}, new String[text == null ? 0 : text.length() + 1]);
	}
}
