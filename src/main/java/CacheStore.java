/**
 * Clan settings change of record type 5. Its field layout is not known here, so reading one
 * throws and the record holding it is rejected, as a record with an unknown type byte is.
 */
public class CacheStore extends Effect {
	final CacheIndexCount owner;

	CacheStore(CacheIndexCount owner) {
		this.owner = owner;
	}

	@Override
	void readFields(ByteBuffer buffer, int guard) {
		throw new UnsupportedOperationException("clan settings change type 5");
	}

	@Override
	void applyStateChecked(NamedTable table, int guard) {
		throw new UnsupportedOperationException("clan settings change type 5");
	}

	/** The archive of models. */
	static ConfigStore modelArchive;
}
