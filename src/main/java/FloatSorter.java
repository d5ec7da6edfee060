/**
 * Sorts float keys in ascending order and moves a paired int array in step, so each key keeps
 * its index.
 */
public class FloatSorter {

	/**
	 * Quicksort of keys[low..high], both inclusive; indices[i] moves with keys[i]. guard must be
	 * 309125636, or the call returns before sorting.
	 */
	public static void sort(float[] keys, int[] indices, int low, int high, int guard) {
		// Any other guard makes the call do nothing, including the recursive calls below, which
		// pass it on.
		if (guard != 309125636) {
			return;
		}

		// Ranges of one element or none, including low > high after a pivot at an end, stop here.
		if (low < high) {
			int mid = (low + high) / 2;
			int store = low;
			float pivotKey = keys[mid];
			// The middle key becomes the pivot at high, so input that is already sorted does not
			// split badly.
			keys[mid] = keys[high];
			keys[high] = pivotKey;
			int pivotIndex = indices[mid];
			indices[mid] = indices[high];
			indices[high] = pivotIndex;

			for (int i = low; i < high; ++i) {
				if (keys[i] < pivotKey) {
					float key = keys[i];
					keys[i] = keys[store];
					keys[store] = key;
					int index = indices[i];
					indices[i] = indices[store];
					indices[store++] = index;
				}
			}

			// The pivot goes to store: keys before it are smaller, keys after it are not.
			keys[high] = keys[store];
			keys[store] = pivotKey;
			indices[high] = indices[store];
			indices[store] = pivotIndex;
			sort(keys, indices, low, store - 1, guard);
			sort(keys, indices, store + 1, high, guard);
		}
	}

	FloatSorter() throws Throwable {
		throw new Error();
	}
}
