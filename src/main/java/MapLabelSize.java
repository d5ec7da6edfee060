/**
 * The size class of a world-map text label, with the height in pixels of the font it is drawn
 * in.
 */
public class MapLabelSize {

	/**
	 * Font heights grow with the size class: 11, 12 and 14 pixels for ids 0 to 2.
	 */
	static final MapLabelSize SMALL = new MapLabelSize(0, 11);
	static final MapLabelSize MEDIUM = new MapLabelSize(1, 12);
	static final MapLabelSize LARGE = new MapLabelSize(2, 14);

	final int id;
	final int fontSize;

	MapLabelSize(int id, int fontSize) {
		this.id = id;
		this.fontSize = fontSize;
	}
}
