/**
 * Runs after a preference of ActorUpdater.preferences changes: the preferences are written to the
 * preferences file at once. The entry points are the same step under the names the setters use.
 */
public class PreferencesSaver {

	/**
	 * guard is unused. Every call writes the file at once, so each change costs one file write.
	 */
	static void preferencesChanged(int guard) {
		ClientPreferences.saveSettingsFile();
	}

	static void update(int guard) {
		preferencesChanged(guard);
	}

	static void tick(int guard) {
		preferencesChanged(guard);
	}

	static void refresh(int guard) {
		preferencesChanged(guard);
	}

	/**
	 * Always throws, so the class is never instantiated.
	 */
	PreferencesSaver() throws Throwable {
		throw new Error();
	}
}
