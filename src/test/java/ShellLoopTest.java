import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ShellLoopTest {

	// Guards the fixed-step loop (Timing, 20 ms): one cycle on time, overdue ones caught up to 10, rest dropped.
	@Test
	void passRunsTheDueCyclesUpToTen() {
		Timing timer = new Timing();
		assertEquals(1, timer.pollCycles(20, 1));

		timer.nextCycleTime = System.nanoTime() - 41_000_000L;
		assertEquals(3, timer.pollCycles(20, 1));

		timer.nextCycleTime = System.nanoTime() - 1_000_000_000L;
		assertEquals(10, timer.pollCycles(20, 1));
		assertEquals(1, timer.pollCycles(20, 1));
		// The next cycle is a full 20 ms away: the pass sleeps until it is due.
		long start = System.nanoTime();
		timer.nextCycleTime = start + 20_000_000L;
		assertEquals(1, timer.pollCycles(20, 1));
		assertTrue(System.nanoTime() - start >= 15_000_000L);

		// A reset after the loop was held up makes the next cycle due at once.
		timer.nextCycleTime = System.nanoTime() - 1_000_000_000L;
		timer.reset((byte) 1);
		assertEquals(1, timer.pollCycles(20, 1));
	}

	// Guards Transition's clock: a change started now, with the clock's low 32 bits as the int
	// start time, is at its start and not past its end.
	@Test
	void transitionStartedNowIsAtItsStart() {
		ScaledCounter counter = new ScaledCounter(0, 1000, (int) Clock.now((byte) 0), 60000);
		assertTrue(counter.currentValue() < 100, "value " + counter.currentValue());
	}
}
