/**
 * A struct definition (config group 34): a set of params, each an int or a string under a numeric
 * key. Its record is the params block: a count byte, then per param a string flag byte, a 3-byte
 * key and the int or the string.
 */
public class StructComposition {

	static DefinitionCacheRegistry cache = new DefinitionCacheRegistry(64);
	static AbstractArchive archive;

	/** The struct's id; -1 until it has been announced. */
	public int id = -1;
	LongHashTable2 params;

	StructComposition() {
	}

	public static void decode(StructComposition struct, ByteBuffer buffer, int guard) {
		int count = buffer.readUnsignedByte(guard);

		for (int index = 0; index < count; ++index) {
			// A flag byte of 1 marks a string; any other value means an int.
			boolean isString = buffer.readUnsignedByte(guard) == 1;
			// The key is three bytes, so keys run from 0 to 16777215.
			int key = buffer.readMedium(guard);
			Node node = isString ? (Node) new ObjectWrapper(buffer.readString(guard)) : new IntNode(buffer.readInt(guard));
			// The table is made on the first param, so a struct with a count of 0 keeps params
			// null until postDecode.
			if (struct.params == null) {
				struct.params = new LongHashTable2(16);
			}

			struct.params.put(node, (long) key);
		}
	}

	/** Gives a struct without params an empty table, so lookups need no null check. */
	void postDecode(byte guard) {
		if (this.params == null) {
			// Must run after decode, which only makes a table when there is at least one param.
			this.params = new LongHashTable2(1);
		}
	}

	public int getId() {
		return this.id;
	}

	/** Centre y of the pick box SceneMath.setBounds sets, stored times -465634143 and read times -1710364831. */
	static int boundsCenterY;
}
