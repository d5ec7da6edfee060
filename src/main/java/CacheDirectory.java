import java.io.File;

/**
 * Files of the disk cache directory.
 */
public class CacheDirectory {

	/** The file of this name in the cache directory (CacheRoot.root). */
	public static File resolveFile(String name, int guard) {
		if (!CacheRoot.initialized) {
			throw new RuntimeException("");
		}

		return new File(CacheRoot.root, name);
	}

	/** How names in chat messages are keyed; the same source NamedEntry(String) uses. */
	public static TreeSource defaultTable = TreeSource.defaultSource;

	/** How clan channel member names are keyed; the same source NamedEntry(String) uses. */
	public static TreeSource nameMode = TreeSource.defaultSource;
}
