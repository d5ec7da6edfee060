// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

/** Posted after the client hands out the next id of its running id counter. */
public final class CounterChanged {
	private final int value;

	public CounterChanged(int value) {
		this.value = value;
	}

	/** The counter's value now: the next id to be handed out. */
	public int getValue() {
		return value;
	}
}
