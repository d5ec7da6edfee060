/**
 * Write position in GameApplet's 32-slot ring of logic-cycle times, stored times -33394627 and
 * read times 960079637.
 */
public class CycleTimeIndex {
	/**
	 * Decode it before using it as a position in the 32 slots.
	 */
	static int index;
}
