/**
 * An axis-aligned rectangle: left, top, width and height. The fields are stored times an encoding
 * constant; left is read times -359878993, top times -1331962027, width times -173022167 and
 * height times 1316863729.
 */
public class Rect {
	/**
	 * Each field must be written through setLeftTop, setSize or the same factors, so that the read
	 * factors give the plain value back.
	 */
	public int left;
	public int top;
	public int width;
	public int height;

	public Rect(int width, int height) {
		this(0, 0, width, height);
	}

	public Rect(int left, int top, int width, int height) {
		this.setLeftTop(left, top, (byte) 0);
		this.setSize(width, height, (byte) 0);
	}

	public void setLeftTop(int left, int top, byte guard) {
		this.left = left * -2112788401;
		this.top = top * -503765507;
	}

	public void setSize(int width, int height, byte guard) {
		this.width = width * -137103335;
		this.height = height * 1116697105;
	}

	/**
	 * Stores in out the part of a that lies inside b. Rectangles that do not overlap give an empty
	 * result, with width or height 0.
	 */
	public static void intersect(Rect a, Rect b, Rect out, int guard) {
		int left = Math.max(a.left * -359878993, b.left * -359878993);
		int top = Math.max(a.top * -1331962027, b.top * -1331962027);
		// Right and bottom are exclusive edges. A rectangle at left 2 with width 3 ends at 5.
		int right = Math.min(a.left * -359878993 + a.width * -173022167, b.left * -359878993 + b.width * -173022167);
		int bottom = Math.min(a.top * -1331962027 + a.height * 1316863729, b.top * -1331962027 + b.height * 1316863729);
		out.setLeftTop(left, top, (byte) 0);
		// The max with 0 makes disjoint inputs empty. A right edge of 4 below a left edge of 6
		// gives width 0, not -2.
		out.setSize(Math.max(0, right - left), Math.max(0, bottom - top), (byte) 0);
	}

	/**
	 * Turns a negative width or height into the same area with a positive size, moving the left
	 * or top edge to the smaller coordinate.
	 */
	public void normalize(int guard) {
		int width = this.width * -173022167;
		int height = this.height * 1316863729;
		if (width < 0) {
			// Example: left 10 with width -4 becomes left 6 with width 4, which still covers 6 to
			// 10.
			this.left = (this.left * -359878993 + width) * -2112788401;
			this.width = -width * -137103335;
		}

		if (height < 0) {
			this.top = (this.top * -1331962027 + height) * -503765507;
			this.height = -height * 1116697105;
		}
	}


	/** Free rectangles for reuse; poolCount of them (stored encoded) are in use as free entries. */
	static final Rect[] pool = new Rect[16];
	static int poolCount;

	/** The same as setLeftTop. */
	public void setPosition(int left, int top, byte guard) {
		this.setLeftTop(left, top, guard);
	}

	/** Empties the rectangle (position and size 0), holding its lock so no reader sees it half cleared. */
	public synchronized void releaseSynced() {
		this.setLeftTop(0, 0, (byte) 0);
		this.setSize(0, 0, (byte) 0);
	}
}
