// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

/** Posted when the client has finished (or given up) resetting its session state. */
public final class GameSessionReset {
}
