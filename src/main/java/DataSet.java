/**
 * The data set the client runs on. cacheType, when set and not empty, is appended to the disk
 * cache's name ("name-cacheType") so each data set keeps its own cache; cache holds records read
 * from it and is emptied by PageLoader.clearCaches.
 */
public class DataSet {
	static String cacheType;
	static DefinitionCacheRegistry cache = new DefinitionCacheRegistry(64);

	static void clearAll(byte guard) {
		// Empties only the record cache. cacheType and the disk cache name stay as they are.
		cache.clear();
	}
}
