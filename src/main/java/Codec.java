/**
 * Reads and writes one value of a fixed type through a ByteBuffer. The forms differ only in their
 * guard arguments: every read gives the same value and every write the same bytes.
 */
public interface Codec {

	void writeObject(Object value, ByteBuffer buffer);

	Object readObject(ByteBuffer buffer);

	void writeValue(Object value, ByteBuffer buffer, int guard);

	void writeObjectPlain(Object value, ByteBuffer buffer);

	Object readValue(ByteBuffer buffer, short guard);

	Object readString(ByteBuffer buffer);

	/**
	 * Forwards to writeValue, so the same bytes are written with the same guard.
	 */
	default void write(Object value, ByteBuffer buffer, int guard) {
		this.writeValue(value, buffer, guard);
	}
}
