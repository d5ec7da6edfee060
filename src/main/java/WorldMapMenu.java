import java.util.ArrayDeque;

/**
 * The world map's element menu. Menu actions 1008 to 1012 are the five actions of a map element
 * (MapElementDefinition.actions 0 to 4); RestQueryPoller hands each such click to dispatch with the
 * element id and two coordinates (its place on the map and the game tile it stands for). The
 * clicks wait here, in order, until the world map takes them with poll.
 */
public class WorldMapMenu {
	/** The menu action of the element's first action. */
	static final int FIRST_ACTION = 1008;

	/** One chosen element action. */
	static class Click {
		final int op;
		final int elementId;
		final PackedCoord mapCoord;
		final PackedCoord worldCoord;

		Click(int op, int elementId, PackedCoord mapCoord, PackedCoord worldCoord) {
			this.op = op;
			this.elementId = elementId;
			this.mapCoord = mapCoord;
			this.worldCoord = worldCoord;
		}
	}

	/**
	 * Only dispatch and poll touch this deque, and both hold the menu's lock; clicks come out in
	 * the order they were queued.
	 */
	final ArrayDeque<Click> clicks = new ArrayDeque<>();

	/** Queues the element action that menu action (1008 to 1012) stands for: op 0 to 4. */
	synchronized void dispatch(int action, int elementId, PackedCoord mapCoord, PackedCoord worldCoord, int guard) {
		// For example, action 1010 gives op 2. The action is not checked, so callers keep it
		// within 1008 to 1012.
		this.clicks.addLast(new Click(action - FIRST_ACTION, elementId, mapCoord, worldCoord));
	}

	/** The oldest click not yet taken, or null. */
	synchronized Click poll() {
		// Returns null when every click has been taken.
		return this.clicks.pollFirst();
	}
}
