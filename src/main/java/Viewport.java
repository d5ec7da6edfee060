/**
 * Size of the game viewport on the canvas. The width is stored times 1649132753 and read times
 * 1978602545; the height is kept in IntKeyedMap.instanceCount.
 */
public class Viewport {
	public static int width;

	/** Projection scale of the 3D view: screen offset = view-space offset * zoom / depth. */
	public static int zoom = 512;

	public static int getZoom() {
		return zoom;
	}
}
