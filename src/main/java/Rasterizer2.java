/**
 * The 2D raster: one int RGB pixel array (target) of width x height pixels, stride pixels per row,
 * with an optional depth array, and a clip rectangle (left and top inclusive, right and bottom
 * exclusive) that every draw call keeps to. Fonts, sprites and the 3D rasterizer draw into the
 * same target. clipMinX and clipMaxX always equal clipLeft and clipRight.
 */
public class Rasterizer2 {

	public static int[] target;
	public static int width;
	public static int height;
	public static int stride;
	/** Depth per pixel of the target, or null when the target has none. */
	public static float[] depthBuffer;
	public static int clipLeft = 0;
	public static int clipTop = 0;
	public static int clipRight = 0;
	public static int clipBottom = 0;
	public static int clipMinX = 0;
	public static int clipMaxX = 0;

	/**
	 * Makes pixels (width x height, with its depth array or null) the target of all later drawing
	 * and resets the clip to the whole of it.
	 */
	public static void copyPixelBuffer(int[] pixels, int w, int h, float[] depth) {
		target = pixels;
		width = w;
		height = h;
		// Rows are packed, so the stride equals the width.
		stride = w;
		depthBuffer = depth;
		setClip(0, 0, w, h);
	}

	/** Sets the clip to left..right, top..bottom, cut to the target. */
	public static void setClip(int left, int top, int right, int bottom) {
		// Clamps only to the target. A clip with left at or past right leaves every fill empty.
		if (left < 0) {
			left = 0;
		}
		if (top < 0) {
			top = 0;
		}
		if (right > width) {
			right = width;
		}
		if (bottom > height) {
			bottom = height;
		}
		clipLeft = left;
		clipTop = top;
		clipRight = right;
		clipBottom = bottom;
		clipMinX = left;
		clipMaxX = right;
	}

	public static void setClipRect(int left, int top, int right, int bottom) {
		setClip(left, top, right, bottom);
	}

	/** Narrows the clip to its overlap with left..right, top..bottom. */
	public static void narrowClip(int left, int top, int right, int bottom) {
		// Only ever shrinks the clip. An empty overlap makes later fills draw nothing.
		setClip(Math.max(left, clipLeft), Math.max(top, clipTop), Math.min(right, clipRight), Math.min(bottom, clipBottom));
	}

	public static void clipRect(int left, int top, int right, int bottom) {
		narrowClip(left, top, right, bottom);
	}

	/** The clip back to the whole target. */
	public static void resetClip() {
		setClip(0, 0, width, height);
	}

	/** Fills the whole target with black and clears its depth. */
	public static void flush() {
		if (target == null) {
			return;
		}
		int count = width * height;
		// Also bounded by the array length, so a target shorter than width x height is not
		// overrun.
		for (int i = 0; i < count && i < target.length; ++i) {
			target[i] = 0;
		}
		if (depthBuffer != null) {
			for (int i = 0; i < depthBuffer.length; ++i) {
				depthBuffer[i] = 0.0F;
			}
		}
	}

	/** Fills the clipped rectangle with colour. */
	public static void fillRect(int x, int y, int w, int h, int color) {
		fillRectAlpha(x, y, w, h, color, 256);
	}

	/** Blends colour over the clipped rectangle, alpha out of 256 (256 or more fills it). */
	public static void fillRectAlpha(int x, int y, int w, int h, int color, int alpha) {
		// Alpha of 0 or less draws nothing.
		if (alpha <= 0) {
			return;
		}
		// Trims the rectangle to the clip. Whatever is left with no width or height is dropped
		// below.
		if (x < clipLeft) {
			w -= clipLeft - x;
			x = clipLeft;
		}
		if (y < clipTop) {
			h -= clipTop - y;
			y = clipTop;
		}
		if (x + w > clipRight) {
			w = clipRight - x;
		}
		if (y + h > clipBottom) {
			h = clipBottom - y;
		}
		if (w <= 0 || h <= 0) {
			return;
		}
		int offset = x + y * stride;
		// Pixels to skip from the end of one row to the start of the next.
		int step = stride - w;
		for (int row = 0; row < h; ++row) {
			for (int column = 0; column < w; ++column) {
				target[offset] = alpha >= 256 ? color : blend(target[offset], color, alpha);
				++offset;
			}
			offset += step;
		}
	}

	/** under with colour laid over it at alpha out of 256. */
	static int blend(int under, int color, int alpha) {
		// Red and blue are weighted in one multiply, green in another. Each channel times 256
		// stays inside its 16 bits, and the masks drop the low byte before the unsigned shift.
		// Example: 0xff0000 over black at alpha 128 gives 0x7f0000.
		int inverse = 256 - alpha;
		return ((color & 0xff00ff) * alpha + (under & 0xff00ff) * inverse & 0xff00ff00)
				+ ((color & 0xff00) * alpha + (under & 0xff00) * inverse & 0xff0000) >>> 8;
	}

	/** Sets one pixel if it lies inside the clip. */
	static void setPixel(int x, int y, int color) {
		if (x >= clipLeft && x < clipRight && y >= clipTop && y < clipBottom) {
			target[x + y * stride] = color;
		}
	}

	public static void drawHorizontalLine(int x, int y, int length, int color) {
		fillRect(x, y, length, 1, color);
	}

	public static void drawVerticalLine(int x, int y, int length, int color) {
		fillRect(x, y, 1, length, color);
	}

	/** The outline of the rectangle, one pixel wide. */
	public static void drawRect(int x, int y, int w, int h, int color) {
		drawHorizontalLine(x, y, w, color);
		drawHorizontalLine(x, y + h - 1, w, color);
		drawVerticalLine(x, y, h, color);
		drawVerticalLine(x + w - 1, y, h, color);
	}

	/** A line from (x0, y0) to (x1, y1), both ends included. */
	public static void drawLine(int x0, int y0, int x1, int y1, int color) {
		int dx = Math.abs(x1 - x0);
		int dy = -Math.abs(y1 - y0);
		int stepX = x0 < x1 ? 1 : -1;
		int stepY = y0 < y1 ? 1 : -1;
		// Error term for stepping along both axes; dy is kept negative. A diagonal step can move x
		// and y in the same pass.
		int error = dx + dy;
		while (true) {
			setPixel(x0, y0, color);
			if (x0 == x1 && y0 == y1) {
				return;
			}
			int doubled = error * 2;
			if (doubled >= dy) {
				error += dy;
				x0 += stepX;
			}
			if (doubled <= dx) {
				error += dx;
				y0 += stepY;
			}
		}
	}

	/**
	 * A rectangle filled with colour at alpha and outlined with borderColour at borderAlpha (each
	 * out of 256).
	 */
	public static void rasterizeRect(int x, int y, int w, int h, int color, int alpha, int borderColor, int borderAlpha) {
		// The fill is inset by one pixel, and the side borders skip the top and bottom rows, so no
		// pixel is blended twice.
		fillRectAlpha(x + 1, y + 1, w - 2, h - 2, color, alpha);
		fillRectAlpha(x, y, w, 1, borderColor, borderAlpha);
		fillRectAlpha(x, y + h - 1, w, 1, borderColor, borderAlpha);
		fillRectAlpha(x, y + 1, 1, h - 2, borderColor, borderAlpha);
		fillRectAlpha(x + w - 1, y + 1, 1, h - 2, borderColor, borderAlpha);
	}

	/**
	 * Row y from start to end (exclusive): each pixel takes colors[offsets[i]], i counting from 0
	 * at start.
	 */
	public static void rasterizeSpan(int y, int start, int end, int[] colors, int[] offsets) {
		if (y < clipTop || y >= clipBottom) {
			return;
		}
		// offsets is indexed from start even when the left part is clipped, so it needs end -
		// start entries.
		for (int x = Math.max(start, clipLeft); x < end && x < clipRight; ++x) {
			target[x + y * stride] = colors[offsets[x - start]];
		}
	}

	public static void rasterizeFilledRect(int x, int y, int w, int h, int color) {
		fillRect(x, y, w, h, color);
	}

	public static void rasterizeSolidRect(int x, int y, int w, int h, int color) {
		fillRect(x, y, w, h, color);
	}

	public static void rasterizeBox(int x, int y, int w, int h, int color) {
		drawRect(x, y, w, h, color);
	}

	/** A rectangle in an ARGB colour: the top 8 bits are the alpha of the fill. */
	public static void rasterizeSprite(int x, int y, int w, int h, int argb) {
		// The top byte gives 0 to 255. Since 256 is never reached, every pixel goes through blend,
		// and alpha 0 draws nothing.
		fillRectAlpha(x, y, w, h, argb & 0xffffff, argb >>> 24);
	}

	public static void rasterizeLine(int x0, int y0, int x1, int y1, int color) {
		drawLine(x0, y0, x1, y1, color);
	}

	public static void rasterizeHorizontalLine(int x, int y, int length, int color) {
		drawHorizontalLine(x, y, length, color);
	}

	public static void rasterizeVerticalLine(int x, int y, int length, int color) {
		drawVerticalLine(x, y, length, color);
	}

	public static void rasterizeVerticalSpan(int x, int y, int length, int color) {
		drawVerticalLine(x, y, length, color);
	}

	/** A filled circle of the radius about (x, y), alpha out of 256. */
	public static void rasterizeCircle(int x, int y, int radius, int color, int alpha) {
		for (int dy = -radius; dy <= radius; ++dy) {
			// Half-width of the circle on this row. With radius 5 and dy 3 it is 4, a span of 9
			// pixels.
			int half = (int) Math.sqrt((double) (radius * radius - dy * dy));
			fillRectAlpha(x - half, y + dy, half * 2 + 1, 1, color, alpha);
		}
	}

	/** The outline of the triangle, in white. */
	public static void rasterizeTriangle(int x0, int y0, int x1, int y1, int x2, int y2) {
		drawLine(x0, y0, x1, y1, 0xffffff);
		drawLine(x1, y1, x2, y2, 0xffffff);
		drawLine(x2, y2, x0, y0, 0xffffff);
	}

	/** Blends colour at alpha over the rectangle x, y, w, h (a shaded overlay). */
	public static void applyClip(int x, int y, int w, int h, int color, int alpha) {
		fillRectAlpha(x, y, w, h, color, alpha);
	}
}
