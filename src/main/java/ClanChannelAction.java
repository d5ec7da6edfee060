/**
 * Declares the read and write hooks that a channel action implements against ByteBuffer and
 * ClanChannelImpl, and provides sortPairs, a recursive quicksort that reorders a names array and a
 * parallel values array together so each value stays paired with its name.
 */
public abstract class ClanChannelAction extends Node {
	static final int TYPE_CODE = 53;
	static final int BLOCK_LIMIT = 32;

	abstract void writeBody(ClanChannelImpl channel);

	abstract void readEntry(ByteBuffer buffer, int guard);

	abstract void writeEntry(ClanChannelImpl channel);

	abstract void readHeader(ByteBuffer buffer);

	abstract void readFooter(ByteBuffer buffer);

	abstract void writeFooter(ClanChannelImpl channel);

	ClanChannelAction() {}

	abstract void writeChecksum(ClanChannelImpl channel);

	abstract void writeFrame(ClanChannelImpl channel, int guard);

	// Quicksort of names, keeping each value paired with its name; null names end up after the pivot.
	public static void sortPairs(String[] names, long[] values, int start, int end, int guard) {
		try {
			if (start < end) {
				// A guard of 1738796581 aborts with IllegalStateException; the recursive calls
				// pass other values.
				if (guard == 1738796581) {
					throw new IllegalStateException();
				}

				// The middle element becomes the pivot and is parked at end while the range is
				// partitioned.
				int mid = (end + start) / 2;
				int store = start;
				String pivot = names[mid];
				names[mid] = names[end];
				names[end] = pivot;
				long pivotValue = values[mid];
				values[mid] = values[end];
				values[end] = pivotValue;

				for (int j = start; j < end; ++j) {
					if (guard == 1738796581) {
						throw new IllegalStateException();
					}

					// With a null pivot the check is skipped, so every element is swapped left and
					// the pivot lands at end.
					if (pivot != null) {
						if (guard == 1738796581) {
							return;
						}

						if (null == names[j]) {
							continue;
						}

						if (guard == 1738796581) {
							throw new IllegalStateException();
						}

						// on odd indices names equal to the pivot are moved in front of it as well
						if (names[j].compareTo(pivot) >= (j & 1)) {
							continue;
						}

						if (guard == 1738796581) {
							throw new IllegalStateException();
						}
					}

					String name = names[j];
					names[j] = names[store];
					names[store] = name;
					long value = values[j];
					values[j] = values[store];
					values[store++] = value;
				}

				// For names c, a, b over 0..2, pivot a is parked at end, neither c nor b compares
				// below it, so store stays 0 and this swap yields a, b, c.
				names[end] = names[store];
				names[store] = pivot;
				values[end] = values[store];
				values[store] = pivotValue;
				sortPairs(names, values, start, store - 1, 4981255);
				sortPairs(names, values, 1 + store, end, -865809781);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "gy.ah(" + ')');
		}
	}
}
