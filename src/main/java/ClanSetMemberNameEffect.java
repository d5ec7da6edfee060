/**
 * Clan settings change of record type 5: renames a member. Layout: the member's slot as an
 * unsigned short, then the name as a nullable string (null keeps the member by key only).
 */
public class ClanSetMemberNameEffect extends Effect {
	final ClanSettingsUpdate owner;
	int slot;
	String name;

	ClanSetMemberNameEffect(ClanSettingsUpdate owner) {
		this.owner = owner;
	}

	@Override
	void readFields(ByteBuffer buffer, int guard) {
		this.slot = buffer.readUnsignedShort((short) 0);
		// A null name is stored as null.
		this.name = buffer.readNullableString(0);
	}

	@Override
	void applyStateChecked(ClanSettings table, int guard) {
		// The slot indexes names directly. A slot past the array's end throws
		// ArrayIndexOutOfBoundsException.
		table.names[this.slot] = this.name;
	}

	/** The archive of models. */
	static AbstractArchive modelArchive;
}
