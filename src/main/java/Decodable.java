/**
 * A value a ValueCodec reads from a buffer by itself. ValueCodec makes one through its no-argument
 * constructor and then calls decode.
 */
public interface Decodable {

	/**
	 * Reads this value's fields from buffer, starting at its current position.
	 */
	void decode(ByteBuffer buffer, byte guard);
}
