/**
 * Clan settings change of record type 9: sets a bit range of an int clan variable, as type 11 does
 * for a member's packed value. Layout: the variable id and the value as ints, then the lowest and
 * highest bit of the range (both included) as unsigned bytes.
 */
public class TypeNineEffect extends Effect {
	final ClanSettingsUpdate owner;
	int id;
	int value;
	int lowBit;
	int highBit;

	TypeNineEffect(ClanSettingsUpdate owner) {
		this.owner = owner;
	}

	@Override
	void readFields(ByteBuffer buffer, int guard) {
		this.id = buffer.readInt((short) 256);
		this.value = buffer.readInt((short) 256);
		this.lowBit = buffer.readUnsignedByte(0);
		this.highBit = buffer.readUnsignedByte(0);
	}

	@Override
	void applyStateChecked(ClanSettings table, int guard) {
		// Both bits are included, so a range of 4 to 7 holds four bits, values 0 to 15.
		table.setVariableBits(this.id, this.value, this.lowBit, this.highBit);
	}
}
