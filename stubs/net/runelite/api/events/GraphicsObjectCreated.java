// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

import net.runelite.api.GraphicsObject;

public final class GraphicsObjectCreated {
	private final GraphicsObject graphicsObject;

	public GraphicsObjectCreated(GraphicsObject graphicsObject) {
		this.graphicsObject = graphicsObject;
	}

	public GraphicsObject getGraphicsObject() {
		return graphicsObject;
	}
}
