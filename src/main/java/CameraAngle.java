/**
 * A camera angle move set by script (pitch or yaw, 2048 steps per turn): from start to end over
 * limit steps along the curve of level (see ValueTracker). client.cameraPitch and
 * client.cameraYaw hold the moves in progress.
 */
public class CameraAngle extends ValueTracker {

	final int start;
	final int end;

	CameraAngle(int start, int end, int limit, int level) {
		super(limit, level);
		this.start = start;
		this.end = end;
	}

	/** The angle reached so far. */
	public int getValue(byte guard) {
		// Start 0, end 512 and value 0.5 give 256. Nothing wraps at 2048, so 2000 to 100 runs down
		// through 1050.
		return this.start + (int) ((double) (this.end - this.start) * this.value);
	}
}
