/**
 * An easing curve: maps the part of a transition that has passed (0 to 1) to the part of the
 * change to apply (0 at the start, 1 at the end). curves holds them by level: 0 is linear, then
 * for each family (sine, quad, cubic, quart, quint, expo, circ, back, elastic) three levels:
 * ease in, ease out and ease in-out. For example level 5 is quad ease out.
 */
public class EasingCurve {

	static final int FAMILY_COUNT = 9;

	/** Every curve, by level (0 to 27). */
	static final EasingCurve[] curves = new EasingCurve[1 + FAMILY_COUNT * 3];

	static {
		// This block must stay above defaultEntry, which reads curves[0] and would get null if it
		// ran first.
		curves[0] = new EasingCurve(-1, 0);
		for (int family = 0; family < FAMILY_COUNT; ++family) {
			for (int mode = 0; mode < 3; ++mode) {
				// Level is 1 + family * 3 + mode; for example cubic (2) ease in-out (2) is 1 + 6 +
				// 2 = 9.
				curves[1 + family * 3 + mode] = new EasingCurve(family, mode);
			}
		}
	}

	/** The curve used when none is given: linear. */
	static final EasingCurve defaultEntry = curves[0];

	/** -1 for linear, else 0 sine, 1 quad, 2 cubic, 3 quart, 4 quint, 5 expo, 6 circ, 7 back, 8 elastic. */
	final int family;
	/** 0 ease in, 1 ease out, 2 ease in-out. */
	final int mode;

	EasingCurve(int family, int mode) {
		this.family = family;
		this.mode = mode;
	}

	/** The eased part for t, clamped to 0..1 first. */
	double apply(double t) {
		// Clamping first means the easeIn forms below only see t strictly between 0 and 1.
		if (t <= 0.0D) {
			return 0.0D;
		}

		if (t >= 1.0D) {
			return 1.0D;
		}

		if (this.family < 0) {
			return t;
		}

		if (this.mode == 0) {
			return this.easeIn(t);
		}

		if (this.mode == 1) {
			// Ease out mirrors ease in; for quad at t = 0.25 this gives 1 - 0.75 * 0.75 = 0.4375.
			return 1.0D - this.easeIn(1.0D - t);
		}

		// Runs ease in at double speed over the first half and its mirror over the second, meeting
		// at 0.5.
		return t < 0.5D ? this.easeIn(t * 2.0D) / 2.0D : 1.0D - this.easeIn((1.0D - t) * 2.0D) / 2.0D;
	}

	/** The ease-in form of the family; the other modes are made from it. */
	double easeIn(double t) {
		switch (this.family) {
		case 0:
			return 1.0D - Math.cos(t * Math.PI / 2.0D);
		case 1:
			return t * t;
		case 2:
			return t * t * t;
		case 3:
			return t * t * t * t;
		case 4:
			return t * t * t * t * t;
		case 5:
			return t == 0.0D ? 0.0D : Math.pow(2.0D, 10.0D * t - 10.0D);
		case 6:
			return 1.0D - Math.sqrt(1.0D - t * t);
		case 7:
			// Dips below 0 before rising; at t = 0.5 it gives about -0.0877, and at t = 1 exactly
			// 1.
			return 2.70158D * t * t * t - 1.70158D * t * t;
		case 8:
			// The ends are returned as they are, so the curve starts at exactly 0 and ends at
			// exactly 1.
			return t == 0.0D || t == 1.0D ? t : -Math.pow(2.0D, 10.0D * t - 10.0D) * Math.sin((t * 10.0D - 10.75D) * (2.0D * Math.PI / 3.0D));
		default:
			return t;
		}
	}
}
