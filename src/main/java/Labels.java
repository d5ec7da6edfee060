/**
 * Login and mode settings shared across the client.
 */
public class Labels {
	/** The username typed on the login screen. */
	public static String username = "";
	/** The password typed on the login screen. */
	public static String password = "";
	/** Whether the client mode is switched on; see ClientStates.updateState. */
	public static boolean enabled;
	/** Key that ClientStates.updateState looks up in ActorUpdater.registry. */
	public static int selectedKey;

	/** The label last set through OrderComparator.setLabel. */
	public static String text;
	/** Its id, stored times 311421985. */
	public static int id;

	/** Characters CharTable.containsChar accepts. */
	public static String characters = "";
	/** The eight digits of a date being entered (ddMMyyyy), one per field; null until typed. */
	public static String[] dateParts = new String[8];
	/** Stored times 1449081183, read negated. */
	public static int labelCount;

	/**
	 * Drops every chat message's cached friend-list answer, so the next query looks the sender up
	 * again. Run when the friend list changes.
	 */
	static final void update(int guard) {
		// Every message is reset, not only those from the changed friend, so no stale answer is
		// left.
		ChatHistory.resetAll();
	}
}
