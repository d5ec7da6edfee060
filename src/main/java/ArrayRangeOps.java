/**
 * Reverses the elements from index from to index to (both included) of the first size elements
 * of an array, in place (ClanChannelUpdate.renderBlock, by element type). A range outside those elements
 * throws.
 */
public class ArrayRangeOps {

	/**
	 * Static helpers only; constructing one always throws.
	 */
	ArrayRangeOps() throws Throwable {
		throw new Error();
	}

	static void processInts(int[] data, int size, int from, int to) {
		checkRange(size, from, to);
		// Swaps pairs from both ends toward the middle. With an odd count the centre element stays
		// in place, and from == to changes nothing.
		for (int low = from, high = to; low < high; ++low, --high) {
			int value = data[low];
			data[low] = data[high];
			data[high] = value;
		}
	}

	static void processLongs(long[] data, int size, int from, int to) {
		checkRange(size, from, to);
		for (int low = from, high = to; low < high; ++low, --high) {
			long value = data[low];
			data[low] = data[high];
			data[high] = value;
		}
	}

	static void processObjects(Object[] data, int size, int from, int to) {
		checkRange(size, from, to);
		for (int low = from, high = to; low < high; ++low, --high) {
			Object value = data[low];
			data[low] = data[high];
			data[high] = value;
		}
	}

	static void checkRange(int size, int from, int to) {
		// The bound is size, not data.length, so a size larger than the array fails on indexing
		// instead.
		if (from < 0 || to >= size || from > to) {
			throw new RuntimeException();
		}
	}
}
