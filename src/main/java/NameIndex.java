/**
 * Finds the slot of a name hash in an array of name hashes: an open-addressed table of twice the
 * array's size (rounded up to a power of two) holding hash and slot pairs.
 */
public class NameIndex {

	final int[] table;
	final int mask;

	/** hashes[slot] is the name hash of that slot; -1 marks an unnamed slot, which is skipped. */
	NameIndex(int[] hashes) {
		int size = 1;
		// size ends above 1.5 times the entry count, so the table always has an empty position and
		// probes end. For example, 10 hashes stop at 16 (16 > 15).
		while (size <= hashes.length + (hashes.length >> 1)) {
			size <<= 1;
		}

		this.mask = size - 1;
		// Two ints per position: the hash, then its slot.
		this.table = new int[size + size];

		for (int index = 0; index < size + size; ++index) {
			this.table[index] = -1;
		}

		for (int slot = 0; slot < hashes.length; ++slot) {
			if (hashes[slot] == -1) {
				continue;
			}

			int position = hashes[slot] & this.mask;
			// Linear probing. A duplicate hash goes to a later position, so indexOf finds the
			// lower slot.
			while (this.table[position + position + 1] != -1) {
				position = position + 1 & this.mask;
			}

			this.table[position + position] = hashes[slot];
			this.table[position + position + 1] = slot;
		}
	}

	/** The same as indexOf. */
	public int lookup(int hash, int guard) {
		return this.indexOf(hash, guard);
	}

	/** The slot whose name hash is hash, or -1. */
	public int indexOf(int hash, int guard) {
		int position = hash & this.mask;

		while (true) {
			int slot = this.table[position + position + 1];
			// An empty position ends the probe, so the hash is absent.
			if (slot == -1) {
				return -1;
			}

			if (this.table[position + position] == hash) {
				return slot;
			}

			position = position + 1 & this.mask;
		}
	}
}
