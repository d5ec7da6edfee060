/**
 * Cache of hint records. PageLoader.clearCaches empties it.
 */
public class HintCache {
	/**
	 * One static registry is shared by the whole program, built with 64 as its constructor
	 * argument.
	 */
	static DefinitionCacheRegistry cache = new DefinitionCacheRegistry(64);
}
