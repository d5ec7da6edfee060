// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api;

import java.awt.Image;

public interface MainBufferProvider {
	/** The image the client renders into; the host draws it to the canvas. */
	Image getImage();
}
