/**
 * A palette sprite: width x height pixels stored in mask as palette indexes, 0 for a transparent
 * pixel, drawn offsetX, offsetY from its anchor. FireEffect uses the shape of such a sprite as a
 * mask cut out of its fire.
 */
public class FireSprite {
	/**
	 * mask must hold width * height entries.
	 */
	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
	/** One palette index per pixel, row by row. */
	public byte[] mask;
	/** The colours the pixel indexes select. */
	public int[] palette;
}
