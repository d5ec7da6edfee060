/**
 * One object placed on a world-map tile: its object id, its shape (0 to 22, the upper six bits
 * of the packed byte) and its rotation (0 to 3). Also holds the archive store that
 * PageLoader.clearCaches shuts down.
 */
public class MapObject {

	/**
	 * Static, so one store is shared by every MapObject and shut down once for all of them.
	 */
	static DiskArchive sharedStore;

	final int id;
	final int shape;
	final int rotation;

	MapObject(int id, int shape, int rotation) {
		this.id = id;
		this.shape = shape;
		this.rotation = rotation;
	}
}
