// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

public final class VarClientIntChanged {
	private final int index;

	public VarClientIntChanged(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
