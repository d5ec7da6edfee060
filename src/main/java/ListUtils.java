/**
 * Name keys for NamedEntry.
 */
public class ListUtils {

	/**
	 * Turns a player name into its key: spaces, underscores, hyphens and non-breaking spaces at
	 * either end are dropped, each run of them inside becomes one '_', and letters are lower-cased,
	 * so "  Some_Name " and "some name" share the key "some_name". Gives null for a null name, for
	 * one that is empty after trimming or longer than the source allows, and for one holding any
	 * character other than letters, digits and those separators.
	 */
	public static String normalize(String name, TreeSource source, byte guard) {
		try {
			if (name == null) {
				return null;
			}

			int start = 0;
			int end = name.length();
			while (start < end && isSeparator(name.charAt(start))) {
				++start;
			}
			while (end > start && isSeparator(name.charAt(end - 1))) {
				--end;
			}

			int length = end - start;
			// The limit applies to the trimmed text before separator runs collapse, so "a  b"
			// counts 4 although its key "a_b" has 3.
			if (length < 1 || length > source.maxLength) {
				return null;
			}

			StringBuilder key = new StringBuilder(length);
			for (int i = start; i < end; ++i) {
				char ch = name.charAt(i);
				if (isSeparator(ch)) {
					// key is never empty here, because trimming leaves a non-separator at the
					// start, so charAt stays in range.
					if (key.charAt(key.length() - 1) != '_') {
						key.append('_');
					}
				} else if (Character.isLetterOrDigit(ch)) {
					key.append(Character.toLowerCase(ch));
				} else {
					return null;
				}
			}

			return key.toString();
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lu.ab(" + ')');
		}
	}

	static boolean isSeparator(char ch) {
		return ch == ' ' || ch == '_' || ch == '-' || ch == '\u00a0';
	}

	/** The first definition of the list (NodeList.nextFrom from start; null start for the head). */
	public static BaseDefinition toDefinition(NodeList list, BaseDefinition start) {
		return NodeList.nextFrom(list, start);
	}
}
