/**
 * The notice shown when the friend list has no room for another name.
 */
public class FriendLimitNotice {
	static String text = "Your friend list is full.";

	static final void show(int guard) {
		// Each call pushes the notice again.
		ChatNotice.push(text, guard);
	}
}
