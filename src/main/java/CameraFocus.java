/**
 * The x position of the alternate camera (client.alternateCamera), stored times 350180659 and
 * read times -910381573. Its y is GameApplet.lastLoadTime, its height PacketNode.focusZ, its
 * pitch Font2.focusPitch and its yaw GameEngine.tally.
 */
public class CameraFocus {

	/**
	 * Write only values multiplied by 350180659, or reads give wrong positions.
	 */
	static int focusX;
}
