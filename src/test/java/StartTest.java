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
	// carried out, the graphics object run to its end, and the added friend's login announced.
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
		assertNull(GameEngine.activeDm.graphicsObjects.first());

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

	// The interface (issue 16): the screen as the frame buffer holds it, and the mouse and keys as the canvas's listeners get them.
	static final int[] screen = new int[765 * 503];

	static Actor component(int group, int index) {
		return Cache.sceneHolder.resolveEntry(group << 16 | index, -1884609767);
	}

	/** Runs a cycle, then draws the frame into screen as onDraw does in state 30: blanked, then the interface. */
	static void frame() {
		host.onFrame((byte) 1);
		if (Rasterizer2.target != screen) {
			Rasterizer2.copyPixelBuffer(screen, 765, 503, null);
		}
		Rasterizer.fillRectangle(0, 0, 765, 503, 0);
		client.drawInterface();
	}

	static void mouse(int id, int x, int y) {
		java.awt.event.MouseEvent event = new java.awt.event.MouseEvent(host.canvas, id, 0, 0, x, y, 1, false, java.awt.event.MouseEvent.BUTTON1);
		if (id == java.awt.event.MouseEvent.MOUSE_PRESSED) {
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
		runWhile(() -> VarpTable.values[CacheBuilder.VARP_SERVER] != GameServer.SCRIPT_VALUE);
		assertEquals(CacheBuilder.ROOT_GROUP, client.selectedIndex * -1118109071);
		assertEquals(1, VarpTable.values[CacheBuilder.VARP_LOADED]);
		assertEquals(1, VarpTable.values[CacheBuilder.VARP_PARAM], "the child made by the load script has the config param's default");
		assertEquals(5 << 4, VarpTable.values[CacheBuilder.VARP_BITS]);
		assertEquals(5, VarpTable.values[CacheBuilder.VARP_VARBIT]);
		assertEquals(CacheBuilder.SUB_GROUP, ((ItemDef) client.interfaceParents.get(CacheBuilder.ROOT_GROUP << 16 | CacheBuilder.BOTTOM)).groupId * 49473397);
		assertEquals(1, VarpTable.values[CacheBuilder.VARP_OPENED]);
		frame();
		assertEquals(CacheBuilder.PANEL_X, client.rootWidgetXs[CacheBuilder.PANEL]);
		int barX = CacheBuilder.PANEL_X + 8 + 174;
		int barY = CacheBuilder.PANEL_Y + 40;
		assertEquals(16 * CacheBuilder.SCROLL_HEIGHT, lit(barX, barY, barX + 16, barY + CacheBuilder.SCROLL_HEIGHT)[0], "the scroll bar fills its strip");
		assertEquals(0, lit(0, 0, CacheBuilder.PANEL_X, CacheBuilder.BOTTOM_Y)[0], "the game view is left as it was");
		Actor animated = component(CacheBuilder.ROOT_GROUP, CacheBuilder.ANIMATED);
		runWhile(() -> animated.frame * 1717789947 == 0);
		assertEquals(1, animated.frame * 1717789947);
	}

	// Guards the click job: a click on the button runs its op listener through the menu's top entry, and its toggle of the varp switches the animated component to its active sequence.
	@Test
	@Order(11)
	void clickRunsTheButtonsScript() {
		assertEquals(0, VarpTable.values[CacheBuilder.VARP_CLICKED]);
		click(CacheBuilder.PANEL_X + 20, CacheBuilder.PANEL_Y + 180);
		assertEquals(1, VarpTable.values[CacheBuilder.VARP_CLICKED]);
		assertTrue(Animation.isSelected(component(CacheBuilder.ROOT_GROUP, CacheBuilder.ANIMATED), 0));
		assertNull(client.selectedActor, "the press ended with the release");
		click(CacheBuilder.PANEL_X + 20, CacheBuilder.PANEL_Y + 180);
		assertEquals(0, VarpTable.values[CacheBuilder.VARP_CLICKED]);
	}

	// Guards the keys job: a click gives the text field the keyboard (its listener runs), typed keys show in it, escape lets it go (its listener runs again).
	@Test
	@Order(12)
	void typedKeysShowInTheTextField() {
		GameApplet.queueDrawableStatic(host, client.keyboard, 0);
		int x = CacheBuilder.PANEL_X + 8;
		int y = CacheBuilder.PANEL_Y + 8;
		click(x + 10, y + 10);
		assertEquals(1, VarpTable.values[CacheBuilder.VARP_KEYS]);
		int caret = lit(x, y, x + 190, y + 20)[0];
		assertTrue(caret > 0 && caret < 20, "the caret shows");
		type("Hi there");
		assertEquals("Hi there", Actor.getTextEditor(component(CacheBuilder.ROOT_GROUP, CacheBuilder.FIELD), 0).text.toTextString());
		assertTrue(lit(x, y, x + 190, y + 20)[0] > caret + 20, "the text is drawn in the field");
		GameApplet.displayManager.keyPressed(new java.awt.event.KeyEvent(host.canvas, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, java.awt.event.KeyEvent.VK_ESCAPE, java.awt.event.KeyEvent.CHAR_UNDEFINED));
		type("!");
		assertEquals("Hi there", Actor.getTextEditor(component(CacheBuilder.ROOT_GROUP, CacheBuilder.FIELD), 0).text.toTextString(), "no keys once released");
		assertEquals(0, lit(x, y, x + 1, y + 20)[0], "no caret left where it was");
		assertEquals(2, VarpTable.values[CacheBuilder.VARP_KEYS]);
		assertEquals(2, client.scriptValue * -346387753);
	}

	// Guards the scroll job: the wheel and the arrow move the layer's content (to its end at most), and what scrolls out is cut at the layer's top.
	@Test
	@Order(13)
	void scrollBarMovesTheContent() {
		Actor layer = component(CacheBuilder.ROOT_GROUP, CacheBuilder.SCROLL);
		int x = CacheBuilder.PANEL_X + 8;
		int y = CacheBuilder.PANEL_Y + 40;
		click(x + 10, y + 10);
		type("top");
		assertTrue(lit(x, y, x + 174, y + 30)[0] > 0);
		host.mouseHandler = new MouseWheelAccumulator();
		host.mouseHandler.mouseWheelMoved(new java.awt.event.MouseWheelEvent(host.canvas, java.awt.event.MouseEvent.MOUSE_WHEEL, 0, 0, x + 10, y + 10, 0, false, java.awt.event.MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
		frame();
		assertEquals(45, layer.scrollY * 1865670527);
		assertEquals(0, lit(x, y - 10, x + 174, y)[0], "the scrolled field is cut at the layer's top");
		mouse(java.awt.event.MouseEvent.MOUSE_PRESSED, x + 174 + 8, y + CacheBuilder.SCROLL_HEIGHT - 8);
		frame();
		frame();
		mouse(java.awt.event.MouseEvent.MOUSE_RELEASED, x + 174 + 8, y + CacheBuilder.SCROLL_HEIGHT - 8);
		frame();
		assertEquals(45 + 2 * 4, layer.scrollY * 1865670527, "the down arrow steps 4 a frame while held");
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
		runWhile(() -> {
			frame();
			return web.taskStatus * 1438744005 != 2;
		});
		assertEquals(2, web.taskStatus * 1438744005);
		assertEquals(WebServer.NEWS_TITLE, web.pendingTask.getTitle());
		assertEquals(1, web.pendingTask.getPages().size());
	}
}
