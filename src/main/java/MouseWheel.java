/**
 * Source of mouse wheel movement: each take returns the rotation accumulated since the previous
 * take and starts a new count.
 */
public interface MouseWheel {
	/**
	 * Every take restarts the count, so two readers of one source split the rotation between them.
	 */
	int takeWheelDeltaChecked(int guard);

	int takeWheelDelta();

	int drainWheelDelta();
}
