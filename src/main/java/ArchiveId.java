/**
 * Cache of archive ids by name, emptied by PageLoader.clearCaches.
 */
public class ArchiveId {
	static DefinitionCacheRegistry ids = new DefinitionCacheRegistry(64);

	/**
	 * Drops every cached name-to-id entry at once; the guard is not read.
	 */
	static void clearIds(byte guard) {
		ids.clear();
	}
}
