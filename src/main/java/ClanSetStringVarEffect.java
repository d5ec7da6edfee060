/**
 * Clan settings change of record type 14: sets a string clan variable. Layout: the variable id as
 * an int, then the value as a nullable string; null removes the variable.
 */
public class ClanSetStringVarEffect extends Effect {
	final ClanSettingsUpdate owner;
	int id;
	String value;

	ClanSetStringVarEffect(ClanSettingsUpdate owner) {
		this.owner = owner;
	}

	@Override
	void readFields(ByteBuffer buffer, int guard) {
		this.id = buffer.readInt((short) 256);
		this.value = buffer.readNullableString(0);
	}

	@Override
	void applyStateChecked(ClanSettings table, int guard) {
		// A null value removes the id, so afterwards a removed variable reads the same as one
		// never set.
		if (this.value == null) {
			table.variables.remove(this.id);
		} else {
			table.variables.put(this.id, this.value);
		}
	}
}
