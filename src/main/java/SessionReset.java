/*
 * Tears down and rebuilds the client session. resetSession saves unsaved cache changes and clears
 * caches, loaders, input, scene and network state. It then creates a new loader, connector, file
 * store, disk index and task scheduler and moves the game state to 0. sleepMillis pauses the
 * calling thread.
 */
import java.io.IOException;

public final class SessionReset {

	int loginTimer;

	int retryCount;

	int frameDelay;

	int idleTicks;

	int pingCounter;

	int reconnectAttempts;

	int heartbeatTicks;

	int pendingTicks;

	int lastWorldId;

	int tickCounter;

	int loadProgress;

	int lagAverage;

	int pollInterval;

	int retryDelay;

	int errorCount;

	int sessionFlags;

	int keepAliveTimer;

	int timeoutTicks;

	public static HeatmapRenderer sceneLoader;

	/**
	 * An interrupt ends the sleep early and is swallowed. Thread.sleep clears the interrupted
	 * status when it throws, so callers cannot see the interrupt.
	 */
	static final void sleepMillis(long millis) {
		try {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "jp.at(" + ')');
		}
	}

	/**
	 * With b at -1 or above, the first non-null guarded object (cache holder, scheduler or fire
	 * effect) makes the method skip the rest and only call client.onSessionReset(). A live
	 * connector instead throws IllegalStateException, which the catch wraps.
	 */
	static void resetSession(byte b) {
		try {
			if (null != Mode2.cacheHolder) {
				if (b >= -1) {
					client.onSessionReset();
					return;
				}
				if (Mode2.cacheHolder.hasUnsavedChanges((byte) -123)) {
					Mode2.cacheHolder.save((byte) -27);
				}
			}
			PacketNode.clearAll((byte) 65);
			RestClientOwner.resetAll(1094983054);
			if (null != SongEntry.current) {
				SongEntry.current.active = false;
			}
			SongEntry.current = null;
			client.worldViews.clear((byte) -83);
			if (client.taskScheduler != null) {
				if (b >= -1) {
					client.onSessionReset();
					return;
				}
				try {
					client.taskScheduler.stopQuietly(-655864944);
				} catch (Exception e) {
				}
			}
			client.taskScheduler = null;
			PageLoader.clearCaches((byte) 2);
			NpcDefinition.resetAll(1907069146);
			client.inputHandler.reset((byte) 71);
			LinkedNodeList.clearListChecked(client.nodeList);
			ClickTarget.selected = null;
			SceneCamera.setPosition(0, 0, (byte) 1);
			Loader.reset((byte) 8);
			client.sceneLoaded = false;
			ClientFileDirectory.clearAll(1984868359);
			if (ResourceLoader3.fireEffect != null) {
				if (b >= -1) {
					client.onSessionReset();
					return;
				}
				ResourceLoader3.fireEffect.release(1170772458);
			}
			ResourceLoader3.disconnectIfOpenStatic(LoaderHolder.factory, (byte) -83);
			InterfaceUtil.flushPending((byte) -5);
			if (null != NetworkManager.connector) {
				if (b >= -1) {
					throw new IllegalStateException();
				}
				NetworkManager.connector.close(640435784);
			}
			Ticker.reset(1654978753);
			CacheFileStore.dataFile = null;
			CacheFileStore.indexFile = null;
			CacheFileStore.metaFile = null;
			AccessChecker.reset((byte) 8);
			Renderer3.store = null;
			client.pageCheckers.clear();
			client.pageCheckTotal = 0;
			LoaderHolder.factory = new ResourceLoader3();
			NetworkManager.connector = new HttpConnector(GameEngine.mainClient.connectionSource, 234);
			try {
				// The file store is opened before the DiskIndex below is given its data and index
				// files. An IOException here is rethrown unchecked.
				SceneObjectEntity.initFileStore(ClientLoader.CACHE_NAME, DataSet.cacheType, SessionState.cacheLoader.label, 0, 25, (byte) 7);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			Renderer3.store = new DiskIndex(255, CacheFileStore.dataFile, CacheFileStore.indexFile, 750000);
			client.taskScheduler = new TaskScheduler();
			GameEngine.mainClient.refresh((byte) -40);
			RestThreadFactory.setCurrentSession(SessionState.FIRST, 604036319);
			GameStateChanger.changeState(0, (byte) -51);
			client.onSessionReset();
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "jp.hh(" + ')');
		}
	}

	SessionReset() {
	}

	static int computeOffset(int index, int extra) {
		try {
			// Example: index 4 gives 600 + 12 = 612.
			return 600 + index * 3;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "jp.hq(" + ')');
		}
	}
}
