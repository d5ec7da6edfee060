// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api;

import net.runelite.api.hooks.Callbacks;

/** What the host reads from the running client (the applet class implements it). */
public interface Client {
	Callbacks getCallbacks();

	/** The level the local player is on. */
	int getPlane();

	/** Camera position in local units (x, y) and height (z). */
	int getCameraX();

	int getCameraY();

	int getCameraZ();

	/** Camera pitch and yaw as angles of 0..2047. */
	int getCameraPitch();

	int getCameraYaw();

	/** Projection scale: canvas pixels per local unit at depth 1. */
	int getScale();

	int getViewportXOffset();

	int getViewportYOffset();

	int getViewportWidth();

	int getViewportHeight();

	/** Ground heights of the top-level scene by [level][tileX][tileY], tile corners included. */
	int[][][] getTileHeights();

	/** The scene point at the minimap's centre, in local units. */
	int getMinimapCenterX();

	int getMinimapCenterY();

	/** Minimap pixels per tile. */
	int getMinimapZoom();

	/** Canvas position of the minimap's centre. */
	Point getMinimapCanvasCentre();

	/** Whether the host renders the scene on the GPU; the client then skips its own depth buffer. */
	boolean isGpu();

	/** Whether the host shows the game canvas stretched to the window. */
	boolean isStretchedEnabled();

	/** Whether the game runs in resizable mode. */
	boolean isResized();

	/** The window's real size, the size the viewport is laid out at before stretching. */
	java.awt.Dimension getRealDimensions();

	/** The size the canvas is stretched to. */
	java.awt.Dimension getStretchedDimensions();

	/** Drops the cached stretched size so it is computed again; resize also drops the real size. */
	void invalidateStretching(boolean resize);

	/** Whether the client's component can be shown (java.awt.Component#isDisplayable). */
	boolean isDisplayable();
}
