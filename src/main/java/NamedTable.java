/**
 * A clan's settings as the server last sent them: the clan name, the member list (keys, names,
 * ranks, join days and packed extra values) and the owner's slot. CacheIndexCount records change
 * it in place; tableKey and stamp decide which record may apply next.
 */
public class NamedTable {

	/**
	 * Where the world list is fetched from: the system property worldlist.url, so that a run can
	 * point it at any server (the client code carries no address of its own).
	 */
	public static String worldListUrl = System.getProperty("worldlist.url");

	/**
	 * Read as tableKey * 9213884286538948881L.
	 */
	long tableKey;

	/**
	 * Read as stamp * -241688099. Each applied record steps it, so a record applies once.
	 */
	int stamp;

	/**
	 * The clan name.
	 */
	String text;

	int count;
	long[] keys;
	String[] names;

	/**
	 * Member ranks by slot. 126 marks the owner and 125 the previous owner.
	 */
	byte[] slotStates;
	int[] joinDays;

	/**
	 * Packed per-member values, read a bit range at a time by PacketWriter2.readBits.
	 */
	int[] values;

	/**
	 * The owner's slot, read as selectedIndex * -285017711.
	 */
	int selectedIndex;
	int previousIndex;

	public String getName() {
		return this.text;
	}

	public String[] getNames() {
		return this.names;
	}

	public byte[] getRanks() {
		return this.slotStates;
	}

	/**
	 * Appends a member with rank 0 and no packed values. A null name keeps the member by key only.
	 */
	public static void writeEntry(NamedTable table, long key, String name, int joinDay, int guard) {
		try {
			if (table.names == null || table.count == table.names.length) {
				int capacity = table.names == null ? 16 : table.names.length * 2;
				table.keys = copyOf(table.keys, capacity);
				String[] names = new String[capacity];
				byte[] ranks = new byte[capacity];
				int[] days = new int[capacity];
				int[] values = new int[capacity];
				if (table.names != null) {
					System.arraycopy(table.names, 0, names, 0, table.count);
					System.arraycopy(table.slotStates, 0, ranks, 0, table.count);
					System.arraycopy(table.joinDays, 0, days, 0, table.count);
					System.arraycopy(table.values, 0, values, 0, table.count);
				}
				table.names = names;
				table.slotStates = ranks;
				table.joinDays = days;
				table.values = values;
			}

			int slot = table.count++;
			table.keys[slot] = key;
			table.names[slot] = name;
			table.slotStates[slot] = 0;
			table.joinDays[slot] = joinDay;
			table.values[slot] = 0;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "nt.ab(" + ')');
		}
	}

	static long[] copyOf(long[] keys, int capacity) {
		long[] copy = new long[capacity];
		if (keys != null) {
			System.arraycopy(keys, 0, copy, 0, Math.min(keys.length, capacity));
		}
		return copy;
	}

	/**
	 * Replaces bits lowBit..highBit (both inclusive) of the member's packed value with value, the
	 * inverse of PacketWriter2.readBits. Bits of value above the range are dropped.
	 */
	void setValues(int index, int value, int lowBit, int highBit, int guard) {
		try {
			int mask = 31 == highBit ? -1 : (1 << highBit + 1) - 1;
			int field = mask & ~((1 << lowBit) - 1);
			this.values[index] = this.values[index] & ~field | value << lowBit & field;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "nt.at(" + ')');
		}
	}
}
