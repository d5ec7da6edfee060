/**
 * Frees the tables of the sprite file last decoded (ArchiveTables, with the heights kept in
 * ClientItemContainer.tempIds) once its sprites or font have been built from them.
 */
public class Cache2 {

	/**
	 * guard is unused. All six tables are nulled together, so none can be read until the next
	 * decode.
	 */
	static void reset(int guard) {
		ArchiveTables.offsetsX = null;
		ArchiveTables.offsetsY = null;
		ArchiveTables.widths = null;
		ClientItemContainer.tempIds = null;
		ArchiveTables.palette = null;
		ArchiveTables.pixelIndices = null;
	}
}
