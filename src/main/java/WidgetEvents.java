/**
 * Sends the close events of WidgetUtil.dispatchWidgets to a whole interface group.
 */
public class WidgetEvents {

	/**
	 * Queues the listeners of every component of group for eventType (0 primary, 1 secondary),
	 * children first, as WidgetUtil.dispatchWidgets does for one array. A group that cannot be
	 * loaded yet, or has no components, gets no events.
	 */
	static void dispatchGroup(int group, int eventType, int guard) {
		// Group -1 names no interface. A false load result only skips this call, and a later call
		// can still dispatch.
		if (group == -1 || !InterfaceLoader.loadGroup(Cache.sceneHolder, group, 1763132277)) {
			return;
		}

		Actor[] components = Cache.sceneHolder.entries[group];
		if (components != null) {
			WidgetUtil.dispatchWidgets(components, eventType, -250068467);
		}
	}

	/**
	 * Static holder only: constructing it always throws.
	 */
	WidgetEvents() throws Throwable {
		throw new Error();
	}
}
