/**
 * Clan channel change of opcode 5: a member's display name changes. Layout: the member's slot as
 * an unsigned short, then the new name as a string.
 */
public class ClanChannelRenameMemberOp extends ClanChannelAction {
	final ClanChannelUpdate owner;
	int slot;
	String name;

	ClanChannelRenameMemberOp(ClanChannelUpdate owner) {
		this.owner = owner;
	}

	@Override
	void readEntry(ByteBuffer buffer, int guard) {
		this.slot = buffer.readUnsignedShort((short) 0);
		this.name = buffer.readString(0);
	}

	@Override
	void readHeader(ByteBuffer buffer) {
		// Header and footer reads use the same layout as readEntry.
		this.readEntry(buffer, 0);
	}

	@Override
	void readFooter(ByteBuffer buffer) {
		this.readEntry(buffer, 0);
	}

	@Override
	void writeFrame(ClanChannelImpl channel, int guard) {
		ClanChannelMemberImpl member = (ClanChannelMemberImpl) channel.members.get(this.slot);
		// The entry is replaced, not mutated, so anything still holding the old NamedEntry keeps
		// the old name.
		member.displayName = new NamedEntry(this.name);
		// The name order changed, so the sorted positions are stale.
		channel.sortedIndices = null;
	}

	@Override
	void writeBody(ClanChannelImpl channel) {
		// Every write variant applies the same rename, and the guard value is ignored.
		this.writeFrame(channel, 0);
	}

	@Override
	void writeEntry(ClanChannelImpl channel) {
		this.writeFrame(channel, 0);
	}

	@Override
	void writeFooter(ClanChannelImpl channel) {
		this.writeFrame(channel, 0);
	}

	@Override
	void writeChecksum(ClanChannelImpl channel) {
		this.writeFrame(channel, 0);
	}
}
