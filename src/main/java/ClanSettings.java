/**
 * A clan's settings as the server last sent them: the clan name, the member list (keys, names,
 * ranks, join days and packed extra values) and the owner's slot. ClanSettingsUpdate records change
 * it in place; tableKey and stamp decide which record may apply next.
 */
public class ClanSettings {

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
	public static void writeEntry(ClanSettings table, long key, String name, int joinDay, int guard) {
		try {
			// All four arrays here and keys grow together, so they always share one capacity: 16
			// at first, then 32, 64 and so on.
			if (table.names == null || table.count == table.names.length) {
				int capacity = table.names == null ? 16 : table.names.length * 2;
				// copyOf accepts a null array, so keys may start null along with names.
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

			// The post-increment makes slot the old count, the first free index.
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
			// With highBit 31, 1 << 32 is 1 in Java, so the mask would be 0. Example: lowBit 4 and
			// highBit 7 give mask 0xFF and field 0xF0, and value 0x1A stores 0xA0.
			int mask = 31 == highBit ? -1 : (1 << highBit + 1) - 1;
			int field = mask & ~((1 << lowBit) - 1);
			this.values[index] = this.values[index] & ~field | value << lowBit & field;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "nt.at(" + ')');
		}
	}

	/**
	 * The clan's variables by id: Integer, Long or String values, set by the clan settings changes
	 * of types 8, 9, 10 and 14 and dropped by type 15.
	 */
	final java.util.HashMap variables = new java.util.HashMap();

	/**
	 * Removes the member at slot (clan settings change type 2): later members move down one slot,
	 * and the owner's and previous owner's slots follow them. Removing the owner leaves no owner
	 * (-1). A slot outside the member list throws.
	 */
	void removeMember(int slot) {
		if (slot < 0 || slot >= this.count) {
			throw new RuntimeException("");
		}

		// moved is 0 when the last member is removed, so only the clearing below runs.
		int moved = this.count - slot - 1;
		System.arraycopy(this.keys, slot + 1, this.keys, slot, moved);
		System.arraycopy(this.names, slot + 1, this.names, slot, moved);
		System.arraycopy(this.slotStates, slot + 1, this.slotStates, slot, moved);
		System.arraycopy(this.joinDays, slot + 1, this.joinDays, slot, moved);
		System.arraycopy(this.values, slot + 1, this.values, slot, moved);
		--this.count;
		// The freed slot past count is zeroed and its name dropped, so it looks like a slot never
		// used.
		this.keys[this.count] = 0L;
		this.names[this.count] = null;
		this.slotStates[this.count] = 0;
		this.joinDays[this.count] = 0;
		this.values[this.count] = 0;
		// Both slots are decoded, moved and stored back encoded. An owner in slot 5 moves to 4
		// when slot 2 is removed and stays at 5 when slot 7 is.
		this.selectedIndex = followRemoval(this.selectedIndex * -285017711, slot) * -1180768399;
		this.previousIndex = followRemoval(this.previousIndex * 270249205, slot) * 1806606173;
	}

	/** Where a member slot goes once slot is removed: -1 for the removed one itself. */
	static int followRemoval(int memberSlot, int removed) {
		if (memberSlot == removed) {
			return -1;
		}

		return memberSlot > removed ? memberSlot - 1 : memberSlot;
	}

	/**
	 * Replaces bits lowBit..highBit (both inclusive) of the int variable id with value, as
	 * setValues does for a member's packed value; an unset variable counts as 0.
	 */
	void setVariableBits(int id, int value, int lowBit, int highBit) {
		Object current = this.variables.get(id);
		// A variable holding a Long or a String starts from 0 here and ends up an Integer.
		int bits = current instanceof Integer ? (Integer) current : 0;
		int mask = 31 == highBit ? -1 : (1 << highBit + 1) - 1;
		int field = mask & ~((1 << lowBit) - 1);
		this.variables.put(id, bits & ~field | value << lowBit & field);
	}
}
