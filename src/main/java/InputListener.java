/**
 * A listener for typed text whose mode, a TextUtil tri-state, is worked out when first asked for:
 * ALPHA until then. ClientItemContainer.resetState puts it back to ALPHA.
 */
public class InputListener {

	TextUtil textMode = TextUtil.ALPHA;

	/** Forgets the mode worked out so far. */
	void clear() {
		// The next query works the mode out again.
		this.textMode = TextUtil.ALPHA;
	}
}
