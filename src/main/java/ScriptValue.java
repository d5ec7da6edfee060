/**
 * Cache of script values. PageLoader.clearCaches empties it.
 */
public class ScriptValue {
	/**
	 * One static instance for the whole client; clearCaches empties it.
	 */
	static DefinitionCacheRegistry cache = new DefinitionCacheRegistry(64);
}
