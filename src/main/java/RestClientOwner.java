/**
 * A REST client: its name prefixes the names of the request threads its RestThreadFactory makes.
 */
public class RestClientOwner {

	/** The primary scene id snapshot that ClientStateSwap captures and restores. */
	static int[] primarySceneIdsA;

	final String name;

	RestClientOwner(String name) {
		this.name = name;
	}

	/**
	 * One step of the cache-clearing pass of a session reset (PageLoader.clearCaches): drops the
	 * cached config group 5 records.
	 */
	static void reset(byte guard) {
		// Only CachedDefinition.cache is cleared here. The scene snapshot is dropped separately by
		// resetAll.
		CachedDefinition.cache.clear();
	}

	/** Drops the primary scene id snapshot, as done on a session reset. */
	static void resetAll(int guard) {
		primarySceneIdsA = null;
	}
}
