/**
 * Holds two static helpers: one sets the dirty flag of each client root rectangle that overlaps a
 * given area, the other returns the first Keyed entry whose code equals an id. Both test a guard
 * argument inside their loops and pass any runtime error to NodeFactory.wrapError with a short
 * method label, throwing what it returns.
 */
public class DefinitionLoader {

	ClientScript owner;
	Object[] items;
	public static AbstractArchive registry;
	int[] slots;
	int stamp = 256742093;
	static final String loginPath = "m=accountappeal/login.ws";
	static final int tag13 = 13;

	DefinitionLoader() {
	}

	// flags every rectangle that overlaps the given area
	public static final void markHits(int x, int y, int width, int height, int guard) {
		try {
			for (int i = 0; i < client.rootWidgetCount * -1072873385; ++i) {
				if (guard != 367984813) throw new IllegalStateException();
				// The overlap test uses strict comparisons on all four edges, so rectangles that
				// only touch are not flagged; for example, a widget at x 10 with width 5 ends at
				// 15, and the test 15 > 15 fails for an area that starts at x 15.
				if (client.rootWidgetXs[i] + client.rootWidgetWidths[i] > x) {
					if (guard != 367984813) throw new IllegalStateException();
					if (client.rootWidgetXs[i] < width + x) {
						if (guard != 367984813) return;
						if (client.rootWidgetHeights[i] + client.rootWidgetYs[i] > y) {
							if (guard != 367984813) throw new IllegalStateException();
							if (client.rootWidgetYs[i] < y + height) {
								if (guard != 367984813) throw new IllegalStateException();
								client.rootWidgetDirty[i] = true;
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bo.lb(" + ')');
		}
	}

	public static Keyed findById(Keyed[] entries, int id, byte guard) {
		try {
			for (int i = 0; i < entries.length; ++i) {
				if (guard != 1) throw new IllegalStateException();
				Keyed entry = entries[i];
				// The first matching entry wins, so later duplicates are never reached, and a null
				// element in the array fails on the getCode call.
				if (id == entry.getCode(-1012656358)) {
					if (guard != 1) throw new IllegalStateException();
					return entry;
				}
			}

			// An empty array or an id that nothing matches gives null, so callers must check the
			// result.
			return null;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bo.ab(" + ')');
		}
	}
}
