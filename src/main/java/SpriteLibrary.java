/**
 * The sprite archive that map element definitions (MapElementDefinition) load their sprites from.
 */
public class SpriteLibrary {

	/**
	 * Map element definitions load their sprites from this archive.
	 */
	public static AbstractArchive SPRITES;
}
