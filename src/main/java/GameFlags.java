/**
 * Four caches of flag records, emptied by PageLoader.clearCaches.
 */
public class GameFlags {
	/**
	 * The four registries are separate objects, each built with 64 and emptied together with the
	 * others.
	 */
	static DefinitionCacheRegistry flagsA = new DefinitionCacheRegistry(64);
	static DefinitionCacheRegistry flagsB = new DefinitionCacheRegistry(64);
	static DefinitionCacheRegistry flagsC = new DefinitionCacheRegistry(64);
	static DefinitionCacheRegistry flagsD = new DefinitionCacheRegistry(64);
}
