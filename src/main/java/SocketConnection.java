import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Connection over a TCP socket, with a read buffer of inputSize bytes and a write buffer of
 * outputSize bytes that is flushed after every write.
 */
public class SocketConnection extends Connection {

	final Socket socket;
	final InputStream input;
	final OutputStream output;
	boolean closed;

	public SocketConnection(Socket socket, int inputSize, int outputSize) throws IOException {
		this.socket = socket;
		this.socket.setSoTimeout(30000);
		this.socket.setTcpNoDelay(true);
		this.socket.setReceiveBufferSize(inputSize);
		this.socket.setSendBufferSize(outputSize);
		this.input = socket.getInputStream();
		this.output = new BufferedOutputStream(socket.getOutputStream(), outputSize);
	}

	@Override
	public void write(byte[] data, int offset, int length, int guard) throws IOException {
		if (this.closed) {
			throw new IOException();
		}

		this.output.write(data, offset, length);
		this.output.flush();
	}

	@Override
	public void read(byte[] data, int offset, int length, int guard) throws IOException {
		if (this.closed) {
			throw new IOException();
		}

		while (length > 0) {
			int count = this.input.read(data, offset, length);
			if (count <= 0) {
				throw new EOFException();
			}

			offset += count;
			length -= count;
		}
	}

	@Override
	public int available(short guard) throws IOException {
		return this.closed ? 0 : this.input.available();
	}

	@Override
	public int readByte(int guard) throws IOException {
		return this.closed ? 0 : this.input.read();
	}

	@Override
	public void shutdown(int guard) {
		if (this.closed) {
			return;
		}

		this.closed = true;

		try {
			this.socket.close();
		} catch (IOException e) {
		}
	}
}
