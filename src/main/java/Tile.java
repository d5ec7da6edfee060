/**
 * An axis-aligned box around a model in model space: its centre (offsetX, offsetY, offsetZ) and
 * half-extents (extentX, extentY, extentZ). Model2.getTile builds one per orientation for the
 * pick tests of SceneMath. The fields are stored encoded: offsetX read times 601625695, offsetY
 * times -1697834177, offsetZ times 753550289, extentX times -331204281, extentY times -843151579
 * and extentZ times 257748505.
 */
public class Tile {

	int offsetX;
	int offsetY;
	int offsetZ;
	int extentX;
	int extentY;
	int extentZ;

	Tile(int centerX, int centerY, int centerZ, int halfX, int halfY, int halfZ) {
		// Each factor here must stay paired with its read factor in the class comment, or reads
		// give other values.
		this.offsetX = centerX * -1745401953;
		this.offsetY = centerY * 1912100031;
		this.offsetZ = centerZ * 715322673;
		this.extentX = halfX * -2135056265;
		this.extentY = halfY * 1353333933;
		this.extentZ = halfZ * 1475120681;
	}

	/** The box spanning minX..maxX, minY..maxY, minZ..maxZ. */
	static Tile ofRange(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
		// Integer halves: minX 0 and maxX 9 give centre 4 and half-extent 5; min equal to max
		// gives half-extent 0.
		return new Tile((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2, (maxX - minX + 1) / 2, (maxY - minY + 1) / 2, (maxZ - minZ + 1) / 2);
	}


	/**
	 * Pops the arguments of a script to run (RegionArchive op 2929), the way ClanSetOwnerEffect
	 * pops a handler's: the format string from the object stack, then one value per format
	 * character from the top down ('s', 'W' and 'X' from the object stack, the others from the
	 * int stack), then the script id. Slot 0 holds the script id, slot i the value for format
	 * character i - 1.
	 */
	static Object[] collectArgs(int guard) {
		String format = (String) ScriptStacks.objectStack[(ChatMessage.idCounter -= -2035776463) * -825469743];
		Object[] values = new Object[format.length() + 1];
		// Filled from the last slot down, as the stack top holds the value of the last format
		// character.
		for (int v = values.length - 1; v >= 1; --v) {
			char type = format.charAt(v - 1);
			if (type == 's' || type == 'W' || type == 'X') {
				values[v] = ScriptStacks.objectStack[(ChatMessage.idCounter -= -2035776463) * -825469743];
			} else {
				values[v] = Integer.valueOf(ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597]);
			}
		}
		// The script id lies below the arguments on the int stack, so it is read last.
		values[0] = Integer.valueOf(ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597]);
		return values;
	}
}
