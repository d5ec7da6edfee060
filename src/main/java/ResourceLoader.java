/**
 * Loads fonts: the glyph images come from a sprite archive and the character metrics from a font
 * archive, both under the same group and file. Also hands out sequence definitions to the
 * animation players.
 */
public class ResourceLoader {

	/** The font, or null while either file is not available. */
	public static BitmapFont load(AbstractArchive sprites, AbstractArchive metrics, int group, int file, int guard) {
		byte[] data = metrics.getFile(group, file, 0);
		// The sprite load runs only when the metrics exist, because the condition short-circuits.
		if (data == null || !FriendEntry.loadFriendData(sprites, group, file, 693546064)) {
			return null;
		}
		BitmapFont font = new BitmapFont(data, ArchiveTables.offsetsX, ArchiveTables.offsetsY, ArchiveTables.widths, ClientItemContainer.tempIds, ArchiveTables.palette, ArchiveTables.pixelIndices);
		// The reset comes only after the font is built, so the constructor still sees the shared
		// tables it is given.
		Cache2.reset(-1769381075);
		return font;
	}

	/** The sequence definition with this id (SequenceDef.getSequence). */
	public static SequenceDef getSequence(int id, int guard) {
		return SequenceDef.getSequence(id);
	}

	/** The sequence definition with this id (SequenceDef.getSequence). */
	public static SequenceDef loadSequence(int id, int guard) {
		return SequenceDef.getSequence(id);
	}
}
