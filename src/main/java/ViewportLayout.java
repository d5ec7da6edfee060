/**
 * Lays out the 3D view in a rectangle of the canvas: where it starts (x, y) and its size
 * (client.viewportWidth, read * 1286483331, and client.viewportHeight, read * 991579481).
 */
public class ViewportLayout {

	/** Canvas position of the view's top left corner. */
	static int x;
	static int y;

	ViewportLayout() throws Throwable {
		throw new Error();
	}

	/** Places the view at (x, y) with the given size. */
	static void compute(int x, int y, int width, int height, boolean unused, int guard) {
		// x and y are stored as given. Only the two size fields on client are scaled, each with
		// its own factor.
		ViewportLayout.x = x;
		ViewportLayout.y = y;
		client.viewportWidth = width * 1441548587;
		client.viewportHeight = height * 1886857961;
	}
}
