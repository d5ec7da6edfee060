/**
 * The prefixes a public chat message may start with to pick its overhead colour (0 to 12), its
 * effect (1 to 5) or a colour pattern. They are matched against the lower-cased message.
 * Stand-in text: each says what its name says.
 */
public class ChatPrefixes {

	/**
	 * Each colour prefix ends in ':', so "colour1:" never matches a message that starts with
	 * "colour10:".
	 */
	static final String colourPrefix0 = "colour0:";
	static final String colourPrefix1 = "colour1:";
	static final String colourPrefix2 = "colour2:";
	static final String colourPrefix3 = "colour3:";
	static final String colourPrefix4 = "colour4:";
	static final String colourPrefix5 = "colour5:";
	static final String colourPrefix6 = "colour6:";
	static final String colourPrefix7 = "colour7:";
	static final String colourPrefix8 = "colour8:";
	static final String colourPrefix9 = "colour9:";
	static final String colourPrefix10 = "colour10:";
	static final String colourPrefix11 = "colour11:";
	static final String colourPrefix12 = "colour12:";
	static final String effectPrefix1 = "effect1:";
	static final String effectPrefix2 = "effect2:";
	static final String effectPrefix3 = "effect3:";
	static final String effectPrefix4 = "effect4:";
	static final String effectPrefix5 = "effect5:";
	/** Followed by one character per pattern entry, then ':'. */
	static final String patternPrefix = "pattern";
}
