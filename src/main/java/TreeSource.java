/**
 * Says how a player name is turned into the key that NamedEntry compares: names longer than
 * maxLength characters get no key.
 */
public class TreeSource {
	/**
	 * The source used for a NamedEntry built from the name alone.
	 */
	public static TreeSource defaultSource = new TreeSource(12);

	/**
	 * The default source uses 12, so names of 13 or more characters get no key.
	 */
	final int maxLength;

	TreeSource(int maxLength) {
		this.maxLength = maxLength;
	}

	/** Half-width of the pick box SceneMath.setBounds sets, stored times 815737623 and read times -76890969. */
	static int boundsHalfX;
}
