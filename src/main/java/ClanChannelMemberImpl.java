import net.runelite.api.clan.ClanChannelMember;

/**
 * One member of a clan channel: the display name, the rank byte and the world, which the channel
 * decoder calls joinTime. joinTime is stored times 1456621255.
 */
public class ClanChannelMemberImpl implements ClanChannelMember {
	NamedEntry displayName;
	byte rank;
	/**
	 * Nothing is set here; the channel code fills every field after construction.
	 */
	int joinTime;

	ClanChannelMemberImpl() {
	}

	public NamedEntry getDisplayName() {
		return this.displayName;
	}
}
