/**
 * A value kept in a definition cache, reached through the cache and its key
 * (ResourceUtil.unwrapValue looks it up).
 */
public class CacheEntryRef {

	final DefinitionCacheRegistry table;
	/**
	 * Only the table and key are kept, not the value.
	 */
	final long key;

	CacheEntryRef(DefinitionCacheRegistry table, long key) {
		this.table = table;
		this.key = key;
	}
}
