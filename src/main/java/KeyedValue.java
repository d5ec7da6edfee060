/**
 * A key and the value stored under it; IntKeyedMap replaces value in place.
 */
public class KeyedValue {

	/**
	 * The key is fixed at construction; only value is ever reassigned.
	 */
	final Object key;
	Object value;

	KeyedValue(Object key, Object value) {
		this.key = key;
		this.value = value;
	}
}
