/**
 * Cache of hashed entries. PageLoader.clearCaches empties it.
 */
public class HashPool {
	/**
	 * One registry for all hashed entries; clearing it drops every one at once.
	 */
	static DefinitionCacheRegistry cache = new DefinitionCacheRegistry(64);
}
