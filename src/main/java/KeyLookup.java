/**
 * Looks a key up in a list of keys.
 */
public class KeyLookup {

	/** True when one of entries equals key, ignoring case when ignoreCase is set. */
	static boolean matches(String[] entries, String key, boolean ignoreCase, byte guard) {
		// A null array or null key gives false instead of throwing.
		if (entries == null || key == null) {
			return false;
		}
		for (String entry : entries) {
			// Calling equals on key rather than on entry lets a null entry simply fail to match.
			if (ignoreCase ? key.equalsIgnoreCase(entry) : key.equals(entry)) {
				return true;
			}
		}
		return false;
	}
}
