/**
 * The mouse pick ray of the current frame, in scene coordinates: the point under the mouse on
 * the near plane (startX, startY, startZ) and on the far plane (endX, endY, endZ). SceneMath and
 * the model picking set it each frame; hasRay tells whether it was set since the last clear.
 */
public class Draw {

	public static int startX;
	public static int startY;
	public static int startZ;
	public static int endX;
	public static int endY;
	public static int endZ;
	public static boolean hasRay;

	public static void setPickRay(int nearX, int nearY, int nearZ, int farX, int farY, int farZ, byte guard) {
		startX = nearX;
		startY = nearY;
		startZ = nearZ;
		endX = farX;
		endY = farY;
		endZ = farZ;
		// hasRay stays true until clear; a new ray overwrites the old one without clearing it
		// first.
		hasRay = true;
	}

	/** The ray from the near point to the far point; the same as setPickRay. */
	public static void drawLine(int nearX, int nearY, int nearZ, int farX, int farY, int farZ, byte guard) {
		// guard is passed on unchanged.
		setPickRay(nearX, nearY, nearZ, farX, farY, farZ, guard);
	}

	public static void clear() {
		hasRay = false;
	}

	/** Sets the vector to (x, y, z). */
	public static void assign(Vector3 vector, float x, float y, float z) {
		// The vector is changed in place; nothing new is made.
		vector.x = x;
		vector.y = y;
		vector.z = z;
	}
}
