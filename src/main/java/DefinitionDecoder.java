/**
 * Builds a Definition from the file of its group.
 */
public class DefinitionDecoder {

	DefinitionDecoder() throws Throwable {
		// The class has only static methods, and this constructor throws if it is ever called.
		throw new Error();
	}

	/** The definition held by data; the bytes are copied, so the caller may reuse the array. */
	static Definition decode(byte[] data, int guard) {
		// A null data array throws NullPointerException.
		return new Definition(data.clone());
	}
}
