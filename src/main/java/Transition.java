/**
 * A change that runs from startTime for duration milliseconds; progress tells how far it has got.
 * startTime is the low 32 bits of Clock.now, and the elapsed time is taken in int arithmetic, so
 * it stays right when the clock passes the int range.
 */
public class Transition {

	final int startTime;
	final int duration;

	public Transition(int startTime, int duration) {
		this.startTime = startTime;
		this.duration = duration;
	}

	/** The elapsed fraction: 0 before the start, 1 from the end on (and for a zero duration). */
	public double progress(int guard) {
		if (this.duration <= 0) {
			return 1.0;
		}

		double fraction = (double) ((int) Clock.now((byte) 0) - this.startTime) / (double) this.duration;
		return fraction < 0.0 ? 0.0 : (fraction > 1.0 ? 1.0 : fraction);
	}
}
