// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

/** Posted when an actor starts or stops interacting; the target is an index, -1 for none. */
public final class InteractingChanged {
	private final Object source;
	private final int targetIndex;

	public InteractingChanged(Object source, int targetIndex) {
		this.source = source;
		this.targetIndex = targetIndex;
	}

	public Object getSource() {
		return source;
	}

	public int getTargetIndex() {
		return targetIndex;
	}
}
