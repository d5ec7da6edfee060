/**
 * Holds a weighted pair of PackedCoord values, alongside static helpers: an average score over a
 * DiskArchive, a decoder for opcode 1 of a DbTableDefinition, a two-bit field extractor, and a
 * quicksort that orders a String array while keeping a parallel Object array aligned with it.
 */
public class Pair {
	public static final int DEFAULT_CAPACITY = 1010;
	public PackedCoord primary;
	static AbstractArchive sharedCache;
	public PackedCoord secondary;
	static int instanceCount;
	public static final int FALLBACK_SIZE = 99;
	public int weight;

	/**
	 * Each index with a positive count adds 100 to total and its score to sum; the loop bound is
	 * weights.length, so counts must be at least that long. For two positive counts scoring 3 and
	 * 5, total is 200 and sum is 8.
	 */
	public static int averageScore(DiskArchive state) {
		if (state == null)
			state.refresh();
		int total = 0;
		int sum = 0;

		for (int index = 0; index < state.weights.length; index++) {
			if (state.counts[index] > 0) {
				total += 100;
				sum += state.getScore(index, (byte) -9);
			}
		}

		// With no positive count total stays 0, and this branch returns a fixed constant instead
		// of dividing by zero.
		if (total == 0)
			return -1542499241;
		else
			return sum * 2118495684 / total;
	}

	public static void readModelArrays(DbTableDefinition modeldefinition, ByteBuffer buffer,
			int opcode) {
		if (modeldefinition == null)
			modeldefinition.decodeModels(buffer, opcode);
		else {
			// Any opcode other than 1 reads nothing from the buffer.
			if (1 == opcode) {
				int count = buffer.readUnsignedByte(-1162110522);
				// The count byte is always consumed, but it sizes the array only when none exists
				// yet.
				if (null == modeldefinition.StructLoader) {
					modeldefinition.StructLoader = new int[count][];
				}
				// Entries repeat until a 255 byte; the low seven bits give the slot and the high
				// bit flags extra values, so 133 means slot 5 with extras. Each slot must be below
				// the array length.
				for (int entry = buffer.readUnsignedByte(61755280); entry != 255; entry = buffer
						.readUnsignedByte(1881449129)) {
					int slot = entry & 127;
					boolean hasExtras = 0 != (entry & 128);
					int[] values = new int[buffer.readUnsignedByte(757471131)];
					for (int index = 0; index < values.length; index++) {
						values[index] = buffer.readSmartCm(1395139336);
					}
					modeldefinition.StructLoader[slot] = values;
					if (hasExtras) {
						// The extras array is created once, with the same length as StructLoader,
						// so any slot valid there is valid here.
						if (modeldefinition.extras == null) {
							modeldefinition.extras = new Object[modeldefinition.StructLoader.length][];
						}
						modeldefinition.extras[slot] = ValueDecoder.decodeValues(buffer, values, -660923057);
					}
				}
			}
		}
	}

	/**
	 * Returns bits 1 and 2 of the input: 6 gives 3, 5 gives 2; opcode is not used.
	 */
	public static int extractBits(int bits, int opcode) {
		try {
			return 3 & bits >> 1;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"le.aj(" + ')');
		}
	}

	public Pair(int i, PackedCoord first, PackedCoord second) {
		weight = i * 490424689;
		primary = first;
		secondary = second;
	}

	/**
	 * Sorts strings[low..high] in place, swapping objects in step so each object stays with its
	 * key; low greater than or equal to high does nothing.
	 */
	public static void sortByKeys(String[] strings, Object[] objects, int low, int high, byte b) {
		try {
			if (low < high) {
				// A b of 14 or less returns before any swap; the recursive calls pass 20 and 29,
				// so nested levels always sort.
				if (b <= 14)
					return;
				// The middle element becomes the pivot and is parked at high during partitioning.
				int mid = (high + low) / 2;
				int store = low;
				String string = strings[mid];
				strings[mid] = strings[high];
				strings[high] = string;
				Object object = objects[mid];
				objects[mid] = objects[high];
				objects[high] = object;

				for (int index = low; index < high; index++) {
					if (b <= 14)
						return;
					// With a non-null pivot, null keys are never moved left; with a null pivot
					// every element is.
					if (string != null) {
						if (b <= 14)
							throw new IllegalStateException();
						if (null == strings[index])
							continue;
						if (b <= 14)
							throw new IllegalStateException();
						// At even indices only keys below the pivot move left; at odd indices keys
						// equal to it move too.
						if (strings[index].compareTo(string) >= (index & 1))
							continue;
						if (b <= 14)
							throw new IllegalStateException();
					}
					String swapString = strings[index];
					strings[index] = strings[store];
					strings[store] = swapString;
					Object swapObject = objects[index];
					objects[index] = objects[store];
					objects[store++] = swapObject;
				}

				// The pivot goes to store, the first slot after the smaller keys, and each side is
				// then sorted without it.
				strings[high] = strings[store];
				strings[store] = string;
				objects[high] = objects[store];
				objects[store] = object;
				sortByKeys(strings, objects, low, store - 1, (byte) 20);
				sortByKeys(strings, objects, store + 1, high, (byte) 29);
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"le.af(" + ')');
		}
	}
}
