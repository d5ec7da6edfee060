/**
 * Which planes of the scene are shown (EntitySync.setActorTier): a bit per plane, bit 0 for plane
 * 0. display is the setting in use, null while none has been made.
 */
public class DisplaySettings {

	static DisplaySettings display;

	/** Bit n set: plane n is shown. */
	int visiblePlanes;

	DisplaySettings(int visiblePlanes) {
		this.visiblePlanes = visiblePlanes;
	}

	boolean isVisible(int plane, int guard) {
		// Planes outside 0 to 31 count as hidden; without the check, 1 << 32 would wrap round to
		// bit 0.
		return plane >= 0 && plane < 32 && (this.visiblePlanes & 1 << plane) != 0;
	}
}
