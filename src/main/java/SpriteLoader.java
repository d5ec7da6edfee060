/**
 * Loads sprites from a sprite archive: the file is decoded into the shared ArchiveTables (by
 * FriendEntry.loadFriendData) and the first image is built from them.
 */
public class SpriteLoader {

	/** The first image of the file, or null while the file is not available. */
	public static Sprite load(ConfigStore store, int group, int file, byte guard) {
		if (!FriendEntry.loadFriendData(store, group, file, 693546064)) {
			return null;
		}
		return NamedField.buildPalette((byte) 3);
	}

	/** load, as the map element definitions call it. */
	public static Sprite loadSprite(ConfigStore store, int group, int file, byte guard) {
		return load(store, group, file, guard);
	}
}
