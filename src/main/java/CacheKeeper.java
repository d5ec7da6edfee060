/**
 * A cache and an archive of the game cache; PageLoader.clearCaches empties the one and shuts
 * down the other.
 */
public class CacheKeeper {
	/**
	 * Created when the class loads, so it exists before any archive is opened.
	 */
	static DefinitionCacheRegistry cache = new DefinitionCacheRegistry(64);
	static DiskArchive sharedStore;
}
