/**
 * Fixed texts of the right-click menu entries.
 */
public class MenuText {

	/** Option that uses the selected item on the target. */
	static String useText = "Use";

	/** Option that attacks the target. */
	static String attackText = "Attack";

	/** Option that examines the target. */
	static String examineText = "Examine";

	/** Goes between the selected item or spell and the target: "Use Knife -> Log". */
	static String arrow = "->";

	/** Opens the level shown after a name. */
	static String levelPrefix = "(";

	/** Closes the level shown after a name. */
	static String levelSuffix = ")";

	/** Precedes a combat level: "(level-3)". */
	static String levelLabel = "level-";

	/** Precedes a skill level: "(skill-3)". */
	static String skillLabel = "skill-";

	/**
	 * Holds static texts only; the constructor always throws. The fields are not final and can be
	 * reassigned while running.
	 */
	MenuText() throws Throwable {
		throw new Error();
	}
}
