// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

/** Posted when the player starts holding a component to drag it. */
public final class DraggingWidgetChanged {
	private final boolean draggingWidget;

	public DraggingWidgetChanged(boolean draggingWidget) {
		this.draggingWidget = draggingWidget;
	}

	public boolean isDraggingWidget() {
		return draggingWidget;
	}
}
