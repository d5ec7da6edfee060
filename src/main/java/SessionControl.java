/**
 * Ends the spell selection a menu click started (see Flags.setPlacement).
 */
public class SessionControl {

	/**
	 * The constructor always throws, so only the static method is ever used.
	 */
	SessionControl() throws Throwable {
		throw new Error();
	}

	/**
	 * Drops the selected spell, if any, and draws its component again so it no longer shows
	 * selected.
	 */
	static void endSession(byte guard) {
		if (!client.spellSelected) {
			return;
		}

		client.spellSelected = false;
		// The flag is cleared before the redraw, so the component draws unselected.
		ActorUpdater.invalidate(Cache.sceneHolder.resolveEntry(client.selectedWidget * 1640977507, -1884609767), guard);
	}
}
