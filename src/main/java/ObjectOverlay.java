/**
 * An object shown over a placed scene object (for example an animated object on a wall): the
 * object id, its shape (type) and orientation, the position it was placed at, an extra value
 * (its animation, or -1), whether it was placed by the server, and the overlay it was laid over,
 * so that removing it can bring that one back.
 */
public class ObjectOverlay {

	final WorldView2 view;
	final int id;
	final int type;
	final int orientation;
	final int x;
	final int y;
	final int z;
	final int extra;
	final boolean fromServer;
	/**
	 * This is what removing the overlay restores, so the overlays laid on one spot form a chain
	 * through previous.
	 */
	final ObjectOverlay previous;

	/**
	 * Every field is final, so an overlay is never altered after it is placed, only replaced by a
	 * new one.
	 */
	ObjectOverlay(WorldView2 view, int id, int type, int orientation, int x, int y, int z, int extra, boolean fromServer, ObjectOverlay previous) {
		this.view = view;
		this.id = id;
		this.type = type;
		this.orientation = orientation;
		this.x = x;
		this.y = y;
		this.z = z;
		this.extra = extra;
		this.fromServer = fromServer;
		this.previous = previous;
	}
}
