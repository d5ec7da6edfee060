// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api;

/** A render model; the vertex arrays are in model units, relative to the model's origin. */
public interface Model {
	int getVerticesCount();

	int[] getVerticesX();

	int[] getVerticesY();

	int[] getVerticesZ();
}
