/**
 * Cache of built models. PageLoader.clearCaches empties it.
 */
public class ModelCache {
	/**
	 * One registry, shared by every user of the class.
	 */
	static DefinitionCacheRegistry cache = new DefinitionCacheRegistry(64);
}
