/**
 * State handed to a script run (see SequenceDef.runScript). The stacks themselves are shared:
 * ScriptStacks.values and ScriptStacks.objectStack, sized by UrlResource.counter and
 * ChatMessage.idCounter.
 */
public class ScriptState {

	ScriptState() {
	}

	/** The script this frame runs. */
	ClientScript script;

	/** Index of the instruction run last; -1 before the first. */
	int pc = -1;

	/**
	 * These locals belong to this frame, unlike the int and object stacks that all runs share.
	 */
	int[] intLocals;
	Object[] objectLocals;
}
