import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache holding at most its capacity of entries; adding past it drops the least recently used.
 */
public class SizedCache {
   final int capacity;
   final LinkedHashMap<Object, Object> entries;

   SizedCache(int capacity) {
      this.capacity = capacity;
      // With access order true, get moves an entry to the end, so the eldest entry is the least
      // recently used.
      this.entries = new LinkedHashMap<Object, Object>(16, 0.75F, true) {
         @Override
         protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
            // This is checked after each put, so at most one entry goes, keeping the size at
            // capacity.
            return this.size() > SizedCache.this.capacity;
         }
      };
   }

   synchronized Object get(Object key) {
      return this.entries.get(key);
   }

   synchronized void put(Object key, Object value) {
      this.entries.put(key, value);
   }

   synchronized void clear() {
      this.entries.clear();
   }
}
