/**
 * The element types a TypedArray is compared against, under the names some callers use.
 */
public class ArrayType {

	/**
	 * Aliases that hold the same instances as the Flags fields.
	 */
	public static final Flags INT = Flags.intType;
	public static final Flags LONG = Flags.longType;
}
