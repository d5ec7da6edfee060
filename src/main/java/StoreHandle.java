/**
 * Holds one archive of the game cache; PageLoader.clearCaches shuts it down.
 */
public class StoreHandle {
	/**
	 * Static, so one archive is shared by every user of StoreHandle.
	 */
	static DiskArchive sharedStore;
}
