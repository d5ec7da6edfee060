/**
 * The client-wide cache that InterfaceLoader.flushSharedCache empties, apart from the interface
 * groups' own (GlobalCaches).
 */
public class ClientCaches {

	/**
	 * A single static instance, so emptying it clears the entries for every reader at once.
	 */
	static DefinitionCacheRegistry sharedCache = new DefinitionCacheRegistry(64);
}
