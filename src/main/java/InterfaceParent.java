/**
 * An interface group opened inside a component. It is kept in the client's table of interface
 * parents under the packed id of the component that holds it.
 */
public class InterfaceParent extends Node {

	/** The opened group. Read * 49473397. */
	int groupId;

	/** How the group was opened. Read * 89843461. */
	int type;

	InterfaceParent() {
	}

	/**
	 * The colour step/64 of the way (step 0 to 63) from one RGB colour towards another, channel by
	 * channel; WorldListEntry.buildGradient fills FireEffect's palettes with it.
	 */
	static int blend(int from, int to, int step, int guard) {
		int red = from >> 16 & 0xff;
		int green = from >> 8 & 0xff;
		int blue = from & 0xff;
		// Example: red 0 towards 255 at step 32 gives (255 + 1) * 32 / 64 = 128; the & 0xff keeps
		// each channel within its own byte.
		return ((1 + ((to >> 16 & 0xff) - red)) * step / 64 + red & 0xff) << 16
			| (green + ((to >> 8 & 0xff) - green + 1) * step / 64 & 0xff) << 8
			| blue + (1 + ((to & 0xff) - blue)) * step / 64 & 0xff;
	}
}
