/**
 * Clan settings change of record type 10: sets a long clan variable. Layout: the variable id as
 * an int, then the value as a long.
 */
public class TypeTenEffect extends Effect {
	final ClanSettingsUpdate owner;
	int id;
	long value;

	TypeTenEffect(ClanSettingsUpdate owner) {
		this.owner = owner;
	}

	@Override
	void readFields(ByteBuffer buffer, int guard) {
		this.id = buffer.readInt((short) 256);
		this.value = buffer.readLong((byte) 0);
	}

	@Override
	void applyStateChecked(ClanSettings table, int guard) {
		// The value goes into the same map as the int variables of type 8.
		table.variables.put(this.id, this.value);
	}
}
