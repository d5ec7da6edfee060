/**
 * Bound to one WorldMapRegionLoader, which is fixed at construction.
 */
public final class InnerHolder {
	int slot;
	int index;
	int count;
	final WorldMapRegionLoader outer;
	int mode;
	static final int CODE = 51;

	public static TextBuffer getOwnerRef(TextEditor texteditor) {
		return texteditor.text;
	}

	InnerHolder(WorldMapRegionLoader m) {
		outer = m;
	}
}
