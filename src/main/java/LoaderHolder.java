/**
 * The resource loader in use, replaced by a fresh one on each session reset, and an archive of
 * the game cache that PageLoader.clearCaches shuts down.
 */
public class LoaderHolder {
	/**
	 * Read this field each time rather than keeping a copy, since a session reset replaces it.
	 */
	static ResourceLoader3 factory;
	static DiskArchive sharedLoader;
}
