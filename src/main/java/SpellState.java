/**
 * State of the selected spell (see client.spellSelected).
 */
public class SpellState {

	/** Bits of the kinds of target the selected spell can be cast on. Read * 864859617. */
	static int targetFlags;

	/** Menu flags of the click that selected the spell. */
	static int flags;

	SpellState() throws Throwable {
		// Holds only static state: constructing one always throws an Error.
		throw new Error();
	}
}
