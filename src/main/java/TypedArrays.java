/**
 * Checks made before a TypedArray is read or changed.
 */
public class TypedArrays {

	/**
	 * Throws unless array holds type (any type when type is null) and, when modify is set, the
	 * array may be changed in place.
	 */
	public static void process(TypedArray array, Flags type, boolean modify, int guard) {
		// A null type accepts an array of any type.
		if (type != null && array.type != type) {
			throw new RuntimeException();
		}

		if (modify && !array.mutable) {
			throw new RuntimeException();
		}
	}
}
