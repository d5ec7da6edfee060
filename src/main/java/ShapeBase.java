/**
 * A rectangular footprint placed at (x, y) with an offset and a turn. The size packs the
 * footprint's width in its upper 16 bits and its depth in its lower 16 bits; subclasses turn
 * the footprint through the angle steps. width and depth are stored encoded.
 */
public class ShapeBase {

	final int x;
	final int y;
	final int offsetX;
	final int offsetY;
	/** Read as width * -2139010701. */
	final int width;
	/** Read as depth * 1588128873. */
	final int depth;
	final int orientation;

	/**
	 * Both halves of size are read unsigned, each 0 to 65535.
	 */
	ShapeBase(int x, int y, int offsetX, int offsetY, int size, int orientation) {
		this.x = x;
		this.y = y;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		// For example, size 0x00030002 gives width 3 and depth 2, and each is then stored encoded.
		this.width = (size >>> 16) * 1254163387;
		this.depth = (size & 0xFFFF) * -1276419111;
		this.orientation = orientation;
	}
}
