/**
 * The camera's x position in the scene (fine units), stored times -1481278697 and read times
 * 2116644007. Its height is in AccessFlags.counter, its y in ChatLineQueue.lastMessageIndex, its
 * pitch in ClientConstants.frameCounter and its yaw in BackgroundTask.counter.
 */
public class CameraState {

	/**
	 * Write only values multiplied by -1481278697, or reads give wrong positions.
	 */
	static int cameraX;
}
