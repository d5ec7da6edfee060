/**
 * A buffer of RGB colours that weighted colours are blended with (Tag.blendInto). The blend runs
 * into the caller's arrays: source holds the colours built so far and weights the weight each has
 * taken in.
 */
public class Target {

	/** The target's colours, 0xRRGGBB. */
	int[] colors;

	Target(int size) {
		this.colors = new int[size];
	}

	/** The weight a colour gets when blended at the opacity alpha, kept within 0..1. */
	static float declareWeight(float weight, float alpha) {
		float result = weight * alpha;
		// The product is clamped to 0..1, so an out-of-range weight or alpha can never overshoot
		// the mix.
		return result < 0.0F ? 0.0F : (result > 1.0F ? 1.0F : result);
	}

	/**
	 * Mixes color into source[index] by weight (0 keeps the colour there, 1 replaces it) and adds
	 * the weight to weights[index]. alpha is the opacity the weight was declared for.
	 */
	void applyBlend(int[] source, float[] weights, int index, int color, float alpha, float weight) {
		// A weight of zero or less leaves both arrays unchanged.
		if (weight <= 0.0F) {
			return;
		}

		int base = source[index];
		float keep = 1.0F - weight;
		// Each channel is a linear mix, truncated to an int. For example, red 0 mixed with red 200
		// at weight 0.25 gives 50.
		int red = (int) ((float) (base >> 16 & 255) * keep + (float) (color >> 16 & 255) * weight);
		int green = (int) ((float) (base >> 8 & 255) * keep + (float) (color >> 8 & 255) * weight);
		int blue = (int) ((float) (base & 255) * keep + (float) (color & 255) * weight);
		source[index] = red << 16 | green << 8 | blue;
		// Weights add up across blends and are not clamped here, so the total can pass 1.
		weights[index] += weight;
	}
}
