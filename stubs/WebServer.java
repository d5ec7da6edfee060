// Stand-in for the game's web server, on loopback: the applet's document and code base page, the
// world list in the binary form the client's WorldListEntry.loadWorldList reads (its URL is the
// client's setting worldlist.url, ClanSettings.worldListUrl), and a log of the error pages
// (error_game_KEY.ws) that GameApplet.reportErrorKey sends the browser to, and the web content
// (NEWS) of the interface's type-11 component: a version 2 JSON document and its one page.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WebServer implements Closeable {

	/** The system property (and first argument of main) that gives the port; 0 picks a free one. */
	public static final String PORT_PROPERTY = "web.port";
	public static final int DEFAULT_PORT = 8080;
	/** Where the world list is served; worldlist.url is baseUrl() + this without its leading '/'. */
	public static final String WORLD_LIST_PATH = "/worldlist.ws";
	/** The web content document (relative to the code base), its title and page, as WebDocumentLoader reads them. */
	public static final String NEWS = "news/index.json";
	public static final String NEWS_TITLE = "Stand-in news";
	static final String NEWS_PAGE = "page1.txt";

	static final Charset CP1252 = Charset.forName("windows-1252");

	/** A world of the list (WorldListEntry): its address is the game server's host, as text. */
	public record World(int id, int typeMask, String address, String activity, int location, int players) {
	}

	final HttpServer server;
	final List<World> worlds;
	/** The error pages asked for, by key (error_game_KEY.ws), in order. */
	public final List<String> errorKeys = new CopyOnWriteArrayList<>();

	/** Binds 127.0.0.1:port (0 for any free port) and serves at once. */
	public WebServer(int port, List<World> worlds) throws IOException {
		this.worlds = List.copyOf(worlds);
		this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		this.server.createContext("/", this::handle);
		this.server.start();
		log("listening on " + this.baseUrl() + ", world list at " + this.worldListUrl());
	}

	/** One world whose address is the game server on 127.0.0.1 (its port is the client's own setting). */
	public static List<World> worldsFor(int worldId) {
		return List.of(new World(worldId, 1, "127.0.0.1", "Stand-in world", 0, 0));
	}

	public int port() {
		return this.server.getAddress().getPort();
	}

	/** The document and code base: http://127.0.0.1:PORT/ */
	public String baseUrl() {
		return "http://127.0.0.1:" + this.port() + "/";
	}

	public String worldListUrl() {
		return "http://127.0.0.1:" + this.port() + WORLD_LIST_PATH;
	}

	@Override
	public void close() {
		this.server.stop(0);
	}

	static void log(String text) {
		System.out.println("[web] " + text);
	}

	void handle(HttpExchange exchange) throws IOException {
		try (exchange) {
			String path = exchange.getRequestURI().getPath();
			if (path.equals(WORLD_LIST_PATH)) {
				log("world list (" + this.worlds.size() + " worlds)");
				send(exchange, 200, "application/octet-stream", worldList(this.worlds));
			} else if (path.startsWith("/error_game_") && path.endsWith(".ws")) {
				String key = path.substring("/error_game_".length(), path.length() - ".ws".length());
				this.errorKeys.add(key);
				log("error page asked for: " + key);
				send(exchange, 200, "text/html", page("Error: " + key, "The client reported the error \"" + key + "\"."));
			} else if (path.equals("/" + NEWS)) {
				log("web content " + NEWS);
				send(exchange, 200, "application/json", ("{\"version\":2,\"title\":\"" + NEWS_TITLE + "\",\"text\":\"Served by the stand-in web server.\",\"pages\":[\"" + NEWS_PAGE + "\"]}").getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/news/" + NEWS_PAGE)) {
				send(exchange, 200, "text/plain", "The first page.".getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/") || path.equals("/index.html")) {
				send(exchange, 200, "text/html", page("Game client", "The applet's document and code base."));
			} else {
				log("not found: " + path);
				send(exchange, 404, "text/html", page("Not found", path));
			}
		}
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static byte[] page(String title, String text) {
		String html = "<!DOCTYPE html>\n<html><head><title>" + escape(title) + "</title></head><body><p>" + escape(text) + "</p></body></html>\n";
		return html.getBytes(StandardCharsets.UTF_8);
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * The world list (WorldListEntry.loadWorldList): an int the client skips (the body length
	 * here), the count as u16, then per world id u16, type mask i32, address and activity as
	 * cp1252 strings ended by 0, location u8, players i16.
	 */
	static byte[] worldList(List<World> worlds) {
		try {
			ByteArrayOutputStream entries = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(entries);
			out.writeShort(worlds.size());
			for (World world : worlds) {
				out.writeShort(world.id());
				out.writeInt(world.typeMask());
				out.write(world.address().getBytes(CP1252));
				out.writeByte(0);
				out.write(world.activity().getBytes(CP1252));
				out.writeByte(0);
				out.writeByte(world.location());
				out.writeShort(world.players());
			}

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new DataOutputStream(bytes).writeInt(entries.size());
			entries.writeTo(bytes);
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Serves one world on the port of the first argument or web.port (default 8080). */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
		new WebServer(port, worldsFor(1));
		Thread.currentThread().join();
	}
}
