// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

/** Posted after the client changes the width or height of its viewport. */
public final class CanvasSizeChanged {
}
