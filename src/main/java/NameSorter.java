import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorting helpers for parallel arrays.
 */
public class NameSorter {

	/**
	 * Sorts names in ascending order and moves each entry of indices with its name, so
	 * indices[i] keeps pointing at the record names[i] came from. Null names go last.
	 */
	static void sortNames(final String[] names, int[] indices, short guard) {
		try {
			// Sorting positions rather than the names keeps names and indices paired.
			Integer[] order = new Integer[names.length];
			for (int i = 0; i < order.length; ++i) {
				order[i] = i;
			}

			// Arrays.sort on objects is stable, so equal names keep their original order.
			Arrays.sort(order, new Comparator<Integer>() {
				public int compare(Integer first, Integer second) {
					String a = names[first];
					String b = names[second];
					if (a == null) {
						return b == null ? 0 : 1;
					}
					return b == null ? -1 : a.compareTo(b);
				}
			});

			String[] sortedNames = new String[names.length];
			int[] sortedIndices = new int[names.length];
			for (int i = 0; i < order.length; ++i) {
				sortedNames[i] = names[order[i]];
				sortedIndices[i] = indices[order[i]];
			}
			// The results are copied back because the caller's arrays are sorted in place.
			System.arraycopy(sortedNames, 0, names, 0, names.length);
			System.arraycopy(sortedIndices, 0, indices, 0, names.length);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "en.ab(" + ')');
		}
	}
}
