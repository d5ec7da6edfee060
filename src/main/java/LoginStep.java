import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;

/**
 * The login screen's input (game state 10) and the login exchange with the game server (state 20,
 * one step per cycle). The game server is at the address of the first world of the world list,
 * at the port the applet parameter or system property game.port gives (DEFAULT_GAME_PORT without
 * either).
 *
 * The exchange (our own format; strings are CP1252 and end with a 0 byte):
 * <pre>
 * client: u8 LOGIN_OPCODE, u16 size of the rest, u8 PROTOCOL,
 *         4 x i32 cipher seeds, string username, string password
 * server: u8 status: STATUS_OK, STATUS_INVALID (wrong username or password) or any other
 *         refusal; after STATUS_OK, u16 the local player's index, u8 1 for a member else 0
 * </pre>
 * After STATUS_OK both sides encipher the packet opcodes: the client's (PacketFactory.create) with
 * the key stream of the four seeds (IsaacCipher), the server's (ServerPackets) with that of
 * each seed plus SERVER_KEY_OFFSET.
 */
final class LoginStep {

	static final String GAME_PORT = "game.port";
	static final int DEFAULT_GAME_PORT = 43594;
	static final int LOGIN_OPCODE = 16;
	static final int PROTOCOL = 1;
	static final int STATUS_OK = 2;
	static final int STATUS_INVALID = 3;
	static final int SERVER_KEY_OFFSET = 50;
	/** Cycles (20 ms each) the server has to answer before the login gives up. */
	static final int REPLY_CYCLES = 500;
	/** Game key codes (Tables.codeMap) of Enter and Backspace. */
	static final int KEY_ENTER = 84;
	static final int KEY_BACKSPACE = 85;
	/** Game key codes of the up and down arrows, which pick the username and the password field. */
	static final int KEY_UP = 98;
	static final int KEY_DOWN = 99;
	/** Longest username and password the fields take. */
	static final int MAX_USERNAME = 320;
	static final int MAX_PASSWORD = 20;

	/** The step of the exchange: 0 connect, 1 wait for the socket, 2 wait for the status, 3 wait for the rest. */
	static int stage;
	static Task socketTask;
	static Connection connection;
	/** The client's cipher seeds of the exchange in progress. */
	static int[] seeds;
	/** Cycles spent waiting for the server. */
	static int waited;
	/** Whether the login screen's typing goes to the password (else to the username). */
	static boolean passwordField;

	LoginStep() {
	}

	/**
	 * The login screen's keys: typed characters go to the field in use (Labels.username or
	 * Labels.password), Backspace removes the last one, Enter moves from the username to the
	 * password and from the password to the login (GameApplet.processLoginInput), which sends the
	 * typing back to the username when it asks for one; the up and down arrows pick the field.
	 */
	static void readLoginInput() {
		KeyboardState keys = client.inputHandler;
		while (keys.nextKey()) {
			// The game key code decoded from its stored form; -1 with a printable character is
			// plain typing.
			int code = keys.currentCode * -1488579175;
			char character = keys.currentChar;
			if (code == KEY_ENTER) {
				if (passwordField) {
					GameApplet.processLoginInput(0);
					// Typing stays on the password unless the login left the username empty.
					passwordField = !Labels.username.isEmpty();
				} else {
					passwordField = true;
				}
			} else if (code == KEY_UP || code == KEY_DOWN) {
				passwordField = code == KEY_DOWN;
			} else if (code == KEY_BACKSPACE) {
				if (passwordField) {
					// Math.max keeps substring in range when the field is already empty.
					Labels.password = Labels.password.substring(0, Math.max(0, Labels.password.length() - 1));
				} else {
					Labels.username = Labels.username.substring(0, Math.max(0, Labels.username.length() - 1));
				}
			} else if (code == -1 && character >= ' ' && character != 127) {
				if (passwordField) {
					if (Labels.password.length() < MAX_PASSWORD) {
						Labels.password = Labels.password + character;
					}
				} else if (Labels.username.length() < MAX_USERNAME) {
					Labels.username = Labels.username + character;
				}
			}
		}
	}

	/** The login screen: the flames at both sides (once loaded), its message and the two fields (the password as stars). */
	static void drawLoginScreen() {
		if (ResourceLoader3.fireEffect != null) {
			ResourceLoader3.fireEffect.draw(0, client.cycle * -1149647067, 0);
			ResourceLoader3.fireEffect.draw(Viewport.width * 1978602545 - FireEffect.WIDTH, client.cycle * -1149647067, 0);
		}

		BitmapFont font = FontCache.plainFont;
		int x = Viewport.width * 1978602545 / 2;
		int y = IntKeyedMap.instanceCount * 1662532201 / 2 - 40;
		font.drawCentered(LoginScreen.messageLine1, x, y, 16776960, 0);
		font.drawCentered(LoginScreen.messageLine2, x, y + 15, 16776960, 0);
		font.drawCentered(LoginScreen.messageLine3, x, y + 30, 16776960, 0);
		// The caret shows for 20 of every 40 cycles, so at 20 ms per cycle it is on for 0.4 s and
		// off for 0.4 s.
		String cursor = client.cycle * -1149647067 % 40 < 20 ? "|" : "";
		font.drawCentered("Username: " + Labels.username + (passwordField ? "" : cursor), x, y + 60, 16777215, 0);
		font.drawCentered("Password: " + "*".repeat(Labels.password.length()) + (passwordField ? cursor : ""), x, y + 75, 16777215, 0);
	}

	/** Runs the next step of the login; true once the server has accepted it and the ciphers are keyed. */
	static boolean step() {
		try {
			if (stage == 0) {
				// Only the first world is ever used, and an empty list fails at once.
				WorldListEntry world = WorldListEntry.worlds.length == 0 ? null : WorldListEntry.worlds[0];
				if (world == null) {
					fail("No game world is available.");
					return false;
				}

				client.currentWorld = world.getId() * 923992907;
				socketTask = client.taskScheduler.openSocket(world.getAddress(), ClientLoader.setting(GAME_PORT, DEFAULT_GAME_PORT), (byte) 0);
				stage = 1;
			} else if (stage == 1) {
				// State 0 is still pending; 1 is success, and anything else is a failure.
				if (socketTask.state == 0) {
					return false;
				}

				if (socketTask.state != 1) {
					fail("Could not reach the game server.");
					return false;
				}

				connection = FireEffect.createSocket((Socket) socketTask.result, 5000, 5000, 0);
				// The four seeds key both cipher streams, so they come from SecureRandom.
				SecureRandom random = new SecureRandom();
				seeds = new int[] {random.nextInt(), random.nextInt(), random.nextInt(), random.nextInt()};
				// The longest body is 1 + 16 + 321 + 21 = 359 bytes, which fits in 400.
				ByteBuffer block = new ByteBuffer(400);
				block.writeByte(PROTOCOL, 0);
				for (int seed : seeds) {
					block.writeInt(seed, 0);
				}

				ByteBuffer.writeStringStaticChecked(block, Labels.username, 0);
				ByteBuffer.writeStringStaticChecked(block, Labels.password, 0);
				// size counts the protocol byte, the 16 seed bytes and both strings with their 0
				// ends; "ab" and "cd" give 1 + 16 + 3 + 3 = 23.
				int size = block.position * 140499425;
				// Three more bytes hold the opcode and the u16 size, and the size does not count
				// them.
				ByteBuffer packet = new ByteBuffer(size + 3);
				packet.writeByte(LOGIN_OPCODE, 0);
				packet.writeShort(size, 0);
				packet.writeBytesFrom(block.buffer, 0, size, 0);
				connection.write(packet.buffer, 0, size + 3, 0);
				waited = 0;
				stage = 2;
			} else if (waitFor(stage == 2 ? 1 : 3)) {
				if (stage == 2) {
					int status = connection.readByte(0);
					if (status != STATUS_OK) {
						fail(status == STATUS_INVALID ? "Invalid username or password." : "The server refused the login (" + status + ").");
						return false;
					}

					stage = 3;
				} else {
					byte[] reply = new byte[3];
					connection.read(reply, 0, 3, 0);
					// A big-endian u16 from the first two bytes, so 0x01 0x2C gives 300.
					client.localPlayerIndex = ((reply[0] & 255) << 8 | reply[1] & 255) * -977381205;
					client.memberStatus = (reply[2] & 255) * 1796199091;
					PacketWriter2 writer = client.packetWriter;
					writer.setSocket(connection, 0);
					writer.head = null;
					// A fresh cipher for each login, keyed with the same four seeds that were
					// sent.
					writer.outputStream = new IsaacCipher(seeds);
					int[] serverSeeds = new int[seeds.length];
					for (int i = 0; i < seeds.length; ++i) {
						// int addition wraps on overflow, and the server must wrap the same way
						// for the keys to match.
						serverSeeds[i] = seeds[i] + SERVER_KEY_OFFSET;
					}

					WriteBuffer.setCipherKeys(writer.writeBuffer, serverSeeds, (short) 0);
					// The writer now owns the socket, and clearing the field keeps a later fail
					// from shutting it down.
					connection = null;
					stage = 0;
					// The next time the login screen shows, typing starts at the username.
					passwordField = false;
					return true;
				}
			}
		} catch (IOException e) {
			// Any I/O error at any stage ends the attempt and puts stage back to 0.
			fail("Connection to the game server lost.");
		}

		return false;
	}

	/** Whether count bytes of the reply have arrived; fails the login once REPLY_CYCLES have passed without them. */
	static boolean waitFor(int count) throws IOException {
		// Checked once per cycle, so 500 cycles of 20 ms give the server 10 s.
		if (connection.available((short) 0) >= count) {
			return true;
		}

		if (++waited > REPLY_CYCLES) {
			// fail resets the stage and the connection, and the false return then ends this cycle.
			fail("No reply from the game server.");
		}

		return false;
	}

	/** Ends the login attempt: the message on the login screen, the socket closed, back to state 10. */
	static void fail(String message) {
		LoginScreen.setMessages("", message, "", (byte) 0);
		if (connection != null) {
			// Shut down and cleared so that a later fail or step never uses the old socket.
			connection.shutdown(0);
			connection = null;
		}

		stage = 0;
		// State 10 is the login screen, whose keys readLoginInput reads.
		GameStateChanger.changeState(10, (byte) 0);
	}

	/** The game connection has broken: the login screen again, with a message. */
	static void connectionLost() {
		PacketWriter2.closeQuietly(client.packetWriter);
		LoginScreen.setMessages("", "Connection lost.", "", (byte) 0);
		GameStateChanger.changeState(10, (byte) 0);
	}
}
