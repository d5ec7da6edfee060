// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.coords;

import net.runelite.api.WorldView;

/** A tile in world coordinates on a level. */
public final class WorldPoint {
	private final int x;
	private final int y;
	private final int plane;

	public WorldPoint(int x, int y, int plane) {
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	/** The world tile of a scene tile of that view. */
	public static WorldPoint fromScene(WorldView view, int sceneX, int sceneY, int plane) {
		return new WorldPoint(view.getBaseX() + sceneX, view.getBaseY() + sceneY, plane);
	}

	/** The world tile holding a point of that view given in local units. */
	public static WorldPoint fromLocal(WorldView view, int localX, int localY, int plane) {
		return fromScene(view, localX >> 7, localY >> 7, plane);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getPlane() {
		return plane;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof WorldPoint)) {
			return false;
		}
		WorldPoint p = (WorldPoint) o;
		return p.x == x && p.y == y && p.plane == plane;
	}

	@Override
	public int hashCode() {
		return (x * 31 + y) * 31 + plane;
	}

	@Override
	public String toString() {
		return "WorldPoint(" + x + ", " + y + ", " + plane + ")";
	}
}
