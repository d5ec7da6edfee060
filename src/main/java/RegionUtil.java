/*
 * Static helpers that map tile offsets in the range 0-7 under a rotation, rebuild scene markers
 * from player positions, and set a preference flag. refreshSceneMarkers resets the loader held in
 * SessionReset and then adds one point per player in the active list, so old markers are cleared
 * first. The mapping helpers mask the rotation to 0-3 and reflect offsets against 7.
 */
import java.util.Iterator;

public class RegionUtil {
	static AbstractArchive sceneLoader;

	static final int ROTATION_LIMIT = 1;

	static final int TILE_SIZE = 10;

	/**
	 * Five rows, each a zero-length array until replaced.
	 */
	public static short[][] collisionGrid = new short[5][0];

	static void refreshSceneMarkers(byte check) {
		try {
			// Nothing happens when no loader is set.
			if (SessionReset.sceneLoader != null) {
				// Callers must pass a negative check; zero or positive throws
				// IllegalStateException, here and inside the loop.
				if (check >= 0) {
					throw new IllegalStateException();
				}

				client.lastRefreshCycle = 1421170295 * client.cycle;
				// The loader is reset before points are added, so each call rebuilds the markers
				// instead of appending to the old ones.
				SessionReset.sceneLoader.reset(1122711216);
				Iterator iterator = GameEngine.activeDm.players.iterator();

				while (iterator.hasNext()) {
					if (check >= 0) {
						throw new IllegalStateException();
					}

					PlayerEntity entry = (PlayerEntity) iterator.next();
					// Player coordinates are decoded, shifted right by 7 (divide by 128, rounding
					// down), then offset by the decoded region base.
					SessionReset.sceneLoader.addPointStrict((entry.x * 685317211 >> 7) + 1409092661 * GameEngine.activeDm.baseX, (entry.y * 846066717 >> 7) + GameEngine.activeDm.baseY * 267347979, (byte) 33);
				}
			}

		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "nz.pi(" + ')');
		}
	}

	RegionUtil() throws Throwable {
		// Construction always throws Error, so the class is used only through its static members.
		throw new Error();
	}

	public static int rotateCorner(int x, int y, int rotation) {
		// Masking makes 4 act as 0 and -1 act as 3.
		rotation &= 3;
		// TILE_SIZE cancels out, leaving 7: rotations 0-3 give x, y, 7-x, 7-y, so x 2, y 5 at
		// rotation 2 gives 5.
		return rotation == 0 ? x : (rotation == ROTATION_LIMIT ? y : (2 == rotation ? TILE_SIZE - TILE_SIZE + 7 - x : TILE_SIZE - TILE_SIZE + 7 - y));
	}

	public static void setFlagOn(ClientPreferences holder, boolean enabled) {
		if (holder == null) {
			holder.getAmbientVolumeRaw();
		}

		holder.enabled = enabled;
		// The update runs after the field is written, so it sees the new value.
		PreferencesSaver.update(-904184605);
	}

	public static int rotateCornerAlt(int x, int y, int rotation) {
		rotation &= 3;
		return rotation == 0 ? x : (rotation == ROTATION_LIMIT ? y : (2 == rotation ? TILE_SIZE - TILE_SIZE + 7 - x : TILE_SIZE - TILE_SIZE + 7 - y));
	}

	public static boolean isFlagged(SkeletalAnimation animation) {
		return animation.flagged;
	}

	public static int rotateCornerY(int x, int y, int rotation) {
		rotation &= 3;
		// Companion mapping for the other coordinate: rotations 0-3 give y, 7-x, 7-y, x, so x 2, y
		// 5 at rotation 1 gives 5.
		return 0 == rotation ? y : (ROTATION_LIMIT == rotation ? TILE_SIZE - TILE_SIZE + 7 - x : (rotation == 2 ? TILE_SIZE - TILE_SIZE + 7 - y : x));
	}

	// Width and height are swapped for odd object orientations before rotating.
	public static int rotateObjectY(int x, int y, int rotation, int width, int height, int orientation) {
		if (1 == (orientation & ROTATION_LIMIT)) {
			int swap = width;
			width = height;
			height = swap;
		}

		rotation &= 3;
		// Subtracting width-1 or height-1 keeps a multi-tile object's far edge inside 0-7: x 2 and
		// width 2 at rotation 1 give 7-2-1 = 4.
		return 0 == rotation ? y : (rotation == ROTATION_LIMIT ? TILE_SIZE - TILE_SIZE + 7 - x - (width - ROTATION_LIMIT) : (2 == rotation ? TILE_SIZE - TILE_SIZE + 7 - y - (height - ROTATION_LIMIT) : x));
	}

	public static int rotateObjectYAlt(int x, int y, int rotation, int width, int height, int orientation) {
		if (1 == (orientation & ROTATION_LIMIT)) {
			int swap = width;
			width = height;
			height = swap;
		}

		rotation &= 3;
		return 0 == rotation ? y : (rotation == ROTATION_LIMIT ? TILE_SIZE - TILE_SIZE + 7 - x - (width - ROTATION_LIMIT) : (2 == rotation ? TILE_SIZE - TILE_SIZE + 7 - y - (height - ROTATION_LIMIT) : x));
	}

	public static int rotateCornerAlt2(int x, int y, int rotation) {
		rotation &= 3;
		return rotation == 0 ? x : (rotation == ROTATION_LIMIT ? y : (2 == rotation ? TILE_SIZE - TILE_SIZE + 7 - x : TILE_SIZE - TILE_SIZE + 7 - y));
	}
}
