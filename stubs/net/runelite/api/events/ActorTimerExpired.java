// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

/** Posted when the timed attachment of an actor runs out; the actor is the client's actor object. */
public final class ActorTimerExpired {
	private final Object actor;

	public ActorTimerExpired(Object actor) {
		this.actor = actor;
	}

	public Object getActor() {
		return actor;
	}
}
