// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

/** Posted after the client changes the value of a player variable (varp). */
public final class VarbitChanged {
	/**
	 * Unlike RuneLite's VarbitChanged, this stub carries no varbit id.
	 */
	private final int varpId;
	private final int value;

	public VarbitChanged(int varpId, int value) {
		this.varpId = varpId;
		this.value = value;
	}

	public int getVarpId() {
		return varpId;
	}

	public int getValue() {
		return value;
	}
}
