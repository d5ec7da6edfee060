// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

import net.runelite.api.clan.ClanChannel;
import net.runelite.api.clan.ClanChannelMember;

public final class ClanMemberLeft {
	private final ClanChannel clanChannel;
	private final ClanChannelMember clanMember;

	public ClanMemberLeft(ClanChannel clanChannel, ClanChannelMember clanMember) {
		this.clanChannel = clanChannel;
		this.clanMember = clanMember;
	}

	public ClanChannel getClanChannel() {
		return clanChannel;
	}

	public ClanChannelMember getClanMember() {
		return clanMember;
	}
}
