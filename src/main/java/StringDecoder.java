/**
 * Turns cp1252 bytes into text. Zero bytes are skipped and bytes cp1252 leaves undefined become
 * '?'.
 */
public class StringDecoder {

	public static String decode(byte[] bytes, int offset, int length, int guard) {
		char[] chars = new char[length];
		int count = 0;
		for (int index = 0; index < length; ++index) {
			// & 255 turns the signed byte into 0..255.
			int code = bytes[offset + index] & 255;
			if (code == 0) {
				continue;
			}

			char c = (char) code;
			// Only bytes 128 to 159 differ from Latin-1 in cp1252; every other byte maps straight
			// to the char of the same number.
			if (code >= 128 && code < 160) {
				c = Cp1252Table.chars[code - 128];
				if (c == 0) {
					c = '?';
				}
			}

			chars[count++] = c;
		}

		// count is less than length when zero bytes were skipped.
		return new String(chars, 0, count);
	}
}
