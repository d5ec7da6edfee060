// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

public final class VolumeChanged {
	public enum Type {
		MUSIC,
		EFFECTS,
		AREA
	}

	private final Type type;

	public VolumeChanged(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
