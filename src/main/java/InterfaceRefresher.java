/**
 * Marks the interface for drawing again after a setting changed.
 */
public class InterfaceRefresher {

	InterfaceRefresher() throws Throwable {
		throw new Error();
	}

	/** Flags every root interface area dirty, so the next frame draws the whole interface again. */
	static void refreshAll(byte guard) {
		// Only slots below the recorded root count are flagged; later slots keep their flag.
		for (int i = 0; i < client.rootWidgetCount * -1072873385; ++i) {
			client.rootWidgetDirty[i] = true;
		}
	}
}
