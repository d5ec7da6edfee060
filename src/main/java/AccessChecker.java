/**
 * Checks on what reaches the player: whether a menu entry may be added for its world view, and
 * public chat text put in sentence case before it is shown.
 */
public class AccessChecker {

	/**
	 * The class has only static members; the constructor throws so no instance can be made.
	 */
	AccessChecker() throws Throwable {
		throw new Error();
	}

	/**
	 * True when the world view a menu entry acts in is one the client holds (the top-level view
	 * is held under -1). An entry for a view that is gone is not added.
	 */
	static boolean check(int worldViewId, int opcode, int guard) {
		return client.worldViews.getWorldView(worldViewId, guard) != null;
	}

	static boolean isPermitted(int worldViewId, int opcode, int guard) {
		return check(worldViewId, opcode, guard);
	}

	/**
	 * The chat text in sentence case: lower case, with the first letter of the text and the first
	 * letter after each '.', '!' or '?' in upper case.
	 */
	static String checkAccess(String text, byte guard) {
		StringBuilder builder = new StringBuilder(text.length());
		boolean startOfSentence = true;
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			// Only letters change case, and other characters leave startOfSentence as it is, so
			// "ok. 2 more" becomes "Ok. 2 More".
			if (Character.isLetter(c)) {
				builder.append(startOfSentence ? Character.toUpperCase(c) : Character.toLowerCase(c));
				startOfSentence = false;
			} else {
				builder.append(c);
				if (c == '.' || c == '!' || c == '?') {
					startOfSentence = true;
				}
			}
		}

		return builder.toString();
	}

	/** Empties the right-click menu and its sub-menus, as done on a session reset. */
	static void reset(byte guard) {
		ContextMenu menu = client.chatChannel;
		menu.count = 0;
		if (menu.channels != null) {
			for (int i = 0; i < menu.channels.length; ++i) {
				menu.channels[i] = null;
			}
		}
	}
}
