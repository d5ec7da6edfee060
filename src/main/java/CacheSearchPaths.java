/**
 * Holds two shared instances whose code field is derived from the constructor argument, and a
 * helper that passes an array and flags on to TypedArrays.process.
 */
public class CacheSearchPaths {

	static final CacheSearchPaths LOW = new CacheSearchPaths(1);
	static final CacheSearchPaths HIGH = new CacheSearchPaths(0x3);
	final int code;

	CacheSearchPaths(int value) {
		code = 14172411 * value;
	}

	static String[] names;

	static final int FLAG_MASK = 0x7;

	static void process(TypedArray array, Flags flags, int check) {
		try {
			TypedArrays.process(array, flags, false, -2006969023);
		} catch (RuntimeException e) {
			// Runtime failures are rethrown through NodeFactory.wrapError with a fixed label.
			throw NodeFactory.wrapError(e, "uj.al(" + ')');
		}
	}

}
