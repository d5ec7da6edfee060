/**
 * Takes the sprites of the sprite file last decoded into ArchiveTables (by
 * FriendEntry.loadFriendData) as palette sprites, then releases the shared tables.
 */
public class SpriteCache {

	/** Every image of the file, kept as palette indexes with the file's shared palette. */
	static FireSprite[] takeSprites(int guard) {
		// spriteCount is stored scaled; this product is the real number of images.
		int count = ArchiveTables.spriteCount * 999255503;
		FireSprite[] sprites = new FireSprite[count];
		for (int index = 0; index < count; index++) {
			FireSprite sprite = sprites[index] = new FireSprite();
			sprite.offsetX = ArchiveTables.offsetsX[index];
			sprite.offsetY = ArchiveTables.offsetsY[index];
			sprite.width = ArchiveTables.widths[index];
			sprite.height = ClientItemContainer.tempIds[index];
			// The sprites share the table arrays rather than copying them.
			sprite.mask = ArchiveTables.pixelIndices[index];
			sprite.palette = ArchiveTables.palette;
		}

		// Runs only after every sprite has taken its arrays, since it releases the shared tables.
		Cache2.reset(-1769381075);
		return sprites;
	}
}
