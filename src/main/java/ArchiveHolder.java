/**
 * The config archive that DbTableDefinition reads its tables from (group 39).
 */
public class ArchiveHolder {

	/**
	 * Static and unset, so null until the loader assigns the archive.
	 */
	public static AbstractArchive archive;
}
