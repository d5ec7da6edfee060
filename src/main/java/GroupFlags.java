/**
 * Cache of group flag records. PageLoader.clearCaches empties it.
 */
public class GroupFlags {
	/**
	 * One registry, emptied by PageLoader.clearCaches along with the flag caches.
	 */
	static DefinitionCacheRegistry cache = new DefinitionCacheRegistry(64);
}
