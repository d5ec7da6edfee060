/**
 * Finds the children a component owns.
 */
public class ActorFinder {

	/**
	 * The index-th child (from 0, in slot order) of parent's children that owner owns (their
	 * ownerIndex, read times 1346538289, is owner's slot), looked for within owner's range of
	 * owned slots; null when there are not that many.
	 */
	static Actor find(int index, Actor parent, Actor owner, int guard) {
		if (index < 0 || parent.children == null) {
			return null;
		}
		// A child counts as owned when its ownerIndex, read back, equals this slot.
		int slot = owner.childIndex * -2066937045;
		// An owner without children has first 65535 and last -1, so after clamping the loop runs
		// no times.
		int first = Math.max(0, owner.firstChildIndex * -1498345315);
		int last = Math.min(parent.children.length - 1, owner.lastChildIndex * -145169885);
		for (int i = first; i <= last; ++i) {
			Actor child = parent.children[i];
			if (child != null && child.ownerIndex * 1346538289 == slot) {
				// index drops by one per owned child, so the index-th match is returned.
				if (index == 0) {
					return child;
				}
				--index;
			}
		}
		return null;
	}
}
