/**
 * Colour conversions.
 */
public class ColorUtil {

	/**
	 * The RGB colour of hue (0 to 1 for a full turn), saturation and lightness (0 to 1), each
	 * channel 0 to 255.
	 */
	static int hslToRgb(float hue, double saturation, double lightness) {
		double[] channels = hslToChannels(hue, saturation, lightness);
		// Scaling by 256 and capping at 255 maps 1.0 to 255 rather than 256; 0.5 gives 128.
		int r = Math.min(255, (int) (channels[0] * 256.0));
		int g = Math.min(255, (int) (channels[1] * 256.0));
		int b = Math.min(255, (int) (channels[2] * 256.0));
		// Packed as 0xRRGGBB with no alpha.
		return r << 16 | g << 8 | b;
	}

	/** The red, green and blue of hue (0 to 1 for a full turn), saturation and lightness, each 0 to 1. */
	static double[] hslToChannels(double hue, double saturation, double lightness) {
		double red = lightness;
		double green = lightness;
		double blue = lightness;
		// Zero saturation is grey: all three channels equal the lightness.
		if (saturation != 0.0) {
			double q = lightness < 0.5 ? lightness * (1.0 + saturation) : lightness + saturation - lightness * saturation;
			double p = 2.0 * lightness - q;
			// Red and blue sample the hue a third of a turn either side of green.
			red = GraphicsEngine.hueToChannel(p, q, hue + 1.0 / 3.0);
			green = GraphicsEngine.hueToChannel(p, q, hue);
			blue = GraphicsEngine.hueToChannel(p, q, hue - 1.0 / 3.0);
		}
		return new double[] {red, green, blue};
	}

	/**
	 * The 16-bit HSL colour with its lightness scaled by scale/128 and kept within 2..126; see
	 * FaceRasterizer.scaleBrightness.
	 */
	static int adjustLightness(int hsl, int scale, short guard) {
		return FaceRasterizer.scaleBrightness(hsl, scale);
	}
}
