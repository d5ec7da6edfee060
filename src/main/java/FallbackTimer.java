/**
 * The main-loop timer on the millisecond Clock, used when Timing cannot be built.
 */
public class FallbackTimer extends FrameTimer {
	/** Time in milliseconds at which the next cycle is due. */
	long nextCycleTime;

	FallbackTimer() {
		this.nextCycleTime = Clock.now((byte) 0);
	}

	@Override
	void reset(byte guard) {
		this.nextCycleTime = Clock.now((byte) 0);
	}

	@Override
	int pollCycles(int cycleMillis, int minSleepMillis) {
		long sleep = this.nextCycleTime - Clock.now((byte) 0);
		// When the loop is behind, the wait would be negative; it is raised to the minimum sleep.
		if (sleep < minSleepMillis) {
			sleep = minSleepMillis;
		}

		ObjectComparator.advanceTicks(sleep);
		long now = Clock.now((byte) 0);
		int cycles = 0;
		// At least one cycle is always returned, then one for each overdue cycle, up to
		// MAX_CYCLES.
		while (cycles < MAX_CYCLES && (cycles < 1 || this.nextCycleTime < now)) {
			++cycles;
			this.nextCycleTime += cycleMillis;
		}

		// Lag beyond MAX_CYCLES is dropped by making the next cycle due now.
		if (this.nextCycleTime < now) {
			this.nextCycleTime = now;
		}

		return cycles;
	}
}
