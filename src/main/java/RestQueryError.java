/**
 * The result a REST query gives instead of its value when it failed (see RestQueryPoller): the error
 * message, and a counter stored multiplied by -1905579529 (read back with -2052036665).
 */
public class RestQueryError {

	final String message;

	/**
	 * value must be written times -1905579529 for the read factor to give it back.
	 */
	int value;

	RestQueryError(String message) {
		this.message = message;
	}

	/**
	 * Fails with the recorded message, for a caller that wants the query's value or an
	 * exception.
	 */
	void validate() {
		// This always throws. A failed query is never turned into a value here.
		throw new IllegalStateException(this.message);
	}


	/** Queues the listeners of interface group for eventType (see WidgetEvents.dispatchGroup). */
	static void update(int group, int eventType, int guard) {
		WidgetEvents.dispatchGroup(group, eventType, guard);
	}
}
