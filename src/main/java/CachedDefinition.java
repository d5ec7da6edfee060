import java.util.Arrays;

/**
 * A definition from config group 5, read and cached by id through GameApplet.loadEntry. No code in
 * this client reads its fields, so decode keeps the record's bytes as they were read.
 */
public class CachedDefinition {
	static DefinitionCacheRegistry cache = new DefinitionCacheRegistry(64);
	static AbstractArchive archive;
	/** The encoded record, empty for an id without a file. */
	byte[] data = new byte[0];

	/**
	 * Takes the rest of the buffer, from its read position to the end, as this definition's record.
	 */
	void decode(ByteBuffer buffer, byte guard) {
		// Position is kept in stored form; this multiplier turns it back into the plain index the
		// copy starts from.
		int start = buffer.position * 140499425;
		this.data = Arrays.copyOfRange(buffer.buffer, start, buffer.buffer.length);
		// Sets position to the end in stored form, so the whole buffer counts as read.
		buffer.position = buffer.buffer.length * 715532833;
	}
}
