/**
 * Paces the main loop in fixed logic cycles. Each poll sleeps until the next cycle is due (but at
 * least the minimum sleep) and returns how many cycles are due, from 1 to 10; when the game falls
 * further behind, the missed cycles are dropped.
 */
public abstract class FrameTimer {
	/** Most cycles one poll returns. */
	static final int MAX_CYCLES = 10;

	/**
	 * Makes the next cycle due now, so the cycles missed while the loop was held up are not run.
	 */
	abstract void reset(byte guard);

	/**
	 * Waits for the next cycle and returns the number of cycles of cycleMillis each that are due.
	 */
	abstract int pollCycles(int cycleMillis, int minSleepMillis);

	/**
	 * final, so subclasses change pacing only through pollCycles; guard is not used.
	 */
	final int countCycles(int cycleMillis, int minSleepMillis, byte guard) {
		return this.pollCycles(cycleMillis, minSleepMillis);
	}
}
