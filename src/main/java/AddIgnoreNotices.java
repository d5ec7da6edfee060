/**
 * Notices shown when a name cannot be added to the ignore list.
 */
public class AddIgnoreNotices {
	static String alreadyIgnoredSuffix = " is already on your ignore list.";

	/**
	 * The name comes first and the suffix completes the sentence.
	 */
	static final void showAlreadyIgnored(String name, byte guard) {
		ChatNotice.push(name + alreadyIgnoredSuffix, guard);
	}
}
