/**
 * Values of the player variables (varps), indexed by varp id. values is what the client uses;
 * baseValues keeps the values the server last sent. Varbits are bit ranges of these values,
 * cut out with masks.
 */
public class VarpTable {

	/** Room for every id a short can carry. */
	static final int SIZE = 65536;

	/**
	 * Both arrays are indexed directly by varp id. An id outside 0 to 65535 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static int[] values = new int[SIZE];

	static int[] baseValues = new int[SIZE];

	/** masks[n] keeps the low n + 1 bits: masks[0] is 1, masks[4] is 31, masks[31] is -1. */
	static final int[] masks = new int[32];

	static {
		int mask = 2;
		for (int i = 0; i < 32; ++i) {
			masks[i] = mask - 1;
			mask += mask;
		}
	}

	/**
	 * The constructor always throws, so the table exists only as these statics.
	 */
	VarpTable() throws Throwable {
		throw new Error();
	}
}
