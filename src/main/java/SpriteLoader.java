/**
 * Loads sprites from a sprite archive: the file is decoded into the shared ArchiveTables (by
 * FriendEntry.loadFriendData) and the first image is built from them.
 */
public class SpriteLoader {

	/** The first image of the file, or null while the file is not available. */
	public static Sprite load(AbstractArchive store, int group, int file, byte guard) {
		// While the file is not available, nothing is built and null tells the caller so.
		if (!FriendEntry.loadFriendData(store, group, file, 693546064)) {
			return null;
		}
		// Builds the image from the tables that loadFriendData has just filled.
		return ClanAddMemberEffect.buildPalette((byte) 3);
	}

	/** load, as the map element definitions call it. */
	public static Sprite loadSprite(AbstractArchive store, int group, int file, byte guard) {
		return load(store, group, file, guard);
	}

	/**
	 * The first image of the sprite file last decoded into ArchiveTables, kept as palette indexes
	 * (a FireSprite, whose shape the fire effect uses as a mask). The shared tables are released
	 * afterwards.
	 */
	public static FireSprite loadSprite(int guard) {
		FireSprite sprite = new FireSprite();
		sprite.offsetX = ArchiveTables.offsetsX[0];
		sprite.offsetY = ArchiveTables.offsetsY[0];
		sprite.width = ArchiveTables.widths[0];
		sprite.height = ClientItemContainer.tempIds[0];
		// The sprite holds the table's index array itself, not a copy.
		sprite.mask = ArchiveTables.pixelIndices[0];
		sprite.palette = ArchiveTables.palette;
		// Must run after every field has been read, because it releases the tables the sprite was
		// built from.
		Cache2.reset(-1769381075);
		return sprite;
	}
}
