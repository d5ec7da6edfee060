/**
 * The HSL to RGB table of GraphicsEngine (the same array), indexed by 16-bit HSL.
 */
public class Palette {

	/**
	 * Holds the same array as GraphicsEngine.colorPalette, not a copy. If that field is later
	 * given a new array, rgbTable keeps the old one.
	 */
	public static final int[] rgbTable = GraphicsEngine.colorPalette;
}
