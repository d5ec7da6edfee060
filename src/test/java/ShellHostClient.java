import java.lang.reflect.Field;

import net.runelite.api.hooks.Callbacks;

/**
 * Test helper (no tests): the one client every test installs as GameEngine.mainClient, with
 * the host's Callbacks. An Applet cannot be constructed headless (its constructor throws
 * HeadlessException), so the instance is allocated without running constructors; only the
 * methods the tested paths call are used. The lifecycle hooks are the client's own.
 */
@SuppressWarnings("removal")
final class ShellHostClient extends client {
	/** The host's callbacks, shared by every test. */
	static final Callbacks CALLBACKS = new Callbacks();
	/**
	 * One client for the whole run, so every install returns the same object with the same
	 * Callbacks.
	 */
	private static ShellHostClient instance;

	/** The shared test client, installed as GameEngine.mainClient. */
	static ShellHostClient install() throws Exception {
		if (instance == null) {
			instance = create();
		}
		// Set on every call because create() replaces mainClient with each new client.
		GameEngine.mainClient = instance;
		return instance;
	}

	/** A new client with no state of its own yet, installed as GameEngine.mainClient. */
	static ShellHostClient create() throws Exception {
		// allocateInstance runs no constructor and no field initialiser, so every instance field
		// keeps its default of 0, null or false.
		Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		field.setAccessible(true);
		ShellHostClient host = (ShellHostClient) ((sun.misc.Unsafe) field.get(null)).allocateInstance(ShellHostClient.class);
		GameEngine.mainClient = host;
		return host;
	}

	/**
	 * Subscriptions on CALLBACKS stay for the rest of the run, across test classes.
	 */
	@Override public Callbacks getCallbacks() { return CALLBACKS; }
	/**
	 * The remaining host methods return neutral values: zero, null or false.
	 */
	@Override public int getCameraPitch() { return 0; }
	@Override public int getCameraX() { return 0; }
	@Override public int getCameraY() { return 0; }
	@Override public int getCameraYaw() { return 0; }
	@Override public int getCameraZ() { return 0; }
	@Override public net.runelite.api.Point getMinimapCanvasCentre() { return null; }
	@Override public int getMinimapCenterX() { return 0; }
	@Override public int getMinimapCenterY() { return 0; }
	@Override public int getMinimapZoom() { return 0; }
	@Override public int getPlane() { return 0; }
	@Override public java.awt.Dimension getRealDimensions() { return null; }
	@Override public int getScale() { return 0; }
	@Override public java.awt.Dimension getStretchedDimensions() { return null; }
	@Override public int[][][] getTileHeights() { return null; }
	@Override public int getViewportHeight() { return 0; }
	@Override public int getViewportWidth() { return 0; }
	@Override public int getViewportXOffset() { return 0; }
	@Override public int getViewportYOffset() { return 0; }
	@Override public void invalidateStretching(boolean resize) {}
	@Override public boolean isGpu() { return false; }
	@Override public boolean isResized() { return false; }
	@Override public boolean isStretchedEnabled() { return false; }
}
