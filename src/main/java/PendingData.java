/**
 * Interface components whose drawing was put off to a second pass (ClanSettingsUpdate), and the key
 * in client.fonts of the font player names are drawn with above their heads.
 */
public class PendingData {

	/**
	 * Starts null, and nothing in this class fills it.
	 */
	static Actor[] pendingEntries;
	/** The name of the small plain font in the font archive. */
	static final String fontKey = "p12_full";
}
