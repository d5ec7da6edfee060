/**
 * The view the mouse tests of SceneMath and Tag work in: the camera's position, the sine and
 * cosine of its pitch and yaw (as fractions of 1), the screen centre and the zoom (screen pixels
 * per view unit at depth 1). isVisible tells whether the mouse (SceneMath.originX/originY) lies
 * over the box of a model placed in that view.
 */
public class Projection {

	static float cameraX;
	static float cameraY;
	static float cameraZ;
	static float pitchSin;
	/**
	 * Cosines start at 1 and sines at 0, so until configured the view is unturned.
	 */
	static float pitchCos = 1.0F;
	static float yawSin;
	static float yawCos = 1.0F;
	static int centerX;
	static int centerY;
	static int zoom = 512;

	/**
	 * Sets the view turns (sine and cosine of pitch and yaw), the screen centre and the zoom; the
	 * model positions passed to isVisible are then relative to the camera.
	 */
	static void configure(float pitchSine, float pitchCosine, float yawSine, float yawCosine, int screenCenterX, int screenCenterY, int screenZoom, int guard) {
		pitchSin = pitchSine;
		pitchCos = pitchCosine;
		yawSin = yawSine;
		yawCos = yawCosine;
		centerX = screenCenterX;
		centerY = screenCenterY;
		zoom = screenZoom;
		// Positions passed to isVisible are already relative to the camera, so the camera sits at
		// the origin.
		cameraX = 0.0F;
		cameraY = 0.0F;
		cameraZ = 0.0F;
	}

	/**
	 * Places the camera at (x, y, z) turned by pitch and yaw (2048 steps per turn); pitchOffset is
	 * added to the pitch. Roll turns about the view axis, which the box test below does not need.
	 */
	static void setView(float x, float y, float z, float pitch, int yaw, int pitchOffset, int roll, int guard) {
		cameraX = x;
		cameraY = y;
		cameraZ = z;
		// 2048 steps per turn, so 512 is a quarter turn. Pitch is not masked because sine and
		// cosine repeat anyway.
		double pitchAngle = ((double) pitch + (double) pitchOffset) * Math.PI * 2.0 / 2048.0;
		// The mask wraps the yaw, so 2560 acts as 512.
		double yawAngle = (double) (yaw & 2047) * Math.PI * 2.0 / 2048.0;
		pitchSin = (float) Math.sin(pitchAngle);
		pitchCos = (float) Math.cos(pitchAngle);
		yawSin = (float) Math.sin(yawAngle);
		yawCos = (float) Math.cos(yawAngle);
	}

	/**
	 * True when the mouse lies inside the screen rectangle that bounds the model's box (turned by
	 * orientation) placed at (x, y, z). A box reaching behind the near plane (depth 50) counts as
	 * visible when any corner is in front of it.
	 */
	static boolean isVisible(Model2 model, int orientation, int x, int y, int z) {
		Tile box = model.getTile(orientation);
		int boxX = box.offsetX * 601625695;
		int boxY = box.offsetY * -1697834177;
		int boxZ = box.offsetZ * 753550289;
		int halfX = box.extentX * -331204281;
		int halfY = box.extentY * -843151579;
		int halfZ = box.extentZ * 257748505;
		float minX = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE;
		float minY = Float.MAX_VALUE;
		float maxY = -Float.MAX_VALUE;
		boolean inFront = false;
		// Bit 0 picks the x side, bit 1 the y side and bit 2 the z side, giving all eight corners.
		for (int corner = 0; corner < 8; ++corner) {
			float px = (float) (x + boxX + ((corner & 1) == 0 ? -halfX : halfX)) - cameraX;
			float py = (float) (y + boxY + ((corner & 2) == 0 ? -halfY : halfY)) - cameraY;
			float pz = (float) (z + boxZ + ((corner & 4) == 0 ? -halfZ : halfZ)) - cameraZ;
			// Turns by yaw about the vertical axis first, then by pitch.
			float viewX = pz * yawSin + px * yawCos;
			float turnedZ = pz * yawCos - px * yawSin;
			float viewY = py * pitchCos - turnedZ * pitchSin;
			float viewZ = py * pitchSin + turnedZ * pitchCos;
			// Corners nearer than depth 50 are skipped, since dividing by a tiny or negative depth
			// would throw the screen point far off or mirror it.
			if (viewZ < 50.0F) {
				continue;
			}
			inFront = true;
			// Example: viewX 100 at depth 512 with zoom 512 lands 100 pixels right of the centre.
			float screenX = (float) centerX + viewX * (float) zoom / viewZ;
			float screenY = (float) centerY + viewY * (float) zoom / viewZ;
			minX = Math.min(minX, screenX);
			maxX = Math.max(maxX, screenX);
			minY = Math.min(minY, screenY);
			maxY = Math.max(maxY, screenY);
		}
		// Every corner was behind the near plane, so nothing was projected.
		if (!inFront) {
			return false;
		}
		float mouseX = (float) (SceneMath.originX * -1995247465);
		float mouseY = (float) (SceneMath.originY * 1034591313);
		return mouseX >= minX && mouseX <= maxX && mouseY >= minY && mouseY <= maxY;
	}

	/** The projection the applet set up when it was built. */
	static Projector current;
}
