// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

import net.runelite.api.WorldView;

public final class WorldViewUnloaded {
	private final WorldView worldView;

	public WorldViewUnloaded(WorldView worldView) {
		this.worldView = worldView;
	}

	public WorldView getWorldView() {
		return worldView;
	}
}
