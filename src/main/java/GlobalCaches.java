/**
 * The interface-component cache shared by every loaded interface group (InterfaceLoader): what the
 * components build from the cache archives, emptied as one by InterfaceLoader.resetShared when a
 * session is reset.
 */
public class GlobalCaches {

	/**
	 * One instance for all groups; emptying it affects every loaded interface group at once.
	 */
	static DefinitionCacheRegistry sharedCache = new DefinitionCacheRegistry(64);
}
