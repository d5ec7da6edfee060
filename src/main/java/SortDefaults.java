/**
 * Scratch values QueuedRequest.sortColumns sorts along with int keys that have no values array of
 * their own; their order afterwards means nothing. Holds room for 65536 keys.
 */
public class SortDefaults {

	/**
	 * Shared and static, so only one sort at a time may use it.
	 */
	static final int[] values = new int[65536];
}
