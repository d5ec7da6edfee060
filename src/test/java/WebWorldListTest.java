import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import net.runelite.api.events.WorldListLoad;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Serves world lists from a loopback HTTP server; each test points ClanSettings.worldListUrl at
 * one of its paths.
 */
class WebWorldListTest {
	HttpServer server;
	String base;

	@BeforeEach
	void start() throws Exception {
		// Port 0 takes any free port; base is built from the bound address once the server runs.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/worlds", exchange -> {
			byte[] body = worldList();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.createContext("/missing", exchange -> {
			// Length -1 sends the 404 with no body.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
		base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
		// As SessionReset.resetSession makes it.
		NetworkManager.connector = new HttpConnector(false, 234);
		// load() reads a null execStack after an unfinished call as a dropped request, so each
		// test starts with none.
		ArchiveLoader.execStack = null;
		// Fixed sort keys and directions, so the order after a load does not depend on an earlier
		// test.
		WorldListEntry.sortColumns = new int[] {0, 1, 2, 3};
		WorldListEntry.sortDirections = new int[] {1, 1, 1, 1};
	}

	@AfterEach
	void stop() {
		NetworkManager.connector.close(0);
		server.stop(0);
	}

	/** The list as the server sends it: three worlds, written with the client's own ByteBuffer. */
	static byte[] worldList() {
		ByteBuffer out = new ByteBuffer(200);
		out.writeInt(0, 0);
		// The world count; it must match the world() calls below.
		out.writeShort(3, 0);
		// Written out of id order, so the loaded order shows the client's sort.
		world(out, 302, 1, "w302.test", "PvP", 2, -1);
		world(out, 300, 0, "w300.test", "Trade", 0, 50);
		world(out, 301, 0, "w301.test", "", 1, 120);
		return Arrays.copyOf(out.buffer, out.position * 140499425);
	}

	static void world(ByteBuffer out, int id, int mask, String address, String activity, int location, int players) {
		out.writeShort(id, 0);
		out.writeInt(mask, 0);
		ByteBuffer.writeStringStaticChecked(out, address, 0);
		ByteBuffer.writeStringStaticChecked(out, activity, 0);
		out.writeByte(location, 0);
		out.writeShort(players, 0);
	}

	/** Calls the world-list load the way the login screen does, each cycle, until it reports done. */
	static boolean load() throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			if (ChatMessage.loadDefinitions(1761975769)) {
				return true;
			}
			// Not done and no request pending: the load gave up.
			if (ArchiveLoader.execStack == null) {
				return false;
			}
			Thread.sleep(5);
		}
		// Reaching the deadline is a test failure, not a false result.
		fail("world list load did not finish");
		return false;
	}

	static int[] ids(WorldListEntry[] worlds) {
		return Arrays.stream(worlds).mapToInt(WorldListEntry::getId).toArray();
	}

	// Guards the world list: HTTP load from worldListUrl, parse, sort, WorldListLoad to the host, column sorts.
	@Test
	void worldListLoadsSortsAndIsAnnounced() throws Exception {
		ShellHostClient host = ShellHostClient.install();
		List<WorldListLoad> events = new ArrayList<>();
		host.getCallbacks().subscribe(WorldListLoad.class, events::add);
		ClanSettings.worldListUrl = base + "/worlds";

		assertTrue(load());
		WorldListEntry[] worlds = WorldListEntry.worlds;
		assertArrayEquals(new int[] {300, 301, 302}, ids(worlds));
		WorldListEntry pvp = worlds[2];
		assertEquals("w302.test", pvp.getAddress());
		assertEquals("PvP", pvp.getActivity());
		assertEquals(2, pvp.getLocation());
		assertEquals(-1, pvp.getPlayerCount());
		assertEquals(1, pvp.getTypeMask());
		assertTrue(pvp.isPvp(0));
		assertEquals("", worlds[1].getActivity());
		assertNull(ArchiveLoader.execStack);

		assertEquals(1, events.size());
		assertSame(host.getWorldList(), events.get(0).getWorlds());

		// Player count ascending ranks the unknown count (-1) last; descending keeps it lowest.
		WorldListEntry.sortWorldsByColumn(1, 1);
		assertArrayEquals(new int[] {300, 301, 302}, ids(WorldListEntry.worlds));
		WorldListEntry.sortWorldsByColumn(1, 0);
		assertArrayEquals(new int[] {301, 300, 302}, ids(WorldListEntry.worlds));
		// Column 2 restores the server's order; column 3 puts the PvP world after the others.
		WorldListEntry.sortWorldsByColumn(2, 1);
		assertArrayEquals(new int[] {302, 300, 301}, ids(WorldListEntry.worlds));
		WorldListEntry.sortWorldsByColumn(3, 1);
		assertArrayEquals(new int[] {300, 301, 302}, ids(WorldListEntry.worlds));
	}

	// Guards the world list failure path: HTTP error or non-http(s) address drops the request, keeps the list.
	@Test
	void failedFetchIsDroppedAndRetried() throws Exception {
		ShellHostClient.install();
		// Kept to check by identity that a failed fetch leaves the array in place.
		WorldListEntry[] before = WorldListEntry.worlds;
		ClanSettings.worldListUrl = base + "/missing";

		assertFalse(load());
		assertNull(ArchiveLoader.execStack);
		assertSame(before, WorldListEntry.worlds);
		// Only http and https are fetched: a local file holding a good list is not read.
		File file = File.createTempFile("worlds", ".bin");
		file.deleteOnExit();
		Files.write(file.toPath(), worldList());
		ClanSettings.worldListUrl = file.toURI().toString();
		assertFalse(load());
		assertSame(before, WorldListEntry.worlds);

		ClanSettings.worldListUrl = base + "/worlds";
		assertTrue(load());
		assertEquals(3, WorldListEntry.worlds.length);
	}
}
