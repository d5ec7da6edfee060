/**
 * Clan channel change of opcode 2: a member's rank and world change. Layout: the member's slot as
 * an unsigned short, the rank as a signed byte, then the world as an unsigned short.
 */
public class ClanChannelUpdateMemberOp extends ClanChannelAction {
	final ClanChannelUpdate owner;
	int slot;
	byte rank;
	int world;

	ClanChannelUpdateMemberOp(ClanChannelUpdate owner) {
		this.owner = owner;
	}

	@Override
	void readEntry(ByteBuffer buffer, int guard) {
		this.slot = buffer.readUnsignedShort((short) 0);
		// The rank is signed on the wire, so bytes above 127 arrive as negative ranks.
		this.rank = buffer.readByte(0);
		this.world = buffer.readUnsignedShort((short) 0);
	}

	@Override
	void readHeader(ByteBuffer buffer) {
		this.readEntry(buffer, 0);
	}

	@Override
	void readFooter(ByteBuffer buffer) {
		this.readEntry(buffer, 0);
	}

	@Override
	void writeFrame(ClanChannelImpl channel, int guard) {
		ClanChannelMemberImpl member = (ClanChannelMemberImpl) channel.members.get(this.slot);
		member.rank = this.rank;
		// The world is multiplied before storing, like ClanChannelMemberImpl.joinTime. The int
		// product wraps on overflow.
		member.joinTime = this.world * 1456621255;
	}

	@Override
	void writeBody(ClanChannelImpl channel) {
		// All write variants apply the same change, and the guard value is ignored.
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
