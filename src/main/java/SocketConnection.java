import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Connection over a TCP socket: what arrives is read ahead into a ring buffer of inputSize bytes
 * by StreamBuffer's daemon thread, and what is written goes through a buffer of outputSize bytes
 * that is flushed after every write.
 */
public class SocketConnection extends Connection {

	/** A guard that StreamBuffer.readIntoStatic takes (any value below -712447721). */
	static final int READ_GUARD = -712447722;

	final Socket socket;
	final StreamBuffer input;
	final OutputStream output;
	boolean closed;

	/** The socket has no read timeout: the reading thread waits on a link that is idle. */
	public SocketConnection(Socket socket, int inputSize, int outputSize) throws IOException {
		this.socket = socket;
		// Turns Nagle's algorithm off, so each flushed write goes out at once instead of waiting
		// to be merged with later data.
		this.socket.setTcpNoDelay(true);
		// Both sizes are only hints to the operating system; the buffers in this class are the
		// ones sized exactly.
		this.socket.setReceiveBufferSize(inputSize);
		this.socket.setSendBufferSize(outputSize);
		this.input = new StreamBuffer(socket.getInputStream(), inputSize);
		this.output = new BufferedOutputStream(socket.getOutputStream(), outputSize);
	}

	@Override
	public void write(byte[] data, int offset, int length, int guard) throws IOException {
		if (this.closed) {
			// After shutdown a write fails instead of reaching the closed socket.
			throw new IOException();
		}

		this.output.write(data, offset, length);
		// Flushed every time, so no bytes stay behind in the buffer and callers never need to
		// flush.
		this.output.flush();
	}

	@Override
	public void read(byte[] data, int offset, int length, int guard) throws IOException {
		if (this.closed) {
			throw new IOException();
		}

		// Loops until all length bytes are in; a short read moves offset forward and shrinks
		// length.
		while (length > 0) {
			// Waits first, so readIntoStatic always has at least one byte to take.
			this.await();
			int count = StreamBuffer.readIntoStatic(this.input, data, offset, length, READ_GUARD);
			offset += count;
			length -= count;
		}
	}

	/** Waits until a byte is buffered; an IOException once the stream has ended with none left. */
	void await() throws IOException {
		while (!StreamBuffer.canReadStatic(this.input, 1)) {
			try {
				// Polls every millisecond instead of blocking on the stream.
				Thread.sleep(1L);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as an I/O error, so callers handle it like any other
				// failed read.
				throw new InterruptedIOException();
			}
		}
	}

	@Override
	public int available(short guard) throws IOException {
		// Returns 0 after shutdown rather than throwing.
		return this.closed ? 0 : this.input.available();
	}

	@Override
	public int readByte(int guard) throws IOException {
		if (this.closed) {
			// A closed connection reads 0, not -1 and not an exception.
			return 0;
		}

		this.await();
		return this.input.readByteChecked((byte) 2);
	}

	@Override
	public void shutdown(int guard) {
		if (this.closed) {
			return;
		}

		// Set before closing, so a second shutdown returns at once and later reads and writes
		// stop.
		this.closed = true;

		try {
			// A failed close is ignored, so the input is still shut down.
			this.socket.close();
		} catch (IOException e) {
		}

		this.input.shutdown();
	}
}
