/**
 * Records which player variables (varps) changed, for the interface scripts that run when a
 * variable they watch changes.
 */
public class ConfigHooks {

	/** Ring of the last changed varp ids; changedCount counts every change ever recorded. */
	static final int[] changedVarps = new int[32];
	static int changedCount;

	/**
	 * Throws, so this holder of statics is never instantiated.
	 */
	ConfigHooks() throws Throwable {
		throw new Error();
	}

	/** Records that varpId changed. */
	static void notifyChanged(int varpId) {
		// Masking by 31 keeps the index in 0 to 31 even after the count overflows. The 33rd change
		// overwrites slot 0.
		changedVarps[changedCount & 31] = varpId;
		++changedCount;
	}
}
