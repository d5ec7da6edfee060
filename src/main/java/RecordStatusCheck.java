/**
 * The check of the status byte that precedes data the client can read in one form only. The
 * skeletal-animation curve records (AnimationCurve) carry it after their key count; their layout
 * is fixed, so the byte must name that layout.
 */
public class RecordStatusCheck {

	/** The only status the readers accept: the one layout they know. */
	static final int SUPPORTED = 0;

	/** Throws when value is not SUPPORTED, so that data of another layout is not misread. */
	static void verifyHandshake(int value, int guard) {
		// Any value other than 0 throws, negative ones included, and nothing is read or changed
		// before the throw.
		if (value != SUPPORTED) {
			throw new IllegalStateException("unsupported record status " + value);
		}
	}
}
