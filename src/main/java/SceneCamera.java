/**
 * Position of the scene camera in tiles; a session reset moves it back to 0, 0.
 */
public class SceneCamera {
	static int x;
	static int y;

	/**
	 * The guard is not used; only x and y are stored.
	 */
	static void setPosition(int x, int y, byte guard) {
		SceneCamera.x = x;
		SceneCamera.y = y;
	}
}
