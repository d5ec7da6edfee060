import java.io.File;

/**
 * The directory the disk cache was opened in.
 */
public class CacheRoot {

	/**
	 * Null until the cache is opened; code that reads it before initialized is set has no
	 * directory to use.
	 */
	public static File root;
	/** Set once the cache files have been opened. */
	public static boolean initialized = false;

	/** A new builder for version 2 web documents (WebDocumentLoader). */
	static WebDocumentBuilder createBuilder(int guard) {
		// The guard argument is ignored, and every call returns a new builder.
		return new WebDocumentBuilder();
	}
}
