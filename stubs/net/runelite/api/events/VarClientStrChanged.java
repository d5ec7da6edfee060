// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

public final class VarClientStrChanged {
	private final int index;

	public VarClientStrChanged(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
