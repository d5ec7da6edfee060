/**
 * Clan channel change of opcode 5. Its field layout is not known here, so reading one throws and
 * the batch holding it is rejected, as a batch with an unknown opcode is.
 */
public class OpcodeFiveVarOp extends SortingCodec {
	final ByteParser owner;

	OpcodeFiveVarOp(ByteParser owner) {
		this.owner = owner;
	}

	@Override
	void readEntry(ByteBuffer buffer, int guard) {
		throw new UnsupportedOperationException("clan channel change opcode 5");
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
		throw new UnsupportedOperationException("clan channel change opcode 5");
	}

	@Override
	void writeBody(ClanChannelImpl channel) {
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
