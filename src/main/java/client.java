import net.runelite.api.Client;

/**
 * The applet class: the game client itself. Holds the client-wide static state that the other
 * classes reach as client.name, and fills in GameApplet's lifecycle hooks (at the end of the file).
 */
public class client extends GameApplet implements Client {
	public static int loginState;
	public static int gameCycle;
	public static Mode mode;
	public static ClientConfig clientConfig;
	public static TaskScheduler taskScheduler;
	public static boolean sceneLoaded;
	public static java.util.List pageCheckers = new java.util.ArrayList();
	public static int pageCheckIndex;
	public static int pageCheckTotal;
	/** Route found by TaskScheduler.tryWalk: the turning points, in walking order. */
	public static int[] pathXs = new int[50];
	public static int[] pathYs = new int[50];

	/** The world views, keyed by id; the top-level view is -1. */
	public static WorldViewManager worldViews = new WorldViewManager();

	/** The loaded world list (WorldListEntry.loadWorldList), null before it has loaded. */
	public WorldListEntry[] getWorldList() {
		return WorldListEntry.worlds;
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
	public static DiskArchive gridCache;
	/** Keyboard state, cleared on a session reset. */
	public static KeyboardState inputHandler = new KeyboardState();
	/** Hands keys and typed characters to the text field that has the keyboard (attachTargetStatic). */
	public static KeyboardInput keyboard = new KeyboardInput();
	/** Nodes dropped on a session reset. */
	public static LinkedNodeList nodeList = new LinkedNodeList();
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
			// Only once the main client is set; earlier calls do nothing.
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

	/**
	 * Posts the same event as onWidthChanged.
	 */
	static void onWidthAssigned(int index) {
		postToHost(new net.runelite.api.events.CanvasSizeChanged());
	}

	/**
	 * Posts the same event as onHeightChanged.
	 */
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
	/** changeCounter at the last chat message added, stored times 1506972693. */
	public static int messageChangeCycle;
	/** The right-click menu. */
	public static ContextMenu chatChannel = new ContextMenu(true);
	/** When set, sub-menu entries are not added. */
	public static boolean disabled;
	/** When set, menu entries are not added. */
	public static boolean interactionDisabled;
	/** Per-slot redraw flags of the interface groups, set when a group is not loaded. */
	public static boolean[] dirtyFlags = new boolean[100];
	/** The connection's outgoing packet writer. */
	public static PacketWriter2 packetWriter;
	/** The local player. */
	public static PlayerEntity localPlayer;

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

	/** The world entity HttpConnector.resolveIndex looks up in WorldViewManager. */
	static int activeIndex;

	// Interface components, menu and script requests (ui area).

	/** Number of root interface areas drawn in the last frame. Read * -1072873385. */
	public static int rootWidgetCount;
	public static int[] rootWidgetXs = new int[100];
	public static int[] rootWidgetYs = new int[100];
	public static int[] rootWidgetWidths = new int[100];
	public static int[] rootWidgetHeights = new int[100];
	/** Set for a root area that must be drawn again. */
	public static boolean[] rootWidgetDirty = new boolean[100];
	/** Script requests waiting to run, oldest first. */
	public static java.util.ArrayDeque pendingRequests = new java.util.ArrayDeque();
	/** Where script requests go; see Dispatcher.getScene. */
	public static Scene scene = new Scene();
	/** Interface groups opened inside components (InterfaceParent nodes), keyed by the component's packed id. */
	public static NodeHashTable interfaceParents = new NodeHashTable(8);
	/** Layouts made for the interface, unlinked together when the interface is reset. */
	public static LinkedNodeList layouts = new LinkedNodeList();
	/** Component that a press started on, until the press ends; null for none. */
	public static Actor selectedActor;
	/** Set while a new press may not select a component. */
	public static boolean selectionBlocked;
	/** Component that moves with the pointer while selectedActor is held. */
	public static Actor selectionTarget;
	/** Where the press started. Read * 509124701 and * 949625891. */
	public static int selectionX;
	public static int selectionY;
	/** Set once the pointer has moved since the press. */
	public static boolean selectionMoved;
	/** Component waiting for the next click, or null. */
	public static Actor pendingSelect;
	/** Component the client last opened a group under, or null. */
	public static Actor pendingActor;
	/** Component that holds the game view, or null. */
	public static Actor viewportActor;
	/** 1 while an item is selected for use. Read * 202116745. */
	public static int itemSelectionState;
	public static String selectedItemName;
	/** Set while a spell is selected for casting. */
	public static boolean spellSelected;
	public static String spellActionName;
	public static String selectedSpellName;
	/** Packed id of the component of the selected item or spell. Read * 1640977507. */
	public static int selectedWidget;
	/** Slot of the selected item. Read * 1692131643. */
	public static int selectedItemSlot;
	/** Option texts shown on other players, by option slot; null for none. */
	public static String[] playerOptions = new String[8];
	/** Menu opcode of each player option. */
	public static int[] optionOpcodes = new int[8];
	/** Set for a player option that goes below the others in the menu. */
	public static boolean[] optionLowPriority = new boolean[8];
	/** Status line shown while the pointer is over a component. */
	public static String statusLabel;
	public static String statusText;
	/** Whether tooltips are drawn. */
	public static boolean showTooltip;

	/**
	 * The entry of menu whose fields are all these values, or null when there is none. The
	 * entry object of the slot is made on first use.
	 */
	static MenuEntry buildMenuEntry(ContextMenu menu, int param0, int param1, int opcode, int identifier, int flags, int world, String option, String target) {
		// menu.count is stored encoded; the product is the number of slots in use.
		for (int slot = 0; slot < menu.count * -1139806751; ++slot) {
			// All eight fields must match. option and target may be null, and two nulls count as
			// equal. If several slots match, the lowest one is returned.
			if (menu.ops[slot] == opcode && menu.ids[slot] == identifier && menu.param0s[slot] == param0 && menu.param1s[slot] == param1 && menu.flagsArr[slot] == flags && menu.worlds[slot] == world && java.util.Objects.equals(menu.options[slot], option) && java.util.Objects.equals(menu.targets[slot], target)) {
				// The entry object is made once and kept in the slot, so repeated lookups give the
				// same object.
				if (menu.entries[slot] == null) {
					menu.entries[slot] = new MenuEntry(menu, slot);
				}

				return menu.entries[slot];
			}
		}

		return null;
	}


	/**
	 * When set, HTTPS connections use the runtime's default TLS setup instead of the client's own
	 * socket factory (see HttpConnector).
	 */
	public boolean connectionSource;

	/** Restarts the client's loading after SessionReset.resetSession has rebuilt its stores. */
	void refresh(byte guard) {
		ClientLoader.reset();
	}

	/** Id of the world view being updated or shown, read as currentWorldViewId * 2110948989. */
	public static int currentWorldViewId = -1066902229;
	/** Index of the local player, read as localPlayerIndex * 695919107. */
	public static int localPlayerIndex;

	/** Whether debug output is on. */
	public static boolean debugEnabled;
	/** In debug mode, a world view's handler is flushed instead of enabled. */
	public static boolean debugMode;
	/** Ends the session after each menu action but the status one. */
	public static boolean autoSwitch;
	/** Group of the menu last opened. Read * -2134462057. */
	public static int menuGroup;
	/** Target of the last simple action. Read * -1091366547. */
	public static int pendingTargetId;
	public static int pendingFlag;
	/** Where the last menu click was. Read * -552029901 and * -124216983. */
	public static int lastClickX;
	public static int lastClickY;
	public static int lastClickFlag;
	public static int clickState;
	/** The two params of the last menu action. Read * -1846625771 and * 557279513. */
	public static int targetParam0;
	public static int targetParam1;
	/** The top-level interface group (PacketType2.OPEN_TOP), -1 for none. Read * -1118109071. */
	public static int selectedIndex = -1 * -666861935;
	/** Where the attack option goes for other players; see AttackOption. */
	public static AttackOption attackMode;
	/** Cycles passed since the interface was last updated. */
	public static int elapsedCycles;
	public static int currentIndex;
	public static int activeWorld;
	/** Time of the current tick. Read * 7453879791624507373L. */
	public static long tickTime;
	public static int viewportWidth;
	public static int viewportHeight;
	/** Component the game view is laid out in, or null. */
	public static Actor viewportWidget;
	/** Field-of-view and zoom bounds set by scripts; 0 or less for the default. */
	public static short fovLow;
	public static short fovHigh;
	public static short zoomLow;
	public static short zoomHigh;
	public static short zoomLowMin;
	public static short zoomLowMax;
	public static short zoomHighMin;
	public static short zoomHighMax;
	/** Colours of the scroll bars. Read * 657868513 (highlight); see Holder for the others. */
	public static int scrollbarTrackColor = 1180927560;
	public static int scrollbarThumbColor = 112575641;
	public static int scrollbarHighlightColor = -572632903;
	public static int scrollbarShadowColor = -1926437345;
	/** Settings applied from varps (see KeyboardInput.applyConfig). */
	public static boolean optionFlag;
	public static int optionLevel;
	public static int optionMask;
	public static int optionIndex;
	public static SchemeType primarySchemeType;
	public static SchemeType secondarySchemeType;

	/** Set by AnimationCurve.setClientFlag. */
	public static boolean clientFlag;

	/** Stored times 67168921 (DefinitionLoader2.setClientValue). */
	public static int clientValue;

	/** Sample volume AnimationCurve.pushState hands to the preferences, read times 1234672651. */
	public static int stateValue;

	/** Whether a scrollbar thumb is being dragged (SequenceDef.handleScrollbar). */
	public static boolean isDraggingScrollbar;

	/** Widening of the dragged thumb's hit area, read times -1432753275. */
	public static int scrollbarDragSlack;

	/** Mouse wheel steps this cycle, read times 1370924433. */
	public static int mouseWheelRotation;

	/** Modifier value sent with shift-clicks, read times 1950129479. */
	public static int modifierValue;

	/** Cleared by MapElementDefinition.setRunning. */
	public static boolean running;

	/** Read as selectedId * 2110948989 (HttpConnector.resolveIndex). */
	static int selectedId;

	/** Index of the world entity the camera follows, read as trackedEntityIndex * 695919107. */
	public static int trackedEntityIndex;

	/** The hint-arrow target the server set: kind, index or tile, and offsets (a HintArrow). */
	public static HintArrow markerTarget = new HintArrow();

	/** Region state in use (primary set) and kept aside (secondary set); see ClientStateSwap. */
	public static boolean primaryValid;
	public static int[][][] primaryRegionHeights;
	public static int[][][] secondaryRegionHeights;

	// Read by the entity, movement and zone-update code (entities area).
	/** Sequence frame listener for scene entities while they are updated; see HealthBar.updateEntity. */
	public static AnimationSoundListener activeSpawner = new AnimationSoundListener();
	/** The same registry as worldViews, under the name the world entity update uses. */
	public static WorldViewManager worldContext = worldViews;
	/** The active players: count and indexes (EntitySync.activeCount / activeIds). */
	public static EntitySync players = new EntitySync();
	/** Projectiles in flight. */
	public static LinkedNodeList projectiles = new LinkedNodeList();
	/** Camera yaw, read as cameraYaw * -2134462057; 2048 units to a turn. */
	public static int cameraYaw;
	/** Public chat mode, read as chatMode * -1410398771: 0 shows overhead chat. */
	public static int chatMode;
	/** Text that overhead chat must contain to be shown unfiltered; empty for none. */
	public static String chatFilter = "";
	/** Offset of the game tick used by interpolation, read as cycleOffset * 127952049. */
	public static int cycleOffset;
	/** Index of the follower NPC of the local player, read as followerIndex * -1983100829. */
	public static int followerIndex;
	/** Plane forced for zone updates, read as forcedPlane * 559710253; -1 for none. */
	public static int forcedPlane = 1412313179;
	/** Graphics cycle counter, read as graphicsCycle * 1802328601. */
	public static int graphicsCycle;
	/** Low detail mode. */
	public static boolean lowDetail;
	/** Whether low priority menu options are shown. */
	public static boolean lowPriorityOpsEnabled;
	/** Screen position of the hint marker, read as markerX * -995717877 and markerY * 1951337775; -1 when off screen. */
	public static int markerX;
	public static int markerY;
	/** Player index the clipped edges are tested for, read as worldId * 1573794335. */
	public static int worldId;
	/** Minimap state (0 normal, 3 no map drawn), read as minimapState * 1502231355. */
	public static int minimapState;
	/** Minimap zoom, 2 to 8. */
	public static double minimapZoom = 4.0D;
	public static boolean minimapZoomEnabled;
	/** Fine centre of the minimap, read as minimapCenterX * -986859555 and minimapCenterY * 1951668287. */
	public static int minimapCenterX;
	public static int minimapCenterY;
	/** Facing picked on the minimap (16 sectors), read as minimapFacing * -1; and the cycles it shows. */
	public static int minimapFacing;
	public static int minimapFacingTimer;
	/**
	 * Scene layer of each object type: walls (types 0 to 3) 0, wall decorations (4 to 8) 1, other
	 * objects (9 to 21) 2, floor decorations (22) 3.
	 */
	public static final int[] objectTypeLayers = new int[] {0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3};

	// Scene camera and overhead drawing (scene area).
	/** Camera distance at zoom level 0 and at zoom level 100 (AnimationSet.updateCamera). */
	public static int cameraZoomNear = 256;
	public static int cameraZoomFar = 1024;
	/** Puts the camera into the alternate holders (CameraFocus and the rest) instead of CameraState's. */
	public static boolean alternateCamera;
	/** Free-camera follow state (read times -945043031) and stage (read times -164453967). */
	public static int cameraFollowState;
	public static int cameraFollowStage;
	/** Camera moves set by script, stepped each frame by ParamMap; null when none. */
	public static Camera cameraPosition;
	public static CameraAngle cameraPitch;
	public static CameraAngle cameraYawMove;
	/** Set while a script places the camera, or turns it; otherwise it follows CameraTarget. */
	public static boolean cameraPositionOverridden;
	public static boolean cameraAngleOverridden;
	/** The scripted camera height is absolute instead of above the ground. */
	public static boolean cameraHeightAbsolute;
	/** Object definitions not yet loaded in the last map check (stepped by 98959047, read times -319200521). */
	public static int missingObjects;
	/** Which overhead parts are drawn, by bit (isDrawFlagSet); all by default. */
	public static int drawFlags = -1;
	/** Public chat filter (read times 502589423): 0 on, 1 friends, 3 off, 4 show all. */
	public static int publicChatMode;
	/** Screen position of the overhead text being laid out (RegionData.drawHitsplats): x read times -995717877, y times 1951337775. */
	public static int textX;
	public static int textY;
	/** Overhead texts queued in a frame: count read times 2070755417, at most overheadTextLimit (read times 203842615). */
	public static int overheadTextCount;
	/**
	 * The overhead arrays below hold 50 entries, so this limit must never exceed their length.
	 */
	public static int overheadTextLimit = 50 * 1274188167;
	public static final int[] overheadTextXs = new int[50];
	public static final int[] overheadTextYs = new int[50];
	public static final int[] overheadTextHalfWidths = new int[50];
	public static final int[] overheadTextAscents = new int[50];
	public static final int[] overheadTextColors = new int[50];
	public static final int[] overheadTextEffects = new int[50];
	public static final int[] overheadTextCycles = new int[50];
	public static final boolean[] overheadTextFlags = new boolean[50];
	public static final String[] overheadTexts = new String[50];
	/** The names RegionData reads the same queue under. */
	public static final int[] overheadX = overheadTextXs;
	public static final int[] overheadY = overheadTextYs;
	public static final int[] overheadHalfWidth = overheadTextHalfWidths;
	public static final int[] overheadHeight = overheadTextAscents;
	public static final int[] overheadColors = overheadTextColors;
	public static final int[] overheadEffects = overheadTextEffects;
	public static final int[] overheadCycles = overheadTextCycles;
	public static final String[] overheadText = overheadTexts;
	/** Per-character colours of a queued text (colour code 12), made on first draw. */
	public static final int[][] overheadCharColors = new int[50][];
	/** Draw the focused player over the others. */
	public static boolean showFocusedOnTop;
	/** Overhead text colours and effects on when 0 (read times 456787877). */
	public static int textEffectsMode;
	/** Overhead text colour codes 0 to 5. */
	public static final int[] textColors = new int[] {16776960, 16711680, 65280, 65535, 16711935, 16777215};
	/** Loaded fonts by name (PendingData.fontKey). */
	public static final java.util.HashMap fonts = new java.util.HashMap();
	/** NPC head icons by (archive << 8 | frame). */
	public static final LongKeyCache headIconCache = new LongKeyCache(64, CacheSizes.DEFAULT_SIZE);

	/**
	 * Where the camera stands while it follows the local player (followLocalPlayer): tiles south
	 * of the player's tile and height above the ground there; and the height above the player's
	 * tile it looks at.
	 */
	static final int CAMERA_TILES_BEHIND = 6;
	static final int CAMERA_HEIGHT = 700;
	static final int CAMERA_LOOK_HEIGHT = 100;

	/**
	 * Points the camera that ParamMap.updateCamera moves and turns at the local player: its target
	 * tile (CameraTarget.tileX, Loader.cameraTargetY, CameraOffset.height) behind the player, its
	 * look-at tile (TypeEightEffect.lookAtX, PlayerAppearance.instanceCount, at
	 * ConcurrentMidiTask.instanceCount above the ground) the player's.
	 */
	static void followLocalPlayer() {
		if (localPlayer != null) {
			// >> 7 divides by 128 and floors, giving fine units to tiles: x = 6464 gives tile 50.
			int tileX = localPlayer.x * 685317211 >> 7;
			int tileY = localPlayer.y * 846066717 >> 7;
			CameraTarget.tileX = tileX * -874854193;
			// The target stays CAMERA_TILES_BEHIND tiles south of the player: a player on tile y
			// 50 gives 44.
			Loader.cameraTargetY = (tileY - CAMERA_TILES_BEHIND) * 807052091;
			CameraOffset.height = CAMERA_HEIGHT * 504387283;
			TypeEightEffect.lookAtX = tileX * 2043904443;
			PlayerAppearance.instanceCount = tileY * 1667142721;
			ConcurrentMidiTask.instanceCount = CAMERA_LOOK_HEIGHT * -1526272245;
		}
	}

	/** True when the overhead part of flag is to be drawn. */
	public static boolean isDrawFlagSet(int flag) {
		return (drawFlags & flag) != 0;
	}


	// Script camera ops and the overhead model (core area: Mode2, ArchiveFileRequest).
	/** Client mode bits, read times 393281325; bit 2 is tested by Mode2.isClientFlagSet. */
	public static int modeFlags;
	/** While set, script op 5504 leaves forcedX and forcedY as they are. */
	public static boolean forcedLocked;
	/**
	 * Camera angles forced by script op 5504: pitch forcedX (written times 423480583, read times
	 * 1231950007) and yaw forcedY (written times 1297538599, read times -2134462057).
	 */
	public static int forcedX;
	public static int forcedY;
	/** Value set by script op 5530, never negative (written times 256611711, read times 2114333311). */
	public static int settingValue;
	/** Cycles left to draw DrawState.target, read times 1784014281; and the angle it is drawn at. */
	public static int drawCount;
	public static int drawOffset;

	/** Keeps the forced pitch within 128 to 383 (the camera's pitch range) and the yaw within one turn. */
	static void applyForced(int guard) {
		// The pitch is decoded, held within 128 to 383 and stored again: 400 becomes 383, 50
		// becomes 128. Reads and writes use different multipliers, so each pair must be kept
		// together.
		forcedX = Math.min(Math.max(forcedX * 1231950007, 128), 383) * 423480583;
		// & 2047 wraps the yaw into one turn, negatives included: -1 becomes 2047 and 2048 becomes
		// 0.
		forcedY = (forcedY * -2134462057 & 2047) * 1297538599;
	}

	/** Encoded cycle at which the scene markers were last refreshed (RegionUtil.refreshSceneMarkers). */
	public static int lastRefreshCycle;

	// Hooks of the interface code (ui area).

	/** Most instructions one script request may run before it is stopped. */
	static final int SCRIPT_OP_LIMIT = 500000;

	/** Runs the script the request names (its handler or arguments) on a fresh script state. */
	static void runScript(Request request) {
		SequenceDef.runScript(request, SCRIPT_OP_LIMIT, new ScriptState());
	}

	/** The component the last press of the left button fell on as the interface was drawn, or null. */
	static Actor pressedActor;

	/**
	 * Draws the top-level interface (selectedIndex) over the frame and takes a press of the left
	 * button on it: a text field pressed gets the keyboard, the ops of the pressed component are
	 * put in the menu (action 57, which runs its op listener, Actor.handler), those of the game
	 * view's component (viewportActor) after the scene's entries (addSceneEntries), and the press
	 * goes to ClientUtil2.handleSelection, which starts its drag and runs the menu's top entry.
	 */
	static void drawInterface() {
		int root = selectedIndex * -1118109071;
		// -1 means no top-level group, so nothing is drawn and no press is taken.
		if (root == -1) {
			return;
		}

		// Cleared before the draw, so only a press recorded by this frame's draw is taken.
		pressedActor = null;
		ClanSettingsUpdate.markSlotsDirty(root, 0, 0, 765, 503, 0, 0, -1, -294683694);
		Rasterizer.resetClip();
		Actor actor = pressedActor;
		if (actor == null) {
			return;
		}

		ClientState2.lastClickButton = 0;
		// Type 12 is a text field; only it takes the keyboard.
		if (actor.type * 2142577369 == 12) {
			KeyboardInput.attachTargetStatic(keyboard, actor, 0);
		}

		// For the game view's component the menu keeps the scene entries addSceneEntries put in
		// this frame, and its ops go after them. For any other component the menu holds only that
		// component's ops.
		if (actor != viewportActor) {
			chatChannel.clear();
		}
		// A null action list adds nothing and null slots are skipped. Op numbers start at 1, so
		// slot 0 is op 1.
		for (int op = 0; actor.actions != null && op < actor.actions.length; ++op) {
			if (actor.actions[op] != null) {
				// A component without a name gets an empty target.
				MenuBuilder.addEntry(actor.actions[op], actor.name == null ? "" : actor.name, 57, actor.childIndex * -2066937045, actor.id * 533459329, op + 1, SampleRecorder.getActorFlags(actor, 0), false, -1, (short) 0);
			}
		}

		// Runs after the ops are added, so the top entry it runs may be one of this component's.
		ClientUtil2.handleSelection(actor, ClientState2.lastClickX * 1009522985, ClientState2.lastClickY * 1840042617, Integer.MIN_VALUE);
	}

	/**
	 * Each cycle while a press on a component is held (selectedActor): the cycles are counted and
	 * the drag begins once the pointer is more than 5 pixels from where the press started; when
	 * the button is let go the press ends and the dragged component is drawn in its place again.
	 */
	static void updateDrag() {
		if (selectedActor == null) {
			return;
		}

		// Bit 1 clear means the button was let go. selectedActor is cleared before resetSelection,
		// so the host is told that no press is held.
		if ((ClientState2.inputState & 1) == 0) {
			selectedActor = null;
			selectionTarget = null;
			selectionMoved = false;
			resetSelection(-1);
			return;
		}

		// Steps once for each cycle the button stays down.
		++SelectionState.counter;
		// With |=, the flag stays set until release once it is set. The pointer must be more than
		// 5 pixels off on one axis: a press at (100, 100) with the pointer at (105, 100) has not
		// moved, at (106, 100) it has.
		selectionMoved |= Math.abs(ClientState2.mouseX * 495142011 - selectionX * 509124701) > 5 || Math.abs(ClientState2.mouseY * -1644381073 - selectionY * 949625891) > 5;
	}

	/** Called after the client changes a varp (VarpTable.values); tells the plug-in host. */
	static void refreshVarp(int varpId) {
		// varpId must be a valid index into VarpTable.values.
		postToHost(new net.runelite.api.events.VarbitChanged(varpId, VarpTable.values[varpId]));
	}

	/** Called once an interface group is loaded and its load scripts have run; tells the plug-in host. */
	static void onGroupRefreshed(int groupId) {
		postToHost(new net.runelite.api.events.WidgetLoaded(groupId));
	}

	/** Called after a new press on a component is recorded (selectedActor); tells the plug-in host. */
	static void resetSelection(int index) {
		// Reports whether a press is now held.
		postToHost(new net.runelite.api.events.DraggingWidgetChanged(selectedActor != null));
	}

	/** Called after ClientState2.counter is stepped (ClientPreferences.nextId); tells the plug-in host. */
	static void refreshCounter(int index) {
		postToHost(new net.runelite.api.events.CounterChanged(ClientState2.counter * 2100522689));
	}

	/** Called after a sound was put on SoundEffectQueue's queue (HeatmapRenderer.enqueue); tells the plug-in host. */
	static void onQueueChanged(int index) {
		postToHost(new net.runelite.api.events.SoundEffectQueued());
	}


	// Read by the sound, music and session code (audio area).
	/** The world-view registry under the name the area sounds use; the same as worldViews. */
	public static WorldViewManager worlds = worldViews;
	/** Set once a new song was handed to MusicPlayer (SoundEngine.queueInteraction). */
	public static boolean musicChanged;
	/** Value kept by script ops 7900/7901, stored times -1577449241, read times -346387753. */
	public static int scriptValue;
	/** Whether a resumable dialog session is open (Movement.endSession). */
	public static boolean sessionActive;
	/** The component slot of the open session, read as sessionSlot * 1640977507. */
	public static int sessionSlot;
	/** The session's value (stored encoded); Movement.endSession resets it when the session ends. */
	public static int sessionValue;
	/** Update mode, read as updateMode * -945043031; mode 1 marks refreshes pending. */
	public static int updateMode;
	/** Set when a refresh is due while in update mode 1 (SoundEffectQueue.markRefreshPending). */
	public static boolean refreshPending;
	/** changeCounter when the tick flag was last reset (RegionArchive.resetTickFlag). */
	public static int tickChangeCycle;

	/** The value of an environment variable, or null when it is not set. */
	static String getEnvironmentVariable(String name) {
		// Throws SecurityException if a security manager denies access.
		return System.getenv(name);
	}

	/** Event-flag ranges of interface components by component id (see EventFlagRange), for SampleRecorder.getActorFlags. */
	public static NodeHashTable rangeTable = new NodeHashTable(512);
	/** Adds flag 0x200000 to every component's event flags. */
	public static boolean extraFlagEnabled;

	/** Archive file handles by key (SpriteSize.lookupCached). */
	public static DefinitionCacheRegistry directoryCache = new DefinitionCacheRegistry(64);


	/** The component whose class's signers the build fingerprint hashes (ObjectDefinition5.configure): the client itself. */
	java.awt.Component signedComponent = this;

	/** When the client configuration is (re)made, in seconds since the epoch (ClientConfig.stamp). */
	static int computeStamp() {
		// Whole seconds, truncated: 1700000000123 ms gives 1700000000.
		return (int) (System.currentTimeMillis() / 1000L);
	}


	/** A value of a component query as text, for the script string stack (SpotAnimationDefinition op 215). */
	static String format(int value, int guard) {
		return Integer.toString(value);
	}


	// Minimap input, session marker and world entity updates (ClientUtil, ActionUtil, InterfaceUtil).

	/** The marker of a new session (ClientUtil.initClientState): the next id of the running counter. */
	static int nextMarker() {
		return ClientPreferences.nextId((byte) 0);
	}

	/** Set while the right-click menu is shown; minimap clicks are ignored then. */
	static boolean menuOpen;

	public boolean isMenuOpen() {
		return menuOpen;
	}

	/** An angle in radians as the client's angle units: 2048 to a full turn, in 0..2047. */
	static int radiansToAngle(double radians) {
		// There are 1024/π units to a radian: π/2 gives 512, -π/2 gives -512 & 2047 = 1536, and 2π
		// gives 2048 & 2047 = 0.
		return (int) Math.round(radians * 1024.0D / Math.PI) & 2047;
	}

	/**
	 * Walks the local player to the tile picked on the minimap (tile coordinates in the current
	 * view): a route is planned on the view's collision map and the player starts along it.
	 * offsetX and offsetY are the click's distance from the minimap centre, in minimap pixels.
	 */
	static void selectMinimapDestination(int tileX, int tileY, int offsetX, int offsetY) {
		if (localPlayer != null && GameEngine.activeDm != null) {
			TaskScheduler.tryWalk(GameEngine.activeDm, localPlayer, tileX, tileY, MoveSpeed.NORMAL, 766335465);
		}
	}

	/** Turns the local player to the direction picked on the minimap (one of 16, 128 angle units apart). */
	static void applyMinimapFacing(int direction) {
		if (localPlayer != null) {
			// 128 units per direction: direction 4 gives 512, and direction 16 wraps to 0.
			localPlayer.targetOrientation = (direction * 128 & 2047) * 1086474467;
		}
	}

	/** Content type of the interface component that holds the minimap (the game view's is 1337, ObjectDefinition5.updateActor). */
	static final int MINIMAP_CONTENT = 1338;

	/**
	 * The minimap component minimap, drawn at (x, y), as the interface is drawn: centred on the
	 * local player and turned with the scene's camera (the yaw ScenePainter draws with), it takes
	 * the wheel and the press on it (ActionUtil.handleMinimapInput), before drawInterface takes the
	 * press.
	 */
	static void updateMinimap(Actor minimap, int x, int y) {
		if (localPlayer != null) {
			// The player's fine position is decoded and stored again in the encoding each minimap
			// centre field is read with.
			minimapCenterX = localPlayer.x * 685317211 * 59988085;
			minimapCenterY = localPlayer.y * 846066717 * 1776015295;
			// Copies the camera yaw the host sees (getCameraYaw), wrapped into one turn, into
			// cameraYaw's encoding.
			cameraYaw = (BackgroundTask.counter * -948425081 & 2047) * 1297538599;
			ActionUtil.handleMinimapInput(minimap, x, y, (short) 0);
		}
	}

	/**
	 * Each frame in the game, once the scene is drawn, the menu is made again from the entities the
	 * scene painter picked under the mouse (while SceneMath.active), in the order picked, so that
	 * the last one's first entry is the top one, which a press on the game view runs (drawInterface):
	 * a player's options by IntCodec.sendChatLines, an NPC's by GameUtil.sendChatMessage
	 * (the game server sends no NPCs). A pick's tag (SceneMath.packMarker) holds the kind in bits
	 * 16 to 18 (0 a player, 1 an NPC), the index from bit 20 and the view id in the top 12 bits
	 * (4095 for the top-level view).
	 */
	static void addSceneEntries() {
		// Cleared first so no entry from the last frame stays in the menu.
		chatChannel.clear();
		// The bound is inclusive, so picks 0 through frameIndex are read. While SceneMath.active
		// is off nothing is read and the menu stays empty.
		for (int pick = 0; SceneMath.active && pick <= SceneMath.frameIndex * 851039837; ++pick) {
			long tag = SceneMath.frameTimes[pick];
			int index = SceneMath.unpackSerial(tag);
			// The view id sits in the top 12 bits; 4095 stands for the top-level view, whose key
			// in worldViews is -1, so it is mapped to -1. Any other value is the view's own id.
			int world = (int) (tag >> 52 & 4095L) == 4095 ? -1 : (int) (tag >> 52 & 4095L);
			// A tag of -1 has every bit set, so its top 12 bits read as 4095 and it would pass as
			// the top-level view; it is tested apart and skipped.
			WorldView2 view = tag == -1L ? null : worldViews.getWorldView(world, 0);
			if (view == null) {
				continue;
			}

			// The unsigned shift keeps the sign bit from reaching bits 16 to 18. Kinds other than
			// 0 and 1 add no entries.
			int kind = (int) (tag >>> 16 & 7L);
			if (kind == 0 && view.players.get(index) != null) {
				IntCodec.sendChatLines((PlayerEntity) view.players.get(index), 0, 0, index, world, 0);
			} else if (kind == 1 && view.npcs.get(index) != null) {
				GameUtil.sendChatMessage((Npc) view.npcs.get(index), index, 0, index, world, 0);
			}
		}
	}

	/**
	 * Ends a world entity update (InterfaceUtil.updateTasks): the packet, whose length
	 * packetWriter.bytesQueued holds, must have been read to its end.
	 */
	static void finishTaskUpdate(WorldView2 view, WriteBuffer stream, int version) {
		// Any byte left unread means the update was not read to its end.
		int left = stream.remaining(packetWriter.bytesQueued * 1910035737, (byte) 0);
		if (left != 0) {
			// Throws a RuntimeException rather than an IOException, so onUpdate's catch does not
			// take it for a broken link; the error propagates.
			throw new RuntimeException("world entity update of view " + view.id * 342219453 + " (version " + version + ") left " + left + " bytes");
		}
	}


	// The program start: GameApplet's lifecycle hooks. GameApplet itself calls onBeforeRun (once),
	// onFrame (each 20 ms cycle), onDisplayChange (each frame), onLayoutChanged, onPause and
	// onTeardown, and the host calls init; the other hooks are steps of those.

	/** The plug-in host's callbacks: one object for the client's whole life. */
	static final net.runelite.api.hooks.Callbacks hostCallbacks = new net.runelite.api.hooks.Callbacks();
	/** Whether the canvas had the focus at the last cycle. */
	static boolean hadFocus = true;
	/** Whether the next progress bar blanks the view first (the frame asked for a redraw). */
	static boolean clearView;

	/** Starts the client: once the host check passes, the launch runs GameApplet.run on a thread of its own. */
	@Override
	public void init() {
		// These are set before the host check, so postToHost reaches the host even for a client
		// that is refused.
		ClientGlobals.instance = this;
		GameEngine.mainClient = this;
		// A refused host gets no launch: GameApplet.run never starts.
		if (!this.isHostAllowed(0)) {
			return;
		}

		launchStatic(this, 765, 503, 0, 0, (byte) -1);
	}

	@Override
	protected void onBeforeRun(int check) {
		// Order matters: input and the view first, then the stores and the task thread, then the
		// holders such as packetWriter that the game states use.
		this.onInitGraphics();
		this.onStartup();
		this.onCreate();
	}

	/** The 765 x 503 view, the keyboard (into inputHandler), the mouse and the clipboard. */
	@Override
	protected void onInitGraphics() {
		this.setMaxSize(765, 503, 0);
		GameApplet.detachCanvas(this);
		this.queueDrawable(inputHandler, 0, 0);
		this.queueDrawable(keyboard, 0, 0);
		GameApplet.refreshCanvas(this);
		this.getOrCreateMouseHandler();
		this.initClipboard((byte) 0);
	}

	/**
	 * The first start of the stores, as SessionReset.resetSession rebuilds them: the update
	 * download, the web requests (and the web session of interface content) and the task thread;
	 * ClientLoader then opens the disk cache.
	 */
	@Override
	protected void onStartup() {
		SessionState.cacheLoader = BuildType.LIVE;
		LoaderHolder.factory = new ResourceLoader3();
		// The connector must exist before the Session that is handed it.
		NetworkManager.connector = new HttpConnector(this.connectionSource, 234);
		Session.current = new Session(NetworkManager.connector, "client");
		taskScheduler = new TaskScheduler();
		// Runs after the stores are built, as refresh restarts loading with them.
		this.refresh((byte) -40);
		RestThreadFactory.setCurrentSession(SessionState.FIRST, 604036319);
		// The first cycle then begins in loading state 0.
		GameStateChanger.changeState(0, (byte) -51);
	}

	/** The holders the game needs before anything is loaded, and the sound. */
	@Override
	protected void onCreate() {
		clientConfig = new ClientConfig();
		packetWriter = new PacketWriter2();
		FriendSystemHolder.friendSystem = new FriendManager(TreeSource.defaultSource);
		nameCache = new DefinitionCacheRegistry(64);
		auxiliaryCache = new DefinitionCacheRegistry(64);
		Engine.start();
	}

	/** One 20 ms cycle: input and downloads, then the work of the game state, then script requests. */
	@Override
	protected void onFrame(byte check) {
		this.onTick();
		// 0 is loading, 10 the login screen, 20 the login exchange, 30 in the game. For any other
		// value only the common work below runs.
		if (gameState == 0) {
			this.onPrepare();
		} else if (gameState == 10) {
			LoginStep.readLoginInput();
		} else if (gameState == 20) {
			this.onStateTick();
		} else if (gameState == 30) {
			this.onUpdate();
		}

		scene.process();
		// Input is cleared only after the state work and script requests, so every step of this
		// cycle sees this cycle's keys.
		inputHandler.reset(0);
		// Advanced at the very end, so all of the cycle's work sees the same counters.
		cycle += 440204461;
		gameCycle += 440204461;
	}

	@Override
	protected void onTick() {
		GameApplet.flushDisplay(this);
		RequestQueue.flushCompleted();
		this.onHeartbeat();
		if (Mode2.cacheHolder != null) {
			Mode2.cacheHolder.checkAutoSave(0); // saves changed client variables, at most once a minute
		}
		WorldMapRegion2.serviceMidiQueue(0);
		// Without a mouse handler the wheel reads 0. The delta is taken once per cycle.
		mouseWheelRotation = (this.mouseHandler == null ? 0 : this.mouseHandler.takeWheelDelta()) * -730809487;
		// onFocusChange runs only on a change. hadFocus starts true, so a canvas that is focused
		// at start fires nothing.
		if (focusSnapshot != hadFocus) {
			hadFocus = focusSnapshot;
			this.onFocusChange(hadFocus);
		}
	}

	/** Keeps the update download going; without a link while work is queued, connects again. */
	@Override
	protected void onHeartbeat() {
		if (!LoaderHolder.factory.pumpQueues(-2035776463)) {
			ClientLoader.reconnect();
		}
	}

	/** The loading, one step per cycle; once the archives are in, onAfterLoad. */
	@Override
	protected void onPrepare() {
		// Until install succeeds, step runs again each cycle and install is tried again.
		if (ClientLoader.step()) {
			this.onAfterLoad();
		}
	}

	/** Installs the archives and loads the world list; then the login screen. */
	@Override
	protected void onAfterLoad() {
		if (ClientLoader.install()) {
			// The login screen comes only after the archives are installed.
			GameStateChanger.changeState(10, (byte) 0);
		}
	}

	/** The login exchange (state 20); once the server accepts, onGameReady. */
	@Override
	protected void onStateTick() {
		if (LoginStep.step()) {
			this.onGameReady();
		}
	}

	/** Logged in: the update server is told, the top-level world view made, and the game state entered. */
	@Override
	protected void onGameReady() {
		LoaderHolder.factory.sendConnectionMode(true, (byte) 83);
		// The top-level view must exist before state 30, as every onUpdate step reads
		// GameEngine.activeDm.
		GameEngine.activeDm = worldViews.setActiveWorldView(104, 104, ActorUpdater.preferences.getDetailLevel((byte) -117), 0);
		GameStateChanger.changeState(30, (byte) 0);
	}

	/**
	 * In the game: the server's packets, then the client's own; then the cycle's updates: the map
	 * chunks in view, the players' movement and animations, the graphics objects (one cycle on, in
	 * the scene's entities of this cycle), the players into the scene, the camera, the friends'
	 * login notices, the queued sounds, the area sounds and the fading ones (ArchiveLoader.clearQueue),
	 * the top-level interface's animations (SoundPlayer.flushEntry) and the drag on it. A broken
	 * link ends the session.
	 */
	@Override
	protected void onUpdate() {
		try {
			ServerPackets.readAll();
			packetWriter.flushOutput((byte) 0);
			ServerPackets.loadRegions();
			ChatPlayerBase.refreshChatMembers(-2009727528);
			graphicsCycle = -455646679; // 1: the graphics objects advance one cycle per call
			// Emptied before the projectiles and players are put in, so the scene holds only this
			// cycle's entities.
			GameEngine.activeDm.scene.clearEntities();
			CollisionMap.processProjectiles(GameEngine.activeDm, (byte) 0);
			renderCycle += -843816463;
			for (int slot = 0; slot < players.activeCount * 1188562551; ++slot) {
				EventSource.updateLocalEntity(GameEngine.activeDm, players.activeIds[slot], false, -1351759808);
			}
			// Must come before ParamMap.updateCamera, which moves the camera toward the target set
			// here.
			followLocalPlayer();
			ParamMap.updateCamera(0);
			FriendManager.pruneExpired(FriendSystemHolder.friendSystem);
			SoundEffectQueue.playQueued();
			AreaSoundEffect.updateForLocalPlayer(GameEngine.activeDm);
			ArchiveLoader.clearQueue(0);
			elapsedCycles = -455646679; // 1: the interface's animations advance one cycle per call
			// Only a top-level group has animations to step.
			if (selectedIndex * -1118109071 != -1) {
				SoundPlayer.flushEntry(selectedIndex * -1118109071, (byte) 95);
			}

			// Comes last, after the packets have run, so a press the server ended is not counted.
			updateDrag();
		} catch (java.io.IOException e) {
			LoginStep.connectionLost();
		}
	}

	@Override
	protected void onDisplayChange(boolean redraw, byte check) {
		// Set before rendering, so the progress bar sees this frame's request.
		clearView = redraw;
		this.onRender();
	}

	/** While loading, the progress bar; after, the frame. */
	@Override
	protected void onRender() {
		// States below 10 are loading; 10 and above draw the frame.
		if (gameState < 10) {
			this.drawProgressBar(ClientLoader.percent, ClientLoader.text, clearView, false, -83931691);
		} else {
			this.onDraw();
		}
	}

	/**
	 * Draws the frame into the frame buffer (the login screen before the game; in the game the
	 * scene, whose picks make the menu (addSceneEntries), the overheads and the hint arrow over the
	 * whole canvas, then the interface, which takes the press) and shows it.
	 */
	@Override
	protected void onDraw() {
		Rasterizer.fillRectangle(0, 0, Viewport.width * 1978602545, IntKeyedMap.instanceCount * 1662532201, 0);
		if (gameState == 30) {
			ScenePainter.draw(GameEngine.activeDm, 0, 0, Viewport.width * 1978602545, IntKeyedMap.instanceCount * 1662532201);
			// Must follow ScenePainter.draw, which makes this frame's picks, and precede
			// drawInterface, which runs the top entry on a press.
			addSceneEntries();
			RegionData.drawHitsplats(GameEngine.activeDm, 0, 0, Viewport.width * 1978602545, IntKeyedMap.instanceCount * 1662532201, 1558534924);
			HealthBar.drawMarker(0, 0, 0);
			// Drawn last, so the interface covers the overheads and takes the press after the
			// scene's entries are in.
			drawInterface();
		}

		// States 10 and 20 show the login screen; state 30 does not.
		if (gameState < 30) {
			LoginStep.drawLoginScreen();
		}

		ArchiveFileRequest.cache.drawAt(0, 0, (byte) 0);
	}

	@Override
	protected void onLayoutChanged(int check) {
		this.onDisplayResize();
	}

	/** The whole view is drawn again after a resize. */
	@Override
	protected void onDisplayResize() {
		// Every root area is marked, so all of them are drawn again.
		java.util.Arrays.fill(rootWidgetDirty, true);
		this.markReady();
	}

	@Override
	public void onRefresh() {
		this.markReady();
	}

	/** Keys the canvas gets while unfocused are not taken; focus back redraws. */
	@Override
	protected void onFocusChange(boolean focused) {
		if (focused) {
			this.onRefresh();
		} else {
			// Cleared when focus is lost, so keys held then do not stay down.
			inputHandler.reset(0);
		}
	}

	@Override
	protected void onVisibilityChange(boolean visible) {
		if (visible) {
			this.onRefresh();
		}
	}

	@Override
	protected void onPause(byte check) {
		Engine.shutdown();
	}

	@Override
	protected void onResume() {
		Engine.start();
	}

	/** Asleep, nothing is drawn; the next frame draws everything again. */
	@Override
	protected void onSleep() {
		this.markDirty((byte) 0);
	}

	@Override
	protected void onExit() {
		this.destroy();
	}

	/** After the loop has ended: connections closed, threads stopped, preferences saved, archives shut. */
	@Override
	protected void onTeardown(int check) {
		// Order: connections closed first, then the threads stopped and requests drained, then
		// preferences saved, then loading reset.
		this.onShutdownStep();
		this.onCleanup();
		this.onDispose();
		this.onDestroy();
	}

	@Override
	protected void onShutdownStep() {
		// packetWriter is null if onCreate never ran.
		if (packetWriter != null) {
			PacketWriter2.closeQuietly(packetWriter);
		}

		LoaderHolder.factory.closeConnection();
	}

	@Override
	protected void onCleanup() {
		NetworkManager.connector.close(0);
		taskScheduler.stopQuietly(-655864944);
		// Waits for requests already queued once the connector is closed.
		RequestQueue.awaitIdle();
	}

	@Override
	protected void onDispose() {
		ClientPreferences.saveSettingsFile();
	}

	@Override
	protected void onDestroy() {
		ClientLoader.reset();
	}

	// What the plug-in host reads (net.runelite.api.Client).

	@Override
	public net.runelite.api.hooks.Callbacks getCallbacks() {
		return hostCallbacks;
	}

	@Override
	public int getPlane() {
		// Before the top-level view exists the plane reads 0.
		return GameEngine.activeDm == null ? 0 : GameEngine.activeDm.plane * 1633830575;
	}

	@Override
	public int getCameraX() {
		return CameraState.cameraX * 2116644007;
	}

	@Override
	public int getCameraY() {
		return ChatLineQueue.lastMessageIndex * 1327006193;
	}

	@Override
	public int getCameraZ() {
		return AccessFlags.counter * -159980405;
	}

	@Override
	public int getCameraPitch() {
		return ClientConstants.frameCounter * 2139939671;
	}

	@Override
	public int getCameraYaw() {
		return BackgroundTask.counter * -948425081;
	}

	@Override
	public int getScale() {
		return Viewport.getZoom();
	}

	@Override
	public int getViewportXOffset() {
		return ViewportLayout.x;
	}

	@Override
	public int getViewportYOffset() {
		return ViewportLayout.y;
	}

	@Override
	public int getViewportWidth() {
		return viewportWidth * 1286483331;
	}

	@Override
	public int getViewportHeight() {
		return viewportHeight * 991579481;
	}

	@Override
	public int[][][] getTileHeights() {
		// Null before the top-level view exists.
		return GameEngine.activeDm == null ? null : GameEngine.activeDm.tileHeights;
	}

	@Override
	public int getMinimapCenterX() {
		return minimapCenterX * -986859555;
	}

	@Override
	public int getMinimapCenterY() {
		return minimapCenterY * 1951668287;
	}

	@Override
	public int getMinimapZoom() {
		// Truncates: 2.5 reads as 2.
		return (int) minimapZoom;
	}

	/** This client draws no minimap, so it has no canvas position: null. */
	@Override
	public net.runelite.api.Point getMinimapCanvasCentre() {
		return null;
	}

	@Override
	public boolean isGpu() {
		return false;
	}

	@Override
	public boolean isStretchedEnabled() {
		return false;
	}

	@Override
	public boolean isResized() {
		return false;
	}

	/** The applet's size (the client is never stretched, so it is also the stretched size). */
	@Override
	public java.awt.Dimension getRealDimensions() {
		return this.getSize();
	}

	@Override
	public java.awt.Dimension getStretchedDimensions() {
		return this.getSize();
	}

	/** Nothing to drop: neither size is cached, as the client is never stretched. */
	@Override
	public void invalidateStretching(boolean resize) {
	}
}
