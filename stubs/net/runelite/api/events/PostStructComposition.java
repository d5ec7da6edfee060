// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

/** Posted once a struct definition has been loaded; the struct is the client's definition. */
public final class PostStructComposition {
	private Object structComposition;

	public Object getStructComposition() {
		return structComposition;
	}

	public void setStructComposition(Object structComposition) {
		this.structComposition = structComposition;
	}
}
