/**
 * Sprites read from the sprite archive, by id, emptied by SpriteSize.initCache.
 */
public class Sprites {

	/**
	 * Keyed by sprite id; SpriteSize.initCache empties it.
	 */
	static final DefinitionCacheRegistry spriteCache = new DefinitionCacheRegistry(64);
}
