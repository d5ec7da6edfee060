/**
 * Notices shown when a name cannot be added to the ignore list.
 */
public class AddIgnoreNotices {
	static String alreadyIgnoredSuffix = " is already on your ignore list.";

	static final void showAlreadyIgnored(String name, byte guard) {
		Flusher.push(name + alreadyIgnoredSuffix, guard);
	}
}
