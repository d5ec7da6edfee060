import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cache of decoded definitions keyed by id, holding at most capacity entries. A get counts as a
 * use; a put beyond capacity evicts the entry used least recently.
 */
public class DefinitionCacheRegistry {

	final int capacity;
	final LinkedHashMap entries;

	public DefinitionCacheRegistry(int capacity) {
		this.capacity = capacity;
		// With access order set to true, every get moves the entry to the newest end. Because of
		// that, even reads change the map, and concurrent use needs outside locking.
		this.entries = new LinkedHashMap(16, 0.75F, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry eldest) {
				// This runs after each insertion, so size exceeds capacity by at most one, and
				// dropping the eldest entry brings it back to capacity.
				return this.size() > DefinitionCacheRegistry.this.capacity;
			}
		};
	}

	/** The cached value for key, or null. */
	public Object get(long key) {
		// The long key is boxed to Long, the same type put uses, so int ids widened to long still
		// match.
		return this.entries.get(key);
	}

	public void remove(long key) {
		this.entries.remove(key);
	}

	public void clear() {
		this.entries.clear();
	}

	/** Caches value under key, replacing any value already there. */
	public static void put(DefinitionCacheRegistry cache, Object value, long key) {
		cache.entries.put(key, value);
	}

	public static void store(DefinitionCacheRegistry cache, Object value, long key) {
		put(cache, value, key);
	}

	public static void register(DefinitionCacheRegistry cache, Object value, long key) {
		put(cache, value, key);
	}

	/** Empties the cache (the name the cache-reset pass uses). */
	public void reset() {
		this.clear();
	}

	/** The cached value for key, or null (the name the definition loaders use). */
	public Object lookup(long key) {
		return this.get(key);
	}


	/** The cached value for key, or null, without counting as a use. */
	public Object peek(long key) {
		// A linear scan is used because entries.get would reorder this access-ordered map. The
		// cost grows with the number of entries.
		for (Object entry : this.entries.entrySet()) {
			Map.Entry mapEntry = (Map.Entry) entry;
			if (((Long) mapEntry.getKey()).longValue() == key) {
				return mapEntry.getValue();
			}
		}

		return null;
	}
}
