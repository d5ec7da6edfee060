/**
 * The main-loop timer on System.nanoTime. Constructing it fails on a runtime without nanoTime;
 * the loop then falls back to FallbackTimer.
 */
public class Timing extends FrameTimer {
	/** Whether the loop draws a frame after each pass of logic cycles. */
	static volatile boolean renderReady = true;
	/** How far the frame being drawn lies into the current logic cycle, 0 to 1 (skeletal poses). */
	static volatile double frameFraction;
	/** Time in nanoseconds at which the next cycle is due. */
	long nextCycleTime;

	public Timing() {
		// Starting at now makes the first poll due at once.
		this.nextCycleTime = System.nanoTime();
	}

	@Override
	void reset(byte guard) {
		this.nextCycleTime = System.nanoTime();
	}

	@Override
	int pollCycles(int cycleMillis, int minSleepMillis) {
		long minSleep = (long) minSleepMillis * 1000000L;
		long sleep = this.nextCycleTime - System.nanoTime();
		// Even when overdue, the poll sleeps at least minSleepMillis.
		if (sleep < minSleep) {
			sleep = minSleep;
		}

		ObjectComparator.advanceTicks(sleep / 1000000L);
		long now = System.nanoTime();
		// At least one cycle runs per poll; more only while cycles are overdue.
		int cycles = 0;
		while (cycles < MAX_CYCLES && (cycles < 1 || this.nextCycleTime < now)) {
			++cycles;
			this.nextCycleTime += (long) cycleMillis * 1000000L;
		}

		// Cycles beyond the cap are skipped rather than run later.
		if (this.nextCycleTime < now) {
			this.nextCycleTime = now;
		}

		long cycleNanos = (long) cycleMillis * 1000000L;
		// Share of the cycle already gone, clamped to 0..1. Example: 20 ms cycles with the next
		// due in 5 ms give 0.75.
		frameFraction = cycleNanos <= 0L ? 0.0 : Math.max(0.0, Math.min(1.0, 1.0 - (double) (this.nextCycleTime - now) / cycleNanos));
		return cycles;
	}
}
