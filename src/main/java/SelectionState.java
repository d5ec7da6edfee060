/**
 * State of the press on a component (client.selectedActor) while it is held.
 */
public class SelectionState {

	/** Cycles the press has been held; reset when a new press starts. */
	static int counter;

	/**
	 * Always throws, so no instance exists; the counter is static and shared.
	 */
	SelectionState() throws Throwable {
		throw new Error();
	}
}
