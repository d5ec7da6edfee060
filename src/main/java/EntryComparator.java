import java.util.Comparator;
import java.util.Map;

/**
 * Orders the Accept entries of a RequestHeaders (media type to quality) from the highest quality
 * down; equal qualities keep their order.
 */
class EntryComparator implements Comparator {

	final RequestHeaders headers;

	EntryComparator(RequestHeaders headers) {
		this.headers = headers;
	}

	int compareEntries(Map.Entry first, Map.Entry second, int guard) {
		// The arguments are swapped so the higher quality sorts first; for example 0.9 comes
		// before 0.5.
		return Float.compare(((Float) second.getValue()).floatValue(), ((Float) first.getValue()).floatValue());
	}

	@Override
	public int compare(Object first, Object second) {
		return compareEntries((Map.Entry) first, (Map.Entry) second, -1710064879);
	}
}
