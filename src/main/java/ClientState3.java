/**
 * Static helpers over client objects: a login-state check, a blocking fetch of a background task's
 * ByteBuffer result, an enabled-and-indexed test on a GameEngine, and a setter that writes a
 * volume scale and then calls PreferencesSaver.update.
 */
public class ClientState3 {

	public static boolean isLoggedIn(client client) {
		// The stored loginState is multiplied by a constant before the comparison, so only the
		// product equal to 1 counts as logged in.
		return 1 == client.loginState * -613341517;
	}

	/**
	 * future.get() blocks until the task finishes. Any failure, including interruption or an
	 * exception thrown by the task, returns null instead of propagating.
	 */
	public static ByteBuffer pollBuffer(BackgroundTask backgroundTask) {
		try {
			return (ByteBuffer) backgroundTask.future.get();
		} catch (Exception ex) {
			return null;
		}
	}

	public static boolean isActive(GameEngine graphics2) {
		// Both conditions must hold: an enabled engine whose index is still -1 is reported as
		// inactive.
		return graphics2.enabled && graphics2.index != -1;
	}

	public static void setScale(ClientPreferences volumeKeyHolder, double newValue) {
		if (null == volumeKeyHolder) {
			volumeKeyHolder.getReverbValue();
		}

		volumeKeyHolder.volumeScale = newValue;
		// The update call comes after the write, so it runs with the new scale already in place.
		PreferencesSaver.update(-1502286237);
	}

	ClientState3() throws Throwable {
		throw new Error();
	}

	public static final int FLAG_8 = 8;
	public static final int FLAG_32 = 32;
	public static final int FLAG_32B = 32;
	public static final int FLAG_128 = 128;
	public static final int FLAG_64 = 64;

}
