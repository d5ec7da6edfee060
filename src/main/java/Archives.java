/**
 * Archives of the game cache reached by name: the one Definition groups are read from, and the
 * one holding sound effects (AreaSoundEffect).
 */
public class Archives {
	/**
	 * Both static and unset, so null until the loader assigns them.
	 */
	static AbstractArchive definitionArchive;
	static AbstractArchive soundStore;

	/** The sprite archive (head icons and other sprites loaded by group). */
	static AbstractArchive sprites;
}
