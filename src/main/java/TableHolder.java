/**
 * Two archives of the game cache that ClientUtil.initClientState hands out beside
 * ArchiveHolder.archive: the index store and the table store.
 */
public class TableHolder {

	/**
	 * The index store.
	 */
	public static AbstractArchive index;

	/**
	 * The table store.
	 */
	public static AbstractArchive table;
}
