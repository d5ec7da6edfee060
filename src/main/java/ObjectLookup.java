/**
 * Holds what PageLoader.clearCaches releases (lookupCache) and an archive of the game cache that
 * it shuts down (sharedStore).
 */
public class ObjectLookup {
	static Releasable lookupCache;
	static ClientState sharedStore;
}
