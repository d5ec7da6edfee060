/**
 * The context a script op handler runs in: passed along to each opcode handler, which reads its
 * arguments from the script stacks rather than from here.
 */
public class ClientScript {

	/** Records emptied by PageLoader.clearCaches. */
	static DefinitionCacheRegistry cache = new DefinitionCacheRegistry(64);

	/** The scripts archive: script id is the group, its data file 0 of that group. */
	static AbstractArchive archive;

	/** The opcode of each instruction, in order. */
	int[] instructions;

	/** The int operand of each instruction (0 where it has none). */
	int[] intOperands;

	/** The string operand of each instruction (null where it has none). */
	String[] stringOperands;

	/**
	 * Counts read from the first two unsigned shorts of the script data, so each is 0 to 65535.
	 */
	int localIntCount;
	int localObjectCount;

	/** How many ints and objects a call takes off the caller's stacks into the first locals. */
	int intArgumentCount;
	int objectArgumentCount;

	/** The switch tables, each mapping a case value (Integer) to a jump offset (Integer). */
	java.util.HashMap[] switchTables;

	/**
	 * The script with this id, from the cache or else read from the archive and cached; null
	 * when the archive has no such script or its group is not loaded yet.
	 */
	static ClientScript load(int id) {
		// Scripts are cached by id, so a hit skips both the archive read and the decode.
		ClientScript script = (ClientScript) cache.get(id);
		if (script != null) {
			return script;
		}

		byte[] data = archive.getFile(id, 0, 0);
		if (data == null) {
			return null;
		}

		script = decode(data);
		// Only decoded scripts are cached. A null from the archive is not, so a later call tries
		// again once the group is loaded.
		DefinitionCacheRegistry.put(cache, script, id);
		return script;
	}

	/**
	 * Reads a script: unsigned shorts for the int locals, object locals, int arguments and object
	 * arguments; an unsigned short count of switch tables, each an unsigned short count of cases
	 * and that many int pairs (case value, jump offset); then an int count of instructions, each
	 * an unsigned short opcode followed by a string operand for opcode 3 (push string) or an int
	 * operand for any other opcode.
	 */
	static ClientScript decode(byte[] data) {
		ByteBuffer buffer = new ByteBuffer(data);
		ClientScript script = new ClientScript();
		script.localIntCount = buffer.readUnsignedShort(0);
		script.localObjectCount = buffer.readUnsignedShort(0);
		script.intArgumentCount = buffer.readUnsignedShort(0);
		script.objectArgumentCount = buffer.readUnsignedShort(0);
		int tables = buffer.readUnsignedShort(0);
		// Tables are indexed by their order in the data, and a count of 0 gives an empty array.
		script.switchTables = new java.util.HashMap[tables];
		for (int t = 0; t < tables; ++t) {
			int cases = buffer.readUnsignedShort(0);
			script.switchTables[t] = new java.util.HashMap();
			for (int c = 0; c < cases; ++c) {
				int value = buffer.readInt(0);
				int offset = buffer.readInt(0);
				// A repeated case value keeps the last offset read, since HashMap.put replaces it.
				// Both numbers are autoboxed to Integer.
				script.switchTables[t].put(value, offset);
			}
		}

		// A signed int, unlike the other counts; a negative value makes the array allocation throw
		// NegativeArraySizeException.
		int count = buffer.readInt(0);
		script.instructions = new int[count];
		script.intOperands = new int[count];
		script.stringOperands = new String[count];
		for (int i = 0; i < count; ++i) {
			int opcode = buffer.readUnsignedShort(0);
			script.instructions[i] = opcode;
			// Only opcode 3 carries a string and leaves its int operand at 0. Every other opcode
			// leaves its string null.
			if (opcode == 3) {
				script.stringOperands[i] = buffer.readString(0);
			} else {
				script.intOperands[i] = buffer.readInt(0);
			}
		}

		return script;
	}
}
