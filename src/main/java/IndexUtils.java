/**
 * Index helpers: one maps a running offset to the TypedArray entry that contains it, two identical
 * packers combine two ints, and the others clear an Npc link or subtract a fixed amount.
 */
public class IndexUtils {

	public static final int INVALID_ID = -3;
	public static final int BUF_MAX = 8;
	public static final int SHIFT_AMOUNT = 16;
	public static final int FLAG_THREE = 3;
	static final int NONE_VALUE = -2;
	static final int CHUNK_SIZE = 48;
	static ProxyCodec cachedState;

	/**
	 * Subtracts each size until the offset falls inside one: for sizes {4,6,3} and offset 7, 7 < 4
	 * fails, offset becomes 3, 3 < 6 returns 1. A negative offset or one past the total gives -1;
	 * check must be 12 or the loop throws.
	 */
	public static int findIndexByOffset(TypedArray array, int offset, byte check) {
		try {
			CacheSearchPaths.process(array, Flags.active, 1931520819);
			if (offset >= 0) {
				int[] sizes = TypedArray.getIntData(array, (byte) 40);
				int size = TypedArray.getSizeStatic(array, (byte) -102);
				for (int j = 0; j < size; j++) {
					if (check != 12)
						throw new IllegalStateException();
					if (offset < sizes[j])
						return j;
					offset -= sizes[j];
				}
			}
			return -1;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("oj.az(").append(')').toString());
		}
	}

	public static int packCoords(int high, int low) {
		// The shift is 8, so high 2 and low 5 give 2*256+5 = 517; low is added, not masked, so a
		// low above 255 spills into the high part.
		return low+(high << BUF_MAX);
	}

	public static int packKey(int high, int low) {
		return low+(high << BUF_MAX);
	}

	public static void clearTarget(Npc target) {
		target.link = null;
	}

	public static int offsetIndex(int value) {
		return value-1518752712;
	}

	IndexUtils() throws Throwable {
		throw new Error();
	}
}
