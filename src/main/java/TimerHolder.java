/**
 * Holds the timer that paces the main loop, chosen when the loop starts.
 */
public class TimerHolder {
	/**
	 * Null until the loop starts; then a Timing, or a FallbackTimer where nanoTime is missing.
	 */
	static FrameTimer timer;
}
