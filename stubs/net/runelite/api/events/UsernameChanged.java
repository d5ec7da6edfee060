// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

/** Posted after the client changes the login username. */
public final class UsernameChanged {
}
