/**
 * Clan settings change of record type 8. Its field layout is not known here, so reading one
 * throws and the record holding it is rejected, as a record with an unknown type byte is.
 */
public class TypeEightEffect extends Effect {
	final CacheIndexCount owner;

	TypeEightEffect(CacheIndexCount owner) {
		this.owner = owner;
	}

	@Override
	void readFields(ByteBuffer buffer, int guard) {
		throw new UnsupportedOperationException("clan settings change type 8");
	}

	@Override
	void applyStateChecked(NamedTable table, int guard) {
		throw new UnsupportedOperationException("clan settings change type 8");
	}

	/**
	 * The tile x (fine units) the camera looks at when no script has turned it, stored times
	 * 2043904443 and read times 1376394099 (ParamMap.updateCamera).
	 */
	static int lookAtX;
}
