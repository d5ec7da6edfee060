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
}
