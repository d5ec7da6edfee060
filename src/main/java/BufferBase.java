/**
 * A frame buffer the game draws into: width x height pixels and, for software rendering, a depth
 * array of the same size. width is stored times -1337517415 and read times -1480943191; height is
 * stored times 137429001 and read times -956133831. The subclass shows the pixels on screen.
 */
public abstract class BufferBase {
	public int[] pixels;
	/** Depth per pixel, or null while depth is switched off. */
	public float[] depth;
	public int width;
	public int height;

	/**
	 * Makes this buffer the target of all later 2D and 3D drawing.
	 */
	final void initialize() {
		// Width and height go out decoded; a null depth array is passed as it is.
		FaceRasterizer.copyPixelBuffer(this.pixels, this.width * -1480943191, this.height * -956133831, this.depth);
	}

	/**
	 * Switches the depth array on or off; a new array starts cleared. Call refresh afterwards so
	 * drawing uses the change.
	 */
	final void setPausedDirect(boolean useDepth) {
		if (useDepth) {
			if (this.depth == null) {
				// Sized from the decoded width and height plus one slot. A kept array is reused,
				// so after a resize depth must be switched off and on again.
				this.depth = new float[this.width * -1480943191 * this.height * -956133831 + 1];
			}
		} else {
			this.depth = null;
		}
	}

	/**
	 * Same as setPausedDirect; guard is unused.
	 */
	final void setPaused(boolean useDepth, byte guard) {
		this.setPausedDirect(useDepth);
	}

	/**
	 * Rebinds the drawing target to this buffer, picking up a depth array switched on or off.
	 */
	final void refreshDirect() {
		this.initialize();
	}

	/**
	 * Same as refreshDirect; guard is unused.
	 */
	final void refresh(int guard) {
		this.initialize();
	}

	/** Shows the whole buffer with its top-left corner at (x, y). */
	public abstract void drawAt(int x, int y, byte check);

	/** Shows the whole buffer at (x, y), as drawAt. */
	final void moveTo(int x, int y, byte check) {
		this.drawAt(x, y, check);
	}

	public abstract void drawPosition(int x, int y);

	public abstract void drawCoordinates(int x, int y);

	/** Shows the part of the buffer inside the given rectangle, in buffer coordinates. */
	public abstract void drawRegion(int x, int y, int width, int height);

	public abstract void drawRect(int x, int y, int width, int height);

	public abstract void drawArea(int x, int y, int width, int height);

	public abstract void paintRegion(int x, int y, int width, int height, byte check);
}
