/**
 * Turns a stored name (lower case, '_' between words) into the form it is shown in: words apart,
 * each starting upper case. For example "mod_icons" gives "Mod Icons".
 */
public class TextFormat {

	static String apply(String name, int guard) {
		if (name == null) {
			return null;
		}

		StringBuilder builder = new StringBuilder(name.length());
		boolean startOfWord = true;
		for (int i = 0; i < name.length(); ++i) {
			char c = name.charAt(i);
			if (c == '_' || c == ' ') {
				builder.append(' ');
				startOfWord = true;
			} else {
				// Only the first letter of a word is changed: "mod_ICONS" gives "Mod ICONS", and
				// "a__b" keeps two spaces.
				builder.append(startOfWord ? Character.toUpperCase(c) : c);
				startOfWord = false;
			}
		}

		return builder.toString();
	}
}
