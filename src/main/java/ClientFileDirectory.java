import java.io.File;

/**
 * A directory the client keeps one of its own files in: cacheLocation for the preferences file,
 * config for the client-variable file. Both belong to the disk cache of the session, so a session
 * reset drops them along with it.
 */
public class ClientFileDirectory {
	static ClientFileDirectory cacheLocation;
	static ClientFileDirectory config;

	/**
	 * Final, so pointing somewhere else takes a new ClientFileDirectory.
	 */
	final File directory;

	ClientFileDirectory(File directory) {
		this.directory = directory;
	}

	/** Forgets both directories; the next session sets them for its own cache. */
	static void clearAll(int guard) {
		// Until this is set again, the preferences loads fall back to defaults and the saves write
		// nothing, because the null is caught inside their try blocks.
		cacheLocation = null;
		config = null;
	}
}
