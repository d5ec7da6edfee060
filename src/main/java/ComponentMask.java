/**
 * The shape of a masked component such as the minimap: width x height, and per row the x where
 * the visible part starts (maskOffsets) and how many pixels it spans (maskLengths). Clicks and
 * sprites drawn on the component are kept inside that shape. width is stored times 203499423 and
 * read times 1385837663; height is stored times 216619453 and read times 1078307221.
 */
public class ComponentMask {

	int width;
	int height;
	int[] maskOffsets;
	int[] maskLengths;

	ComponentMask(int width, int height, int[] maskOffsets, int[] maskLengths) {
		// Stored encoded; getMaskWidth and getMaskHeight undo the encoding.
		this.width = width * 203499423;
		this.height = height * 216619453;
		this.maskOffsets = maskOffsets;
		this.maskLengths = maskLengths;
	}

	public int getMaskWidth() {
		return this.width * 1385837663;
	}

	public int getMaskHeight() {
		return this.height * 1078307221;
	}

	/** True when (x, y), relative to the component's corner, lies inside the visible shape. */
	public boolean contains(int x, int y) {
		// Rows outside the offsets array count as outside, and height is never consulted.
		if (y >= 0 && y < this.maskOffsets.length) {
			int start = this.maskOffsets[y];
			// The span is half open. Start 3 with length 4 covers x from 3 to 6.
			return x >= start && x < start + this.maskLengths[y];
		}

		return false;
	}
}
