/**
 * Holds one byte array that its owner hands out and drops again.
 */
public class BufferHolder {

	/**
	 * Null after reset until the owner hands in another array.
	 */
	byte[] data;

	/** Drops the held array. */
	void reset() {
		this.data = null;
	}
}
