/**
 * Counts the ticks since the session started, and holds an archive of the game cache that
 * PageLoader.clearCaches shuts down.
 */
public class Ticker {
	static DiskArchive sharedStore;
	static int ticks;

	/** Starts the count again, as done on each session reset. */
	static void reset(int guard) {
		// Only the count restarts; sharedStore is left as it is.
		ticks = 0;
	}
}
