/**
 * Clan settings change of record type 3: sets a member's rank. Layout: the member's slot as an
 * unsigned short, then the rank as a signed byte (126 the owner, 125 the previous owner).
 */
public class ClanSetMemberRankEffect extends Effect {
	final ClanSettingsUpdate owner;
	int slot;
	byte rank;

	ClanSetMemberRankEffect(ClanSettingsUpdate owner) {
		this.owner = owner;
	}

	@Override
	void readFields(ByteBuffer buffer, int guard) {
		this.slot = buffer.readUnsignedShort((short) 0);
		// The rank is signed, so wire bytes above 127 become negative.
		this.rank = buffer.readByte(0);
	}

	@Override
	void applyStateChecked(ClanSettings table, int guard) {
		// The rank goes into slotStates at the slot. A slot past the array's end throws
		// ArrayIndexOutOfBoundsException.
		table.slotStates[this.slot] = this.rank;
	}

	/** The next node of the walk over the table (the first one once its iterIndex is 0). */
	public static Node nextNode(LongHashTable2 table) {
		return HashTableIteration.first(table);
	}
}
