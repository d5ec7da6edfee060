/**
 * Makes a component the one later script ops act on.
 */
public class ActorSelector {

	/**
	 * Pushes 1 onto the script int stack and makes actor the current component of the chosen
	 * slot (NodeIndex.primaryActor when primary is set, else GameApplet.cacheHolder); pushes 0
	 * and leaves the slot as it was when actor is null.
	 */
	static void select(Actor actor, boolean primary, int guard) {
		// Both branches push exactly one value, so the script stack always grows by one, whether
		// or not a component was given.
		if (actor == null) {
			ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = 0;
			return;
		}
		ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = 1;
		if (primary) {
			NodeIndex.primaryActor = actor;
		} else {
			GameApplet.cacheHolder = actor;
		}
	}
}
