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

	/** The sounds the mixer plays now, read under its lock as the sound thread mixes it. */
	static java.util.List<SoundInstance> playing(ScheduledRouter mixer) {
		java.util.List<SoundInstance> sounds = new java.util.ArrayList<>();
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
		game.sessions.get(game.sessions.size() - 1).sounds();
		int toneLength = 22050;
		int compressedLength = 159 * 128;
		runWhile(() -> started(before, toneLength, GameServer.SOUND_LOOPS - 1) == null || started(before, compressedLength, 0) == null);
		SoundInstance tone = started(before, toneLength, GameServer.SOUND_LOOPS - 1);
		assertNotNull(tone);
		assertEquals(127 * (GameServer.SOUND_RADIUS + 1 - 1) / (GameServer.SOUND_RADIUS + 1), tone.currentVolume());
		SoundInstance frame = started(before, compressedLength, 0);
		assertNotNull(frame);
		assertEquals(127, frame.currentVolume());
		assertEquals(0, EventQueue2.count * 1880050749);
	}

	// Job: the ambient object of the map chunk near the start tile plays its area sound in the
	// sound mixer, at the volume of the local player's distance: 1.5 tiles from the object, heard
	// 5 tiles and fully within 1, is (5 - 1.5) / (5 - 1) = 7/8.
	@Test
	@Order(31)
	void ambientObjectPlaysAreaSound() throws Exception {
		runWhile(() -> GameEngine.activeDm.getAreas(0).first() == null || ((AreaSoundEffect) GameEngine.activeDm.getAreas(0).first()).currentSound == null
				|| ((AreaSoundEffect) GameEngine.activeDm.getAreas(0).first()).currentSound.currentVolume() == 0);
		AreaSoundEffect area = (AreaSoundEffect) GameEngine.activeDm.getAreas(0).first();
		assertNotNull(area);
		assertEquals(CacheBuilder.SOUND_COMPRESSED, area.getSoundEffectId());
		assertTrue(playing(Engine.soundMixer).contains(area.currentSound));
		assertEquals(127 * 7 / 8, area.currentSound.currentVolume());
	}

	// Job: the server's song is read from the music archive and plays in the music mixer.
	@Test
	@Order(32)
	void songPlaysInMusicMixer() throws Exception {
		runWhile(() -> SongEntry.current == null || SongEntry.current.player == null);
		SongEntry song = SongEntry.current;
		assertNotNull(song);
		assertEquals(CacheBuilder.SONG, song.group);
		assertTrue(FlagChecker.isAvailable(song.player, 0));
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
}
