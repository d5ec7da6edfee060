/**
 * The notice shown when the player tries to ignore their own name.
 */
public class SelfIgnoreNotice {
	static String text = "You cannot add yourself to your own ignore list.";

	static final void show(int guard) {
		// The guard is passed to ChatNotice.push unchanged.
		ChatNotice.push(text, guard);
	}
}
