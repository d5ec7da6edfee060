import java.io.IOException;

/**
 * A byte stream to the server: the update download and the game packets go through one of these.
 */
public abstract class Connection {

	/** Sends length bytes of data from offset. */
	public abstract void write(byte[] data, int offset, int length, int guard) throws IOException;

	/** Reads exactly length bytes into data at offset, waiting for them as needed. */
	public abstract void read(byte[] data, int offset, int length, int guard) throws IOException;

	/** Bytes that can be read now without waiting; negative, or an IOException, once the stream has ended. */
	public abstract int available(short guard) throws IOException;

	/** Reads one byte, waiting for it; -1, or an IOException, at the end of the stream. */
	public abstract int readByte(int guard) throws IOException;

	/** Closes the connection; later calls do nothing. */
	public abstract void shutdown(int guard);

	/** The same as shutdown. */
	public void close(int guard) {
		// Both close and shutdown end in shutdown, so overriding shutdown covers both. The guard
		// is passed on unchanged.
		this.shutdown(guard);
	}
}
