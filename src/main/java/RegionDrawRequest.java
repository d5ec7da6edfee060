/**
 * A request to draw something into a rectangle of the screen with a given opacity;
 * MainImageBuffer.drawBuffer carries it out. height is stored times -1389295073 and read times
 * -2111835681; alpha is stored times -324255331 and read times -969454411.
 */
public abstract class RegionDrawRequest {
	public int x;
	public int y;
	public int width;
	/**
	 * height and alpha must be written with their store factors, or reading through the read
	 * factors gives wrong values.
	 */
	public int height;
	/** Opacity from 0 (invisible) to 255 (opaque). */
	public int alpha;

	/** Draws into the rectangle x, y, width, height at the given opacity. */
	abstract void render(int x, int y, int width, int height, int alpha, byte guard);
}
