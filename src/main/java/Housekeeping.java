import java.util.ArrayList;

/**
 * Closes the modal interfaces (menu action 26, "close").
 */
public class Housekeeping {

	/** InterfaceParent.type of a group opened as a modal interface, which a close removes. */
	static final int MODAL = 0;

	Housekeeping() throws Throwable {
		throw new Error();
	}

	/**
	 * Removes every interface group opened as a modal inside a component (client.interfaceParents)
	 * and draws the components that held them again. Groups opened otherwise stay open.
	 */
	static void runHousekeeping(int guard) {
		// The groups are gathered first and unlinked in a second loop, so interfaceParents is not
		// changed while the firstNode/nextNode walk is running.
		ArrayList closed = new ArrayList();
		for (InterfaceParent node = (InterfaceParent) client.interfaceParents.firstNode(); node != null; node = (InterfaceParent) client.interfaceParents.nextNode()) {
			// The type field is stored scaled, so multiplying by 89843461 gives the value compared
			// with MODAL.
			if (node.type * 89843461 == MODAL) {
				closed.add(node);
			}
		}

		for (int i = 0; i < closed.size(); ++i) {
			InterfaceParent node = (InterfaceParent) closed.get(i);
			// The node's key is the id of the component that held the group. That component is
			// redrawn below.
			int holderId = (int) node.hash;
			node.unlink();
			ActorUpdater.invalidate(Cache.sceneHolder.resolveEntry(holderId, -1884609767), guard);
		}
	}
}
