import java.io.File;

/**
 * The cache directory being tried while the disk cache is opened.
 */
public class CacheDirectoryHandle {

	/**
	 * Null until a directory is tried, and again after CachePathResolver.resetPaths.
	 */
	public static File directory;
}
