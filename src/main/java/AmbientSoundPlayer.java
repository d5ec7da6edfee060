/**
 * Applies the area (ambient) sound volume setting.
 */
public class AmbientSoundPlayer {

	AmbientSoundPlayer() throws Throwable {
		throw new Error();
	}

	/**
	 * Sets the area sound volume (0 to 127, clamped) in the preferences in use; area sounds are
	 * started at that level and none are started at 0.
	 */
	static void setVolume(int volume, int guard) {
		// Out-of-range input is clamped: -5 becomes 0 and 200 becomes 127.
		int level = Math.min(Math.max(volume, 0), 127);
		ActorUpdater.preferences.setAreaVolumeNotify(level, guard);
	}
}
