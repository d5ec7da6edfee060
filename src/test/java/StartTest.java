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
	// packets (local player, friend list, chat, varp) and a friend added through the server; and
	// the game cycle's updates: the map chunk under the start tile loaded, the local player's walk
	// carried out, the graphics object playing its sequence, and the added friend's login announced.
	@Test
	@Order(2)
	void startLoadsLogsInAndReceivesTheSession() throws Exception {
		assertNotNull(TextCodec.charset);
		assertSame(FontCache.plainFont, client.fonts.get(PendingData.fontKey));
		assertNotNull(Cache.sceneHolder);
		assertEquals(1, DefinitionEntry.worlds.length);

		java.util.List<Integer> graphics = new java.util.concurrent.CopyOnWriteArrayList<>();
		host.getCallbacks().subscribe(net.runelite.api.events.GraphicsObjectCreated.class, created -> graphics.add(((ClientGraphicsObject) created.getGraphicsObject()).getId()));
		logIn(PASSWORD);
		runUntil(30);
		FriendManager friends = PacketWriter.friendSystem;
		int walkedX = (GameServer.REGION_OFFSET + 1) * 128 + 64;
		runWhile(() -> !FriendManager.isFriendsReady(friends) || VarpTable.values[GameServer.VARP_ID] != GameServer.VARP_VALUE || client.localPlayer.x * 685317211 != walkedX
				|| ServerPackets.regions.isEmpty() || !ServerPackets.regions.get(0).isReady());
		assertEquals("Tester", client.localPlayer.name);
		assertEquals(GameServer.REGION_OFFSET + 1, client.localPlayer.pathX[0]);
		assertEquals(walkedX, client.localPlayer.x * 685317211);
		FriendEntry friend = (FriendEntry) friends.friendList.getByName(new NamedEntry(GameServer.FRIEND), 0);
		assertNotNull(friend);
		assertEquals(GameServer.FRIEND_WORLD, friend.getWorld());
		assertEquals(GameServer.GREETING, Sequencer.getEntry(0, 0).value);
		assertEquals(GameServer.VARP_VALUE, VarpTable.values[GameServer.VARP_ID]);

		TileLocation chunk = ServerPackets.regions.get(0);
		int tileX = GameServer.START_X & 63;
		int tileY = GameServer.START_Y & 63;
		assertEquals(CacheBuilder.MAP_UNDERLAY, chunk.underlays[0][tileX][tileY]);
		assertEquals(CacheBuilder.MAP_OBJECT, chunk.objects[0][tileX + 1][tileY + 1][0].id);
		assertEquals(CacheBuilder.MAP_OBJECT_TYPE, chunk.objects[0][tileX + 1][tileY + 1][0].shape);
		assertEquals(java.util.List.of(GameServer.GRAPHIC), graphics);
		assertTrue(((ClientGraphicsObject) GameEngine.activeDm.graphicsObjects.first()).getSequence().isMayaAnim());

		friends.addFriendEntry("Bob", ADD_FRIEND_OK);
		runWhile(() -> friends.friendList.pendingLogins.pollLast() == null);
		assertTrue(game.events.contains("ADD_FRIEND Bob"), game.events.toString());
		assertEquals(2, friends.friendList.size(0));
		// The login is announced once it is five seconds old.
		LoginRequest login = (LoginRequest) friends.friendList.pendingLogins.pollLast();
		login.time -= 6 * -1758175093;
		runWhile(() -> friends.friendList.pendingLogins.pollLast() != null);
		assertEquals("Bob" + CommandPrefixes.onlineSuffix, Sequencer.getEntry(5, 0).value);
	}

	/**
	 * Draws the game view as client.onDraw does in the game (the scene, the overheads, the hint
	 * arrow) into a raster of the canvas's size with its depth array, and returns its pixels.
	 */
	static int[] drawView() {
		int[] pixels = new int[765 * 503];
		Rasterizer2.copyPixelBuffer(pixels, 765, 503, new float[765 * 503]);
		ScenePainter.draw(GameEngine.activeDm, 0, 0, 765, 503);
		RegionData.drawHitsplats(GameEngine.activeDm, 0, 0, 765, 503, 1558534924);
		EventQueue3.drawMarker(0, 0, 0);
		return pixels;
	}

	/** The pixel of pixels where the point height units above the ground at fine (x, y) is seen (Renderer.drawAt). */
	static int seen(int[] pixels, int x, int y, int height) {
		Renderer.drawAt(GameEngine.activeDm, x, y, height, 0, (short) 0);
		return pixels[client.markerX * -995717877 + client.markerY * 1951337775 * 765];
	}

	// Guards the scene job: both players' appearances build their models (kits and the worn hat),
	// the camera stands behind the local player looking at it, the painter draws both players
	// where the camera sees them, and the one under the mouse is picked under its tag.
	@Test
	@Order(20)
	void playersAreBuiltAndDrawnWhereTheCameraSeesThem() throws Exception {
		EventListener local = client.localPlayer;
		EventListener other = (EventListener) GameEngine.activeDm.players.get(GameServer.OTHER_INDEX);
		assertEquals(GameServer.OTHER_NAME, other.name);
		runWhile(() -> local.getModelBuilder(0) == null || other.getModelBuilder(0) == null);
		assertEquals(5 + 3 * 8 + 8 + 2 * 8, local.getModelBuilder(0).vertexCount);
		assertEquals(local.x * 685317211, CameraState.cameraX * 2116644007);
		assertEquals(local.y * 846066717 - client.CAMERA_TILES_BEHIND * 128, ChatLineQueue.lastMessageIndex * 1327006193);
		assertEquals(0, BackgroundTask.counter * -948425081);

		int[] pixels = drawView();
		for (EventListener player : new EventListener[] {local, other}) {
			assertNotEquals(0, seen(pixels, player.x * 685317211, player.y * 846066717, 120), player.name);
		}
		assertEquals(0, seen(pixels, local.x * 685317211 + 64, local.y * 846066717 - 64, 120));

		seen(pixels, local.x * 685317211, local.y * 846066717, 120);
		ClientState2.mouseX = client.markerX * -995717877 * -153748813;
		ClientState2.mouseY = client.markerY * 1951337775 * 1005855375;
		drawView();
		assertEquals(0, SceneMath.frameIndex * 851039837);
		assertEquals(SceneMath.packMarker(0, 0, 0, 0, false, GameServer.PLAYER_INDEX, -1), SceneMath.frameTimes[0]);
		ClientState2.mouseX = -1 * -153748813;
	}

	// Guards the animation job: the wave of the second player's animation mask steps to its next
	// frame as the cycles pass, and that frame poses its model (the arm raised).
	@Test
	@Order(21)
	void animationFramesAdvance() throws Exception {
		EventListener other = (EventListener) GameEngine.activeDm.players.get(GameServer.OTHER_INDEX);
		assertEquals(CacheBuilder.WAVE, PacketBuffer.getSequenceIdStatic(other.animation, (byte) 9));
		int frame = PacketBuffer.getFrameStatic(other.animation, 0);
		// Vertex 13 is a corner of the raised arm: after the hat's 5 vertices and the torso's 8.
		float armY = other.getModelBuilder(0).verticesY[13];
		runWhile(() -> PacketBuffer.getFrameStatic(other.animation, 0) == frame);
		assertEquals(1 - frame, PacketBuffer.getFrameStatic(other.animation, 0));
		assertEquals(frame == 0 ? -50 : 50, other.getModelBuilder(0).verticesY[13] - armY, 0.01F);
	}

	// Guards the overhead job: the second player's overhead chat is queued over its head and drawn
	// in yellow, and the hint arrow sent for a tile blinks on over it.
	@Test
	@Order(22)
	void overheadTextAndHintArrowAreDrawn() throws Exception {
		runWhile(() -> client.gameCycle * -1149647067 % 20 >= 10);
		int[] pixels = drawView();
		assertEquals(1, client.overheadTextCount * 2070755417);
		assertEquals(GameServer.OVERHEAD, client.overheadTexts[0]);
		int yellow = 0;
		for (int x = client.overheadTextXs[0] - client.overheadTextHalfWidths[0]; x < client.overheadTextXs[0] + client.overheadTextHalfWidths[0]; ++x) {
			for (int y = client.overheadTextYs[0] - client.overheadTextAscents[0]; y < client.overheadTextYs[0]; ++y) {
				yellow += pixels[x + y * 765] == 0xffff00 ? 1 : 0;
			}
		}
		assertTrue(yellow > 20, "yellow pixels " + yellow);
		assertEquals(2, client.markerTarget.getPhase((short) 0));
		assertEquals(0xffff00, pixels[client.markerX * -995717877 + (client.markerY * 1951337775 - 20) * 765]);
	}

	// Guards the graphics object job: the spot animation's skeletal bob plays a frame a cycle and
	// moves its model up or down with the bone, and the painter draws it on its tile.
	@Test
	@Order(23)
	void graphicsObjectBobsAndIsDrawn() throws Exception {
		ClientGraphicsObject graphic = (ClientGraphicsObject) GameEngine.activeDm.graphicsObjects.first();
		runWhile(() -> graphic.getModel() == null);
		int frame = graphic.getAnimationFrame();
		float top = graphic.getModel().verticesY[4];
		runWhile(() -> graphic.getAnimationFrame() < frame + 10);
		assertTrue(graphic.getAnimationFrame() < frame + 20);
		assertNotEquals(top, graphic.getModel().verticesY[4], 0.5F);
		int[] pixels = drawView();
		int[] bounds = graphic.getModel().bounds();
		assertNotEquals(0, seen(pixels, graphic.getLocalX(), graphic.getLocalY(), -(bounds[2] + bounds[3]) / 2));
	}
}
