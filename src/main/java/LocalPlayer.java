/**
 * The y position (fine units) of the free camera's focus, stored times -139938663 and read times
 * 553410473 (its x is RootSolver.instanceCount), and the ground height lookup the camera code
 * uses.
 */
public class LocalPlayer {

	static int tileY;

	/** Ground height at fine (x, y) on plane of the view; see WorldView2.getTileHeight. */
	static int getTileHeight(WorldView2 view, int x, int y, int plane, int guard) {
		// guard is passed through unchanged, with the same argument order.
		return WorldView2.getTileHeight(view, x, y, plane, guard);
	}
}
