/**
 * An option value; defaultOption is the one in effect when none was chosen.
 */
public class Option {
	/**
	 * Null until something assigns it.
	 */
	static Option defaultOption;
}
