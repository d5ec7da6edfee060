/**
 * Tri-state of a cached name lookup: ALPHA means not yet looked up, BETA means the name was found
 * and GAMMA means it was not.
 */
public class TextUtil {
	public static final TextUtil ALPHA = new TextUtil();
	public static final TextUtil BETA = new TextUtil();
	public static final TextUtil GAMMA = new TextUtil();

	TextUtil() {
	}
}
