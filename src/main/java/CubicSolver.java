/**
 * Real roots of a polynomial on an interval, as the curve code uses it to find the curve parameter
 * at which a cubic time polynomial reaches a given time. coefficients[0] is the constant term and
 * coefficients[degree] the highest.
 */
public class CubicSolver extends ClanChannelAction {

	static final float EPSILON = 1.0E-5F;

	/**
	 * Writes the roots lying in [min, max] to roots in ascending order and returns their count. A
	 * root equal to an end counts only when that end is inclusive. The interval is split at the
	 * roots of the derivative, so the polynomial is monotone on each piece and bisection finds the
	 * piece's single root.
	 */
	public static int findRoots(float[] coefficients, int degree, float min, boolean minInclusive, float max, boolean maxInclusive, float[] roots, byte guard) {
		// Trailing zero coefficients are dropped, so a lower-degree polynomial is solved. A
		// constant or all-zero polynomial counts no roots.
		while (degree > 0 && coefficients[degree] == 0.0F) {
			--degree;
		}
		if (degree <= 0) {
			return 0;
		}
		int count;
		if (degree == 1) {
			count = 0;
			// For example, 2x - 1 gives 0.5.
			float root = -coefficients[0] / coefficients[1];
			if (root >= min && root <= max) {
				roots[count++] = root;
			}
		} else {
			float[] derivative = new float[degree];
			for (int i = 1; i <= degree; ++i) {
				derivative[i - 1] = coefficients[i] * (float) i;
			}
			float[] turns = new float[degree + 1];
			// The derivative's roots are found with both ends exclusive, so min and max are not
			// repeated as turning points.
			int turnCount = findRoots(derivative, degree - 1, min, false, max, false, turns, guard);
			// Piece boundaries: min, then the turning points in ascending order, then max.
			float[] ends = new float[turnCount + 2];
			ends[0] = min;
			System.arraycopy(turns, 0, ends, 1, turnCount);
			ends[turnCount + 1] = max;
			count = 0;
			for (int i = 0; i + 1 < ends.length; ++i) {
				float low = ends[i];
				float high = ends[i + 1];
				float lowValue = evaluate(coefficients, degree, low);
				float highValue = evaluate(coefficients, degree, high);
				float root;
				// An end within EPSILON of zero is taken as the root. A root on a boundary shared
				// by two pieces is then found twice, and the duplicate test below drops the
				// second.
				if (Math.abs(lowValue) <= EPSILON) {
					root = low;
				} else if (Math.abs(highValue) <= EPSILON) {
					root = high;
				} else if (lowValue < 0.0F == highValue < 0.0F) {
					continue;
				} else {
					// Halving keeps the sign change between low and high. It stops after 64 steps
					// or once the width is at most EPSILON / 100.
					for (int step = 0; step < 64; ++step) {
						float middle = (low + high) * 0.5F;
						float middleValue = evaluate(coefficients, degree, middle);
						if (middleValue < 0.0F == lowValue < 0.0F) {
							low = middle;
							lowValue = middleValue;
						} else {
							high = middle;
						}
						if (high - low <= EPSILON * 0.01F) {
							break;
						}
					}
					root = (low + high) * 0.5F;
				}
				// A root within EPSILON of the previous one counts as the same root.
				if (count == 0 || Math.abs(roots[count - 1] - root) > EPSILON) {
					roots[count++] = root;
				}
			}
		}
		int kept = 0;
		for (int i = 0; i < count; ++i) {
			float root = roots[i];
			// Only roots exactly equal to an exclusive end are removed. A root near that end is
			// kept.
			if (root == min && !minInclusive || root == max && !maxInclusive) {
				continue;
			}
			roots[kept++] = root;
		}
		return kept;
	}

	/** findRoots, as the skeletal curve code calls it. */
	public static int solve(float[] coefficients, int degree, float min, boolean minInclusive, float max, boolean maxInclusive, float[] roots, byte guard) {
		return findRoots(coefficients, degree, min, minInclusive, max, maxInclusive, roots, guard);
	}

	static float evaluate(float[] coefficients, int degree, float x) {
		float value = coefficients[degree];
		for (int i = degree - 1; i >= 0; --i) {
			value = value * x + coefficients[i];
		}
		return value;
	}

	/*
	 * The class also stands for clan channel change opcode 4: the channel's settings change.
	 * Layout: the channel name as a string, then the lowest rank that may kick and the lowest rank
	 * that may talk, each as a signed byte.
	 */
	ClanChannelUpdate owner;
	String name;
	byte minKickRank;
	byte minTalkRank;

	CubicSolver(ClanChannelUpdate owner) {
		this.owner = owner;
	}

	@Override
	void readEntry(ByteBuffer buffer, int guard) {
		// The reads must keep this order: name, kick rank, talk rank.
		this.name = buffer.readString(0);
		this.minKickRank = buffer.readByte(0);
		this.minTalkRank = buffer.readByte(0);
	}

	@Override
	void readHeader(ByteBuffer buffer) {
		this.readEntry(buffer, 0);
	}

	@Override
	void readFooter(ByteBuffer buffer) {
		this.readEntry(buffer, 0);
	}

	@Override
	void writeFrame(ClanChannelImpl channel, int guard) {
		channel.name = this.name;
		channel.minKickRank = this.minKickRank;
		channel.minTalkRank = this.minTalkRank;
	}

	@Override
	void writeBody(ClanChannelImpl channel) {
		this.writeFrame(channel, 0);
	}

	@Override
	void writeEntry(ClanChannelImpl channel) {
		this.writeFrame(channel, 0);
	}

	@Override
	void writeFooter(ClanChannelImpl channel) {
		this.writeFrame(channel, 0);
	}

	@Override
	void writeChecksum(ClanChannelImpl channel) {
		this.writeFrame(channel, 0);
	}
}
