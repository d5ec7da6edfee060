/**
 * Clan settings change of record type 7: replaces a member's whole packed value (type 11 changes
 * a bit range of it). Layout: the member's slot as an unsigned short, then the value as an int.
 */
public class TypeSevenEffect extends Effect {
	final ClanSettingsUpdate owner;
	int slot;
	int value;

	TypeSevenEffect(ClanSettingsUpdate owner) {
		this.owner = owner;
	}

	@Override
	void readFields(ByteBuffer buffer, int guard) {
		this.slot = buffer.readUnsignedShort((short) 0);
		this.value = buffer.readInt((short) 256);
	}

	@Override
	void applyStateChecked(ClanSettings table, int guard) {
		// Replaces every bit of the value; a slot outside values throws
		// ArrayIndexOutOfBoundsException.
		table.values[this.slot] = this.value;
	}
}
