/**
 * Defines six fixed instances, EMPTY through FIVE, each built from an id, a code and a size that
 * are stored multiplied by constants and multiplied by other constants when read. getSlot, getKey,
 * getCode and getId() all return the same code-based value. getSize, getWidth, getHeight and
 * getSizeOf all return the size. The constructor discards its name argument.
 */
public class ModelType implements Keyed {

	static final ModelType EMPTY = new ModelType(0, 0, null, 0);
	public static final int LIMIT_A = 14;
	static final ModelType TWO;
	static final ModelType THREE;
	final int id;
	static final ModelType FIVE;
	static final ModelType ONE = new ModelType(1, 1, null, 9);
	public static final int LIMIT_B = 300;
	final int size;
	static final ModelType FOUR;
	static final int ZERO = 0;
	final int codeValue;
	static final int FOUR_BITS = 4;

	int getSize() {
		return this.size * 1220513153;
	}

	/**
	 * Drops the low 3 bits and keeps the next 11. For example, 100 >> 3 is 12, and 12 & 2047 is
	 * 12, while 16384 >> 3 is 2048, and 2048 & 2047 is 0. The flag argument is not read.
	 */
	public static int extractBits(int day, int flag) {

		try {
			return day >> 3 & 2047;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fk.ag(" + ')');
		}
	}

	ModelType(int id, int code, String name, int size) {
		this.id = id * -582650049;
		this.codeValue = -1931673669 * code;
		this.size = -32066943 * size;
	}

	@Override
	public int getSlot() {
		return -505680525 * this.codeValue;
	}

	public static int readParamValue(IntStack is) {
		return -1960827799 * is.count;
	}

	static {
		TWO = new ModelType(2, 2, null, 3);
		THREE = new ModelType(3, 3, null, 6);
		FOUR = new ModelType(4, 4, null, 1);
		FIVE = new ModelType(5, 5, null, 3);
	}

	@Override
	public int getKey() {
		return -505680525 * this.codeValue;
	}

	int getWidth() {
		return this.size * 1220513153;
	}

	public static int getSizeOf(ModelType modelType, short id) {
		if (modelType == null){
			return modelType.getId(id);
		}
		try {
			return modelType.size * 1220513153;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fk.ah(" + ')');
		}
	}

	@Override
	public int getCode(int caller) {
		try {
			return -505680525 * this.codeValue;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fk.ab(" + ')');
		}
	}



	int getHeight() {
		return this.size * 1220513153;
	}

	@Override
	public int getId() {
		return -505680525 * this.codeValue;
	}

	int getId(short caller) {
		try {
			return this.id * 1738143935;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fk.ah(" + ')');
		}
	}
}
