/**
 * One time span, in nanoseconds: it starts when made or released and ends at finish.
 */
public class Delta {

	long start;

	long total;

	Delta() {
		// nanoTime suits measuring intervals only; it is not wall-clock time.
		this.start = System.nanoTime();
	}

	/** Ends the span; total is the time since the start. */
	void finish() {
		this.total = System.nanoTime() - this.start;
	}

	/** Starts a new span for reuse; total keeps the last finished span until finish is called again. */
	void release() {
		// The new span starts from this call, not from the previous finish.
		this.start = System.nanoTime();
	}
}
