/**
 * Holder of one stored index (see IntCodec.readIndex).
 */
public class IndexHolder {

	/** Read * 839559417. */
	int index;

	/**
	 * index starts at 0, and 0 reads back as 0 through readIndex.
	 */
	IndexHolder() {
	}
}
