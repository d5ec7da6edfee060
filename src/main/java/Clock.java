/**
 * The client's millisecond clock. It follows System.currentTimeMillis but never runs backwards:
 * when the system time is set back, the difference is added to an offset, so elapsed times and
 * scheduled stop times stay valid.
 */
public class Clock {
	/** The system time seen by the previous call. */
	static long lastSystemTime;
	/** Total amount the system time has been set back so far. */
	static long offset;

	/**
	 * Current time in milliseconds; each result is at least the previous one.
	 */
	public static final synchronized long now(byte guard) {
		long time = System.currentTimeMillis();
		// A backwards step grows offset by its size, so results never fall. Seeing 1000 and then
		// 400 adds 600, and 1000 is returned.
		if (time < lastSystemTime) {
			offset += lastSystemTime - time;
		}

		// Forward jumps pass straight through; only backward ones are absorbed.
		lastSystemTime = time;
		return time + offset;
	}

	/**
	 * Turns the camera to pitch and yaw (2048 steps per turn): pitch goes to
	 * ClientConstants.frameCounter and yaw to BackgroundTask.counter.
	 */
	static void setCameraAngles(int pitch, int yaw, short guard) {
		// Both angles are stored times their fields' encoding constants, not as plain values.
		ClientConstants.frameCounter = pitch * 874952807;
		BackgroundTask.counter = yaw * -132565193;
	}
}
