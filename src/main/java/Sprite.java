/**
 * A true-colour image. pixels holds width × height RGB values, 0 being transparent; the image
 * sits at (offsetX, offsetY) inside a full frame of maxWidth × maxHeight, so trimmed sprites keep
 * their place. Drawing goes to the raster of Rasterizer2 (target, stride and its clip).
 */
public class Sprite {

	public int[] pixels;
	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
	public int maxWidth;
	public int maxHeight;

	public Sprite() {
	}

	/** An untrimmed sprite over the given pixels. */
	public Sprite(int[] pixels, int width, int height) {
		this.pixels = pixels;
		this.width = this.maxWidth = width;
		this.height = this.maxHeight = height;
	}

	public int getOffsetY() {
		return this.offsetY;
	}

	/** Draws the sprite's frame at (x, y), skipping transparent pixels. */
	public static void draw(Sprite sprite, int x, int y) {
		drawAlpha(sprite, x, y, 256);
	}

	/** draw, as the hint-arrow code calls it. */
	public static void drawAt(Sprite sprite, int x, int y) {
		drawAlpha(sprite, x, y, 256);
	}

	/**
	 * Draws the sprite's frame at (x, y), blending each opaque pixel over the raster with alpha
	 * out of 256 (256 draws it solid).
	 */
	public static void drawAlpha(Sprite sprite, int x, int y, int alpha) {
		// The trimmed pixels sit at their offset inside the frame, so (x, y) is the frame's corner
		// and not the pixels'.
		x += sprite.offsetX;
		y += sprite.offsetY;
		int width = sprite.width;
		int height = sprite.height;
		int source = 0;
		int sourceStep = 0;
		if (y < Rasterizer2.clipTop) {
			int cut = Rasterizer2.clipTop - y;
			height -= cut;
			y = Rasterizer2.clipTop;
			// Rows cut off at the top are skipped in the source as well: cut × width pixels, the
			// row length before any column clipping.
			source += cut * width;
		}
		if (y + height > Rasterizer2.clipBottom) {
			height -= y + height - Rasterizer2.clipBottom;
		}
		if (x < Rasterizer2.clipLeft) {
			int cut = Rasterizer2.clipLeft - x;
			width -= cut;
			x = Rasterizer2.clipLeft;
			source += cut;
			// sourceStep is the number of source pixels skipped at the end of each drawn row (left
			// cut plus right cut), so source starts each row on its first drawn pixel.
			sourceStep += cut;
		}
		if (x + width > Rasterizer2.clipRight) {
			int cut = x + width - Rasterizer2.clipRight;
			width -= cut;
			sourceStep += cut;
		}
		// A sprite clipped away entirely, or one with no pixels, returns here before the raster is
		// touched.
		if (width <= 0 || height <= 0) {
			return;
		}
		int[] target = Rasterizer2.target;
		int destination = x + y * Rasterizer2.stride;
		int destinationStep = Rasterizer2.stride - width;
		int inverse = 256 - alpha;
		for (int row = 0; row < height; ++row) {
			for (int column = 0; column < width; ++column) {
				int colour = sprite.pixels[source++];
				if (colour != 0) {
					// An alpha of 256 or more copies the colour unblended.
					if (alpha >= 256) {
						target[destination] = colour;
					} else {
						int under = target[destination];
						// Red and blue are blended in one multiply through the 0xff00ff mask, and
						// green on its own; each sum is out of 256, so >>> 8 scales it back. For
						// example, alpha 128 with red 200 over red 0 gives red 100.
						target[destination] = ((colour & 0xff00ff) * alpha + (under & 0xff00ff) * inverse & 0xff00ff00) + ((colour & 0xff00) * alpha + (under & 0xff00) * inverse & 0xff0000) >>> 8;
					}
				}
				++destination;
			}
			source += sourceStep;
			destination += destinationStep;
		}
	}

	/** Draws this sprite with its top left at (x, y); the same as draw(this, x, y). */
	public void draw(int x, int y) {
		draw(this, x, y);
	}

	/**
	 * Draws the sprite's pixels with their top left at (x, y) inside the area of areaWidth ×
	 * areaHeight whose corner is at (areaX, areaY), keeping only what lies inside the area's
	 * shape: on area row r the pixels from rowStarts[r] for rowLengths[r] (a component mask, such
	 * as the minimap's). Transparent pixels are skipped.
	 */
	public void drawRotatedAt(int x, int y, int areaX, int areaY, int areaWidth, int areaHeight, int[] rowStarts, int[] rowLengths) {
		int[] target = Rasterizer2.target;
		int stride = Rasterizer2.stride;
		for (int row = 0; row < this.height; ++row) {
			int areaRow = y + row;
			// Rows outside the area, or past the end of the mask, are skipped.
			if (areaRow < 0 || areaRow >= areaHeight || areaRow >= rowStarts.length) {
				continue;
			}
			int screenY = areaY + areaRow;
			if (screenY < Rasterizer2.clipTop || screenY >= Rasterizer2.clipBottom) {
				continue;
			}
			// The row's span is kept within 0..areaWidth, so a mask entry can never reach outside
			// the area.
			int start = Math.max(0, rowStarts[areaRow]);
			int end = Math.min(areaWidth, rowStarts[areaRow] + rowLengths[areaRow]);
			for (int column = 0; column < this.width; ++column) {
				int areaColumn = x + column;
				if (areaColumn < start || areaColumn >= end) {
					continue;
				}
				int screenX = areaX + areaColumn;
				if (screenX < Rasterizer2.clipLeft || screenX >= Rasterizer2.clipRight) {
					continue;
				}
				// (x, y) places the pixels themselves; offsetX and offsetY are not added here, and
				// no alpha is applied.
				int colour = this.pixels[column + row * this.width];
				if (colour != 0) {
					target[screenX + screenY * stride] = colour;
				}
			}
		}
	}
}
