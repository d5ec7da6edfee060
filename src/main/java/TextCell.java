/**
 * One laid-out character of a TextBuffer: the character and where it is drawn. selectedIndex
 * holds the x offset and keyCode the y offset of the cell, both stored scaled (read
 * selectedIndex * -518246117 and keyCode * 41113153).
 */
public class TextCell {

	/** Set when the user has chosen to scroll scroll bars by dragging the content. */
	static boolean dragScrolling;

	/**
	 * The character drawn in this cell.
	 */
	char keyChar;

	/**
	 * x offset, stored scaled.
	 */
	int selectedIndex;

	/**
	 * y offset, stored scaled.
	 */
	int keyCode;

	TextCell() {
	}
}
