/**
 * Decodes the typed value lists of table definitions: a smart row count, then for each row one
 * value per column type, each read by the Flags type whose code the type id is (int for the
 * other ids).
 */
public class ValueDecoder {

	public static Object[] decodeValues(ByteBuffer buffer, int[] types, int guard) {
		int rows = buffer.readSmart(0);
		// Values are flat and row-major: with 3 columns, row 2, column 1 is index 7.
		Object[] values = new Object[rows * types.length];
		for (int row = 0; row < rows; ++row) {
			for (int column = 0; column < types.length; ++column) {
				Flags type = (Flags) DefinitionLoader.findById(Flags.values(0), types[column], (byte) 1);
				if (type == null) {
					// Type ids with no matching Flags type are read as ints.
					type = Flags.intType;
				}
				values[row * types.length + column] = type.read(buffer, 0);
			}
		}
		return values;
	}

	/**
	 * A script int operand as the value a component param is compared with: params hold their
	 * int values boxed (Actor.getProperty), so the operand is boxed the same way.
	 */
	public static Object decode(int value, byte guard) {
		// Integer.valueOf returns an Integer, which compares with equals against the boxed param
		// values.
		return Integer.valueOf(value);
	}
}
