// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

/** Posted when a player enters the scene; the player is the client's player object. */
public final class PlayerSpawned {
	private final Object player;

	public PlayerSpawned(Object player) {
		this.player = player;
	}

	public Object getPlayer() {
		return player;
	}
}
