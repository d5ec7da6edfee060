// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.clan;

public interface ClanMember {
}
