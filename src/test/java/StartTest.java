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
	/**
	 * GameServer accepts only this password; the first test logs in with another one to get the
	 * refusal.
	 */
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
		// The disk cache and the client-variables file go under this temp directory, which stop
		// deletes and then restores the real home.
		System.setProperty("user.home", home.toString());
		// Port 0 takes a free port, and port() reads it back for the applet parameters.
		update = new UpdateServer(CacheBuilder.standard().build(), 0).start();
		web = new WebServer(0, WebServer.worldsFor(1));
		game = new GameServer(0, PASSWORD).start();
		// Set before the start, so the world list is fetched from the loopback web server.
		ClanSettings.worldListUrl = web.worldListUrl();

		host = ShellHostClient.install();
		URL base = new URL(web.baseUrl());
		// The stub answers only these two parameter names; any other is null.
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

		// Same order as onBeforeRun; runUntil(10) waits until the login screen is up.
		host.onStartup();
		host.onCreate();
		runUntil(10);
	}

	@AfterAll
	static void stop() throws Exception {
		// The client's connection, connector and scheduler are closed and awaitIdle is called
		// before the servers close.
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
			// Reverse order deletes files before their directories, because File.delete fails on a
			// non-empty directory.
			files.sorted(java.util.Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
		}
	}

	/** Runs 20 ms cycles until the game state is state (at most 20 seconds). */
	static void runUntil(int state) throws InterruptedException {
		runWhile(() -> client.gameState != state);
		assertEquals(state, client.gameState, "game state; loading at " + ClientLoader.percent + "% (" + ClientLoader.text + "), login " + LoginScreen.messageLine2);
	}

	static void runWhile(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// 20-second limit; the loop can end with the condition still true, so callers assert
		// afterwards.
		long end = System.currentTimeMillis() + 20000;
		while (condition.getAsBoolean() && System.currentTimeMillis() < end) {
			host.onFrame((byte) 1);
			// The 5 ms pause gives the servers' and the socket reader's threads time to answer
			// between frames.
			Thread.sleep(5);
		}
	}

	static void logIn(String password) {
		Labels.username = "Tester";
		Labels.password = password;
		// Processing the input moves straight to state 20; the server's answer comes in later
		// cycles.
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
		// The refused connection leaves the packet writer without a socket.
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
		assertEquals(1, WorldListEntry.worlds.length);

		java.util.List<Integer> graphics = new java.util.concurrent.CopyOnWriteArrayList<>();
		host.getCallbacks().subscribe(net.runelite.api.events.GraphicsObjectCreated.class, created -> graphics.add(((ClientGraphicsObject) created.getGraphicsObject()).getId()));
		logIn(PASSWORD);
		runUntil(30);
		FriendManager friends = FriendSystemHolder.friendSystem;
		// The centre of tile REGION_OFFSET + 1 in fine units: 128 a tile, plus 64 for its middle,
		// so tile 50 gives 6464.
		int walkedX = (GameServer.REGION_OFFSET + 1) * 128 + 64;
		// Friend list, varp, walk and map chunk all arrive on their own, so the wait covers every
		// one of them.
		runWhile(() -> !FriendManager.isFriendsReady(friends) || VarpTable.values[GameServer.VARP_ID] != GameServer.VARP_VALUE || client.localPlayer.x * 685317211 != walkedX
				|| ServerPackets.regions.isEmpty() || !ServerPackets.regions.get(0).isReady());
		assertEquals("Tester", client.localPlayer.name);
		assertEquals(GameServer.REGION_OFFSET + 1, client.localPlayer.pathX[0]);
		assertEquals(walkedX, client.localPlayer.x * 685317211);
		FriendEntry friend = (FriendEntry) friends.friendList.getByName(new NamedEntry(GameServer.FRIEND), 0);
		assertNotNull(friend);
		assertEquals(GameServer.FRIEND_WORLD, friend.getWorld());
		assertEquals(GameServer.GREETING, ChatHistory.getEntry(0, 0).value);
		assertEquals(GameServer.VARP_VALUE, VarpTable.values[GameServer.VARP_ID]);

		TileLocation chunk = ServerPackets.regions.get(0);
		// & 63 is the tile within its 64 by 64 chunk.
		int tileX = GameServer.START_X & 63;
		int tileY = GameServer.START_Y & 63;
		assertEquals(CacheBuilder.MAP_UNDERLAY, chunk.underlays[0][tileX][tileY]);
		// The object stands one tile east and one tile north of the start tile.
		assertEquals(CacheBuilder.MAP_OBJECT, chunk.objects[0][tileX + 1][tileY + 1][0].id);
		assertEquals(CacheBuilder.MAP_OBJECT_TYPE, chunk.objects[0][tileX + 1][tileY + 1][0].shape);
		assertEquals(java.util.List.of(GameServer.GRAPHIC), graphics);
		assertTrue(((ClientGraphicsObject) GameEngine.activeDm.graphicsObjects.first()).getSequence().isMayaAnim());

		friends.addFriendEntry("Bob", ADD_FRIEND_OK);
		// Waits until the server's answer to ADD_FRIEND queues Bob's login.
		runWhile(() -> friends.friendList.pendingLogins.pollLast() == null);
		assertTrue(game.events.contains("ADD_FRIEND Bob"), game.events.toString());
		assertEquals(2, friends.friendList.size(0));
		// The login is announced once it is five seconds old.
		FriendLoginUpdate login = (FriendLoginUpdate) friends.friendList.pendingLogins.pollLast();
		// Moves the login 6 seconds back, past its five-second wait, using the same factor time is
		// written with in the friend tests.
		login.time -= 6 * -1758175093;
		runWhile(() -> friends.friendList.pendingLogins.pollLast() != null);
		assertEquals("Bob" + CommandPrefixes.onlineSuffix, ChatHistory.getEntry(5, 0).value);
	}

	// The interface: the screen as the frame buffer holds it, and the mouse and keys as the canvas's listeners get them.
	static final int[] screen = new int[765 * 503];

	static Actor component(int group, int index) {
		// A component's id is its group in the high 16 bits and its index in the low.
		return Cache.sceneHolder.resolveEntry(group << 16 | index, -1884609767);
	}

	/** Runs a cycle, then draws the frame into screen as onDraw does in state 30: blanked, then the interface. */
	static void frame() {
		host.onFrame((byte) 1);
		// screen becomes the raster target once, and later frames draw into it again.
		if (Rasterizer2.target != screen) {
			Rasterizer2.copyPixelBuffer(screen, 765, 503, null);
		}
		// Blanked to 0 so lit counts only what this frame's interface draws.
		Rasterizer.fillRectangle(0, 0, 765, 503, 0);
		client.drawInterface();
	}

	static void mouse(int id, int x, int y) {
		java.awt.event.MouseEvent event = new java.awt.event.MouseEvent(host.canvas, id, 0, 0, x, y, 1, false, java.awt.event.MouseEvent.BUTTON1);
		if (id == java.awt.event.MouseEvent.MOUSE_PRESSED) {
			// Events go straight to the listener rather than through the AWT queue, so they land
			// before the next frame.
			ClientState2.inputListener.mousePressed(event);
		} else if (id == java.awt.event.MouseEvent.MOUSE_RELEASED) {
			ClientState2.inputListener.mouseReleased(event);
		} else {
			ClientState2.inputListener.mouseDragged(event);
		}
	}

	/** A click (press, a frame, release, a frame) at (x, y). */
	static void click(int x, int y) {
		mouse(java.awt.event.MouseEvent.MOUSE_PRESSED, x, y);
		frame();
		mouse(java.awt.event.MouseEvent.MOUSE_RELEASED, x, y);
		frame();
	}

	static void type(String text) {
		for (char c : text.toCharArray()) {
			GameApplet.displayManager.keyTyped(new java.awt.event.KeyEvent(host.canvas, java.awt.event.KeyEvent.KEY_TYPED, 0, 0, java.awt.event.KeyEvent.VK_UNDEFINED, c));
		}
		frame();
	}

	/** The lit pixels of screen within the rectangle, as {count, left, top} (left and top -1 when none). */
	static int[] lit(int x0, int y0, int x1, int y1) {
		// top is taken at the first lit pixel, since rows are scanned top-down; left is the
		// smallest x over all of them.
		int count = 0, left = -1, top = -1;
		for (int y = y0; y < y1; ++y) {
			for (int x = x0; x < x1; ++x) {
				if (screen[y * 765 + x] != 0) {
					++count;
					left = left < 0 ? x : Math.min(left, x);
					top = top < 0 ? y : top;
				}
			}
		}
		return new int[] {count, left, top};
	}

	// Guards the open and draw job: the server's packets open the top-level group (its load script
	// reads a param and a varbit from the config) and the sub group inside its bottom box (the
	// secondary listener hears it), RUN_SCRIPT runs its script, the scroll bar is drawn and the
	// model component animates.
	@Test
	@Order(10)
	void interfaceOpensAndDraws() throws Exception {
		// Waits for the value RUN_SCRIPT's script sets, the last of the opening steps.
		runWhile(() -> VarpTable.values[CacheBuilder.VARP_SERVER] != GameServer.SCRIPT_VALUE);
		assertEquals(CacheBuilder.ROOT_GROUP, client.selectedIndex * -1118109071);
		assertEquals(1, VarpTable.values[CacheBuilder.VARP_LOADED]);
		assertEquals(1, VarpTable.values[CacheBuilder.VARP_PARAM], "the child made by the load script has the config param's default");
		// The varbit's 5 shifted into bits 4 and up gives 80.
		assertEquals(5 << 4, VarpTable.values[CacheBuilder.VARP_BITS]);
		assertEquals(5, VarpTable.values[CacheBuilder.VARP_VARBIT]);
		assertEquals(CacheBuilder.SUB_GROUP, ((InterfaceParent) client.interfaceParents.get(CacheBuilder.ROOT_GROUP << 16 | CacheBuilder.BOTTOM)).groupId * 49473397);
		assertEquals(1, VarpTable.values[CacheBuilder.VARP_OPENED]);
		frame();
		assertEquals(CacheBuilder.PANEL_X, client.rootWidgetXs[CacheBuilder.PANEL]);
		// The scroll bar's strip starts 8 px in from the panel plus the 174 px layer width, and is
		// 16 px wide and SCROLL_HEIGHT tall.
		int barX = CacheBuilder.PANEL_X + 8 + 174;
		int barY = CacheBuilder.PANEL_Y + 40;
		assertEquals(16 * CacheBuilder.SCROLL_HEIGHT, lit(barX, barY, barX + 16, barY + CacheBuilder.SCROLL_HEIGHT)[0], "the scroll bar fills its strip");
		// Nothing is drawn left of the panel above the bottom box.
		assertEquals(0, lit(0, 0, CacheBuilder.PANEL_X, CacheBuilder.BOTTOM_Y)[0], "the game view is left as it was");
		Actor animated = component(CacheBuilder.ROOT_GROUP, CacheBuilder.ANIMATED);
		runWhile(() -> animated.frame * 1717789947 == 0);
		assertEquals(1, animated.frame * 1717789947);
	}

	// Guards the click job: a click on the button runs its op listener through the menu's top entry; its toggle of the varp switches the animated component to its active sequence and is copied into a client variable.
	@Test
	@Order(11)
	void clickRunsTheButtonsScript() {
		assertEquals(0, VarpTable.values[CacheBuilder.VARP_CLICKED]);
		click(CacheBuilder.PANEL_X + 20, CacheBuilder.PANEL_Y + 180);
		assertEquals(1, VarpTable.values[CacheBuilder.VARP_CLICKED]);
		assertEquals(1, Mode2.cacheHolder.getIntValue(CacheBuilder.VARC_PERSISTENT));
		assertTrue(Animation.isSelected(component(CacheBuilder.ROOT_GROUP, CacheBuilder.ANIMATED), 0));
		assertNull(client.selectedActor, "the press ended with the release");
		// A second click on the button toggles the varp and the client variable back to 0.
		click(CacheBuilder.PANEL_X + 20, CacheBuilder.PANEL_Y + 180);
		assertEquals(0, VarpTable.values[CacheBuilder.VARP_CLICKED]);
		assertEquals(0, Mode2.cacheHolder.getIntValue(CacheBuilder.VARC_PERSISTENT));
	}

	// Guards the keys job: a click gives the text field the keyboard (its listener runs), typed keys show in it, escape lets it go (its listener runs again); its change listener hears each of these.
	@Test
	@Order(12)
	void typedKeysShowInTheTextField() {
		GameApplet.queueDrawableStatic(host, client.keyboard, 0);
		int x = CacheBuilder.PANEL_X + 8;
		int y = CacheBuilder.PANEL_Y + 8;
		click(x + 10, y + 10);
		assertEquals(1, VarpTable.values[CacheBuilder.VARP_KEYS]);
		// Fewer than 20 lit pixels: a thin caret line and no text.
		int caret = lit(x, y, x + 190, y + 20)[0];
		assertTrue(caret > 0 && caret < 20, "the caret shows");
		type("Hi there");
		assertEquals("Hi there", Actor.getTextEditor(component(CacheBuilder.ROOT_GROUP, CacheBuilder.FIELD), 0).text.toTextString());
		assertTrue(lit(x, y, x + 190, y + 20)[0] > caret + 20, "the text is drawn in the field");
		GameApplet.displayManager.keyPressed(new java.awt.event.KeyEvent(host.canvas, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, java.awt.event.KeyEvent.VK_ESCAPE, java.awt.event.KeyEvent.CHAR_UNDEFINED));
		// Typed after escape released the field, so it must not reach the text.
		type("!");
		assertEquals("Hi there", Actor.getTextEditor(component(CacheBuilder.ROOT_GROUP, CacheBuilder.FIELD), 0).text.toTextString(), "no keys once released");
		assertEquals(0, lit(x, y, x + 1, y + 20)[0], "no caret left where it was");
		assertEquals(2, VarpTable.values[CacheBuilder.VARP_KEYS]);
		assertEquals(2, client.scriptValue * -346387753);
		// 1 for the focus, 8 for the typed keys, 1 for the release: 10.
		assertEquals(1 + "Hi there".length() + 1, VarpTable.values[CacheBuilder.VARP_CHANGES], "the change listener heard the focus, each typed key and the release");
	}

	// Guards the scroll job: the wheel and the arrow move the layer's content (to its end at most), and what scrolls out is cut at the layer's top.
	@Test
	@Order(13)
	void scrollBarMovesTheContent() {
		Actor layer = component(CacheBuilder.ROOT_GROUP, CacheBuilder.SCROLL);
		int x = CacheBuilder.PANEL_X + 8;
		int y = CacheBuilder.PANEL_Y + 40;
		click(x + 10, y + 10);
		// The typed text gives the layer lit pixels whose scrolling can be checked.
		type("top");
		assertTrue(lit(x, y, x + 174, y + 30)[0] > 0);
		// The wheel handler is reset to null at the end, so later tests see no wheel input.
		host.mouseHandler = new MouseWheelAccumulator();
		host.mouseHandler.mouseWheelMoved(new java.awt.event.MouseWheelEvent(host.canvas, java.awt.event.MouseEvent.MOUSE_WHEEL, 0, 0, x + 10, y + 10, 0, false, java.awt.event.MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
		frame();
		// One wheel notch scrolls by 45.
		assertEquals(45, layer.scrollY * 1865670527);
		assertEquals(0, lit(x, y - 10, x + 174, y)[0], "the scrolled field is cut at the layer's top");
		// Pressed 8 px into the bar's 16 px width and 8 px above its bottom, on the down arrow.
		mouse(java.awt.event.MouseEvent.MOUSE_PRESSED, x + 174 + 8, y + CacheBuilder.SCROLL_HEIGHT - 8);
		// Held for two frames, so the arrow adds 2 * 4.
		frame();
		frame();
		mouse(java.awt.event.MouseEvent.MOUSE_RELEASED, x + 174 + 8, y + CacheBuilder.SCROLL_HEIGHT - 8);
		frame();
		assertEquals(45 + 2 * 4, layer.scrollY * 1865670527, "the down arrow steps 4 a frame while held");
		// Ten notches would pass the end; scrollY stops at the content's 300 minus the visible
		// height.
		host.mouseHandler.mouseWheelMoved(new java.awt.event.MouseWheelEvent(host.canvas, java.awt.event.MouseEvent.MOUSE_WHEEL, 0, 0, x + 10, y + 10, 0, false, java.awt.event.MouseWheelEvent.WHEEL_UNIT_SCROLL, 10, 10));
		frame();
		assertEquals(300 - CacheBuilder.SCROLL_HEIGHT, layer.scrollY * 1865670527, "no further than the content's end");
		host.mouseHandler = null;
	}

	// Guards the drag job: a press on the text field that drags its box, then a move, draws the box moved with the pointer; the release puts it back.
	@Test
	@Order(14)
	void dragMovesTheBox() {
		int x = CacheBuilder.BOTTOM_X + 10 + 5;
		int y = CacheBuilder.BOTTOM_Y + 10 + 10;
		click(x + 10, y + 10);
		type("drag");
		int[] before = lit(0, CacheBuilder.BOTTOM_Y, CacheBuilder.PANEL_X, 503);
		assertTrue(before[0] > 0);
		mouse(java.awt.event.MouseEvent.MOUSE_PRESSED, x + 10, y + 10);
		frame();
		mouse(java.awt.event.MouseEvent.MOUSE_DRAGGED, x + 50, y + 30);
		frame();
		frame();
		int[] moved = lit(0, CacheBuilder.BOTTOM_Y, CacheBuilder.PANEL_X, 503);
		// The drag moved the pointer by (40, 20), from (x + 10, y + 10) to (x + 50, y + 30); the
		// box moves with it, and its pixel count is unchanged.
		assertArrayEquals(new int[] {before[0], before[1] + 40, before[2] + 20}, moved);
		mouse(java.awt.event.MouseEvent.MOUSE_RELEASED, x + 50, y + 30);
		frame();
		frame();
		assertArrayEquals(before, lit(0, CacheBuilder.BOTTOM_Y, CacheBuilder.PANEL_X, 503));
	}

	// Guards the web task: the sub group's web content component loads its document and page from the web server, and is done (state 2).
	@Test
	@Order(15)
	void webContentComponentLoads() throws Exception {
		Actor web = component(CacheBuilder.SUB_GROUP, CacheBuilder.WEB);
		// The frame is run inside the condition, so every check follows a cycle.
		runWhile(() -> {
			frame();
			return web.taskStatus * 1438744005 != 2;
		});
		assertEquals(2, web.taskStatus * 1438744005);
		assertEquals(WebServer.NEWS_TITLE, web.pendingTask.getTitle());
		assertEquals(1, web.pendingTask.getPages().size());
	}

	/**
	 * Draws the game view as client.onDraw does in the game (the scene and the menu of its picks,
	 * the overheads, the hint arrow) into a raster of the canvas's size with its depth array, and returns its pixels.
	 */
	static int[] drawView() {
		int[] pixels = new int[765 * 503];
		// Drawing with the depth array lets nearer faces hide further ones.
		Rasterizer2.copyPixelBuffer(pixels, 765, 503, new float[765 * 503]);
		ScenePainter.draw(GameEngine.activeDm, 0, 0, 765, 503);
		client.addSceneEntries();
		RegionData.drawHitsplats(GameEngine.activeDm, 0, 0, 765, 503, 1558534924);
		HealthBar.drawMarker(0, 0, 0);
		return pixels;
	}

	/** The pixel of pixels where the point height units above the ground at fine (x, y) is seen (Renderer.drawAt). */
	static int seen(int[] pixels, int x, int y, int height) {
		Renderer.drawAt(GameEngine.activeDm, x, y, height, 0, (short) 0);
		// markerX and markerY are where drawAt placed the point; the pixel is at x + y * 765.
		return pixels[client.markerX * -995717877 + client.markerY * 1951337775 * 765];
	}

	// Guards the scene job: both players' appearances build their models (kits and the worn hat),
	// the camera stands behind the local player looking at it, the painter draws both players
	// where the camera sees them, and the one under the mouse is picked under its tag.
	@Test
	@Order(20)
	void playersAreBuiltAndDrawnWhereTheCameraSeesThem() throws Exception {
		PlayerEntity local = client.localPlayer;
		PlayerEntity other = (PlayerEntity) GameEngine.activeDm.players.get(GameServer.OTHER_INDEX);
		assertEquals(GameServer.OTHER_NAME, other.name);
		runWhile(() -> local.getModelBuilder(0) == null || other.getModelBuilder(0) == null);
		// 5 + 3 * 8 + 8 + 2 * 8 = 53 vertices.
		assertEquals(5 + 3 * 8 + 8 + 2 * 8, local.getModelBuilder(0).vertexCount);
		assertEquals(local.x * 685317211, CameraState.cameraX * 2116644007);
		// The camera stands CAMERA_TILES_BEHIND tiles, 128 units each, south of the player on the
		// same x.
		assertEquals(local.y * 846066717 - client.CAMERA_TILES_BEHIND * 128, ChatLineQueue.lastMessageIndex * 1327006193);
		assertEquals(0, BackgroundTask.counter * -948425081);

		int[] pixels = drawView();
		for (PlayerEntity player : new PlayerEntity[] {local, other}) {
			assertNotEquals(0, seen(pixels, player.x * 685317211, player.y * 846066717, 120), player.name);
		}
		// Half a tile east and south of the player, and 120 up, shows background.
		assertEquals(0, seen(pixels, local.x * 685317211 + 64, local.y * 846066717 - 64, 120));

		// Run again to put the marker back on the local player, because the loop left it on the
		// other one.
		seen(pixels, local.x * 685317211, local.y * 846066717, 120);
		ClientState2.mouseX = client.markerX * -995717877 * -153748813;
		ClientState2.mouseY = client.markerY * 1951337775 * 1005855375;
		drawView();
		assertEquals(0, SceneMath.frameIndex * 851039837);
		assertEquals(SceneMath.packMarker(0, 0, 0, 0, false, GameServer.PLAYER_INDEX, -1), SceneMath.frameTimes[0]);
		// Moves the mouse back off the view, so later frames pick nothing.
		ClientState2.mouseX = -1 * -153748813;
	}

	// Guards the animation job: the wave of the second player's animation mask steps to its next
	// frame as the cycles pass, and that frame poses its model (the arm raised).
	@Test
	@Order(21)
	void animationFramesAdvance() throws Exception {
		PlayerEntity other = (PlayerEntity) GameEngine.activeDm.players.get(GameServer.OTHER_INDEX);
		assertEquals(CacheBuilder.WAVE, SequencePlayback.getSequenceIdStatic(other.animation, (byte) 9));
		int frame = SequencePlayback.getFrameStatic(other.animation, 0);
		// Vertex 13 is a corner of the raised arm: after the hat's 5 vertices and the torso's 8.
		float armY = other.getModelBuilder(0).verticesY[13];
		runWhile(() -> SequencePlayback.getFrameStatic(other.animation, 0) == frame);
		// The wave has two frames, so the frame goes between 0 and 1.
		assertEquals(1 - frame, SequencePlayback.getFrameStatic(other.animation, 0));
		// Going from frame 0 to 1 raises vertex 13 by 50, and the other way lowers it by 50.
		assertEquals(frame == 0 ? -50 : 50, other.getModelBuilder(0).verticesY[13] - armY, 0.01F);
	}

	// Guards the overhead job: the second player's overhead chat is queued over its head and drawn
	// in yellow, and the hint arrow sent for a tile blinks on over it.
	@Test
	@Order(22)
	void overheadTextAndHintArrowAreDrawn() throws Exception {
		// Waits for the first half of a 20-cycle period, when the hint arrow is drawn.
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
		// The arrow is drawn in yellow 20 px above the marked point.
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
		// Fewer than 20 frames after ten cycles: one frame a cycle, not a jump.
		assertTrue(graphic.getAnimationFrame() < frame + 20);
		assertNotEquals(top, graphic.getModel().verticesY[4], 0.5F);
		int[] pixels = drawView();
		int[] bounds = graphic.getModel().bounds();
		assertNotEquals(0, seen(pixels, graphic.getLocalX(), graphic.getLocalY(), -(bounds[2] + bounds[3]) / 2));
	}

	/** The sounds the mixer plays now, read under its lock as the sound thread mixes it. */
	static java.util.List<SoundInstance> playing(ScheduledRouter mixer) {
		java.util.List<SoundInstance> sounds = new java.util.ArrayList<>();
		// Taken under the mixer's lock so the list isn't changed by the sound thread while it is
		// walked.
		synchronized (mixer) {
			for (Object node = mixer.getOutputs().first(); node != null; node = mixer.getOutputs().next()) {
				if (node instanceof SoundInstance) {
					sounds.add((SoundInstance) node);
				}
			}
		}
		return sounds;
	}

	/** A sound started since before was taken, of the given length in samples and loops still to play, or null. */
	static SoundInstance started(java.util.List<SoundInstance> before, int length, int loops) {
		for (SoundInstance sound : playing(Engine.soundMixer)) {
			if (!before.contains(sound) && sound.sound.shortData.length == length && sound.loops == loops) {
				return sound;
			}
		}
		return null;
	}

	// Job: queued sounds play: the server's area sound (the tone, 1 tile from the local player)
	// and the sound of the local player's animation frame (the compressed tone, heard everywhere)
	// start in the sound mixer, and the queue is empty again.
	@Test
	@Order(30)
	void queuedSoundsPlay() throws Exception {
		java.util.List<SoundInstance> before = playing(Engine.soundMixer);
		// Asks the newest session, the one now logged in, to send its sounds.
		game.sessions.get(game.sessions.size() - 1).sounds();
		int toneLength = 22050;
		// 159 * 128 = 20352 samples once decompressed.
		int compressedLength = 159 * 128;
		// The tone has already started its first loop, so SOUND_LOOPS - 1 loops are still to play.
		runWhile(() -> started(before, toneLength, GameServer.SOUND_LOOPS - 1) == null || started(before, compressedLength, 0) == null);
		SoundInstance tone = started(before, toneLength, GameServer.SOUND_LOOPS - 1);
		assertNotNull(tone);
		// One tile away, the volume is scaled by (R + 1 - 1) / (R + 1); with a radius of 4 that is
		// 4/5.
		assertEquals(ActorUpdater.preferences.getAreaSoundEffectVolume() * (GameServer.SOUND_RADIUS + 1 - 1) / (GameServer.SOUND_RADIUS + 1), tone.currentVolume());
		SoundInstance frame = started(before, compressedLength, 0);
		assertNotNull(frame);
		assertEquals(ActorUpdater.preferences.getSoundEffectVolume(), frame.currentVolume());
		assertEquals(0, SoundEffectQueue.count * 1880050749);
	}

	// Job: the ambient object of the map chunk near the start tile plays its area sound in the
	// sound mixer, at the volume of the local player's distance: 1.5 tiles from the object, heard
	// 5 tiles and fully within 1, is (5 - 1.5) / (5 - 1) = 7/8.
	@Test
	@Order(31)
	void ambientObjectPlaysAreaSound() throws Exception {
		// Waits until the area exists, its sound is made, and the sound is audible.
		runWhile(() -> GameEngine.activeDm.getAreas(0).first() == null || ((AreaSoundEffect) GameEngine.activeDm.getAreas(0).first()).currentSound == null
				|| ((AreaSoundEffect) GameEngine.activeDm.getAreas(0).first()).currentSound.currentVolume() == 0);
		AreaSoundEffect area = (AreaSoundEffect) GameEngine.activeDm.getAreas(0).first();
		assertNotNull(area);
		assertEquals(CacheBuilder.SOUND_COMPRESSED, area.getSoundEffectId());
		assertTrue(playing(Engine.soundMixer).contains(area.currentSound));
		assertEquals(ActorUpdater.preferences.getAreaSoundEffectVolume() * 7 / 8, area.currentSound.currentVolume());
	}

	// Job: the server's song is read from the music archive and plays in the music mixer.
	@Test
	@Order(32)
	void songPlaysInMusicMixer() throws Exception {
		runWhile(() -> SongEntry.current == null || SongEntry.current.player == null);
		SongEntry song = SongEntry.current;
		assertNotNull(song);
		assertEquals(CacheBuilder.SONG, song.group);
		assertTrue(MidiPlayer.isAvailable(song.player, 0));
		synchronized (Engine.musicMixer) {
			assertSame(song.player, Engine.musicMixer.getOutputs().first());
		}
	}

	// Job: the music volume varp (a varp of type 3) sets the song's volume: setting 3 is 64.
	@Test
	@Order(33)
	void musicVolumeVarpSetsSongVolume() {
		assertEquals(GameServer.MUSIC_VOLUME_SETTING, VarpTable.values[CacheBuilder.MUSIC_VOLUME_VARP]);
		assertEquals(64, SongEntry.current.player.volume);
	}

	// Guards the ignore list job: the list sent after the login is loaded into the ignore list (not
	// the friend list) and marks the lists ready; an added and a removed name go to the server, whose
	// answers add and remove it.
	@Test
	@Order(40)
	void ignoreListIsLoadedAndAnswered() throws Exception {
		FriendManager friends = FriendSystemHolder.friendSystem;
		assertTrue(friends.containsIgnore(new NamedEntry(GameServer.IGNORED)));
		assertNull(friends.friendList.getByName(new NamedEntry(GameServer.IGNORED), 0));
		assertTrue(FriendManager.isFriendsReady(friends));

		// Sends ADD_IGNORE; the list changes only when the server answers.
		FriendManager.addIgnoreStatic(friends, "Troll");
		runWhile(() -> !friends.containsIgnore(new NamedEntry("Troll")));
		assertTrue(game.events.contains("ADD_IGNORE Troll"), game.events.toString());
		friends.removeIgnore("Troll", true, 0);
		runWhile(() -> !game.events.contains("REMOVE_IGNORE Troll"));
		assertTrue(game.events.contains("REMOVE_IGNORE Troll"), game.events.toString());
		assertFalse(friends.containsIgnore(new NamedEntry("Troll")));
		// Only the ignored name from the login is left.
		assertEquals(1, friends.ignoreList.size(0));
	}

	// Guards the clan jobs: the channel sent after the login, then its change (a member joins, one
	// leaves); the settings made empty on the join and then given the clan name and a variable.
	@Test
	@Order(41)
	void clanChannelAndSettingsAreHeld() {
		ClanChannelImpl channel = Gaussian.holder;
		assertEquals(GameServer.CLAN, channel.getName());
		assertEquals(2, channel.getMemberCount());
		assertNotNull(channel.findMember(GameServer.CLAN_JOINER));
		assertNull(channel.findMember(GameServer.CLAN_LEAVER));
		assertEquals(GameServer.CLAN, ByteArrayPool.cachedHandle.getName());
		assertEquals(GameServer.CLAN_SETTING_VALUE, ByteArrayPool.cachedHandle.variables.get(GameServer.CLAN_SETTING));
	}

	// Guards the item container and trade offer jobs: the inventory's slots (one empty) and the
	// offer, read through the client's holders.
	@Test
	@Order(42)
	void inventoryAndTradeOfferAreHeld() {
		assertEquals(10, ClientItemContainer.getItemIdAt(GameServer.INVENTORY, 0));
		assertEquals(-1, ClientItemContainer.getItemIdAt(GameServer.INVENTORY, 1));
		assertEquals(250, ClientItemContainer.getItemQuantity(GameServer.INVENTORY, 11));
		ObjectRecord offer = (ObjectRecord) ParamMap.cacheSource.entries.get(0);
		assertEquals(GameServer.OFFER_SELLER, offer.getName());
		assertEquals(GameServer.OFFER_ITEM, offer.config.itemId * -1703342093);
		assertEquals(GameServer.OFFER_PRICE, offer.config.price * 173530249);
	}

	// Guards the connection's reader: the session's packets come through StreamBuffer's thread.
	@Test
	@Order(43)
	void connectionReadsThroughStreamBuffer() {
		StreamBuffer input = ((SocketConnection) client.packetWriter.socket).input;
		assertTrue(input.worker.isAlive() && input.worker.isDaemon());
		assertNull(input.error);
	}

	// Guards the friend notices job: the friend's later logout and login (ages sped up past the
	// five seconds they wait) are announced in the chat store.
	@Test
	@Order(49)
	void friendLogoutAndLoginAreAnnounced() throws Exception {
		LinkedDeque pending = FriendSystemHolder.friendSystem.friendList.pendingLogins;
		java.util.List<String> expected = java.util.List.of(GameServer.FRIEND + CommandPrefixes.offlineSuffix, GameServer.FRIEND + CommandPrefixes.onlineSuffix);
		java.util.List<String> notices = new java.util.ArrayList<>();
		runWhile(() -> {
			// Ages the queued changes past their five-second wait on every check, as the friend
			// tests do.
			for (ChainNode node = pending.pollLast(); node != null; node = pending.pollFirst()) {
				((FriendLoginUpdate) node).time = (int) (System.currentTimeMillis() / 1000L - 10L) * -1758175093;
			}
			notices.clear();
			// Walks from the oldest to the newest, so the last two entries are the latest notices.
			for (int index = ChatHistory.getSize(5) - 1; index >= 0; --index) {
				notices.add(ChatHistory.getEntry(5, index).value);
			}
			return !notices.containsAll(expected);
		});
		assertEquals(expected, notices.subList(notices.size() - 2, notices.size()));
	}

	/** What the reload after the session reset (test 51) showed: per cycle of its archive check, the bar's percent and computePercent. */
	static final java.util.List<int[]> checkPercents = new java.util.ArrayList<>();
	/** What the launcher's event printers wrote from the second login on (test 54). */
	static final java.util.List<String> launcherLines = new java.util.concurrent.CopyOnWriteArrayList<>();

	// Guards the varp settings: after the login the game server's varps of the settings' definitions set the brightness, the volumes and the options.
	@Test
	@Order(50)
	void settingVarpsApplyTheirSettings() throws Exception {
		runWhile(() -> VarpTable.values[CacheBuilder.SETTING_TYPES.length] != GameServer.SETTING_VALUES[CacheBuilder.SETTING_TYPES.length - 1]);
		assertEquals(0.7, GraphicsEngine.brightness);
		assertEquals(96, ActorUpdater.preferences.getSoundEffectVolume());
		assertEquals(32, ActorUpdater.preferences.getAreaSoundEffectVolume());
		assertTrue(client.optionFlag);
		assertEquals(7, client.optionLevel * 456787877);
		assertEquals(0x2345, client.optionMask * -1983100829);
		assertSame(SchemeType.THIRD, client.primarySchemeType);
		assertEquals(2, client.optionIndex * 5286717);
		assertSame(SchemeType.FIFTH, client.secondarySchemeType);
	}

	// Guards the client variables: a session reset saves the persistent one, and the store the reload makes loads it back.
	@Test
	@Order(51)
	void clientVariablePersistsThroughASessionReset() throws Exception {
		// Definitions other test classes cached for configs of their own are dropped; the store is made again from this cache.
		VarClientDefinition.cache.reset();
		Mode2.cacheHolder = new VarClientStore();
		// Only VARC_PERSISTENT is expected to survive the reload; the next variable comes back as
		// -1.
		VarClientStore.setIntChecked(Mode2.cacheHolder, CacheBuilder.VARC_PERSISTENT, 42, (byte) 0);
		VarClientStore.setIntChecked(Mode2.cacheHolder, CacheBuilder.VARC_PERSISTENT + 1, 7, (byte) 0);
		VarClientStore saved = Mode2.cacheHolder;
		// The reset closes client.activeTarget, which nothing in the program sets.
		client.activeTarget = guard -> {};
		SessionReset.resetSession((byte) -2);
		assertEquals(0, client.gameState);
		// The reload starts from an empty disk cache, as a first start does (the client variables' file stays).
		for (java.io.File file : CacheRoot.root.listFiles((dir, name) -> name.startsWith("main_file_cache"))) {
			assertTrue(file.delete());
		}
		runWhile(() -> {
			if (ClientLoader.text.startsWith("Checking")) {
				// Recorded for test 52: the bar's percent next to computePercent / 100 for each
				// cycle of the archive check.
				checkPercents.add(new int[] {ClientLoader.percent, Formulas.computePercent(1821159463) / 100});
			}
			return client.gameState != 10;
		});
		assertEquals(10, client.gameState);
		// The reload builds a new store, which reads 42 back from the file.
		assertNotSame(saved, Mode2.cacheHolder);
		assertEquals(42, Mode2.cacheHolder.getIntValue(CacheBuilder.VARC_PERSISTENT));
		assertEquals(-1, Mode2.cacheHolder.getIntValue(CacheBuilder.VARC_PERSISTENT + 1));
	}

	// Guards the loading percent: one page checker per archive over all their groups, and the progress bar shows computePercent over them.
	@Test
	@Order(52)
	void progressBarShowsThePageCheckersPercent() {
		assertEquals(ArchiveIds.COUNT, client.pageCheckers.size());
		int groups = 0;
		for (DiskArchive archive : ClientLoader.archives) {
			groups += archive.getGroupCount(0);
		}
		assertEquals(groups, client.pageCheckTotal * 12109557);
		assertEquals(ArchiveIds.COUNT, client.pageCheckIndex * -2132558783);
		assertFalse(checkPercents.isEmpty());
		for (int[] percents : checkPercents) {
			assertEquals(percents[1], percents[0]);
		}
	}

	// Guards the login flames: drawn on the login screen from the cache's flame sprites, and moving from one frame to the next.
	@Test
	@Order(53)
	void flamesMoveOnTheLoginScreen() throws Exception {
		assertEquals(12, ResourceLoader3.fireEffect.sprites.length);
		BufferBase saved = ArchiveFileRequest.cache;
		// Drawn into a new buffer; the finally block puts the client's buffer back for later
		// frames.
		ArchiveFileRequest.cache = new MainImageBuffer(765, 503, null, false);
		try {
			int[][] shots = new int[3][];
			for (int shot = 0; shot < shots.length; ++shot) {
				// Five cycles between shots, enough for the flames to move.
				for (int cycle = 0; cycle < 5; ++cycle) {
					host.onFrame((byte) 1);
				}
				java.util.Arrays.fill(ArchiveFileRequest.cache.pixels, 0);
				LoginStep.drawLoginScreen();
				// Only the top 263 rows are kept and compared.
				shots[shot] = java.util.Arrays.copyOf(ArchiveFileRequest.cache.pixels, 765 * 263);
			}
			// Some pixel with a red component counts as a drawn flame.
			assertTrue(java.util.Arrays.stream(shots[1]).anyMatch(pixel -> (pixel & 0xff0000) != 0), "flames drawn");
			assertFalse(java.util.Arrays.equals(shots[1], shots[2]), "flames move");
		} finally {
			ArchiveFileRequest.cache = saved;
		}
	}

	// Guards the login input: a typo in the username is mended after Enter went on to the password; and the login then goes through.
	@Test
	@Order(54)
	void loginInputMendsAUsernameTypo() throws Exception {
		// Counted first, so the assertion needs exactly one login more.
		long logins = game.events.stream().filter(event -> event.equals("login Tester")).count();
		Labels.username = "";
		Labels.password = "";
		java.awt.Canvas canvas = new java.awt.Canvas();
		MathUtil keyboard = new MathUtil();
		keyboard.add(client.inputHandler, 0, (short) 0);
		java.util.function.IntConsumer press = code -> keyboard.keyPressed(new java.awt.event.KeyEvent(canvas, java.awt.event.KeyEvent.KEY_PRESSED, 0L, 0, code, java.awt.event.KeyEvent.CHAR_UNDEFINED));
		java.util.function.Consumer<String> type = text -> text.chars().forEach(c -> keyboard.keyTyped(new java.awt.event.KeyEvent(canvas, java.awt.event.KeyEvent.KEY_TYPED, 0L, 0, java.awt.event.KeyEvent.VK_UNDEFINED, (char) c)));
		// "Testr", Enter to the password, "sec", Up back to the username, Backspace drops the r,
		// "er" makes "Tester", Down returns to the password, and "ret" makes "secret".
		type.accept("Testr");
		press.accept(java.awt.event.KeyEvent.VK_ENTER);
		type.accept("sec");
		press.accept(java.awt.event.KeyEvent.VK_UP);
		press.accept(java.awt.event.KeyEvent.VK_BACK_SPACE);
		type.accept("er");
		press.accept(java.awt.event.KeyEvent.VK_DOWN);
		type.accept("ret");
		press.accept(java.awt.event.KeyEvent.VK_ENTER);
		// Subscribed before the login goes through, so the launcher prints the volume events its
		// varps cause, which test 55 checks.
		Launcher.subscribeAll(host.getCallbacks(), launcherLines::add);
		keyboard.reset(0);
		// The keys queued in one cycle are read in the next.
		host.onFrame((byte) 1);
		host.onFrame((byte) 1);
		assertEquals("Tester", Labels.username);
		assertEquals(PASSWORD, Labels.password);
		runUntil(30);
		// The AREA volume line is waited for, so test 55 finds it printed.
		runWhile(() -> !launcherLines.contains("[launcher] event VolumeChanged getType=AREA"));
		assertEquals(logins + 1, game.events.stream().filter(event -> event.equals("login Tester")).count(), game.events.toString());
	}

	// Guards the host events: the launcher subscribes to the client's events and prints each one (here the volumes the login's varps set).
	@Test
	@Order(55)
	void launcherPrintsTheClientsEvents() {
		assertTrue(launcherLines.contains("[launcher] event VolumeChanged getType=EFFECTS"), launcherLines.toString());
		assertTrue(launcherLines.contains("[launcher] event VolumeChanged getType=AREA"), launcherLines.toString());
	}

	/** The events the game server noted from the given index on. */
	static java.util.List<String> eventsSince(int from) {
		return game.events.subList(from, game.events.size());
	}

	// Guards the game view's menu job (in the second session): the game server's player options
	// arrive; with the mouse on the other player the painter picks it and the menu holds its
	// options, the first on top; a click on the game view runs it and the server gets its packet.
	@Test
	@Order(60)
	void clickOnThePlayerSendsItsFirstOption() throws Exception {
		runWhile(() -> client.playerOptions[0] == null || client.viewportActor == null || GameEngine.activeDm.players.get(GameServer.OTHER_INDEX) == null
				|| ((PlayerEntity) GameEngine.activeDm.players.get(GameServer.OTHER_INDEX)).getModelBuilder(0) == null);
		assertEquals(GameServer.PLAYER_OPTIONS[0], client.playerOptions[0]);
		assertSame(component(CacheBuilder.ROOT_GROUP, CacheBuilder.GAME_VIEW), client.viewportActor);
		PlayerEntity other = (PlayerEntity) GameEngine.activeDm.players.get(GameServer.OTHER_INDEX);
		seen(drawView(), other.x * 685317211, other.y * 846066717, 120);
		int x = client.markerX * -995717877;
		int y = client.markerY * 1951337775;
		ClientState2.mouseX = x * -153748813;
		ClientState2.mouseY = y * 1005855375;
		drawView();
		ContextMenu menu = client.chatChannel;
		// The top entry is the last one, at count - 1.
		int top = menu.count * -1139806751 - 1;
		assertEquals(GameServer.PLAYER_OPTIONS[0], menu.options[top]);
		assertEquals(GameServer.OTHER_INDEX, menu.ids[top]);
		int from = game.events.size();
		click(x, y);
		runWhile(() -> eventsSince(from).isEmpty());
		// The server logs the packet by its name, USE_ITEM.
		assertEquals(java.util.List.of("packet USE_ITEM"), eventsSince(from), "the packet of player action " + menu.ops[top]);
	}

	// Guards the minimap job: a click on the minimap, 2 tiles east and 3 north of its centre (the
	// local player) at its zoom of 4 pixels a tile, walks the local player there, step by step.
	@Test
	@Order(61)
	void clickOnTheMinimapWalksThere() throws Exception {
		PlayerEntity local = client.localPlayer;
		int walkedX = (GameServer.REGION_OFFSET + 1) * 128 + 64;
		// Waits until the login walk has ended, so the path starts from a still player.
		runWhile(() -> local.x * 685317211 != walkedX || local.pathLength * 683716923 != 0);
		int tileX = local.pathX[0];
		int tileY = local.pathY[0];
		int centre = CacheBuilder.MINIMAP_SIZE / 2;
		// At 4 px a tile, +8 is 2 tiles east and -12 is 3 tiles north, since screen y grows
		// downwards.
		click(CacheBuilder.MINIMAP_X + centre + 8, CacheBuilder.MINIMAP_Y + centre - 12);
		assertArrayEquals(new int[] {tileX + 2, tileY + 3}, new int[] {local.pathX[0], local.pathY[0]});
		int startY = tileY * 128 + 64;
		// Just after the click the player is less than a tile north of its start, because it is
		// still walking.
		assertTrue(local.y * 846066717 > startY && local.y * 846066717 < startY + 128, "a step on the way to the first turn, a tile north");
		runWhile(() -> local.pathLength * 683716923 != 0);
		assertEquals((tileX + 2) * 128 + 64, local.x * 685317211);
		assertEquals((tileY + 3) * 128 + 64, local.y * 846066717);
	}
}
