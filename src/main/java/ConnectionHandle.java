import java.io.IOException;

/**
 * A connection as ReferenceResolver.checkAvailable sees it: check tells whether bytes are waiting
 * to be read.
 */
public class ConnectionHandle {

	final Connection connection;

	ConnectionHandle(Connection connection) {
		this.connection = connection;
	}

	/** True when the connection has bytes to read; a failed connection has none. */
	boolean check() {
		try {
			// Zero, a negative end-of-stream count and an IOException all count as nothing
			// waiting.
			return this.connection.available((short) 0) > 0;
		} catch (IOException e) {
			return false;
		}
	}
}
