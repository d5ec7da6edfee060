// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

/** Posted when an actor's overhead text changes; the actor is the client's actor object. */
public final class OverheadTextChanged {
	private final Object actor;
	private final String overheadText;

	public OverheadTextChanged(Object actor, String overheadText) {
		this.actor = actor;
		this.overheadText = overheadText;
	}

	public Object getActor() {
		return actor;
	}

	public String getOverheadText() {
		return overheadText;
	}
}
