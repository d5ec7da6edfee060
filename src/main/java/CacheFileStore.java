/**
 * The open files of the disk cache: the shared data file, the master index (idx255) and one
 * index file per archive, with the folder names the cache may live under.
 */
public class CacheFileStore {

	/**
	 * Shared by every archive; the index files locate each archive's data in it.
	 */
	public static RandomAccessBuffer dataFile;
	/** The master index, which holds the archives' indexes. */
	public static RandomAccessBuffer indexFile;
	/**
	 * One file per archive.
	 */
	public static RandomAccessBuffer[] indexFiles;
	/** A further file of the cache folder; opened by nothing at present, dropped on a session reset. */
	public static RandomAccessBuffer metaFile;
	/** Names of the folders the cache may be kept in, below one of CacheSearchPaths.names. */
	public static String[] storeNames;
}
