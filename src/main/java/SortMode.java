/**
 * The three sort modes AscendingTupleComparator lists, in order.
 */
public class SortMode {
	static final SortMode PRIMARY = new SortMode();
	static final SortMode SECONDARY = new SortMode();
	static final SortMode TERTIARY = new SortMode();

	/**
	 * Compared by identity; a mode carries no data of its own.
	 */
	SortMode() {
	}
}
