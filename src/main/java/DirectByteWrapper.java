import java.nio.ByteBuffer;

/**
 * Keeps its bytes in a direct buffer, outside the Java heap.
 */
public class DirectByteWrapper extends ByteWrapper {

	ByteBuffer buffer;

	@Override
	byte[] get() {
		// The capacity equals the length set stored, because the buffer was allocated to exactly
		// that size.
		byte[] data = new byte[this.buffer.capacity()];
		// put left the position at the end, so it is reset to 0 first. Otherwise the bulk get
		// would throw BufferUnderflowException.
		this.buffer.position(0);
		this.buffer.get(data);
		return data;
	}

	@Override
	void set(byte[] data, byte guard) {
		this.buffer = ByteBuffer.allocateDirect(data.length);
		this.buffer.position(0);
		this.buffer.put(data);
	}
}
