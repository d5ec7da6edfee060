/**
 * A camera move set by script: the camera position runs from a start point to an end point over
 * limit steps, following the curve chosen by level (see ValueTracker). x and y are fine scene
 * coordinates; height is the camera's height above the ground or absolute (client.cameraHeightAbsolute).
 * client.cameraPosition holds the move in progress; ParamMap steps it once a frame.
 */
public class Camera extends ValueTracker {

	final int startX;
	final int startY;
	final int startHeight;
	final int endX;
	final int endY;
	final int endHeight;

	Camera(int startX, int startY, int startHeight, int endX, int endY, int endHeight, int limit, int level) {
		super(limit, level);
		this.startX = startX;
		this.startY = startY;
		this.startHeight = startHeight;
		this.endX = endX;
		this.endY = endY;
		this.endHeight = endHeight;
	}

	/**
	 * Linear blend by this.value: start 100, end 300 and value 0.25 give 150. The cast truncates
	 * toward zero, so start 0, end -3 and value 0.5 give -1.
	 */
	int between(int start, int end) {
		return start + (int) ((double) (end - start) * this.value);
	}

	public int getX(int guard) {
		return this.between(this.startX, this.endX);
	}

	public int getY(byte guard) {
		return this.between(this.startY, this.endY);
	}

	public int getHeight(byte guard) {
		return this.between(this.startHeight, this.endHeight);
	}
}
