import java.io.File;

/**
 * Files of the disk cache directory.
 */
public class CacheDirectory {

	/** The file of this name in the cache directory (CacheRoot.root). */
	public static File resolveFile(String name, int guard) {
		if (!CacheRoot.initialized) {
			// Throws rather than resolve the name against a root that is not yet set.
			throw new RuntimeException("");
		}

		return new File(CacheRoot.root, name);
	}

	/** How names in chat messages are keyed; the same source NamedEntry(String) uses. */
	public static TreeSource defaultTable = TreeSource.defaultSource;

	/** How clan channel member names are keyed; the same source NamedEntry(String) uses. */
	public static TreeSource nameMode = TreeSource.defaultSource;

	/**
	 * The part of a transition done after elapsed of duration, eased by curve (linear when null):
	 * 0 at the start, 1 once duration has passed.
	 */
	public static double ease(long elapsed, int duration, EasingCurve curve, byte guard) {
		// A zero or negative duration counts as finished. Elapsed past duration gives t above 1,
		// and t is passed to the curve without clamping.
		double t = duration <= 0 ? 1.0D : (double) elapsed / (double) duration;
		return (curve == null ? EasingCurve.defaultEntry : curve).apply(t);
	}

	/** The eased value of step current out of max steps (see ease). */
	public static double interpolate(int current, int max, EasingCurve curve, byte guard) {
		// Example: step 3 of 4 with a linear curve gives 0.75.
		return ease((long) current, max, curve, guard);
	}
}
