/**
 * A group of keys (ObjectDefinition5.containsKey): entries lists the keys that belong to it.
 */
public class Group {

	String[] entries;

	Group(String[] entries) {
		this.entries = entries;
	}

	/** Drops empty and null entries, so lookups only see real keys. */
	void validate() {
		if (this.entries == null) {
			// Null becomes an empty array so later lookups need no null check.
			this.entries = new String[0];
			return;
		}
		// The first pass counts kept entries; when none are dropped the array stays as is, order
		// unchanged.
		int count = 0;
		for (String entry : this.entries) {
			if (entry != null && !entry.isEmpty()) {
				++count;
			}
		}
		if (count != this.entries.length) {
			String[] kept = new String[count];
			count = 0;
			for (String entry : this.entries) {
				if (entry != null && !entry.isEmpty()) {
					kept[count++] = entry;
				}
			}
			this.entries = kept;
		}
	}
}
