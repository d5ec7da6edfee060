/**
 * The software 3D rasterizer: fills screen-space triangles into the raster of Rasterizer2, testing
 * and writing its depth array when there is one. A vertex is given as nine floats, the three x
 * coordinates, the three y coordinates, then the three depths. Holds the HSL to RGB colour palette
 * (16-bit HSL: 6 bits hue, 3 bits saturation, 7 bits lightness) and the 2048-step sine and cosine
 * tables (scaled by 65536) of the 3D code.
 *
 * Stand-in: shaded and textured faces are drawn as plain flat fills in the average colour of
 * their corners; no per-pixel shading or texture mapping is done.
 */
public class GraphicsEngine extends Rasterizer2 {

	/** Render settings; renderMode 1 lets scene nodes opt out of drawing. */
	public static final Settings settings = new Settings();
	/** The surface the frame is shown on, closed when the caches are cleared. */
	public static final TargetHolder targetHolder = new TargetHolder();
	/** Where texture colours are looked up. */
	public static final TextureContext textureContext = new TextureContext();

	/** HSL to RGB, built by initialize for the current brightness. */
	public static final int[] colorPalette = new int[65536];
	/**
	 * sine and sinTable, and cosine and cosTable, are the same TrigTable arrays, so a write
	 * through one name shows through all of them.
	 */
	public static final int[] sine = TrigTable.sinTable;
	public static final int[] cosine = TrigTable.cosTable;
	public static final int[] sinTable = TrigTable.sinTable;
	public static final int[] cosTable = TrigTable.cosTable;
	/** Gamma applied when the palette is built; 1.0 leaves the colours as they are. */
	static double brightness = 0.8;

	public static final class Settings {
		public int renderMode;
	}

	public static final class TargetHolder {
		public Object target;
	}

	public static final class TextureContext {
		public final TextureLoader textureLoader = new TextureLoader();
	}

	/**
	 * Texture average colours, read from the texture archive on first use. Each texture file
	 * starts with its average colour as an unsigned short (stand-in layout).
	 */
	public static final class TextureLoader {
		public AbstractArchive store;
		/**
		 * Only successful reads are stored here.
		 */
		final java.util.Map<Integer, Integer> averages = new java.util.HashMap<Integer, Integer>();

		public int getAverageColor(int textureId, byte guard) {
			Integer cached = this.averages.get(textureId);
			if (cached != null) {
				return cached;
			}
			// A missing store or short file returns 0 uncached, so the read is tried again on the
			// next call.
			int average = 0;
			if (this.store != null) {
				byte[] data = this.store.getFile(0, textureId, 0);
				if (data != null && data.length >= 2) {
					// Big-endian: bytes 1 and 2 give 258.
					average = (data[0] & 0xff) << 8 | data[1] & 0xff;
					this.averages.put(textureId, average);
				}
			}
			return average;
		}
	}

	static {
		// Built at class load so toRgb works before initialize is ever called.
		buildPalette(brightness);
	}

	/**
	 * Rebuilds with the stored brightness, leaving it unchanged.
	 */
	public static void initialize() {
		buildPalette(brightness);
	}

	/** Rebuilds colorPalette in place for the given gamma. */
	public static void buildPalette(double gamma) {
		// Stored first so a later initialize rebuilds with this gamma.
		brightness = gamma;
		int index = 0;
		// 512 hue and saturation pairs times 128 lightness steps fill all 65536 slots, so the
		// index equals the HSL value: hue 5, saturation 2, lightness 64 sit at 5 << 10 | 2 << 7 |
		// 64 = 5440.
		for (int hsl = 0; hsl < 512; ++hsl) {
			// Adding half a band (1/128 of hue, 1/16 of saturation) samples the middle of each
			// band rather than its lower edge.
			double hue = (double) (hsl >> 3) / 64.0 + 0.0078125;
			double saturation = (double) (hsl & 7) / 8.0 + 0.0625;
			for (int step = 0; step < 128; ++step) {
				double[] channels = ColorUtil.hslToChannels(hue, saturation, (double) step / 128.0);
				// Gammas below 1 raise channels (0.5 becomes about 0.574 at 0.8); a channel of 1.0
				// gives 256, hence the clamp to 255.
				int r = (int) (Math.pow(channels[0], gamma) * 256.0);
				int g = (int) (Math.pow(channels[1], gamma) * 256.0);
				int b = (int) (Math.pow(channels[2], gamma) * 256.0);
				int rgb = Math.min(r, 255) << 16 | Math.min(g, 255) << 8 | Math.min(b, 255);
				// Black is stored as 1, so no palette entry is ever 0.
				colorPalette[index++] = rgb == 0 ? 1 : rgb;
			}
		}
	}

	/**
	 * t is wrapped only once, so it must lie between -1 and 2.
	 */
	static double hueToChannel(double p, double q, double t) {
		if (t < 0.0) {
			t += 1.0;
		}
		if (t > 1.0) {
			t -= 1.0;
		}
		if (t < 1.0 / 6.0) {
			return p + (q - p) * 6.0 * t;
		}
		if (t < 0.5) {
			return q;
		}
		if (t < 2.0 / 3.0) {
			return p + (q - p) * (2.0 / 3.0 - t) * 6.0;
		}
		return p;
	}

	/** The RGB colour of a 16-bit HSL value. */
	static int toRgb(int hsl) {
		// The mask keeps the index in 0..65535; bits above the low 16 are ignored.
		return colorPalette[hsl & 0xffff];
	}

	/**
	 * Fills the triangle (x0, y0), (x1, y1), (x2, y2) in rgb. With a depth array, a pixel is only
	 * written where the face is nearer than what is there (depth is stored as 1/z, 0 meaning
	 * empty).
	 */
	public static void drawFlatTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int rgb) {
		// The box is clipped to the clip rectangle; maxY and maxX are exclusive ends of the scan.
		int minY = (int) Math.max(Math.ceil(Math.min(y0, Math.min(y1, y2))), clipTop);
		int maxY = (int) Math.min(Math.ceil(Math.max(y0, Math.max(y1, y2))), clipBottom);
		int minX = (int) Math.max(Math.ceil(Math.min(x0, Math.min(x1, x2))), clipLeft);
		int maxX = (int) Math.min(Math.ceil(Math.max(x0, Math.max(x1, x2))), clipRight);
		// Twice the signed area; dividing by it keeps the weights positive inside for either
		// winding. Zero means a degenerate face.
		float area = (x1 - x0) * (y2 - y0) - (x2 - x0) * (y1 - y0);
		if (area == 0.0F || minY >= maxY || minX >= maxX) {
			return;
		}
		// Non-positive depths get weight 0, the same value as an empty depth slot.
		float w0 = z0 > 0.0F ? 1.0F / z0 : 0.0F;
		float w1 = z1 > 0.0F ? 1.0F / z1 : 0.0F;
		float w2 = z2 > 0.0F ? 1.0F / z2 : 0.0F;
		float[] depth = depthBuffer;
		for (int y = minY; y < maxY; ++y) {
			// Pixels are tested at their centres.
			float py = (float) y + 0.5F;
			for (int x = minX; x < maxX; ++x) {
				float px = (float) x + 0.5F;
				float b0 = ((x1 - px) * (y2 - py) - (x2 - px) * (y1 - py)) / area;
				float b1 = ((x2 - px) * (y0 - py) - (x0 - px) * (y2 - py)) / area;
				float b2 = 1.0F - b0 - b1;
				// Weights of exactly 0 count as inside, so a pixel on a shared edge is drawn by
				// both faces.
				if (b0 < 0.0F || b1 < 0.0F || b2 < 0.0F) {
					continue;
				}
				// stride is the row length shared by target and depthBuffer.
				int offset = x + y * stride;
				if (depth != null) {
					float w = b0 * w0 + b1 * w1 + b2 * w2;
					// A larger 1/z is nearer; an equal value passes, so the later face wins ties.
					if (w < depth[offset]) {
						continue;
					}
					depth[offset] = w;
				}
				target[offset] = rgb;
			}
		}
	}

	/** Stand-in: the face in the average of its three HSL corner colours, flat. */
	public static void drawShadedTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int c0, int c1, int c2) {
		drawFlatTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, toRgb(averageHsl(c0, c1, c2)));
	}

	/**
	 * Stand-in: the face in the average of its three HSL corner colours, flat; the texture
	 * coordinates (t0 to t8) and the texture id are not used.
	 */
	public static void drawTexturedTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int c0, int c1, int c2, int t0, int t1, int t2, int t3, int t4, int t5, int t6, int t7, int t8, int textureId) {
		drawFlatTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, toRgb(averageHsl(c0, c1, c2)));
	}

	/** Averages hue, saturation and lightness of three HSL colours separately. */
	static int averageHsl(int c0, int c1, int c2) {
		// Each field is averaged with truncation: hues 10, 11 and 13 give 11.
		int hue = ((c0 >> 10 & 0x3f) + (c1 >> 10 & 0x3f) + (c2 >> 10 & 0x3f)) / 3;
		int saturation = ((c0 >> 7 & 7) + (c1 >> 7 & 7) + (c2 >> 7 & 7)) / 3;
		int lightness = ((c0 & 0x7f) + (c1 & 0x7f) + (c2 & 0x7f)) / 3;
		return hue << 10 | saturation << 7 | lightness;
	}
}
