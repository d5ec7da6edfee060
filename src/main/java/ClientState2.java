/**
 * Shared mouse state and a few other client-wide statics. inputListener records the mouse into
 * the fields below from the AWT thread; the game reads them each cycle. The fields are stored
 * times an encoding constant: mouseX is read times 495142011, mouseY times -1644381073, lastClickX
 * times 1009522985, lastClickY times 1840042617 and lastClickButton times 2037611401.
 */
public class ClientState2 {
	/** Listens to the canvas for mouse and focus events. */
	static MouseInput inputListener = new MouseInput();
	/** The mouse buttons held now (1 left, 2 right, 4 middle), 0 when none. */
	static volatile int inputState;
	/**
	 * These are volatile so the game thread sees the AWT thread's writes without locking. Decode a
	 * value before comparing it.
	 */
	static volatile int mouseX;
	static volatile int mouseY;
	/** Button of the last press not yet handled; the game sets it back to 0 once handled. */
	static volatile int lastClickButton;
	/**
	 * Position of the press recorded in lastClickButton, encoded as described above.
	 */
	static volatile int lastClickX;
	static volatile int lastClickY;
	/** Running counter, stepped by -1456856767 and read times 2100522689. */
	static int counter;
	static Object lock;

	/** Time of the last mouse move, in milliseconds; stored times -4302959896241087243L and read times -3199721905843835043L. */
	static volatile long lastMoveMillis;
}
