/**
 * Loads the fonts of hit-splat definitions (ObjectDefinition5); they are fonts like any other,
 * so this is ResourceLoader.load.
 */
public class TextureLoader {

	public static BitmapFont load(AbstractArchive sprites, AbstractArchive metrics, int group, int file, int guard) {
		// Same arguments and result as ResourceLoader.load, guard included.
		return ResourceLoader.load(sprites, metrics, group, file, guard);
	}
}
