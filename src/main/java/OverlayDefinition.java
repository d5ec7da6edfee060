/**
 * A floor overlay definition: its colour as 24-bit RGB (primaryRgb, 0xFF00FF meaning no colour),
 * an optional texture (-1 for none) and an optional secondary colour for the map (-1 for none),
 * with both colours also as hue, saturation and lightness, each 0 to 255.
 *
 * Stand-in opcode layout: 1 primary colour (3 bytes), 2 texture (unsigned byte), 7 secondary
 * colour (3 bytes), 0 ends the definition.
 *
 * The int fields are stored encoded: primaryRgb read times -2138505781, texture times
 * -2024870581, secondaryRgb times 1330578249, hue times -1628015845, saturation times
 * 1718029787, lightness times 918300961, secondaryHue times 577986567, secondarySaturation times
 * -61945303 and secondaryLightness times 2017146409.
 */
public class OverlayDefinition {

	int primaryRgb = 0;
	/**
	 * -1 for no texture, encoded with the same multiplier opcode 2 uses.
	 */
	int texture = -1 * -210422685;
	/**
	 * -1 for no secondary colour, encoded. Read back as -1, it skips the secondary HSL step.
	 */
	int secondaryRgb = -1 * -2140578055;
	int hue;
	int saturation;
	int lightness;
	int secondaryHue;
	int secondarySaturation;
	int secondaryLightness;

	void decode(ByteBuffer buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(0);
			if (opcode == 0) {
				break;
			}
			if (opcode == 1) {
				this.primaryRgb = buffer.readMedium(0) * 1844854755;
			} else if (opcode == 2) {
				this.texture = buffer.readUnsignedByte(0) * -210422685;
			} else if (opcode == 7) {
				this.secondaryRgb = buffer.readMedium(0) * -2140578055;
			}
		}
		// Done after all the opcodes so that the HSL follows the last colour given. The default
		// colour 0 gives 0, 0, 0.
		int[] hsl = toHsl(this.primaryRgb * -2138505781);
		this.hue = hsl[0] * -76370157;
		this.saturation = hsl[1] * -602397101;
		this.lightness = hsl[2] * 228760289;
		// Without opcode 7 the value is -1, so the secondary hue, saturation and lightness stay 0.
		if (this.secondaryRgb * 1330578249 >= 0) {
			hsl = toHsl(this.secondaryRgb * 1330578249);
			this.secondaryHue = hsl[0] * -1985344073;
			this.secondarySaturation = hsl[1] * -318213607;
			this.secondaryLightness = hsl[2] * -2043361767;
		}
	}

	/** Hue, saturation and lightness of an RGB colour, each scaled to 0..255. */
	static int[] toHsl(int rgb) {
		// Each channel is divided by 256, so full intensity is 255/256, not 1.
		double red = (double) (rgb >> 16 & 255) / 256.0;
		double green = (double) (rgb >> 8 & 255) / 256.0;
		double blue = (double) (rgb & 255) / 256.0;
		double min = Math.min(red, Math.min(green, blue));
		double max = Math.max(red, Math.max(green, blue));
		double hue = 0.0;
		double saturation = 0.0;
		double lightness = (min + max) / 2.0;
		if (min != max) {
			saturation = lightness < 0.5 ? (max - min) / (max + min) : (max - min) / (2.0 - max - min);
			if (red == max) {
				hue = (green - blue) / (max - min);
			} else if (green == max) {
				hue = 2.0 + (blue - red) / (max - min);
			} else {
				hue = 4.0 + (red - green) / (max - min);
			}
		}
		// The hue is in sixths of a turn up to here. In the red sector it can be negative, and
		// adding 1 wraps it.
		hue /= 6.0;
		if (hue < 0.0) {
			hue += 1.0;
		}
		// Hue is masked so that 256 wraps to 0, while saturation and lightness are capped. Pure
		// red gives 0, 255 and 127.
		return new int[] {(int) (hue * 256.0) & 255, Math.min(255, (int) (saturation * 256.0)), Math.min(255, (int) (lightness * 256.0))};
	}
}
