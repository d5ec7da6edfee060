/**
 * Clan settings change of record type 8: sets an int clan variable. Layout: the variable id and
 * the value, both as ints.
 */
public class TypeEightEffect extends Effect {
	final ClanSettingsUpdate owner;
	int id;
	int value;

	TypeEightEffect(ClanSettingsUpdate owner) {
		this.owner = owner;
	}

	@Override
	void readFields(ByteBuffer buffer, int guard) {
		this.id = buffer.readInt((short) 256);
		this.value = buffer.readInt((short) 256);
	}

	@Override
	void applyStateChecked(ClanSettings table, int guard) {
		// Long variables of type 10 share this map, so the last write to an id decides its kind.
		table.variables.put(this.id, this.value);
	}

	/**
	 * The tile x (fine units) the camera looks at when no script has turned it, stored times
	 * 2043904443 and read times 1376394099 (ParamMap.updateCamera).
	 */
	static int lookAtX;
}
