/**
 * Small numeric helpers.
 */
public class MathUtil {

	/** value held to the range min..max. */
	public static int clamp(int min, int max, int value, int guard) {
		return value < min ? min : (value > max ? max : value);
	}

	public static float clamp(float min, float max, float value, int guard) {
		return value < min ? min : (value > max ? max : value);
	}
}
