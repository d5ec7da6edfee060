// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

/** Posted when a sound effect has been added to the client's queue of sounds to play. */
public final class SoundEffectQueued {
}
