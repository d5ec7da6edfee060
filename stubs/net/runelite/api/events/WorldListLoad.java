// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

import net.runelite.api.World;

public final class WorldListLoad {
	private final World[] worlds;

	public WorldListLoad(World[] worlds) {
		this.worlds = worlds;
	}

	public World[] getWorlds() {
		return worlds;
	}
}
