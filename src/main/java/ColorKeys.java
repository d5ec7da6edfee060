/**
 * Clan settings change of record type 14. Its field layout is not known here, so reading one
 * throws and the record holding it is rejected, as a record with an unknown type byte is.
 */
public class ColorKeys extends Effect {
	final CacheIndexCount owner;

	ColorKeys(CacheIndexCount owner) {
		this.owner = owner;
	}

	@Override
	void readFields(ByteBuffer buffer, int guard) {
		throw new UnsupportedOperationException("clan settings change type 14");
	}

	@Override
	void applyStateChecked(NamedTable table, int guard) {
		throw new UnsupportedOperationException("clan settings change type 14");
	}
}
