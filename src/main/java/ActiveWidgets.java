/**
 * Head of the list of nodes attached to a text field's runner (ScriptRunner.scriptState).
 */
public class ActiveWidgets extends Node {

	/**
	 * Carries no data of its own; it only anchors the list.
	 */
	ActiveWidgets() {
	}
}
