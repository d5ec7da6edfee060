import java.util.Arrays;

/**
 * Builds a weighted curve one segment at a time. A segment ends at the point
 * (indices[index], values[index]) and keeps the weight it was given (one of weights), the amount it
 * spans and its blend, the part of the point's value that amount takes in (see blend). Segments
 * are kept in the order they were added.
 */
public class CurveBuilder {

	final float[] weights;
	int[] pointX = new int[8];
	float[] pointY = new float[8];
	float[] segmentWeights = new float[8];
	float[] amounts = new float[8];
	float[] blends = new float[8];
	int count;

	CurveBuilder(float[] weights) {
		this.weights = weights;
	}

	/** The part of value that amount (0 to 1) takes in. */
	static float blend(float value, float amount) {
		return value * amount;
	}

	void addSegment(int[] indices, float[] values, int index, float weight, float amount, float blend) {
		// Full arrays double in size, so a count of 8 grows them to 16. All five grow together so
		// they stay parallel.
		if (this.count == this.pointX.length) {
			int capacity = this.count * 2;
			this.pointX = Arrays.copyOf(this.pointX, capacity);
			this.pointY = Arrays.copyOf(this.pointY, capacity);
			this.segmentWeights = Arrays.copyOf(this.segmentWeights, capacity);
			this.amounts = Arrays.copyOf(this.amounts, capacity);
			this.blends = Arrays.copyOf(this.blends, capacity);
		}

		// The point's coordinates are copied now. Later changes to indices or values do not reach
		// the segment.
		this.pointX[this.count] = indices[index];
		this.pointY[this.count] = values[index];
		this.segmentWeights[this.count] = weight;
		this.amounts[this.count] = amount;
		this.blends[this.count] = blend;
		++this.count;
	}
}
