import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The program's start, headless: the client's lifecycle hooks driven in the order GameApplet runs
 * them (onStartup and onCreate as onBeforeRun does, then onFrame cycles), against the stand-in
 * update, web and game servers on loopback.
 */
@SuppressWarnings("removal")
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartTest {
	static final String PASSWORD = "secret";
	static final int ADD_FRIEND_OK = -1400000000;

	static UpdateServer update;
	static WebServer web;
	static GameServer game;
	static ShellHostClient host;
	static String savedHome;
	static Path home;

	@BeforeAll
	static void start() throws Exception {
		home = Files.createTempDirectory("start-test");
		savedHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		update = new UpdateServer(CacheBuilder.standard().build(), 0).start();
		web = new WebServer(0, WebServer.worldsFor(1));
		game = new GameServer(0, PASSWORD).start();
		NamedTable.worldListUrl = web.worldListUrl();

		host = ShellHostClient.install();
		URL base = new URL(web.baseUrl());
		Map<String, String> parameters = Map.of("update.port", "" + update.port(), "game.port", "" + game.port());
		host.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return base; }
			public URL getCodeBase() { return base; }
			public String getParameter(String name) { return parameters.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});
		// What the applet's constructor and GameApplet.rebuildCanvas give it (the fingerprint reads both).
		host.signedComponent = host;
		host.canvas = new CanvasComponent(host);

		// What the start installs, as a new JVM has it (other tests may have set some).
		TextCodec.charset = null;
		FontCache.font = null;
		FontCache.plainFont = null;
		Cache.sceneHolder = null;

		host.onStartup();
		host.onCreate();
		runUntil(10);
	}

	@AfterAll
	static void stop() throws Exception {
		PacketWriter2.closeQuietly(client.packetWriter);
		LoaderHolder.factory.closeConnection();
		NetworkManager.connector.close(0);
		client.taskScheduler.stopQuietly(-655864944);
		RequestQueue.awaitIdle();
		game.close();
		web.close();
		update.close();
		System.setProperty("user.home", savedHome);
		try (java.util.stream.Stream<Path> files = Files.walk(home)) {
			files.sorted(java.util.Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
		}
	}

	/** Runs 20 ms cycles until the game state is state (at most 20 seconds). */
	static void runUntil(int state) throws InterruptedException {
		runWhile(() -> client.gameState != state);
		assertEquals(state, client.gameState, "game state; loading at " + ClientLoader.percent + "% (" + ClientLoader.text + "), login " + LoginScreen.messageLine2);
	}

	static void runWhile(java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (condition.getAsBoolean() && System.currentTimeMillis() < end) {
			host.onFrame((byte) 1);
			Thread.sleep(5);
		}
	}

	static void logIn(String password) {
		Labels.username = "Tester";
		Labels.password = password;
		GameApplet.processLoginInput(0);
		assertEquals(20, client.gameState);
	}

	// Guards the login refusal: a wrong password is refused by the server, the message is shown and the login screen is back.
	@Test
	@Order(1)
	void wrongPasswordIsRefused() throws Exception {
		logIn("wrong");
		runUntil(10);
		assertEquals("Invalid username or password.", LoginScreen.messageLine2);
		assertTrue(game.events.contains("refused Tester"), game.events.toString());
		assertNull(client.packetWriter.socket);
	}

	// Guards the start job: archives loaded and installed, world list, login, then the session's
	// packets (local player, friend list, chat, varp) and a friend added through the server.
	@Test
	@Order(2)
	void startLoadsLogsInAndReceivesTheSession() throws Exception {
		assertNotNull(TextCodec.charset);
		assertSame(FontCache.plainFont, client.fonts.get(PendingData.fontKey));
		assertNotNull(Cache.sceneHolder);
		assertEquals(1, DefinitionEntry.worlds.length);

		logIn(PASSWORD);
		runUntil(30);
		FriendManager friends = PacketWriter.friendSystem;
		runWhile(() -> !FriendManager.isFriendsReady(friends) || VarpTable.values[GameServer.VARP_ID] != GameServer.VARP_VALUE);
		assertEquals("Tester", client.localPlayer.name);
		assertEquals(GameServer.START_X - (GameServer.START_X - GameServer.REGION_OFFSET), client.localPlayer.pathX[0]);
		FriendEntry friend = (FriendEntry) friends.friendList.getByName(new NamedEntry(GameServer.FRIEND), 0);
		assertNotNull(friend);
		assertEquals(GameServer.FRIEND_WORLD, friend.getWorld());
		assertEquals(GameServer.GREETING, Sequencer.getEntry(0, 0).value);
		assertEquals(GameServer.VARP_VALUE, VarpTable.values[GameServer.VARP_ID]);

		friends.addFriendEntry("Bob", ADD_FRIEND_OK);
		runWhile(() -> friends.friendList.getByName(new NamedEntry("Bob"), 0) == null);
		assertTrue(game.events.contains("ADD_FRIEND Bob"), game.events.toString());
		assertEquals(2, friends.friendList.size(0));
	}
}
