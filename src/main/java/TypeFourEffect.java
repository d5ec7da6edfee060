/**
 * Clan settings change of record type 4. Its field layout is not known here, so reading one
 * throws and the record holding it is rejected, as a record with an unknown type byte is.
 */
public class TypeFourEffect extends Effect {
	final CacheIndexCount owner;

	TypeFourEffect(CacheIndexCount owner) {
		this.owner = owner;
	}

	@Override
	void readFields(ByteBuffer buffer, int guard) {
		throw new UnsupportedOperationException("clan settings change type 4");
	}

	@Override
	void applyStateChecked(NamedTable table, int guard) {
		throw new UnsupportedOperationException("clan settings change type 4");
	}

	/**
	 * One step of the cache-clearing pass of a session reset (PageLoader.clearCaches): drops the
	 * cached ObjectDefinition3 entries.
	 */
	static void clearCache(short guard) {
		ObjectDefinition3.clearCache();
	}
}
