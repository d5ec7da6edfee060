// Stand-in for the game server, on loopback: it accepts the login of LoginStep's format (any
// username; the password it was given, or any when none), then plays a minimal session through the
// packet types ServerPackets reads: the region and the local player at a start tile, dressed and
// waving, with a second player near it that waves and says OVERHEAD, a friend list with one friend
// online, a chat message, a varp, a graphics object on the start tile, a hint arrow over a tile,
// a world entity, a projectile, a ground item added and removed, an object added, and the local
// player's walk one tile east; the interface (CacheBuilder.addInterface): its top-level group, its
// sub group opened in the bottom box, and a script run with SCRIPT_VALUE; then an ignore list, a
// clan channel with its settings, a member joining and one leaving, an inventory and a trade
// offer, an area sound, an animation with a sound, a song and the music volume, and later the
// friend's logout and login again. It answers the client's ADD_FRIEND packet with a friend list
// update that has the new friend offline, then one in which the friend logs in, and REMOVE_FRIEND
// with a friend list update; ADD_IGNORE and REMOVE_IGNORE with an ignore list record that adds or
// removes the name; it prints each packet it gets by its PacketType name (and notes it in events).
// It also sends the options of other players' menus (PLAYER_OPTIONS) after the login.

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
	/** The values sent after the login for the settings' varps 1 to 9 (CacheBuilder.SETTING_TYPES). */
	public static final int[] SETTING_VALUES = {3, 1, 3, 1, 7, 0x12345, 2, 2050, 4};
	/** The graphics object (spot animation id) shown on the start tile after the login. */
	public static final int GRAPHIC = 1;
	/** The name on the ignore list sent after the login. */
	public static final String IGNORED = "Heckler";
	/** The friend logs out this long (ms) after the login, and in again FRIEND_BACK_AFTER later (past the five seconds a notice waits, so that the two do not cancel). */
	public static final long FRIEND_AWAY_AFTER = 4000, FRIEND_BACK_AFTER = 7000;
	/** The clan channel: its key and version, name, and members (name, rank, world); CLAN_JOINER joins and CLAN_LEAVER (slot 1) leaves. */
	public static final long CLAN_KEY = 4242, CLAN_VERSION = 1;
	public static final String CLAN = "Stand-in Clan", CLAN_JOINER = "Newcomer", CLAN_LEAVER = "Leaver";
	static final Object[][] CLAN_MEMBERS = {{"Chief", 126, FRIEND_WORLD}, {CLAN_LEAVER, 0, FRIEND_WORLD}};
	/** The clan setting (variable id and value) that the settings change sets. */
	public static final int CLAN_SETTING = 1, CLAN_SETTING_VALUE = 77;
	/** The inventory: its container id and the items (id and quantity) from slot 0 on; 0 leaves a slot empty. */
	public static final int INVENTORY = 0;
	public static final int[][] INVENTORY_ITEMS = {{10, 1}, {0, 0}, {11, 250}};
	/** The trade offer: its item, seller, world and price. */
	public static final int OFFER_ITEM = 10, OFFER_WORLD = FRIEND_WORLD, OFFER_PRICE = 120;
	public static final String OFFER_SELLER = "Trader";
	/**
	 * The session's sounds: the tone's AREA_SOUND on SOUND_X, SOUND_Y (in the view, two tiles east
	 * of the start tile), heard SOUND_RADIUS tiles around, played SOUND_LOOPS times; then the song
	 * and the music volume setting (KeyboardInput.applyConfig: 3 is volume 64).
	 */
	public static final int SOUND_X = REGION_OFFSET + 2;
	public static final int SOUND_Y = REGION_OFFSET;
	public static final int SOUND_RADIUS = 5;
	public static final int SOUND_LOOPS = 2;
	public static final int MUSIC_VOLUME_SETTING = 3;
	/** The second player: its index, tile (absolute), name, the torso colour of its palette and what it says. */
	public static final int OTHER_INDEX = 2;
	public static final int OTHER_X = START_X + 2;
	public static final int OTHER_Y = START_Y + 2;
	public static final String OTHER_NAME = "Stand-in Neighbour";
	public static final int OTHER_TORSO = 1;
	public static final String OVERHEAD = "Hello from the stand-in server!";
	/** The tile (absolute) the hint arrow points at, and its height above the ground in units of 2. */
	public static final int HINT_X = START_X + 4;
	public static final int HINT_Y = START_Y + 3;
	public static final int HINT_HEIGHT = 40;
	/** The world entity spawned after the login. */
	public static final int WORLD_ENTITY = 1;
	/** The options of other players' menus sent after the login, from slot 0 on (PLAYER_OPTION). */
	public static final String[] PLAYER_OPTIONS = {"Follow", "Trade with"};
	/** The int argument of the RUN_SCRIPT of CacheBuilder.SCRIPT_SERVER sent after the login. */
	public static final int SCRIPT_VALUE = 7;

	static final Charset CP1252 = Charset.forName("windows-1252");

	final String password;
	final ServerSocket server;
	final HuffmanCodec huffman = new HuffmanCodec(CacheBuilder.huffmanLengths());
	volatile boolean closed;
	/** What each client did: "login NAME", "refused NAME", and the friend packets, e.g. "ADD_FRIEND Bob". */
	public final List<String> events = new CopyOnWriteArrayList<>();
	/** The sessions of the clients logged in, in login order. */
	public final List<Session> sessions = new CopyOnWriteArrayList<>();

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

			Session session = new Session(out, new IsaacCipher(serverSeeds));
			this.sessions.add(session);
			session.start(username);
			IsaacCipher clientCipher = new IsaacCipher(seeds);
			PacketType[] types = PacketType.values();
			List<String> friends = new ArrayList<>(List.of(FRIEND));
			while (true) {
				int read = in.read();
				if (read < 0) {
					return;
				}

				PacketType type = types[read - IsaacCipher.nextResult(clientCipher, -1629881310) & 255];
				byte[] body = in.readNBytes(type.length < 0 ? in.readUnsignedByte() : type.length);
				this.events.add("packet " + nameOf(type));
				log("packet " + nameOf(type));
				if (type == PacketType.ADD_IGNORE || type == PacketType.REMOVE_IGNORE) {
					String name = new ByteBuffer(body).readString(0);
					this.events.add((type == PacketType.ADD_IGNORE ? "ADD_IGNORE " : "REMOVE_IGNORE ") + name);
					session.ignores(type == PacketType.ADD_IGNORE ? 0 : 4, name);
				}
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

	/** The name of the PacketType constant that is type. */
	static String nameOf(PacketType type) {
		for (java.lang.reflect.Field field : PacketType.class.getFields()) {
			try {
				if (field.getType() == PacketType.class && field.get(null) == type) {
					return field.getName();
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return "" + type.id;
	}

	/** The packets of one session, opcodes enciphered with the server's key stream. */
	final class Session {
		final OutputStream out;
		final IsaacCipher cipher;
		/** The friends that are online (on FRIEND_WORLD); the others are offline. */
		final List<String> online = new CopyOnWriteArrayList<>(List.of(FRIEND));

		Session(OutputStream out, IsaacCipher cipher) {
			this.out = out;
			this.cipher = cipher;
		}

		synchronized void send(PacketType2 type, byte[] body) throws IOException {
			ByteArrayOutputStream packet = new ByteArrayOutputStream();
			packet.write(type.id + IsaacCipher.nextResult(this.cipher, -1629881310));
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

			// One update: the local player (active) gets its appearance and the wave and stays put;
			// the first idle slot, the second player, comes into view with its appearance, the wave
			// and its overhead chat; the other 2045 idle slots are skipped in one run.
			Bits passes = new Bits().put(1, 1).put(1, 1).put(2, 0).align();
			passes.put(1, 1).put(2, 0).put(1, 0).put(13, OTHER_X).put(13, OTHER_Y).put(1, 1);
			passes.put(1, 0).put(2, 3).put(11, 2045 - 1).align();
			ByteBuffer masks = new ByteBuffer(400);
			byte[] appearance = appearance(username, 0);
			masks.writeByte(16 | 128, 0);
			ByteBuffer.writeSmartStatic(masks, appearance.length, 0);
			masks.writeBytesFrom(appearance, 0, appearance.length, 0);
			masks.writeShortLE(CacheBuilder.WAVE, 0);
			ByteBuffer.writeSmartStatic(masks, 0, 0);
			appearance = appearance(OTHER_NAME, OTHER_TORSO);
			masks.writeByte(16 | 128 | 4, 0);
			masks.writeByte(4096 >> 8, 0);
			ByteBuffer.writeSmartStatic(masks, appearance.length, 0);
			masks.writeBytesFrom(appearance, 0, appearance.length, 0);
			masks.writeShortLE(CacheBuilder.WAVE, 0);
			ByteBuffer.writeSmartStatic(masks, 0, 0);
			// The overhead chat: colour 0 and effect 0, chat mode 0, not auto-typed, then the
			// text's length in bytes and the text (its length and its Huffman code).
			byte[] said = OVERHEAD.getBytes(CP1252);
			ByteBuffer chatText = new ByteBuffer(100);
			ByteBuffer.writeSmartStatic(chatText, said.length, 0);
			int coded = chatText.position * 140499425;
			coded += HuffmanCodec.encode(GameServer.this.huffman, said, 0, said.length, chatText.buffer, coded, 0);
			masks.writeShort(0, 0);
			ByteBuffer.writeSmartStatic(masks, 0, 0);
			masks.writeNegatedByte(0, 0);
			masks.writeByte(coded, 0);
			masks.writeBytesFrom(chatText.buffer, 0, coded, 0);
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
			for (int setting = 0; setting < SETTING_VALUES.length; setting++) {
				ByteBuffer value = new ByteBuffer(6);
				value.writeShort(setting + 1, 0);
				value.writeInt(SETTING_VALUES[setting], 0);
				this.send(PacketType2.VARP, value.buffer);
			}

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

			// The hint arrow over its tile's centre.
			ByteBuffer hint = new ByteBuffer(6);
			hint.writeByte(2, 0);
			hint.writeShort(HINT_X, 0);
			hint.writeShort(HINT_Y, 0);
			hint.writeByte(HINT_HEIGHT, 0);
			this.send(PacketType2.HINT_ARROW, hint.buffer);

			// A world entity spawned (none kept from before): a 16 by 8 tile view west of the
			// start, at a quarter turn.
			ByteBuffer entity = new ByteBuffer(17);
			entity.writeByte(0, 0);
			entity.writeShort(WORLD_ENTITY, 0);
			entity.writeByte(2, 0);
			entity.writeByte(1, 0);
			entity.writeShort(0, 0);
			entity.writeShort((localX - 16) * 128, 0);
			entity.writeShort(localY * 128, 0);
			entity.writeShort(0, 0);
			entity.writeShort(512, 0);
			entity.writeByte(1, 0);
			entity.writeByte(0, 0);
			this.send(PacketType2.WORLD_ENTITY, entity.buffer);

			// In the start zone: a projectile of the graphic from the start tile to the second
			// player's tile, the hat dropped on a tile and picked up again, and the map object
			// added on another tile.
			ByteBuffer projectile = new ByteBuffer(22);
			projectile.writeByteOffset(16, 0);
			projectile.writeByte(0, 0);
			projectile.writeByteSigned(0, 0);
			projectile.writeShort(40, 0);
			projectile.writeByteSigned(90, 0);
			projectile.writeByte(0, 0);
			projectile.writeIntValue(PackedCoord.pack(0, OTHER_X, OTHER_Y, 0), 0);
			projectile.writeShortEx(64, 0);
			projectile.writeShortEx(PLAYER_INDEX, 0);
			projectile.writeShort(40, 0);
			projectile.writeByteOffset(0, 0);
			projectile.writeByte(0, 0);
			projectile.writeByteSigned(30, 0);
			projectile.writeShort(GRAPHIC, 0);
			this.send(PacketType2.PROJECTILE, projectile.buffer);
			int itemTile = 4 << 4 | 1;
			ByteBuffer item = new ByteBuffer(12);
			item.writeShortLE(CacheBuilder.HAT, 0);
			item.writeShortEx(1, 0);
			item.writeShort(0, 0);
			item.writeByteOffset(0, 0);
			item.writeNegatedByte(0, 0);
			item.writeByteSigned(itemTile, 0);
			item.writeByteSigned(0, 0);
			item.writeShortEx(0, 0);
			this.send(PacketType2.ITEM_ADD, item.buffer);
			ByteBuffer pickUp = new ByteBuffer(5);
			pickUp.writeShortValue(1, 0);
			pickUp.writeByte(itemTile, 0);
			pickUp.writeShort(CacheBuilder.HAT, 0);
			this.send(PacketType2.ITEM_REMOVE, pickUp.buffer);
			ByteBuffer object = new ByteBuffer(6);
			object.writeByteOffset(0, 0);
			object.writeShort(CacheBuilder.MAP_OBJECT, 0);
			object.writeByteOffset(0, 0);
			object.writeNegatedByte(CacheBuilder.MAP_OBJECT_TYPE << 2, 0);
			object.writeByteSigned(5 << 4 | 4, 0);
			this.send(PacketType2.OBJECT_ADD, java.util.Arrays.copyOf(object.buffer, object.position * 140499425));

			// The walk: the local player (active, no masks) steps east (walk direction 4), the
			// second player is skipped; the idle slots are skipped in one run.
			Bits walk = new Bits().put(1, 1).put(1, 0).put(2, 1).put(3, 4).put(1, 0).put(2, 0).align();
			walk.put(1, 0).put(2, 3).put(11, 2045 - 1).align();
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
			for (int slot = 0; slot < PLAYER_OPTIONS.length; ++slot) {
				ByteBuffer option = new ByteBuffer(40);
				option.writeByte(slot, 0);
				option.writeByte(0, 0);
				ByteBuffer.writeStringStaticChecked(option, PLAYER_OPTIONS[slot], 0);
				this.send(PacketType2.PLAYER_OPTION, java.util.Arrays.copyOf(option.buffer, option.position * 140499425));
			}
			this.social();
			this.sounds();
			this.send(PacketType2.SONG, new byte[] {0, CacheBuilder.SONG});
			ByteBuffer volume = new ByteBuffer(6);
			volume.writeShort(CacheBuilder.MUSIC_VOLUME_VARP, 0);
			volume.writeInt(MUSIC_VOLUME_SETTING, 0);
			this.send(PacketType2.VARP, volume.buffer);
		}

		/**
		 * The ignore list, the clan channel (format 2: names, no join times), its settings made to
		 * hold the clan name and one variable, a change with a member joining and one leaving, the
		 * inventory and a trade offer; then, on a thread of its own, the friend's logout and login.
		 */
		void social() throws IOException {
			this.ignores(0, IGNORED);

			ByteBuffer channel = new ByteBuffer(200);
			channel.writeByte(2, 0);
			channel.writeLong(CLAN_KEY);
			channel.writeLong(CLAN_VERSION);
			ByteBuffer.writeStringStaticChecked(channel, CLAN, 0);
			channel.writeByte(0, 0);
			channel.writeByte(0, 0);
			channel.writeByte(-1, 0);
			channel.writeShort(CLAN_MEMBERS.length, 0);
			for (Object[] member : CLAN_MEMBERS) {
				ByteBuffer.writeStringStaticChecked(channel, (String) member[0], 0);
				channel.writeByte((Integer) member[1], 0);
				channel.writeShort((Integer) member[2], 0);
			}
			this.send(PacketType2.CLAN_CHANNEL, java.util.Arrays.copyOf(channel.buffer, channel.position * 140499425));

			// The settings change: key and stamp 0 (a new table's), the name (12), a variable (8).
			ByteBuffer settings = new ByteBuffer(100);
			settings.writeLong(0L);
			settings.writeInt(0, 0);
			settings.writeByte(12, 0);
			ByteBuffer.writeStringStaticChecked(settings, CLAN, 0);
			settings.writeInt(0, 0);
			settings.writeByte(8, 0);
			settings.writeInt(CLAN_SETTING, 0);
			settings.writeInt(CLAN_SETTING_VALUE, 0);
			settings.writeByte(0, 0);
			this.send(PacketType2.CLAN_SETTINGS_DELTA, java.util.Arrays.copyOf(settings.buffer, settings.position * 140499425));

			// The channel change: a member joins (1: no key, name, world, rank, a long), slot 1 leaves (3).
			ByteBuffer change = new ByteBuffer(100);
			change.writeLong(CLAN_KEY);
			change.writeLong(CLAN_VERSION);
			change.writeByte(1, 0);
			change.writeByte(255, 0);
			ByteBuffer.writeStringStaticChecked(change, CLAN_JOINER, 0);
			change.writeShort(FRIEND_WORLD, 0);
			change.writeByte(0, 0);
			change.writeLong(0L);
			change.writeByte(3, 0);
			change.writeShort(1, 0);
			change.writeByte(0, 0);
			change.writeByte(255, 0);
			change.writeByte(0, 0);
			this.send(PacketType2.CLAN_CHANNEL_DELTA, java.util.Arrays.copyOf(change.buffer, change.position * 140499425));

			ByteBuffer inventory = new ByteBuffer(2 + 6 * INVENTORY_ITEMS.length);
			inventory.writeShort(INVENTORY, 0);
			for (int[] item : INVENTORY_ITEMS) {
				inventory.writeShort(item[0] == 0 ? 0 : item[0] + 1, 0);
				inventory.writeInt(item[1], 0);
			}
			this.send(PacketType2.ITEM_CONTAINER, inventory.buffer);

			// The trade offer (EntryList): item, a sell offer, one record (seller, world, age, price, quantity).
			ByteBuffer offers = new ByteBuffer(100);
			offers.writeShort(OFFER_ITEM, 0);
			offers.writeByte(1, 0);
			offers.writeShort(1, 0);
			ByteBuffer.writeStringStaticChecked(offers, OFFER_SELLER, 0);
			ByteBuffer.writeStringStaticChecked(offers, "", 0);
			offers.writeShort(OFFER_WORLD, 0);
			offers.writeLong(0L);
			offers.writeInt(OFFER_PRICE, 0);
			offers.writeInt(1, 0);
			this.send(PacketType2.TRADE_OFFERS, java.util.Arrays.copyOf(offers.buffer, offers.position * 140499425));

			daemon(() -> {
				try {
					Thread.sleep(FRIEND_AWAY_AFTER);
					this.online.remove(FRIEND);
					this.friends(List.of(FRIEND));
					log(FRIEND + " logged out");
					Thread.sleep(FRIEND_BACK_AFTER);
					this.online.add(FRIEND);
					this.friends(List.of(FRIEND));
					log(FRIEND + " logged in");
				} catch (IOException | InterruptedException e) {
					// The client has gone.
				}
			});
		}

		/** One ignore list record: flag 0 adds the name, 4 removes it. */
		void ignores(int flag, String name) throws IOException {
			ByteBuffer list = new ByteBuffer(100);
			list.writeByte(flag, 0);
			ByteBuffer.writeStringStaticChecked(list, name, 0);
			if (flag != 4) {
				ByteBuffer.writeStringStaticChecked(list, "", 0);
				ByteBuffer.writeStringStaticChecked(list, "", 0);
			}
			this.send(PacketType2.IGNORE_LIST, java.util.Arrays.copyOf(list.buffer, list.position * 140499425));
		}

		/**
		 * The sounds: the zone of SOUND_X, SOUND_Y, then the tone's AREA_SOUND there (sound id u16
		 * little-endian, its low byte 128 less; delay + 128; 128 - radius; 128 - the tile in the
		 * zone; loops + 128; a byte not used); and a player update in which the local player plays
		 * the sequence whose frame plays the compressed sound (mask 128: the sequence id u16
		 * little-endian, then the delay as a smart) and the second player, skipped in the walk and so in
		 * the second pass, is skipped.
		 */
		void sounds() throws IOException {
			this.send(PacketType2.ZONE_BASE, new byte[] {(byte) (SOUND_X & ~7), (byte) (SOUND_Y & ~7)});
			int sound = CacheBuilder.SOUND_TONE;
			this.send(PacketType2.AREA_SOUND, new byte[] {(byte) (128 - (sound & 255)), (byte) (sound >> 8), (byte) 128, (byte) (128 - SOUND_RADIUS),
					(byte) (128 - ((SOUND_X & 7) << 4 | SOUND_Y & 7)), (byte) (SOUND_LOOPS + 128), 0});
			Bits update = new Bits().put(1, 1).put(1, 1).put(2, 0).align();
			update.put(1, 0).put(2, 0).align();
			update.put(1, 0).put(2, 3).put(11, 2045 - 1).align();
			ByteArrayOutputStream animation = new ByteArrayOutputStream();
			animation.write(update.bytes());
			animation.write(new byte[] {(byte) 128, (byte) CacheBuilder.SOUND_SEQUENCE, (byte) (CacheBuilder.SOUND_SEQUENCE >> 8), 0});
			this.send(PacketType2.PLAYER_UPDATE, animation.toByteArray());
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

	/**
	 * The appearance block (PlayerEntity.applyModel): the hat (slot 0) and the torso, legs and
	 * head kits (slots 4, 7 and 8) worn, the torso in colour torso of its palette, the stand
	 * sequence and the walk sequence for the walks and the run, the name.
	 */
	static byte[] appearance(String name, int torso) {
		ByteBuffer block = new ByteBuffer(100);
		block.writeByte(0, 0);
		block.writeByte(-1, 0);
		block.writeByte(-1, 0);
		int[] worn = {2048 + CacheBuilder.HAT, 0, 0, 0, 256 + CacheBuilder.KIT_TORSO, 0, 0, 256 + CacheBuilder.KIT_LEGS, 256 + CacheBuilder.KIT_HEAD, 0, 0, 0};
		for (int slot = 0; slot < 12; ++slot) {
			if (worn[slot] == 0) {
				block.writeByte(0, 0);
			} else {
				block.writeShort(worn[slot], 0);
			}
		}
		for (int colour = 0; colour < 5; ++colour) {
			block.writeByte(colour == 1 ? torso : 0, 0);
		}
		for (int animation = 0; animation < 6; ++animation) {
			block.writeShort(animation == 0 ? CacheBuilder.STAND : CacheBuilder.WALK, 0);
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
