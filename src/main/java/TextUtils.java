/**
 * Text helpers for names.
 */
public class TextUtils {
	/**
	 * The name with its tags removed (the <lt>, <gt> and <br> tags become their characters), as
	 * chat shows it.
	 */
	static String normalizeName(String name, int guard) {
		return TextCodec.decodeTags(name, (byte) 2);
	}
}
