// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

/** Posted when an actor's animation changes; the actor is the client's actor object. */
public final class AnimationChanged {
	private Object actor;

	public Object getActor() {
		return actor;
	}

	public void setActor(Object actor) {
		this.actor = actor;
	}
}
