/**
 * Holds what PageLoader.clearCaches releases (lookupCache) and an archive of the game cache that
 * it shuts down (sharedStore).
 */
public class ObjectLookup {
	static Releasable lookupCache;
	static DiskArchive sharedStore;


	/**
	 * The object on the layer (0 to 3) of the tile (x, y) on the plane of the view's scene, or null
	 * when there is none or the tile lies outside the scene.
	 */
	static SceneObject find(WorldView2 view, int plane, int x, int y, int layer, byte guard) {
		SceneTile tile = view.scene.tileAt(x, y, plane);
		// The layer indexes the objects array directly, so a layer outside that array throws
		// instead of giving null.
		return tile == null ? null : tile.objects[layer];
	}
}
