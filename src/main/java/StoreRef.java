/**
 * Holds one archive of the game cache; PageLoader.clearCaches shuts it down.
 */
public class StoreRef {
	/**
	 * Static, so one archive is shared by every user of StoreRef.
	 */
	static DiskArchive sharedStore;
}
