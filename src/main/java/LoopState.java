/**
 * State of the main loop: the number of logic cycles due in the current pass, stored times
 * 1867036953 and read times -390491351.
 */
public class LoopState {
	/**
	 * Static, so every pass and every caller share this one count.
	 */
	static int pendingCycles;
}
