/**
 * The fonts the scene overlays draw with: font for overhead chat and plainFont for the overhead
 * layout metrics. Set when the fonts have been loaded; null before.
 */
public class FontCache {

	public static ResourceHolder font;
	public static ResourceHolder plainFont;
}
