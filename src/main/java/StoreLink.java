/**
 * Holds one archive of the game cache; PageLoader.clearCaches shuts it down.
 */
public class StoreLink {
	/**
	 * Static, so one archive is shared by every user of StoreLink.
	 */
	static DiskArchive sharedStore;
}
