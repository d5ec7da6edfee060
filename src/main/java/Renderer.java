import java.awt.Image;

/**
 * Shared drawing state.
 */
public class Renderer {
	/** Offscreen image of the loading progress box, made on first use. */
	static Image progressImage;

	/** Drawing data kept between frames, emptied with the other caches (CacheFlusher). */
	static DefinitionCacheRegistry cache = new DefinitionCacheRegistry(64);

	/**
	 * Projects the point height units above the ground at the fine position (x, y) of view on
	 * plane into the view Projection was last set to (camera position, pitch and yaw, screen centre
	 * and zoom), and puts the screen position in client.markerX and markerY (stored times
	 * -1773676893 and -1783539249); both are -1 when the point lies outside the view's tiles or
	 * in front of the near plane (depth 50).
	 */
	static void drawAt(WorldView2 view, int x, int y, int height, int plane, short guard) {
		// The scene size in tiles shifted by 7 gives fine units of 128 per tile, so 104 tiles are
		// 13312.
		int limitX = view.sizeX * 1095188513 << 7;
		int limitY = view.sizeY * -1077011335 << 7;
		// A margin of one tile on every side applies, so points in the outer ring of tiles give
		// -1.
		if (x >= 128 && y >= 128 && x <= limitX - 128 && y <= limitY - 128) {
			float px = (float) x - Projection.cameraX;
			float py = (float) (WorldView2.getTileHeight(view, x, y, plane, 0) - height) - Projection.cameraY;
			float pz = (float) y - Projection.cameraZ;
			// The point is turned by yaw about the vertical axis first and then by pitch. Swapping
			// the two steps changes the result.
			float viewX = pz * Projection.yawSin + px * Projection.yawCos;
			float turnedZ = pz * Projection.yawCos - px * Projection.yawSin;
			float viewY = py * Projection.pitchCos - turnedZ * Projection.pitchSin;
			float viewZ = py * Projection.pitchSin + turnedZ * Projection.pitchCos;
			// Points nearer than depth 50 would divide by a tiny or negative depth, so they are
			// dropped.
			if (viewZ >= 50.0F) {
				// This is the perspective divide. viewX 100 at depth 500 with zoom 512 gives
				// 102.4, and with centre 256 the marker lands at 358.
				client.markerX = (int) ((float) Projection.centerX + viewX * (float) Projection.zoom / viewZ) * -1773676893;
				client.markerY = (int) ((float) Projection.centerY + viewY * (float) Projection.zoom / viewZ) * -1783539249;
				return;
			}
		}
		client.markerX = -1 * -1773676893;
		client.markerY = -1 * -1783539249;
	}

	/** drawAt, as the hint-arrow code calls it. */
	static void projectPoint(WorldView2 view, int x, int y, int height, int plane, short guard) {
		drawAt(view, x, y, height, plane, guard);
	}


	/** Sets the brightness setting: the colour palette is rebuilt with it as its gamma. */
	static void setBrightness(double brightness) {
		GraphicsEngine.buildPalette(brightness);
	}
}
