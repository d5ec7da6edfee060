import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ShellChecksTest {
	/**
	 * JUnit makes a new instance for each test method, so this list starts empty in every test.
	 */
	final List<String> shown = new ArrayList<>();

	/** An applet whose page is served from the given host; the pages it shows go to shown. */
	ShellHostClient applet(String host) throws Exception {
		ShellHostClient applet = ShellHostClient.create();
		URL page = new URL("http://" + host + "/game/");
		// The proxy stands in for the browser context. Only showDocument is recorded; every other
		// call returns null, so a method with a primitive return type would throw here.
		AppletContext context = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {AppletContext.class},
				(proxy, method, args) -> {
					if (method.getName().equals("showDocument")) {
						// Each entry is recorded as "url target". A one-argument showDocument
						// leaves nothing after the space.
						shown.add(args[0] + " " + (args.length > 1 ? args[1] : ""));
					}
					return null;
				});
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return page; }
			public URL getCodeBase() { return page; }
			public String getParameter(String name) { return null; }
			public AppletContext getAppletContext() { return context; }
			public void appletResize(int width, int height) {}
		});
		return applet;
	}

	boolean allowed(String host) throws Exception {
		return applet(host).isHostAllowed(0);
	}

	// Guards the host check: listed domains, 127.0.0.1 and 192.168.1.n pass; others get the invalidhost page.
	@Test
	void onlyListedHostsAreAllowed() throws Exception {
		for (String host : new String[] {"studio.example", "www.STUDIO.example", "game.example", "a.b.game.example",
				"127.0.0.1", "192.168.1.7", "192.168.1.254"}) {
			assertTrue(allowed(host), host);
		}
		// An allowed host must not navigate anywhere.
		assertTrue(shown.isEmpty());
		for (String host : new String[] {"evilstudio.example", "game.example.evil.test", "notgame.example", "localhost",
				"192.168.2.7", "10.0.0.1", "example"}) {
			// Cleared for each host, so every refused host must show exactly one page.
			shown.clear();
			assertFalse(allowed(host), host);
			assertEquals(List.of("http://" + host + "/game/error_game_invalidhost.ws _self"), shown, host);
		}
	}

	// Guards the single-instance check: a second launch reloads the page, then shows alreadyloaded.
	@Test
	void secondInstanceIsRefused() throws Exception {
		GameApplet running = applet("game.example");
		// These statics are shared by all tests; the finally block puts them back so no later
		// launch sees a running instance.
		GameApplet.activeInstance = running;
		GameApplet.loadAttempts = 0;
		try {
			for (int attempt = 0; attempt < 3; ++attempt) {
				GameApplet.launch(applet("game.example"), 765, 503, 0, 0);
			}
			// The first two refused launches reload the page, and the third shows the error page.
			// The running instance is never replaced.
			assertEquals(List.of("http://game.example/game/ _self", "http://game.example/game/ _self",
					"http://game.example/game/error_game_alreadyloaded.ws _self"), shown);
			assertSame(running, GameApplet.activeInstance);
		} finally {
			GameApplet.activeInstance = null;
			GameApplet.loadAttempts = 0;
		}
	}

	// Guards the Java check: the game thread (run) runs verifyJavaAndRun, which sends a Sun or Apple
	// Java older than 1.6.0_10, as TaskScheduler reads its vendor and version, to the wrongjava page.
	@Test
	void oldSunAndAppleJavasGetTheWrongJavaPage() throws Exception {
		// The vendor and version are static and read by other tests, so both are restored
		// afterwards.
		String vendor = TaskScheduler.javaVendor;
		String version = LockedSlot.label;
		try {
			// Versions on both sides of 1.6.0_10, including a build suffix ("-b03") and an older
			// vendor string.
			String[][] refused = {{"Sun Microsystems Inc.", "1.5.0_22"}, {"Sun Microsystems Inc.", "1.6.0"}, {"Sun Microsystems Inc.", "1.6.0_07"},
					{"Apple Inc.", "1.4.2"}, {"Apple Computer, Inc.", "1.6.0_09-b03"}};
			for (String[] java : refused) {
				TaskScheduler.javaVendor = java[0];
				LockedSlot.label = java[1];
				shown.clear();
				Thread thread = new Thread(applet("game.example"));
				thread.start();
				// The 5 s cap keeps a run that never ends from hanging the suite; the assertion
				// below then reports it.
				thread.join(5000);
				assertEquals(List.of("http://game.example/game/error_game_wrongjava.ws _self"), shown, java[0] + " " + java[1]);
				assertEquals("Client", thread.getName());
			}
		} finally {
			TaskScheduler.javaVendor = vendor;
			LockedSlot.label = version;
		}
	}
}
