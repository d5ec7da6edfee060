/**
 * Archives the client keeps in statics of their own. (An archive itself is an AbstractArchive; the
 * disk and download backed ones are ClientStates.)
 */
public class Archive {

	/**
	 * Separate from AnimationDefs.sharedStore; assigning one leaves the other as it was.
	 */
	public static DiskArchive sharedStore;
	public static AbstractArchive mainArchive;

	/** Whether the named file of the named group can be read now: AbstractArchive.isFileReady. */
	public static boolean isFileReady(AbstractArchive store, String groupName, String fileName, int guard) {
		// The guard is passed through unchanged.
		return AbstractArchive.isFileReady(store, groupName, fileName, guard);
	}
}
