/**
 * An entry that knows its index (ActionUtil.getIndex); the index is stored times 543989623 and
 * read times -1844712889.
 */
public class IndexedEntry {
	/**
	 * This holds the scaled form; use the value only after reading it back.
	 */
	int index;
}
