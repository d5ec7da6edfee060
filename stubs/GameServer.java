// Stand-in for the game server, on loopback: it accepts the login of LoginStep's format (any
// username; the password it was given, or any when none), then plays a minimal session through the
// packet types ServerPackets reads: the region and the local player at a start tile, a friend list
// with one friend online, a chat message, a varp, a graphics object on the start tile, the
// local player's walk one tile east, and the interface (CacheBuilder.addInterface): its top-level
// group, its sub group opened in the bottom box, and a script run with SCRIPT_VALUE. It answers the client's ADD_FRIEND packet with a friend list
// update that has the new friend offline, then one in which the friend logs in, and REMOVE_FRIEND
// with a friend list update; it skips the other packets by their PacketType lengths.

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GameServer implements Closeable {

	/** The system property (and first argument of main) that gives the port; the client reads the same one. */
	public static final String PORT_PROPERTY = "game.port";
	public static final int DEFAULT_PORT = 43594;
	/** The local player's index, and the tile it starts on (the region's south-west tile is 48 tiles off). */
	public static final int PLAYER_INDEX = 1;
	public static final int START_X = 3200;
	public static final int START_Y = 3200;
	public static final int REGION_OFFSET = 48;
	/** The friend on the list, online on world FRIEND_WORLD. */
	public static final String FRIEND = "Old Friend";
	public static final int FRIEND_WORLD = 1;
	/** The chat message (a game message) and the varp sent after the login. */
	public static final String GREETING = "Welcome to the stand-in server.";
	public static final int VARP_ID = 281;
	public static final int VARP_VALUE = 1000;
	/** The graphics object (spot animation id) shown on the start tile after the login. */
	public static final int GRAPHIC = 1;
	/** The int argument of the RUN_SCRIPT of CacheBuilder.SCRIPT_SERVER sent after the login. */
	public static final int SCRIPT_VALUE = 7;

	static final Charset CP1252 = Charset.forName("windows-1252");

	final String password;
	final ServerSocket server;
	final HuffmanCodec huffman = new HuffmanCodec(CacheBuilder.huffmanLengths());
	volatile boolean closed;
	/** What each client did: "login NAME", "refused NAME", and the friend packets, e.g. "ADD_FRIEND Bob". */
	public final List<String> events = new CopyOnWriteArrayList<>();

	/** Binds 127.0.0.1:port (0 for any free port); password null accepts any. */
	public GameServer(int port, String password) throws IOException {
		this.password = password;
		this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int port() {
		return this.server.getLocalPort();
	}

	/** Accepts clients on a daemon thread, each served on a daemon thread of its own. */
	public GameServer start() {
		daemon(() -> {
			while (!this.closed) {
				try {
					Socket socket = this.server.accept();
					daemon(() -> this.serve(socket));
				} catch (IOException e) {
					if (!this.closed) {
						log("accept failed: " + e);
					}
				}
			}
		});
		log("listening on 127.0.0.1:" + this.port());
		return this;
	}

	@Override
	public void close() throws IOException {
		this.closed = true;
		this.server.close();
	}

	static void daemon(Runnable task) {
		Thread thread = new Thread(task, "game-server");
		thread.setDaemon(true);
		thread.start();
	}

	static void log(String text) {
		System.out.println("[game] " + text);
	}

	/** One client: the login, the session's packets, then the client's packets until it goes. */
	void serve(Socket socket) {
		try (socket) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			if (in.readUnsignedByte() != LoginStep.LOGIN_OPCODE) {
				return;
			}

			ByteBuffer block = new ByteBuffer(in.readNBytes(in.readUnsignedShort()));
			block.readUnsignedByte(0);
			int[] seeds = new int[4];
			for (int i = 0; i < seeds.length; ++i) {
				seeds[i] = block.readInt(0);
			}

			String username = block.readString(0);
			String given = block.readString(0);
			if (this.password != null && !this.password.equals(given)) {
				this.events.add("refused " + username);
				out.write(LoginStep.STATUS_INVALID);
				out.flush();
				return;
			}

			this.events.add("login " + username);
			log(username + " logged in");
			out.write(new byte[] {(byte) LoginStep.STATUS_OK, (byte) (PLAYER_INDEX >> 8), (byte) PLAYER_INDEX, 0});
			int[] serverSeeds = new int[4];
			for (int i = 0; i < seeds.length; ++i) {
				serverSeeds[i] = seeds[i] + LoginStep.SERVER_KEY_OFFSET;
			}

			Session session = new Session(out, new OutputStreamAdapter(serverSeeds));
			session.start(username);
			OutputStreamAdapter clientCipher = new OutputStreamAdapter(seeds);
			PacketType[] types = PacketType.values();
			List<String> friends = new ArrayList<>(List.of(FRIEND));
			while (true) {
				int read = in.read();
				if (read < 0) {
					return;
				}

				PacketType type = types[read - OutputStreamAdapter.nextResult(clientCipher, -1629881310) & 255];
				byte[] body = in.readNBytes(type.length < 0 ? in.readUnsignedByte() : type.length);
				if (type == PacketType.ADD_FRIEND || type == PacketType.REMOVE_FRIEND) {
					String name = new ByteBuffer(body).readString(0);
					this.events.add((type == PacketType.ADD_FRIEND ? "ADD_FRIEND " : "REMOVE_FRIEND ") + name);
					if (type == PacketType.ADD_FRIEND) {
						friends.add(name);
						session.friends(friends);
						session.online.add(name);
					} else {
						friends.removeIf(name::equalsIgnoreCase);
					}

					session.friends(friends);
				}
			}
		} catch (IOException e) {
			if (!this.closed) {
				log("client gone: " + e);
			}
		}
	}

	/** The packets of one session, opcodes enciphered with the server's key stream. */
	final class Session {
		final OutputStream out;
		final OutputStreamAdapter cipher;
		/** The friends that are online (on FRIEND_WORLD); the others are offline. */
		final List<String> online = new CopyOnWriteArrayList<>(List.of(FRIEND));

		Session(OutputStream out, OutputStreamAdapter cipher) {
			this.out = out;
			this.cipher = cipher;
		}

		void send(PacketType2 type, byte[] body) throws IOException {
			ByteArrayOutputStream packet = new ByteArrayOutputStream();
			packet.write(type.id + OutputStreamAdapter.nextResult(this.cipher, -1629881310));
			if (type.length == -1) {
				packet.write(body.length);
			} else if (type.length == -2) {
				packet.write(body.length >> 8);
				packet.write(body.length);
			}

			packet.write(body);
			this.out.write(packet.toByteArray());
			this.out.flush();
		}

		void start(String username) throws IOException {
			ByteBuffer region = new ByteBuffer(4);
			region.writeShort(START_X - REGION_OFFSET, 0);
			region.writeShort(START_Y - REGION_OFFSET, 0);
			this.send(PacketType2.REBUILD_REGION, region.buffer);

			Bits init = new Bits().put(30, START_X << 14 | START_Y);
			for (int slot = 1; slot < 2048; ++slot) {
				if (slot != PLAYER_INDEX) {
					init.put(18, 0);
				}
			}
			this.send(PacketType2.PLAYER_INIT, init.bytes());

			// One update: the local player (active) gets its appearance and stays put; the 2046
			// idle slots are skipped in one run.
			Bits passes = new Bits().put(1, 1).put(1, 1).put(2, 0).align();
			passes.put(1, 0).put(2, 3).put(11, 2046 - 1).align();
			ByteBuffer masks = new ByteBuffer(200);
			byte[] appearance = appearance(username);
			masks.writeByte(16, 0);
			ByteBuffer.writeSmartStatic(masks, appearance.length, 0);
			masks.writeBytesFrom(appearance, 0, appearance.length, 0);
			ByteArrayOutputStream update = new ByteArrayOutputStream();
			update.write(passes.bytes());
			update.write(masks.buffer, 0, masks.position * 140499425);
			this.send(PacketType2.PLAYER_UPDATE, update.toByteArray());

			this.friends(List.of(FRIEND));

			ByteBuffer chat = new ByteBuffer(200);
			chat.writeByte(0, 0);
			ByteBuffer.writeStringStaticChecked(chat, "", 0);
			byte[] text = GREETING.getBytes(CP1252);
			ByteBuffer.writeSmartStatic(chat, text.length, 0);
			int at = chat.position * 140499425;
			chat.position = (at + HuffmanCodec.encode(GameServer.this.huffman, text, 0, text.length, chat.buffer, at, 0)) * 715532833;
			this.send(PacketType2.CHAT_MESSAGE, java.util.Arrays.copyOf(chat.buffer, chat.position * 140499425));

			ByteBuffer varp = new ByteBuffer(6);
			varp.writeShort(VARP_ID, 0);
			varp.writeInt(VARP_VALUE, 0);
			this.send(PacketType2.VARP, varp.buffer);

			// The graphics object: the zone of the start tile in the view, then the tile in the zone.
			int localX = REGION_OFFSET;
			int localY = REGION_OFFSET;
			this.send(PacketType2.ZONE_BASE, new byte[] {(byte) (localX & ~7), (byte) (localY & ~7)});
			ByteBuffer graphic = new ByteBuffer(6);
			graphic.writeShort(0, 0);
			graphic.writeShort(GRAPHIC, 0);
			graphic.writeByte(0, 0);
			graphic.writeByte(((localX & 7) << 4 | localY & 7) + 128, 0);
			this.send(PacketType2.GRAPHICS_OBJECT, graphic.buffer);

			// The walk: the local player (active, no masks) steps east (walk direction 4); the
			// idle slots are skipped in one run.
			Bits walk = new Bits().put(1, 1).put(1, 0).put(2, 1).put(3, 4).align();
			walk.put(1, 0).put(2, 3).put(11, 2046 - 1).align();
			this.send(PacketType2.PLAYER_UPDATE, walk.bytes());

			ByteBuffer open = new ByteBuffer(16);
			open.writeShort(CacheBuilder.ROOT_GROUP, 0);
			this.send(PacketType2.OPEN_TOP, java.util.Arrays.copyOf(open.buffer, 2));
			open.writeInt(CacheBuilder.ROOT_GROUP << 16 | CacheBuilder.BOTTOM, 0);
			open.writeShort(CacheBuilder.SUB_GROUP, 0);
			open.writeByte(0, 0);
			this.send(PacketType2.OPEN_SUB, java.util.Arrays.copyOfRange(open.buffer, 2, 9));
			ByteBuffer script = new ByteBuffer(9);
			script.writeInt(CacheBuilder.SCRIPT_SERVER, 0);
			script.writeByte(0, 0);
			script.writeInt(SCRIPT_VALUE, 0);
			this.send(PacketType2.RUN_SCRIPT, script.buffer);
		}

		/** The friend list: the online names on FRIEND_WORLD, every other name offline. */
		void friends(List<String> names) throws IOException {
			ByteBuffer list = new ByteBuffer(100 + 60 * names.size());
			for (String name : names) {
				int world = this.online.contains(name) ? FRIEND_WORLD : 0;
				list.writeByte(0, 0);
				ByteBuffer.writeStringStaticChecked(list, name, 0);
				ByteBuffer.writeStringStaticChecked(list, "", 0);
				list.writeShort(world, 0);
				list.writeByte(0, 0);
				list.writeByte(0, 0);
				if (world > 0) {
					ByteBuffer.writeStringStaticChecked(list, "Stand-in world", 0);
					list.writeByte(0, 0);
					list.writeInt(0, 0);
				}
				ByteBuffer.writeStringStaticChecked(list, "", 0);
			}
			this.send(PacketType2.FRIEND_LIST, java.util.Arrays.copyOf(list.buffer, list.position * 140499425));
		}
	}

	/** The appearance block (EventListener.applyModel): nothing worn, no animations, the name. */
	static byte[] appearance(String name) {
		ByteBuffer block = new ByteBuffer(100);
		block.writeByte(0, 0);
		block.writeByte(-1, 0);
		block.writeByte(-1, 0);
		for (int slot = 0; slot < 12; ++slot) {
			block.writeByte(0, 0);
		}
		for (int colour = 0; colour < 5; ++colour) {
			block.writeByte(0, 0);
		}
		for (int animation = 0; animation < 6; ++animation) {
			block.writeShort(65535, 0);
		}
		ByteBuffer.writeStringStaticChecked(block, name, 0);
		for (int part = 0; part < 3; ++part) {
			ByteBuffer.writeStringStaticChecked(block, "", 0);
		}
		block.writeByte(3, 0);
		block.writeShort(0, 0);
		block.writeByte(0, 0);
		return java.util.Arrays.copyOf(block.buffer, block.position * 140499425);
	}

	/** Bits written most significant first, as WriteBuffer.readBits reads them. */
	static final class Bits {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int current;
		int count;

		Bits put(int width, int value) {
			for (int bit = width - 1; bit >= 0; --bit) {
				this.current = this.current << 1 | value >>> bit & 1;
				if (++this.count == 8) {
					this.bytes.write(this.current);
					this.current = 0;
					this.count = 0;
				}
			}
			return this;
		}

		Bits align() {
			while (this.count != 0) {
				this.put(1, 0);
			}
			return this;
		}

		byte[] bytes() {
			this.align();
			return this.bytes.toByteArray();
		}
	}

	/** Serves on the port of the first argument or game.port (default 43594); game.password, when set, is the only password taken. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
		new GameServer(port, System.getProperty("game.password")).start();
		Thread.currentThread().join();
	}
}
