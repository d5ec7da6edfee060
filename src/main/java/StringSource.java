import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list of named records, looked up by name through an index that prepare builds once.
 */
public class StringSource {

	final ArrayList records = new ArrayList();
	HashMap index;

	/** Adds a record named name at the end of the list. */
	public StringRecord add(String name) {
		StringRecord record = new StringRecord(name, this.records.size());
		this.records.add(record);
		// Dropping the index makes the next prepare rebuild it so it includes the new record.
		this.index = null;
		return record;
	}

	/** Throws when a record has no name, since such a record could never be found. */
	void verify() {
		for (int position = 0; position < this.records.size(); ++position) {
			if (((StringRecord) this.records.get(position)).name == null) {
				throw new IllegalStateException();
			}
		}
	}

	/** Builds the name index, keeping the first record of each name. */
	void prepare(int guard) {
		// The index is built once; only add clears it.
		if (this.index != null) {
			return;
		}

		this.index = new HashMap();

		for (int position = 0; position < this.records.size(); ++position) {
			StringRecord record = (StringRecord) this.records.get(position);
			// With duplicate names, the first record is kept, which is the lowest index, so find
			// can start from the earliest match.
			if (!this.index.containsKey(record.name)) {
				this.index.put(record.name, record);
			}
		}
	}

	/** The first record at or after start with the given name, or null. */
	StringRecord find(String name, int start, int guard) {
		StringRecord record = this.index == null ? null : (StringRecord) this.index.get(name);
		// The indexed record is the earliest with this name, so it is the answer when it lies at
		// or after start. Otherwise the list is scanned from start.
		if (record != null && record.index >= start) {
			return record;
		}

		for (int position = Math.max(start, 0); position < this.records.size(); ++position) {
			record = (StringRecord) this.records.get(position);
			// A record with a null name would throw here; verify checks that every record has a
			// name.
			if (record.name.equals(name)) {
				return record;
			}
		}

		return null;
	}
}
