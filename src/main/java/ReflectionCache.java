/*
 * A Node holding reflected Method and Field arrays with matching id, offset and size arrays, plus
 * an exponent helper.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionCache extends Node {

	public static final int codeThirtyFour = 34;
	static final int codeEleven = 11;
	static final int codeThirtyNine = 39;
	static final int codeTwentyTwo = 22;
	static int cacheSize;
	byte[][][] tiles;
	int[] offsets;
	int[] sizes;
	int[] fieldIds;
	Method[] methods;
	Field[] fields;
	int count;
	int length;

	ReflectionCache() {
	}

	static int powerOfTwo(int exponent, int guard) {
		try {
			// Computes 2 raised to exponent / 256 + 7, truncated to int: exponent 0 gives 128, 128
			// gives 181, and 256 gives 256.
			return (int) Math.pow(2.0D, exponent / 256.0F + 7.0F);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bq.bf(" + ')');
		}
	}
}
