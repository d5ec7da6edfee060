/**
 * Decides whether an interface component shows its active state (for a model component, its
 * active animation) from its condition scripts (Actor.scripts and Actor.values).
 */
public class Animation {

	/** Condition script kind: the value of the varp named by the next operand. */
	static final int VARP = 5;
	/** Condition script kind: the value of the varbit named by the next operand. */
	static final int VARBIT = 14;

	Animation() throws Throwable {
		throw new Error();
	}

	/**
	 * True when the component has condition scripts and each one gives the value it is compared
	 * with. A script of a kind other than VARP or VARBIT never holds.
	 */
	static boolean isSelected(Actor actor, int guard) {
		if (actor.scripts == null) {
			return false;
		}

		// The first script that does not hold ends the test with false.
		for (int i = 0; i < actor.scripts.length; ++i) {
			int[] script = actor.scripts[i];
			// A missing or too-short script fails the whole test, not just its own entry.
			if (script == null || script.length < 2) {
				return false;
			}

			int value;
			if (script[0] == VARP) {
				value = VarpTable.values[script[1]];
			} else if (script[0] == VARBIT) {
				value = ClientUtil2.readBits(script[1], 0);
			} else {
				return false;
			}

			// values is indexed in step with scripts, so it must be at least as long.
			if (value != actor.values[i]) {
				return false;
			}
		}

		return true;
	}
}
