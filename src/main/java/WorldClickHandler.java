/**
 * The "walk here" request of a world view (menu action 23, RestQueryPoller.handleMenuOptionClick):
 * enabled asks for the tile under the mouse to be walked to when the view's scene is next drawn.
 * In debug mode the request is flushed instead, so nothing is walked to.
 */
public class WorldClickHandler {

	boolean enabled;

	/**
	 * Nothing in this class clears a request except flush or setEnabled(false).
	 */
	void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Drops a pending request. */
	void flush() {
		this.enabled = false;
	}
}
