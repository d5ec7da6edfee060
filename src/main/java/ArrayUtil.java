/**
 * Array helpers.
 */
public class ArrayUtil {

	/** Copies length bytes from src at srcOffset into dst at dstOffset. */
	static void copy(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
		// Overlapping ranges of one array copy as if through a temporary array.
		System.arraycopy(src, srcOffset, dst, dstOffset, length);
	}
}
