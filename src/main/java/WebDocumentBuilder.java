import org.json.JSONObject;

/**
 * Builds the content of a version 2 web document: read takes the document and session, build
 * makes the content with page addresses relative to the base address.
 */
public class WebDocumentBuilder {

	JSONObject json;
	int version;
	Session session;

	/**
	 * Only keeps references. Nothing is checked until build, where a malformed document gives
	 * null.
	 */
	void read(JSONObject json, int version, Session session, int guard) {
		this.json = json;
		this.version = version;
		this.session = session;
	}

	/**
	 * The content of the document read last, or null when none was read or it is malformed.
	 */
	static WebDocumentContent build(WebDocumentBuilder builder, String basePath, int guard) {
		if (builder.json == null) {
			return null;
		}
		// A new content is made on each call, so content built earlier is left as it was.
		WebDocumentContent content = new WebDocumentContent(basePath);
		return content.parse(builder.json, builder.version, builder.session, guard) ? content : null;
	}

	/**
	 * Quicksorts keys[low..high] (inclusive) ascending and moves the matching values with them.
	 */
	static void sortPairs(long[] keys, int[] values, int low, int high, short guard) {
		if (low < high) {
			// The middle pivot is parked at high so the partition loop never moves it.
			int mid = (low + high) / 2;
			int store = low;
			long pivot = keys[mid];
			keys[mid] = keys[high];
			keys[high] = pivot;
			int pivotValue = values[mid];
			values[mid] = values[high];
			values[high] = pivotValue;
			// Ties alternate sides (odd indexes go left) so runs of equal keys stay balanced; the
			// largest key cannot take the +1 without overflowing.
			long tieMask = pivot == Long.MAX_VALUE ? 0L : 1L;
			for (int index = low; index < high; ++index) {
				// Example: with pivot 5, a key of 5 at index 3 is compared with 6 and moves left.
				// At index 4 it is compared with 5 and stays right.
				if (keys[index] < ((long) index & tieMask) + pivot) {
					long key = keys[index];
					keys[index] = keys[store];
					keys[store] = key;
					int value = values[index];
					values[index] = values[store];
					values[store++] = value;
				}
			}
			// Puts the pivot at store, its final place. Neither recursive range includes it, so
			// each call works on fewer keys.
			keys[high] = keys[store];
			keys[store] = pivot;
			values[high] = values[store];
			values[store] = pivotValue;
			sortPairs(keys, values, low, store - 1, guard);
			sortPairs(keys, values, store + 1, high, guard);
		}
	}
}
