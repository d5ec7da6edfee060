/**
 * A growable array of one value type: ints in intData, longs in longData and anything else in
 * objData. size is stored times 1093200759 and read times 479682119; capacity is stored times
 * -1401333787 and read times -1472786963. Only a mutable array may be changed in place.
 */
public class TypedArray {

	public Flags type;
	public boolean mutable;
	public int size;
	public int capacity;
	public int[] intData;
	public long[] longData;
	public Object[] objData;

	public TypedArray(Flags type, boolean mutable) {
		this.type = type;
		this.mutable = mutable;
	}

	public static int getSizeStatic(TypedArray array, byte guard) {
		// size is kept multiplied, so it has to be read through this factor.
		return array.size * 479682119;
	}

	public static int[] getIntData(TypedArray array, byte guard) {
		return array.intData;
	}

	public static Object[] getObjectsStatic(TypedArray array, int guard) {
		return array.objData;
	}

	public long[] getLongsChecked(int guard) {
		return this.longData;
	}

	/** The element at index, boxed for int and long arrays. */
	public Object getElementAt(int index, int guard) {
		// Types are compared by identity, so only the shared intType and longType instances select
		// the primitive arrays.
		if (this.type == Flags.intType) {
			return this.intData[index];
		} else if (this.type == Flags.longType) {
			return this.longData[index];
		} else {
			return this.objData[index];
		}
	}

	/** Sets the size, growing the backing array (at least doubling it) when it is too small. */
	public void setSize(int newSize, byte guard) {
		int oldCapacity = this.capacity * -1472786963;
		if (newSize > oldCapacity) {
			// Capacity 8 grown for size 9 becomes 16; grown for size 40 it becomes 40.
			int newCapacity = Math.max(newSize, oldCapacity * 2);
			if (this.type == Flags.intType) {
				int[] data = new int[newCapacity];
				if (this.intData != null) {
					// Only the first size elements are copied; slots past size start at zero or
					// null.
					System.arraycopy(this.intData, 0, data, 0, this.size * 479682119);
				}
				this.intData = data;
			} else if (this.type == Flags.longType) {
				long[] data = new long[newCapacity];
				if (this.longData != null) {
					System.arraycopy(this.longData, 0, data, 0, this.size * 479682119);
				}
				this.longData = data;
			} else {
				Object[] data = new Object[newCapacity];
				if (this.objData != null) {
					System.arraycopy(this.objData, 0, data, 0, this.size * 479682119);
				}
				this.objData = data;
			}

			this.capacity = newCapacity * -1401333787;
		}

		// A smaller size keeps the backing array and its capacity.
		this.size = newSize * 1093200759;
	}
}
