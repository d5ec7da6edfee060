/**
 * How far the camera that follows its target tile sits above the ground there (ParamMap.updateCamera),
 * stored times 504387283 and read times 803893595.
 */
public class CameraOffset {
	/**
	 * Write only values multiplied by 504387283, or reads give wrong heights.
	 */
	static int height;
}
