/**
 * The drawing entry point most 2D callers use: the raster and clip of Rasterizer2 and the palette
 * and textures of GraphicsEngine (both inherited), plus rectangle helpers and the stretched
 * tile-mask draw of the map.
 */
public class Rasterizer extends GraphicsEngine {

	public static void fillRectangle(int x, int y, int w, int h, int color) {
		fillRect(x, y, w, h, color);
	}

	/** The outline of the rectangle, one pixel wide. */
	public static void drawRectangle(int x, int y, int w, int h, int color) {
		drawRect(x, y, w, h, color);
	}

	/**
	 * Draws an n x n tile mask stretched over width x height pixels at (x, y): cells whose mask
	 * byte is set get setColor; the others get clearColor when fillClear is set and are left as
	 * they are otherwise.
	 */
	public static void drawMask(int x, int y, int setColor, int clearColor, int width, int height, byte[] mask, int n, boolean fillClear) {
		// Guards the divisions by width and height below and an empty mask.
		if (n <= 0 || width <= 0 || height <= 0) {
			return;
		}
		int top = Math.max(y, clipTop);
		int bottom = Math.min(y + height, clipBottom);
		int left = Math.max(x, clipLeft);
		int right = Math.min(x + width, clipRight);
		for (int py = top; py < bottom; ++py) {
			// Maps a pixel to its mask cell. With n 4 and height 100, pixel 60 rows down reads row
			// 2. Row and column stay below n, so mask needs n * n bytes.
			int row = (py - y) * n / height;
			for (int px = left; px < right; ++px) {
				int column = (px - x) * n / width;
				if (mask[row * n + column] != 0) {
					target[px + py * stride] = setColor;
				} else if (fillClear) {
					target[px + py * stride] = clearColor;
				}
			}
		}
	}
}
