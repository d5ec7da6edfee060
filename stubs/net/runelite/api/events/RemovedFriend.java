// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

import net.runelite.api.Nameable;

public final class RemovedFriend {
	private final Nameable nameable;

	public RemovedFriend(Nameable nameable) {
		this.nameable = nameable;
	}

	public Nameable getNameable() {
		return nameable;
	}
}
