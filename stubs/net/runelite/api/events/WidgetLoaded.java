// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

/** Posted after an interface group has been loaded and its load scripts have run. */
public final class WidgetLoaded {
	private final int groupId;

	public WidgetLoaded(int groupId) {
		this.groupId = groupId;
	}

	public int getGroupId() {
		return groupId;
	}
}
