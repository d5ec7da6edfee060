/**
 * Caches shared across the client.
 */
public class Caches {
   /** A small general cache, replaced by a new empty one at each LockedSlot.initCache. */
   static SizedCache shared = new SizedCache(32);
}
