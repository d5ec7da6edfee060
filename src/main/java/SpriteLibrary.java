/**
 * The sprite archive that map element definitions (ObjectDefinition2) load their sprites from.
 */
public class SpriteLibrary {

	public static AbstractArchive SPRITES;
}
