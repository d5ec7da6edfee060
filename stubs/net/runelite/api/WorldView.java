// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api;

/** A scene the client renders: the top-level world or a moving sub-world. */
public interface WorldView {
	/** World x of the scene's first tile. */
	int getBaseX();

	/** World y of the scene's first tile. */
	int getBaseY();
}
