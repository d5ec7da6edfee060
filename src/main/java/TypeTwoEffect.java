/**
 * Clan settings change of record type 2: removes a member. Layout: the member's slot as an
 * unsigned short.
 */
public class TypeTwoEffect extends Effect {
	final ClanSettingsUpdate owner;
	int slot;

	TypeTwoEffect(ClanSettingsUpdate owner) {
		this.owner = owner;
	}

	@Override
	void readFields(ByteBuffer buffer, int guard) {
		this.slot = buffer.readUnsignedShort((short) 0);
	}

	@Override
	void applyStateChecked(ClanSettings table, int guard) {
		// The slot is an unsigned short, 0 to 65535.
		table.removeMember(this.slot);
	}
}
