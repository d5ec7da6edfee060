/*
 * Runs a loopback HTTP server with fixed documents, opens a WebDocumentLoader on them through a
 * Session and steps it until its state settles. Each test gets a fresh server, base URL and
 * session; settle stores the loader it stepped in last so a test can read the parsed title, body,
 * values, maps and pages. Failures are checked by the state number the loader settles in.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WebContentTest {
	HttpServer server;
	String base;
	Session session;

	@BeforeEach
	void start() throws Exception {
		// Port 0 lets the system pick a free port, so tests never clash on a fixed one.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		serve("/doc/index.json", "{\"version\":2,\"title\":\"News\",\"text\":\"Body\",\"values\":[0.5,2],"
				+ "\"strings\":{\"colour\":\"red\"},\"ints\":{\"count\":5},\"items\":[\"one\"],\"pages\":[\"page1.txt\"]}");
		serve("/doc/page1.txt", "hello");
		serve("/blank/index.json", "{\"version\":2,\"pages\":[\"empty.txt\"]}");
		serve("/blank/empty.txt", "");
		serve("/bad/notjson", "hello");
		serve("/bad/noversion.json", "{\"title\":\"x\"}");
		// A 404 with no body stands for a failed download, which the loader reports as state 4.
		server.createContext("/bad/missing", exchange -> {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
		// Built from the address and port actually bound, so every URL points at this run's
		// server.
		base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
		session = new Session(new HttpConnector(false, 234), "web");
	}

	void serve(String path, String text) {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		server.createContext(path, exchange -> {
			// For HttpServer a length of -1 means no body, while 0 would switch to chunked
			// encoding; an empty page therefore passes -1.
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
	}

	@AfterEach
	void stop() {
		session.requester.close(0);
		server.stop(0);
	}

	/** Opens the document and steps the decoder as a type-11 component's update does, until it settles. */
	int load(String path, String basePath) throws InterruptedException {
		WebDocumentLoader decoder = new WebDocumentLoader();
		assertTrue(decoder.openUrl(base + path, basePath, session));
		return settle(decoder);
	}

	int settle(WebDocumentLoader decoder) throws InterruptedException {
		// Polls every 5 ms for up to five seconds; any state of 2 or more ends the wait, covering
		// success (2) and the failure states 4, 5 and 6.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			WebDocumentLoader.process(decoder, session, 821832059);
			int state = decoder.getState(0);
			if (state >= 2) {
				// load creates its decoder locally, so this field is how the caller reaches it
				// afterwards.
				last = decoder;
				return state;
			}
			Thread.sleep(5);
		}
		// fail throws, so the return below is never reached and only satisfies the compiler.
		fail("web content did not settle");
		return -1;
	}

	WebDocumentLoader last;

	// Guards web content: a version 2 JSON document and its relative page load from the server (state 2).
	@Test
	void documentAndPageLoad() throws Exception {
		assertEquals(2, load("/doc/index.json", base + "/doc/"));
		WebDocumentLoader decoder = last;
		assertEquals("News", decoder.getTitle());
		assertEquals("Body", decoder.getBody());
		assertArrayEquals(new float[] {0.5f, 2f}, decoder.getValues(0));
		assertEquals("red", WebDocumentLoader.getValueOf(decoder, "colour", (byte) 0));
		assertNull(WebDocumentLoader.getValueOf(decoder, "size", (byte) 0));
		assertEquals(5, decoder.getIntValue("count", 0));
		assertEquals(-1, decoder.getIntValue("size", 0));
		assertEquals(1, WebDocumentLoader.pagesOf(decoder, (byte) 0).size());
		Page page = (Page) decoder.getPages().get(0);
		assertEquals(base + "/doc/page1.txt", page.url.toString());
		assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), page.resource.getData(0));
	}

	// Guards web content failure states: 4 failed download, 6 not JSON / no version, 5 all pages empty.
	@Test
	void failuresSettleInTheirStates() throws Exception {
		assertEquals(4, load("/bad/missing", ""));
		assertEquals(6, load("/bad/notjson", ""));
		assertEquals(6, load("/bad/noversion.json", ""));
		assertEquals(5, load("/blank/index.json", base + "/blank/"));
		WebDocumentLoader decoder = new WebDocumentLoader();
		// Refusals: an empty URL, a null session and an address that does not parse all return
		// false, the last leaving state 4.
		assertFalse(decoder.openUrl("", "", session));
		assertFalse(decoder.openUrl(base + "/doc/index.json", "", null));
		assertFalse(decoder.openUrl("no address", "", session));
		assertEquals(4, decoder.getState(0));
	}

	// Guards tick, the instance form of process: it steps on the decoder's state, so a second
	// document opened on the same decoder is read as well.
	@Test
	void tickReadsEachOpenedDocument() throws Exception {
		WebDocumentLoader decoder = new WebDocumentLoader();
		for (int open = 0; open < 2; ++open) {
			assertTrue(decoder.openUrl(base + "/doc/index.json", base + "/doc/", session));
			long end = System.currentTimeMillis() + 5000;
			// The second pass also expects state 1, so reopening must bring the decoder back to
			// state 0 before tick advances it.
			while (decoder.getState(0) == 0 && System.currentTimeMillis() < end) {
				decoder.tick(session, 0);
				Thread.sleep(5);
			}
			assertEquals(1, decoder.getState(0));
		}
	}
}
