/**
 * The fonts the scene overlays draw with: font for overhead chat and plainFont for the overhead
 * layout metrics. Set when the fonts have been loaded; null before.
 */
public class FontCache {

	/**
	 * Both are null until the fonts have loaded, so callers must check first.
	 */
	public static BitmapFont font;
	public static BitmapFont plainFont;
}
