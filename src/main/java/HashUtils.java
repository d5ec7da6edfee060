/**
 * Clan settings change of record type 3. Its field layout is not known here, so reading one
 * throws and the record holding it is rejected, as a record with an unknown type byte is.
 */
public class HashUtils extends Effect {
	final CacheIndexCount owner;

	HashUtils(CacheIndexCount owner) {
		this.owner = owner;
	}

	@Override
	void readFields(ByteBuffer buffer, int guard) {
		throw new UnsupportedOperationException("clan settings change type 3");
	}

	@Override
	void applyStateChecked(NamedTable table, int guard) {
		throw new UnsupportedOperationException("clan settings change type 3");
	}

	/** The next node of the walk over the table (the first one once its iterIndex is 0). */
	public static Node nextNode(LongHashTable2 table) {
		return HashTableIteration.first(table);
	}
}
