/**
 * The config archive that SequenceDef reads sequences from (group 12).
 */
public class ConfigArchives {

	/**
	 * A static that stays null until it is assigned, so it must not be read before then.
	 */
	public static AbstractArchive configArchive;
}
