/**
 * A resource reached through a handle (Gaussian.isValidHandle): usable once it is loaded and its
 * handle is not -1.
 */
public class HandleTarget {

	boolean loaded;

	/**
	 * -1 means no handle; loaded alone does not make the resource usable.
	 */
	int handle = -1;

	/** Throws IllegalStateException unless the resource is loaded with a handle. */
	void requireValid() {
		if (!this.loaded || this.handle == -1) {
			throw new IllegalStateException("handle not loaded");
		}
	}
}
