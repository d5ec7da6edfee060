// Stand-in for the game's servers, all in one program on loopback: the update server with the
// generated cache (UpdateServer, CacheBuilder), the web server with the world list (WebServer) and
// the game server (GameServer). With the argument "client" it also opens the client (Launcher)
// in the same program, pointed at them.

public final class StandIns {

	private StandIns() {
	}

	/**
	 * Ports from the properties update.port, web.port and game.port (defaults 43595, 8080, 43594;
	 * 0 picks free ones); game.password, when set, is the only password the game server takes.
	 */
	public static void main(String[] args) throws Exception {
		UpdateServer update = new UpdateServer(CacheBuilder.standard().build(), Integer.getInteger(UpdateServer.PORT_PROPERTY, UpdateServer.DEFAULT_PORT)).start();
		GameServer game = new GameServer(Integer.getInteger(GameServer.PORT_PROPERTY, GameServer.DEFAULT_PORT), System.getProperty("game.password")).start();
		WebServer web = new WebServer(Integer.getInteger(WebServer.PORT_PROPERTY, WebServer.DEFAULT_PORT), WebServer.worldsFor(GameServer.FRIEND_WORLD));
		String[] launch = {web.baseUrl(), UpdateServer.PORT_PROPERTY + "=" + update.port(), GameServer.PORT_PROPERTY + "=" + game.port()};
		System.out.println("[stand-ins] client: java -Dworldlist.url=" + web.worldListUrl() + " Launcher " + String.join(" ", launch));
		if (args.length > 0 && args[0].equals("client")) {
			System.setProperty("worldlist.url", web.worldListUrl());
			Launcher.main(launch);
		}

		Thread.currentThread().join();
	}
}
