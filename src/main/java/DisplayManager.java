/**
 * Asks the running client to lay out its canvas again.
 */
public class DisplayManager {

	DisplayManager() throws Throwable {
		throw new Error();
	}

	/** The canvas is resized and laid out at the next frame (see GameApplet.requestResize). */
	static void refresh(int guard) {
		// Before the client exists there is nothing to resize, so the call is skipped.
		if (GameEngine.mainClient != null) {
			GameApplet.requestResize(GameEngine.mainClient, 0);
		}
	}
}
