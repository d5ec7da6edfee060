/**
 * Fixed message texts shown to the player and fixed strings compared against decoded data.
 */
public class CommandPrefixes {
	/**
	 * Fixed texts in public static fields that are not final, so any class can read or reassign
	 * them; several pairs read as the text before and after a player name.
	 */
	public static String emptyString = "";
	public static String defaultPrefix = "";
	public static String hexPrefix = "0x";
	public static String pending = "Pending commands were flushed.";
	public static String active = "You cannot add yourself to your own friend list.";
	/**
	 * These three fields hold the same four-letter text "null", the text String.valueOf gives for
	 * a null reference.
	 */
	public static String DEFAULT_NAME = "null";
	public static String NULL_ACTION = "null";
	public static String NULL_ACTION_TWO = "null";
	public static String playerNotFoundPrefix = "Player not found: ";
	public static String alreadyFriendSuffix = " is already on your friend list.";
	public static String onlineSuffix = " has logged in.";
	public static String offlineSuffix = " has logged out.";
	public static String ignoreListFull = "Your ignore list is full.";
	/**
	 * Together with friendConflictSuffix this wraps a name: prefix + "Zed" + suffix gives "Please
	 * remove Zed from your friend list first."
	 */
	public static String friendConflictPrefix = "Please remove ";
	public static String friendConflictSuffix = " from your friend list first.";
	public static String namePrefix = "Name: ";
	public static String nameSuffix = ".";
	public static String nameTrailer = " (name)";
	public static String standaloneNotice = "Standalone notice.";
	public static String plainNotice = "Plain notice.";
	public static String shortNotice = "Short notice.";
}
