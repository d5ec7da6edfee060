import java.io.IOException;
import java.net.Socket;

/**
 * The client's loading while the game state is 0, one step per cycle (client.onPrepare): the disk
 * cache is opened, the update download connected, one archive (DiskArchive) made per ArchiveIds
 * id and their indexes awaited, then every group of each archive (one PageChecker per archive in
 * client.pageCheckers; the progress bar shows Formulas.computePercent over them); then install
 * hands the archives to the holders that read them, waits for the files the start needs (see
 * install), makes the client variables (Mode2.cacheHolder) and loads the world list.
 * percent and text are what the progress bar shows.
 *
 * The update server is on the host of the applet's code base, at the port the applet parameter or
 * system property update.port gives (DEFAULT_UPDATE_PORT without either).
 */
final class ClientLoader {

	static final String UPDATE_PORT = "update.port";
	static final int DEFAULT_UPDATE_PORT = 43595;
	/** Name of the disk cache's folder (under the cache home, see SceneObjectEntity.initFileStore). */
	static final String CACHE_NAME = "gameclient";
	/** Name of the sprite group of the scroll bar arrows (RenderState.scrollArrowSprites), up then down. */
	static final String SCROLLBAR = "scrollbar";
	/** Largest group an archive's disk index accepts. */
	static final int MAX_GROUP_SIZE = 1000000;
	/** Wait after a failed connection attempt before the next, in milliseconds. */
	static final int RETRY_DELAY = 1000;
	/** The group (and file) of the login screen's flame sprites in the sprite archive. */
	static final String FLAMES = "flames";
	/** The flames' colours as FireEffect reads them: its base palette and its two flashes, five colours from cold to hot each. */
	static final int[][] FLAME_COLOURS = {{0x000000, 0x800000, 0xff4000, 0xffc000, 0xffffff}, {0x000000, 0x008000, 0x40ff00, 0xc0ff80, 0xffffff},
			{0x000000, 0x000080, 0x0040ff, 0x80c0ff, 0xffffff}};

	/** The next step: 0 open the disk cache, 1 connect, 2 make the archives, 3 wait for their indexes, 4 for their groups, 5 done. */
	static int step;
	/** Progress of the loading, 0 to 100, and what it is doing. */
	static int percent;
	static String text = "";
	/** The archives by ArchiveIds id, null before step 2. */
	static DiskArchive[] archives;
	/** Whether install has handed the archives to their holders. */
	static boolean installed;
	/** The connection attempt to the update server in progress, or null. */
	static Task updateSocket;
	/** Clock time before which no new attempt is made. */
	static long retryTime;

	ClientLoader() {
	}

	/** Starts the loading again from the disk cache; the archives made so far are dropped. */
	static void reset() {
		if (archives != null) {
			for (DiskArchive archive : archives) {
				// Each archive is shut down before the array is dropped. reset then sets step to
				// 0, so the next step() opens the disk cache again.
				archive.shutdown(0);
			}
		}

		archives = null;
		installed = false;
		step = 0;
		percent = 0;
		text = "Starting";
	}

	/** The applet parameter of that name, else the system property, else the default. */
	static int setting(String name, int fallback) {
		String value = GameEngine.mainClient.getParameter(name);
		if (value == null) {
			value = System.getProperty(name);
		}

		// A value that is not a whole number throws NumberFormatException. Spaces around the
		// number are allowed.
		return value == null ? fallback : Integer.parseInt(value.trim());
	}

	/** Runs the next loading step; true once every archive's index is in. */
	static boolean step() {
		if (step == 0) {
			try {
				SceneObjectEntity.initFileStore(CACHE_NAME, DataSet.cacheType, SessionState.cacheLoader.label, 0, 25, (byte) 7);
			} catch (IOException e) {
				// Rethrown unchecked, so a disk cache that cannot be opened stops the loading
				// instead of being retried.
				throw new RuntimeException(e);
			}

			// As SessionReset.resetSession: the master disk index follows the files initFileStore opened.
			Renderer3.store = new DiskIndex(255, CacheFileStore.dataFile, CacheFileStore.indexFile, 750000);
			// Read only after the disk cache is open, because the preferences file lives in its
			// directory (ClientFileDirectory.cacheLocation).
			ActorUpdater.preferences = ClientPreferences.loadSettingsFile();
			step = 1;
			percent = 5;
			text = "Connecting to the update server";
		} else if (step == 1) {
			// Each cycle without a connection runs one reconnect pass, and the step advances only
			// once LoaderHolder.factory holds a connection.
			if (LoaderHolder.factory.connection == null) {
				reconnect();
			} else {
				step = 2;
				percent = 10;
				text = "Loading archives";
			}
		} else if (step == 2) {
			archives = new DiskArchive[ArchiveIds.COUNT];
			for (int id = 0; id < ArchiveIds.COUNT; ++id) {
				// Every archive shares the master index made in step 0, so step 0 must have run
				// first.
				archives[id] = new DiskArchive(new DiskIndex(id, CacheFileStore.dataFile, CacheFileStore.indexFiles[id], MAX_GROUP_SIZE), Renderer3.store, LoaderHolder.factory, id, true, false, false, true);
			}

			step = 3;
		} else if (step == 3) {
			int loaded = 0;
			for (DiskArchive archive : archives) {
				if (archive.isIndexLoaded()) {
					++loaded;
				}
			}

			// Integer arithmetic, multiplying first, keeps this between 10 and 80. For example, 7
			// of 20 archives loaded gives 10 + 490 / 20 = 34.
			percent = 10 + 70 * loaded / archives.length;
			text = "Loading archives - " + loaded + " of " + archives.length;
			if (loaded == archives.length) {
				// Cleared first, so loading again after reset does not add a second set of
				// checkers.
				client.pageCheckers.clear();
				client.pageCheckIndex = 0;
				int total = 0;
				for (DiskArchive archive : archives) {
					PageChecker checker = new PageChecker(archive, "");
					client.pageCheckers.add(checker);
					total += checker.groupCount * 2103145201;
				}

				client.pageCheckTotal = total * 697513309;
				step = 4;
			}
		} else if (step == 4) {
			// Moves past checkers only in order. It stops at the first incomplete one, so a
			// complete checker behind it is counted on a later cycle.
			while (client.pageCheckIndex * -2132558783 < client.pageCheckers.size() && ((PageChecker) client.pageCheckers.get(client.pageCheckIndex * -2132558783)).isComplete()) {
				client.pageCheckIndex += 1690719169;
			}

			percent = Formulas.computePercent(1821159463) / 100;
			text = "Checking archives - " + percent + "%";
			if (client.pageCheckIndex * -2132558783 == client.pageCheckers.size()) {
				step = 5;
			}
		}

		return step == 5;
	}

	/**
	 * Connects the update download again: starts a connection attempt, or hands the socket of
	 * one that has succeeded to LoaderHolder.factory. A failed attempt is retried after RETRY_DELAY.
	 */
	static void reconnect() {
		// A new attempt starts only when none is pending and retryTime has passed.
		if (updateSocket == null) {
			if (Clock.now((byte) 0) >= retryTime) {
				updateSocket = client.taskScheduler.openSocket(GameEngine.mainClient.getCodeBase().getHost(), setting(UPDATE_PORT, DEFAULT_UPDATE_PORT), (byte) 0);
			}

			return;
		}

		// While the state is 0, the attempt is left alone and checked again next cycle. Any state
		// other than 0 or 1 falls through as a failure.
		if (updateSocket.state == 0) {
			return;
		}

		try {
			if (updateSocket.state == 1) {
				LoaderHolder.factory.setConnection(FireEffect.createSocket((Socket) updateSocket.result, 5000, 5000, 0), client.gameState == 30, 0);
			}
		} catch (IOException e) {
			client.logger.warn("update connection failed: {}", e);
		}

		// Also reached after a success. The connection is set by then, so step() moves on and
		// retryTime goes unused.
		updateSocket = null;
		retryTime = Clock.now((byte) 0) + RETRY_DELAY;
	}

	/**
	 * Hands the archives to the holders that read them (once), then waits for the Huffman table,
	 * the font, the flame, hint-arrow and scroll bar arrow sprites and every group of the config,
	 * scripts and interfaces archives (their decoders read a file at once, and take a missing one as
	 * empty), and loads the world list; true when all is done.
	 */
	static boolean install() {
		// Needs the array built in step 2, so this runs only after step() has returned true.
		DiskArchive config = archives[ArchiveIds.CONFIG];
		DiskArchive sprites = archives[ArchiveIds.SPRITES];
		DiskArchive fonts = archives[ArchiveIds.FONTS];
		DiskArchive models = archives[ArchiveIds.MODELS];
		// install is called again each time it returns false, and this flag keeps the hand-off
		// from being repeated.
		if (!installed) {
			ClientGraphicsObject.setSharedContext(config, models, 0);
			DbRowDefinition.setArchiveSource(config);
			ConfigSlot.installHandlers(config, config, 0);
			VarbitDefinition.setArchive(config);
			VarbitDefinition.initArchives(config, config, archives[ArchiveIds.MUSIC], Playlist.entries, 0);
			SkeletonBone.setLoaders(config, models, 0);
			DbTableDefinition.setArchive(config);
			ClientUtil.initClientState(config, config, config, 0);
			CachedDefinition.archive = config;
			StructComposition.archive = config;
			ConfigArchives.configArchive = config;
			DefinitionLoader.registry = config;
			SpotAnimationDefinition.configStore = config;
			VersionedTask.defaultHandler = config;
			SpriteLibrary.SPRITES = sprites;
			Archives.sprites = sprites;
			ObjectDefinition5.configure(config, sprites, fonts);
			ClientScript.archive = archives[ArchiveIds.SCRIPTS];
			Cache.sceneHolder = new InterfaceLoader(archives[ArchiveIds.INTERFACES], models, sprites, fonts, null);
			FrameArchives.frames = archives[ArchiveIds.FRAMES];
			BaseArchives.bases = archives[ArchiveIds.BASES];
			AnimationArchives.skeletalAnimations = archives[ArchiveIds.SKELETAL];
			GraphicsEngine.textureContext.textureLoader.store = archives[ArchiveIds.TEXTURES];
			Archives.soundStore = archives[ArchiveIds.SOUND_EFFECTS];
			TradeOffer.configCache = archives[ArchiveIds.MUSIC];
			// Cleared so that the check below makes a new VarClientStore for this install.
			Mode2.cacheHolder = null;
			installed = true;
			percent = 85;
			text = "Loading fonts";
		}

		// Definitions are decoded (and cached) on first use, so every group they come from is in first.
		for (DiskArchive archive : new DiskArchive[] {config, archives[ArchiveIds.SCRIPTS], archives[ArchiveIds.INTERFACES]}) {
			boolean ready = true;
			for (int i = 0; i < archive.groupCount; ++i) {
				int group = archive.groupIds[i];
				// Only the first file of each group is checked. A group with no files counts as
				// ready.
				ready &= archive.fileCounts[group] == 0 || archive.isFileReady(group, archive.fileIds[group][0]);
			}

			// Returns at the first archive that is not ready, and the next call checks from the
			// beginning again.
			if (!ready) {
				return false;
			}
		}

		// Each resource below is made once, guarded by its null check. A call that returned false
		// resumes where it stopped.
		if (TextCodec.charset == null) {
			DiskArchive binary = archives[ArchiveIds.BINARY];
			byte[] lengths = binary.getFile(binary.getGroupId("huffman", 0), 0, 0);
			// charset stays null, so the next call asks for the file again.
			if (lengths == null) {
				return false;
			}

			TextCodec.charset = new HuffmanCodec(lengths);
		}

		if (FontCache.plainFont == null) {
			BitmapFont font = ResourceLoader.load(sprites, fonts, fonts.getGroupId(PendingData.fontKey, 0), 0, 0);
			if (font == null) {
				return false;
			}

			// The same font is registered under PendingData.fontKey and set as both FontCache
			// fields.
			client.fonts.put(PendingData.fontKey, font);
			FontCache.font = font;
			FontCache.plainFont = font;
			// Set only in the call that loaded the font, so the progress bar shows it once.
			percent = 95;
			text = "Loading the world list";
		}

		if (ResourceLoader3.fireEffect == null) {
			FireSprite[] flames = QueuedRequest.lookupArray(sprites, FLAMES, FLAMES, 1235023378);
			if (flames == null) {
				return false;
			}

			ResourceLoader3.fireEffect = new FireEffect(flames, FLAME_COLOURS);
		}

		if (Mode2.cacheHolder == null) {
			Mode2.cacheHolder = new VarClientStore();
		}

		if (GameAssets.markerSprites == null) {
			GameAssets.markerSprites = JsonContent.loadFrames(sprites, sprites.getGroupId(GameAssets.MARKER_SPRITES, 0), 0, (short) 32502);
			if (GameAssets.markerSprites == null) {
				return false;
			}
		}

		if (RenderState.scrollArrowSprites == null) {
			RenderState.scrollArrowSprites = JsonContent.loadFrames(sprites, sprites.getGroupId(SCROLLBAR, 0), 0, (short) 180);
			if (RenderState.scrollArrowSprites == null) {
				return false;
			}
		}

		// A false result ends this call early, and the loading is retried on the next call.
		if (!ChatMessage.loadDefinitions(1761975769)) {
			return false;
		}

		percent = 100;
		return true;
	}
}
