import java.util.Random;

/**
 * Client-wide state around interface components: the preferences in use, a shared random
 * source, and invalidation of components that must be drawn again.
 */
public class ActorUpdater {

	/** The preferences in use, loaded from the preferences file at start-up. */
	static ClientPreferences preferences;

	/** The os.name property in lower case; set at start-up. */
	static String osNameLower;

	/** Random source shared by effects that only need a fraction. */
	static Random random = new Random();

	/**
	 * The constructor always throws, so this class only serves its static members.
	 */
	ActorUpdater() throws Throwable {
		throw new Error();
	}

	/**
	 * Marks the component for drawing again: every root area is flagged dirty, so the next frame
	 * redraws whatever area holds it. A null component changes nothing.
	 */
	static void invalidate(Actor actor, int guard) {
		if (actor == null) {
			return;
		}

		// Every root area is flagged, not only the one holding actor, so the argument matters only
		// for the null check.
		for (int i = 0; i < client.rootWidgetCount * -1072873385; ++i) {
			client.rootWidgetDirty[i] = true;
		}
	}

	/** The typed value list of a table column (ValueDecoder.decodeValues), as DbRowDefinition calls it. */
	static Object[] decodeValues(ByteBuffer buffer, int[] types, int guard) {
		// Forwards buffer, types and guard unchanged.
		return ValueDecoder.decodeValues(buffer, types, guard);
	}
}
