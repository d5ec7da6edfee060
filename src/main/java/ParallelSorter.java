/**
 * Sorts long keys and carries a parallel array of values along.
 */
public class ParallelSorter {

	/** Quicksorts keys in [low, high], both inclusive, moving values[i] with keys[i]. */
	public static void sortPairs(long[] keys, Object[] values, int low, int high, short guard) {
		// A range of one element, or an empty one with low > high, returns at once.
		if (low < high) {
			// The middle key is the pivot. It is parked at high so that the scan below leaves it
			// in place.
			int mid = (low + high) / 2;
			int store = low;
			long pivot = keys[mid];
			keys[mid] = keys[high];
			keys[high] = pivot;
			Object pivotValue = values[mid];
			values[mid] = values[high];
			values[high] = pivotValue;
			// Keys below the pivot gather in [low, store). Equal keys stay on the right, so the
			// sort is not stable.
			for (int index = low; index < high; ++index) {
				if (keys[index] < pivot) {
					long key = keys[index];
					keys[index] = keys[store];
					keys[store] = key;
					Object value = values[index];
					values[index] = values[store];
					values[store++] = value;
				}
			}

			// The pivot moves to store, its final place, and both recursive halves leave it out.
			keys[high] = keys[store];
			keys[store] = pivot;
			values[high] = values[store];
			values[store] = pivotValue;
			// Many equal keys give one-sided splits, so the recursion can go one level deep per
			// element.
			sortPairs(keys, values, low, store - 1, guard);
			sortPairs(keys, values, store + 1, high, guard);
		}
	}
}
