/**
 * Changes to the child tree of a type-0 component.
 */
public class ActorTree {

	/**
	 * Takes actor out of parent's children by emptying its slot (childIndex, read times
	 * -2066937045). A component of the group itself (slot -1) is not a child and stays.
	 */
	static void detach(Actor actor, Actor parent, int guard) {
		int slot = actor.childIndex * -2066937045;
		// A missing child array or a slot past its end changes nothing, and actor's own fields
		// stay as they were.
		if (slot >= 0 && parent.children != null && slot < parent.children.length) {
			parent.children[slot] = null;
		}
	}
}
