/**
 * Values recorded at launch and shared tables. startupValue is stored times 918900867 and read
 * times 2028568107.
 */
public class ArchiveTables {
	/**
	 * Always read through the inverse multiplier; the raw field is the encoded value.
	 */
	public static int startupValue;

	/**
	 * The sprite file last decoded (EntitySync.decodeArchive): sprite count (stored times
	 * 1929148719, read times 999255503), the largest width and height (read times -902916329 and
	 * 1710692445), and per sprite its offsets, size and palette indices, with the shared palette.
	 */
	public static int spriteCount;
	public static int maxWidth;
	public static int maxHeight;
	/**
	 * offsetsX, offsetsY, widths and pixelIndices are parallel, one entry per sprite.
	 */
	public static int[] offsetsX;
	public static int[] offsetsY;
	public static int[] widths;
	public static byte[][] pixelIndices;
	public static int[] palette;
}
