/**
 * Second cache of script values. PageLoader.clearCaches empties it.
 */
public class ScriptValueCache {
	/**
	 * A separate instance from ScriptValue.cache; emptying one leaves the other as it is.
	 */
	static DefinitionCacheRegistry cache = new DefinitionCacheRegistry(64);
}
