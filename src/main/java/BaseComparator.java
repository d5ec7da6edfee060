import java.util.Comparator;

/**
 * Base of the chat-player comparators. A comparator decides what it can and hands ties to
 * compareDefault, which asks the next comparator in the chain, if any.
 */
public abstract class BaseComparator implements Comparator {

	public static byte[][] primaryTileFlagsA;

	/**
	 * Next comparator in the chain; null at the end.
	 */
	Comparator next;

	/** The next comparator's order of left and right, or 0 (equal) at the end of the chain. */
	int compareDefault(ChatPlayerBase left, ChatPlayerBase right, int guard) {
		// With no next comparator the result is 0, and remaining ties stay unordered.
		return this.next == null ? 0 : this.next.compare(left, right);
	}

	/**
	 * Delegates to compareDefault, so a subclass that overrides compareDefault changes this too.
	 */
	int tieBreak(ChatPlayerBase left, ChatPlayerBase right, int guard) {
		return this.compareDefault(left, right, guard);
	}

	/**
	 * The same chain step as compareDefault, for comparators that redefine compareDefault: it goes
	 * to the next comparator directly.
	 */
	int compareEntries(ChatPlayerBase left, ChatPlayerBase right, int guard) {
		return this.next == null ? 0 : this.next.compare(left, right);
	}
}
