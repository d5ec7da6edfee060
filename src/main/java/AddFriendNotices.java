/**
 * Notices shown when a name cannot be added to the friend list.
 */
public class AddFriendNotices {
	static String ignoredPrefix = "Please remove ";
	static String ignoredSuffix = " from your ignore list first.";

	/**
	 * The name goes between prefix and suffix exactly as given.
	 */
	static final void showIgnored(String name, int guard) {
		ChatNotice.push(ignoredPrefix + name + ignoredSuffix, guard);
	}
}
