/**
 * A holder of cached data that the client empties when it resets its caches.
 */
public interface CacheComponent {
}
