import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cache of values keyed by long, holding at most capacity entries. A lookup counts as a use; a put
 * beyond capacity evicts the entry used least recently.
 */
public class LongKeyCache {

	final int capacity;
	final LinkedHashMap entries;

	public LongKeyCache(int capacity, int initialSize) {
		this.capacity = capacity;
		// The true argument orders entries by access, so get moves an entry to the newest end and
		// eviction drops the least recently used.
		this.entries = new LinkedHashMap(initialSize, 0.75F, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry eldest) {
				// Checked after every insertion, so each put evicts at most one entry; with
				// capacity 0 nothing stays cached.
				return this.size() > LongKeyCache.this.capacity;
			}
		};
	}

	/** The cached value for key, or null. */
	public static Object get(LongKeyCache cache, long key, int guard) {
		return cache.entries.get(key);
	}

	/** The same as get. */
	public static Object lookup(LongKeyCache cache, long key, int guard) {
		return get(cache, key, guard);
	}

	/** Caches value under key, replacing any value already there. */
	public void put(long key, Object value, int guard) {
		this.entries.put(key, value);
	}

	public void clear(byte guard) {
		this.entries.clear();
	}
}
