/**
 * Something PageLoader.clearCaches closes when the caches are cleared.
 */
public interface ClosableTarget {
	/**
	 * Each call comes from PageLoader.clearCaches, as part of emptying the caches.
	 */
	void close(byte guard);
}
