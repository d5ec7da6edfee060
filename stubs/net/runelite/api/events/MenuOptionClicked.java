// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

/**
 * Posted when a menu option is chosen; the entry is the client's menu entry. A subscriber that
 * consumes the event stops the client from acting on the click.
 */
public final class MenuOptionClicked {
	private final Object menuEntry;
	private boolean consumed;

	public MenuOptionClicked(Object menuEntry) {
		this.menuEntry = menuEntry;
	}

	public Object getMenuEntry() {
		return menuEntry;
	}

	public void consume() {
		consumed = true;
	}

	public boolean isConsumed() {
		return consumed;
	}
}
