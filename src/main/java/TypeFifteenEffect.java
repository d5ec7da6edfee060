/**
 * Clan settings change of record type 15: removes a clan variable of any kind. Layout: the
 * variable id as an int.
 */
public class TypeFifteenEffect extends Effect {
	final ClanSettingsUpdate owner;
	int id;

	TypeFifteenEffect(ClanSettingsUpdate owner) {
		this.owner = owner;
	}

	@Override
	void readFields(ByteBuffer buffer, int guard) {
		this.id = buffer.readInt((short) 256);
	}

	@Override
	void applyStateChecked(ClanSettings table, int guard) {
		// Int and long variables share the map, so either kind is removed.
		table.variables.remove(this.id);
	}
}
