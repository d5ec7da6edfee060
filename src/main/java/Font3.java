/**
 * The size class of a world-map text label, with the height in pixels of the font it is drawn
 * in.
 */
public class Font3 {

	static final Font3 SMALL = new Font3(0, 11);
	static final Font3 MEDIUM = new Font3(1, 12);
	static final Font3 LARGE = new Font3(2, 14);

	final int id;
	final int fontSize;

	Font3(int id, int fontSize) {
		this.id = id;
		this.fontSize = fontSize;
	}
}
