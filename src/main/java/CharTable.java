/**
 * Tests whether a character occurs in the shared Labels.characters string, and holds a few fixed
 * int constants.
 */
public class CharTable {

	static boolean containsChar(char c, byte flag) {
		try {
			// indexOf returns -1 when the character is absent, so any other index counts as found.
			// The flag argument does not affect the result.
			return -1 != Labels.characters.indexOf(c);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "pm.ar(" + ')');
		}
	}

	CharTable() throws Throwable {
		throw new Error();
	}

	static String lastName;
	static final int TABLE_SIZE = 3;

	public static final int FLAG_ONE = 1;
	public static final int FLAG_ZERO = 0;

}
