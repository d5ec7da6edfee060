/**
 * Bound to one WindowMode, which is fixed at construction.
 */
public final class InnerHolder {
	int slot;
	int index;
	int count;
	final WindowMode outer;
	int mode;
	static final int CODE = 51;

	public static TextBuffer getOwnerRef(TextEditor texteditor) {
		return texteditor.text;
	}

	InnerHolder(WindowMode m) {
		outer = m;
	}
}
