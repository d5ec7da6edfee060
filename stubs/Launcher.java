// Stand-in for the host program that loads the applet.

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the client in a 765 x 503 window: its document and code base are the first argument, else
 * the property codebase, else http://127.0.0.1:8080/ (the web server's default); the other
 * arguments, name=value, are its applet parameters (update.port, game.port). The world list URL
 * (worldlist.url) defaults to the code base's worldlist.ws. As the plug-in host, it subscribes to
 * every event class of net.runelite.api.events that the client posts and prints each event in a line.
 */
@SuppressWarnings("removal")
public final class Launcher {

	public static void main(String[] args) throws Exception {
		URL base = new URL(args.length > 0 ? args[0] : System.getProperty("codebase", "http://127.0.0.1:8080/"));
		Map<String, String> parameters = new HashMap<>();
		for (int i = 1; i < args.length; ++i) {
			String[] pair = args[i].split("=", 2);
			parameters.put(pair[0], pair.length > 1 ? pair[1] : "");
		}

		if (System.getProperty("worldlist.url") == null) {
			System.setProperty("worldlist.url", new URL(base, "worldlist.ws").toString());
		}

		client applet = new client();
		subscribeAll(applet.getCallbacks(), System.out::println);
		AppletContext context = (AppletContext) Proxy.newProxyInstance(Launcher.class.getClassLoader(), new Class<?>[] {AppletContext.class},
				(proxy, method, arguments) -> {
					if (method.getName().equals("showDocument")) {
						System.out.println("[launcher] showDocument " + arguments[0] + (arguments.length > 1 ? " " + arguments[1] : ""));
					}
					// Every context call returns null, so getImage, getAudioClip and getApplet
					// give null and showStatus is ignored, unlike a browser's applet context.
					return null;
				});
		applet.setStub(new AppletStub() {
			// Always active, even before start and after stop, unlike a browser's applet stub.
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return base; }
			public URL getCodeBase() { return base; }
			public String getParameter(String name) { return parameters.get(name); }
			public AppletContext getAppletContext() { return context; }
			public void appletResize(int width, int height) {}
		});

		Frame frame = new Frame("Game client");
		applet.setPreferredSize(new Dimension(765, 503));
		frame.add(applet);
		frame.pack();
		frame.addWindowListener(applet);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				frame.dispose();
			}
		});
		frame.setVisible(true);
		applet.init();
		applet.start();
	}

	/** Subscribes to each event class (those compiled beside this one) a printer of "[launcher] event Name getter=value ..." to out. */
	static void subscribeAll(net.runelite.api.hooks.Callbacks callbacks, java.util.function.Consumer<String> out) throws Exception {
		String events = "net/runelite/api/events/";
		for (java.io.File file : new java.io.File(Launcher.class.getResource("/" + events).toURI()).listFiles()) {
			String name = file.getName();
			if (!name.endsWith(".class") || name.contains("$")) {
				continue;
			}

			Class<?> type = Class.forName(events.replace('/', '.') + name.substring(0, name.length() - 6));
			callbacks.subscribe(type, event -> {
				StringBuilder line = new StringBuilder("[launcher] event ").append(type.getSimpleName());
				for (java.lang.reflect.Method getter : type.getMethods()) {
					if (getter.getParameterCount() == 0 && getter.getDeclaringClass() == type && getter.getName().matches("(get|is)[A-Z].*")) {
						try {
							line.append(' ').append(getter.getName()).append('=').append(getter.invoke(event));
						} catch (ReflectiveOperationException e) {
							line.append(' ').append(getter.getName()).append("=?");
						}
					}
				}
				out.accept(line.toString());
			});
		}
	}
}
