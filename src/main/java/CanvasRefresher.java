import java.awt.Component;

/**
 * Connects the shared mouse listener, ClientState2.inputListener, to a canvas. GameApplet calls
 * register again after each canvas rebuild, once the old canvas has lost its listeners.
 */
public class CanvasRefresher {

	static void register(Component canvas, int guard) {
		// AWT keeps duplicate listeners, so registering one canvas twice delivers each event
		// twice.
		canvas.addMouseListener(ClientState2.inputListener);
		canvas.addMouseMotionListener(ClientState2.inputListener);
		canvas.addFocusListener(ClientState2.inputListener);
	}
}
