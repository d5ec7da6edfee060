import net.runelite.api.Client;

/**
 * The applet class: the game client itself. Holds the client-wide static state that the other
 * classes reach as client.name. Abstract until the program is started (the lifecycle methods of
 * GameApplet are filled in a later step).
 */
public abstract class client extends GameApplet implements Client {
	public static int loginState;
	public static int gameCycle;
	public static Mode mode;
	public static ClientConfig clientConfig;
	public static TaskScheduler taskScheduler;
	public static boolean sceneLoaded;
	public static java.util.List pageCheckers = new java.util.ArrayList();
	public static int pageCheckIndex;
	public static int pageCheckTotal;

	public static int[] pathXs = new int[50];
	public static int[] pathYs = new int[50];

	/** The world views, keyed by id; the top-level view is -1. */
	public static ComponentMaps worldViews = new ComponentMaps();

	/** The loaded world list (DefinitionEntry.loadWorldList), null before it has loaded. */
	public DefinitionEntry[] getWorldList() {
		return DefinitionEntry.worlds;
	}

	/** The client's log. */
	public static final ClientLogger logger = new ClientLogger("client");
	/** A host renderer that shows each finished frame itself, or null; see GameApplet.sendEvent. */
	public static net.runelite.api.hooks.DrawCallbacks frameDrawer;
	/** The buffer frameDrawer is handed after each frame. */
	public static net.runelite.api.MainBufferProvider frameTarget;
	/** Definition caches emptied by PageLoader.clearCaches. */
	public static DefinitionCacheRegistry nameCache;
	public static DefinitionCacheRegistry auxiliaryCache;
	/** Closed by PageLoader.clearCaches before the shared stores shut down. */
	public static ClosableTarget activeTarget;
	/** A shared cache store, shut down by PageLoader.clearCaches. */
	public static ClientState gridCache;
	/** Keyboard state, cleared on a session reset. */
	public static Vec3Factory inputHandler = new Vec3Factory();
	/** Nodes dropped on a session reset. */
	public static LinkedNodeList nodeList;
	/** Finds walking routes for TaskScheduler.tryWalk; routeRequest is its destination. */
	public static PathFinder clock = new PathFinder();
	public static RouteStrategy routeRequest = new RouteStrategy();
	/** The game state; see GameStateChanger. */
	public static int gameState;

	/**
	 * Called when the applet becomes displayable again; the canvas is then resized at the next
	 * frame.
	 */
	static void onCanvasDisplayable() {
		if (GameEngine.mainClient != null) {
			GameApplet.requestResize(GameEngine.mainClient, 0);
		}
	}

	/** Called after each write of Viewport.width; tells the plug-in host. */
	static void onWidthChanged(int index) {
		postToHost(new net.runelite.api.events.CanvasSizeChanged());
	}

	/** Called after each write of the viewport height; tells the plug-in host. */
	static void onHeightChanged(int index) {
		postToHost(new net.runelite.api.events.CanvasSizeChanged());
	}

	static void onWidthAssigned(int index) {
		postToHost(new net.runelite.api.events.CanvasSizeChanged());
	}

	static void onHeightAssigned(int index) {
		postToHost(new net.runelite.api.events.CanvasSizeChanged());
	}

	/** Called after Labels.username has been trimmed; tells the plug-in host. */
	static void onUsernameTrimmed(int index) {
		postToHost(new net.runelite.api.events.UsernameChanged());
	}

	/** Called whenever SessionReset.resetSession ends; tells the plug-in host. */
	static void onSessionReset() {
		postToHost(new net.runelite.api.events.GameSessionReset());
	}

	/** Posts the event to the plug-in host; before the host is attached it is dropped. */
	static void postToHost(Object event) {
		if (ClientGlobals.instance != null) {
			ClientGlobals.instance.getCallbacks().post(event);
		}
	}

	/** 1 when the account is a member; read as memberStatus * 2006264955. Lifts the friend and ignore list caps. */
	public static int memberStatus;
	/** renderCycle at the last change of the friend or ignore list, stored times 360423245. */
	public static int friendsChangedCycle;
	/** The world the client is logged in to, read as currentWorld * 192099. */
	public static int currentWorld;
	/** Cycle counter stamped on chat messages, read as clientCycle * 1761545411. */
	public static int clientCycle;
	/** changeCounter at the last chat message added, stored times -1993688718. */
	public static int messageChangeCycle;
	/** The right-click menu. */
	public static ChatChannel chatChannel = new ChatChannel(true);
	/** When set, sub-menu entries are not added. */
	public static boolean disabled;
	/** When set, menu entries are not added. */
	public static boolean interactionDisabled;
	/** Per-slot redraw flags of the interface groups, set when a group is not loaded. */
	public static boolean[] dirtyFlags = new boolean[100];
	/** The connection's outgoing packet writer. */
	public static PacketWriter2 packetWriter;
	/** The local player. */
	public static EventListener localPlayer;

	/** The plug-in host's rank for a clan rank byte. */
	public static net.runelite.api.clan.ClanRank toClanRank(byte rank) {
		return new net.runelite.api.clan.ClanRank(rank);
	}

	/** World keys that ObjectOrderComparator's unused comparisons test, each read times 192099. */
	public static int primaryKey;
	public static int secondaryKey;
	public static int worldKey;
	public static int otherWorld;
	public static int rankKey;

	/** Drawing cycle counter, read as renderCycle * -1150390511. */
	public static int renderCycle;
	/** Game cycle counter, read as cycle * -1149647067. */
	public static int cycle;
	/** Counts changes; read as changeCounter * 1402262411 when stamped. */
	public static int changeCounter;
	/** The local player's index, read as localIndex * 192099. */
	public static int localIndex;

	/** The session state set by RestThreadFactory.setCurrentSession. */
	static SessionState currentSession;

	/** A 24-byte key copied in by HttpConnector.copyKeyBuffer. */
	static byte[] keyBuffer;

	/** Ids searched by HttpConnector.isInArray; entryCount is read as entryCount * 25227435. */
	static int entryCount;
	static int[] entryIds;

	/** The world entity HttpConnector.resolveIndex looks up in ComponentMaps. */
	static int activeIndex;
}
