/**
 * Something PageLoader.clearCaches releases, when present, while the caches are cleared.
 */
public interface Releasable {
	void release(int guard);
}
