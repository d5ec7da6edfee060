/**
 * Holds a copy of a byte array somewhere other than the array itself (see
 * HttpConnector.copyOrWrap, which wraps the large arrays).
 */
public abstract class ByteWrapper {

	/** A copy of the held bytes. */
	abstract byte[] get();

	/** Replaces the held bytes with a copy of data. */
	abstract void set(byte[] data, byte guard);
}
