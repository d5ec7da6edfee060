// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.hooks;

import net.runelite.api.MainBufferProvider;

/** A host renderer that shows the client's finished frames itself (for example on the GPU). */
public interface DrawCallbacks {
	/** Shows the frame the client has just finished in the given buffer. */
	void draw(MainBufferProvider frame);


	/** Drops what the renderer keeps for a world view that the client has unloaded. */
	void despawnWorldView(net.runelite.api.WorldView worldView);
}
