// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.coords;

import net.runelite.api.WorldView;

/** A point in a scene in local units (128 to a tile). */
public final class LocalPoint {
	/**
	 * There is no equals or hashCode here, unlike the host's LocalPoint, so points compare by
	 * identity.
	 */
	private final int x;
	private final int y;
	private final int worldViewId;
	private final WorldView worldView;

	/** A point in the world view with that id (-1 for the top-level world). */
	public LocalPoint(int x, int y, int worldViewId) {
		this.x = x;
		this.y = y;
		this.worldViewId = worldViewId;
		this.worldView = null;
	}

	/** A point in that world view; getWorldViewId is then -1. */
	public LocalPoint(int x, int y, WorldView worldView) {
		this.x = x;
		this.y = y;
		this.worldViewId = -1;
		this.worldView = worldView;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getSceneX() {
		return x >> 7;
	}

	public int getSceneY() {
		return y >> 7;
	}

	public int getWorldViewId() {
		return worldViewId;
	}

	/** The view given at construction, null when built from an id. */
	public WorldView getWorldView() {
		return worldView;
	}
}
