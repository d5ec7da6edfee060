// Stand-in for the game's update server: serves the containers of CacheBuilder on loopback over
// the update protocol the client's ResourceLoader3 speaks (START_PLAN section 4). Requests are
// 4 bytes: op 0 (queued) or 1 (urgent) with (archive << 16) | group, op 2 / 3 (logged in / out)
// and op 4 (an xor key for every byte sent from then on). A reply is an 8-byte header (archive,
// group, compression, stored length) and the rest of the container, cut into 512-byte blocks of
// which every one after the first starts with the marker 0xFF.

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayDeque;
import java.util.Map;

public final class UpdateServer implements Closeable {

	/** The system property (and first argument of main) that gives the port; 0 picks a free one. */
	public static final String PORT_PROPERTY = "update.port";
	public static final int DEFAULT_PORT = 43595;
	static final int BLOCK = 512;

	final Map<Integer, byte[]> containers;
	final ServerSocket server;
	volatile boolean closed;
	/** Set true to log every request, not only connections, modes, keys and misses. */
	public volatile boolean verbose = Boolean.getBoolean("update.verbose");

	/** Binds 127.0.0.1:port (0 for any free port); start() accepts clients. */
	public UpdateServer(Map<Integer, byte[]> containers, int port) throws IOException {
		this.containers = containers;
		this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int port() {
		return this.server.getLocalPort();
	}

	/** Accepts clients on a daemon thread, each served by its own two daemon threads. */
	public UpdateServer start() {
		Thread acceptor = new Thread(this::acceptLoop, "update-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		log("listening on 127.0.0.1:" + this.port() + ", " + this.containers.size() + " containers");
		return this;
	}

	void acceptLoop() {
		while (!this.closed) {
			try {
				Socket socket = this.server.accept();
				socket.setTcpNoDelay(true);
				new Link(socket).start();
			} catch (IOException e) {
				if (!this.closed) {
					log("accept failed: " + e);
				}
			}
		}
	}

	@Override
	public void close() throws IOException {
		this.closed = true;
		this.server.close();
	}

	static void log(String text) {
		System.out.println("[update] " + text);
	}

	/**
	 * One client: the reader thread takes the 4-byte requests, the writer thread sends the replies,
	 * urgent ones before queued ones, each in the order asked.
	 */
	final class Link {
		final Socket socket;
		final ArrayDeque<Integer> urgent = new ArrayDeque<>();
		final ArrayDeque<Integer> queued = new ArrayDeque<>();
		/** The key every byte sent is xored with (0: none); set by op 4. */
		byte xorKey;
		boolean ended;

		Link(Socket socket) {
			this.socket = socket;
		}

		void start() {
			log("client connected from port " + this.socket.getPort());
			Thread reader = new Thread(this::readLoop, "update-read-" + this.socket.getPort());
			Thread writer = new Thread(this::writeLoop, "update-write-" + this.socket.getPort());
			reader.setDaemon(true);
			writer.setDaemon(true);
			reader.start();
			writer.start();
		}

		void readLoop() {
			try {
				DataInputStream in = new DataInputStream(this.socket.getInputStream());
				while (true) {
					int op = in.readUnsignedByte();
					int value = in.readUnsignedByte() << 16 | in.readUnsignedShort();
					switch (op) {
						case 0:
						case 1:
							synchronized (this) {
								(op == 1 ? this.urgent : this.queued).add(value);
								this.notifyAll();
							}

							if (UpdateServer.this.verbose) {
								log((op == 1 ? "urgent " : "queued ") + (value >>> 16) + "," + (value & 0xffff));
							}

							break;
						case 2:
						case 3:
							log(op == 2 ? "client is logged in" : "client is logged out");
							break;
						case 4:
							synchronized (this) {
								// The key applies to what is sent after it; the writer reads it per reply.
								this.xorKey = (byte) (value >>> 16);
							}

							log("xor key " + (value >>> 16 & 255));
							break;
						default:
							log("unknown op " + op + ": dropping the client");
							return;
					}
				}
			} catch (EOFException | SocketException e) {
				// the client closed the link
			} catch (IOException e) {
				log("read failed: " + e);
			} finally {
				this.end();
			}
		}

		void writeLoop() {
			try {
				OutputStream out = new BufferedOutputStream(this.socket.getOutputStream(), 8192);
				while (true) {
					Integer key;
					byte xor;
					synchronized (this) {
						key = this.urgent.isEmpty() ? this.queued.poll() : this.urgent.poll();
						xor = this.xorKey;
					}

					if (key == null) {
						// Everything asked for is sent: flush, then wait for the next request.
						out.flush();
						synchronized (this) {
							while (this.urgent.isEmpty() && this.queued.isEmpty() && !this.ended) {
								this.wait();
							}

							if (this.ended) {
								return;
							}
						}

						continue;
					}

					byte[] container = UpdateServer.this.containers.get(key);
					if (container == null) {
						// Nothing to send: the client's request times out and it reconnects.
						log("no container " + (key >>> 16) + "," + (key & 0xffff));
						continue;
					}

					writeReply(out, key, container, xor);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (IOException e) {
				if (!this.ended) {
					log("write failed: " + e);
				}
			} finally {
				this.end();
			}
		}

		synchronized void end() {
			if (!this.ended) {
				this.ended = true;
				this.notifyAll();
				try {
					this.socket.close();
				} catch (IOException ignored) {
				}

				log("client on port " + this.socket.getPort() + " gone");
			}
		}
	}

	/**
	 * Sends one reply: the header (archive u8, group u16, compression u8, stored length i32) and
	 * the container after its first 5 bytes, a 0xFF marker before every 512-byte block after the
	 * first (the header counts towards the first), every byte xored with the key.
	 */
	static void writeReply(OutputStream out, int key, byte[] container, byte xor) throws IOException {
		byte[] reply = new byte[8 + container.length - 5];
		reply[0] = (byte) (key >>> 16);
		reply[1] = (byte) (key >>> 8);
		reply[2] = (byte) key;
		System.arraycopy(container, 0, reply, 3, 5);
		System.arraycopy(container, 5, reply, 8, container.length - 5);
		int block = 0;
		for (int position = 0; position < reply.length; position++) {
			if (block == BLOCK) {
				out.write(0xff ^ xor & 0xff);
				block = 1;
			}

			out.write((reply[position] ^ xor) & 0xff);
			block++;
		}
	}

	/** Serves CacheBuilder.standard() on the port of the first argument or update.port (default 43595). */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
		new UpdateServer(CacheBuilder.standard().build(), port).start();
		Thread.currentThread().join();
	}
}
