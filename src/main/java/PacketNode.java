/**
 * Holds the height of the alternate camera (see CameraFocus), stored times 1282633687 and read
 * times -484707353.
 */
public class PacketNode {

	static int focusZ;

	/** Puts the alternate camera's height back to 0, as done on a session reset. */
	static void clearAll(byte guard) {
		// Zero encodes as zero, so no multiplier is needed.
		focusZ = 0;
	}
}
