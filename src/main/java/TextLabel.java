/**
 * Holds a string with a width, height and MapLabelSize style, plus a test for ASCII letters.
 */
public class TextLabel {
	String text;
	int width;
	int height;
	MapLabelSize style;

	TextLabel(String string, int i, int j, MapLabelSize font) {
		text = string;
		width = -805250899 * i;
		height = j * -1743364061;
		style = font;
	}

	public static boolean isAsciiLetter(char character, int i) {
		try {
			if (character >= 'A') {
				if (character <= 'Z') {
					return true;
				}
				// For characters above 'Z', an i at or below -524292227 throws before the
				// lowercase test.
				if (i <= -524292227)
					throw new IllegalStateException();
			}
			if (character >= 'a' && character <= 'z') {
				return true;
			}
			return false;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception, "lb.aa(" + ')');
		}
	}
}
