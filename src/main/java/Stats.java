/**
 * Running total of the time spans (Delta) added to it, in nanoseconds.
 */
public class Stats {

	/**
	 * In nanoseconds; clear sets it back to 0 so a new total can start.
	 */
	long total;

	Stats() {
	}

	void clear() {
		this.total = 0L;
	}
}
