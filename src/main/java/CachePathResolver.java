import java.io.File;

/**
 * Chooses the directory of the disk cache.
 */
public class CachePathResolver {

	/** A self-seeded SecureRandom, as SeedSource.createSeed makes it. */
	public static Object resolve(int guard) {
		return SeedSource.createSeed(guard);
	}

	/**
	 * The cache directory for the given attempt (0 to 3; later attempts use a numbered folder,
	 * name1 to name3, so a directory that could not be written is not tried again). An existing
	 * cache, one holding a data file, is looked for under every store name and search path, with
	 * the secondary name as a subfolder when one is given; without one, the directory is placed
	 * in the user's home under the first store name.
	 */
	public static File resolve(String name, String secondaryName, int attempt, byte guard) {
		// Example: name "cache" at attempt 2 gives the folder "cache2".
		String folder = attempt == 0 ? name : name + attempt;
		// An empty secondary name counts as none.
		String subfolder = secondaryName == null || secondaryName.isEmpty() ? "" : secondaryName + "/";

		for (int store = 0; store < CacheFileStore.storeNames.length; ++store) {
			for (int path = 0; path < CacheSearchPaths.names.length; ++path) {
				if (CacheSearchPaths.names[path] == null) {
					continue;
				}

				// Search path and store name are joined with no separator, so each search path
				// must end in one.
				File directory = new File(CacheSearchPaths.names[path] + CacheFileStore.storeNames[store] + "/" + subfolder + folder + "/");
				// Only a present data file marks an existing cache; an empty folder is passed
				// over.
				if (new File(directory, "main_file_cache.dat2").exists()) {
					return directory;
				}
			}
		}

		// With no match, the folder goes under the user's home, whether or not it exists yet.
		return new File(ClientItemContainer.userHome + CacheFileStore.storeNames[0] + "/" + subfolder + folder + "/");
	}

	/** Page ids of the regions in use (primary set), swapped by ClientStateSwap. */
	static int[] primaryPageIds;

	/**
	 * Forgets the cache directory chosen for the session; a session reset clears it before the
	 * disk cache is opened again (SceneObjectEntity.initFileStore picks it anew).
	 */
	static void resetPaths(int guard) {
		CacheDirectoryHandle.directory = null;
	}
}
