/**
 * Holds the absolute half-height of the pick box SceneMath.setBounds sets, stored times
 * -1865175287 and read times 1599639353.
 */
public class Pitch {

	static int boundsAbsHalfY;

	/**
	 * Opens one of the client's own small files in directory: "preferences" + name + ".dat" (the
	 * preferences use name "", the client variables "2"). For writing the directory is made first
	 * and the file opened "rw"; for reading it is opened "r", or made empty when absent (a first
	 * start reads an empty file). Failures come back as RuntimeException.
	 */
	static BackingFile openFile(String name, java.io.File directory, boolean write, int guard) {
		java.io.File file = new java.io.File(directory, "preferences" + name + ".dat");
		try {
			// A missing file is created even for reading, so its directory must exist in that case
			// as well.
			if (write || !file.exists()) {
				directory.mkdirs();
			}

			// The mode is "rw" when writing or when the file is missing, so a missing file is
			// created instead of failing to open.
			return new BackingFile(file, write || !file.exists() ? "rw" : "r", -1L);
		} catch (java.io.IOException e) {
			// The IOException becomes the cause of an unchecked exception, so callers need no
			// throws clause.
			throw new RuntimeException(e);
		}
	}


	/** The map element definition with that id (MapElementDefinition.getDefinition). */
	static MapElementDefinition forId(int id, int guard) {
		return MapElementDefinition.getDefinition(id);
	}
}
