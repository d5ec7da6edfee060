/**
 * Groups fixed limits with three static helpers that act on other objects. One compares an
 * editor's anchor and caret rows, one stores a request level, and one sets client.mode from
 * Labels.enabled or from whether the preferences hold Labels.selectedKey. The constructor throws,
 * so only static members are usable.
 */
public final class ClientStates {

	public static final int SLOT_COUNT = 5;
	public static final int WIDTH_LIMIT = 11;
	public static final int HEIGHT_LIMIT = 34;
	public static final int TILE_SIZE = 9;
	public static final int MAX_ITEMS = 19;
	public static final int FRAME_RATE = 4;
	public static final int PAGE_SIZE = 8;
	public static final int MODE_ONE = 1;
	public static final int MODE_THREE = 3;
	public static final int MAX_LAYERS = 10;
	static final int RETRY_LIMIT = 20;
	static final int TIMEOUT_TICKS = 40;
	static final int SEVENTY_SEVEN = 77;

	public static boolean hasChanged(TextEditor editor) {
		// Each row field is multiplied by its own constant before the comparison, so the raw
		// fields are not comparable directly.
		return editor.anchorRow*-982840131 != editor.caretRow*-1449264343;
	}

	public static void setLevel(Request request, int level) {
		request.level = level*783306665;
	}

	/**
	 * flag picks the source of client.mode: true reads Labels.enabled, false looks up
	 * Labels.selectedKey in the preference settings.
	 */
	static final void updateState(boolean flag, byte check) {
		try {
			if (flag) {
				Mode mode;
				if (Labels.enabled) {
					if (check == 0)
						throw new IllegalStateException();
					mode = Mode.ENABLED;
				} else {
					mode = Mode.DISABLED;
				}
				client.mode = mode;
			} else {
				Mode selected;
				if (ActorUpdater.preferences.settings.containsKey(Labels.selectedKey)) {
					if (check == 0)
						throw new IllegalStateException();
					selected = Mode.MATCHED;
				} else {
					selected = Mode.UNMATCHED;
				}
				client.mode = selected;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("oi.hw(").append(')').toString());
		}
	}

	ClientStates() throws Throwable {
		throw new Error();
	}
}
