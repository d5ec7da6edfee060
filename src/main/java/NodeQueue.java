/**
 * First-in first-out list of nodes around a sentinel, linked through the nodes' own links, so a
 * node sits in at most one such list. It is not synchronized: RequestQueue guards its queues with
 * their own monitors. The list itself is LinkedNodeList's; only taking the head out is its own.
 */
public class NodeQueue extends LinkedNodeList {

	/** Takes the first node out of the list; the cursor moves to the node after it. Null when empty. */
	public Node removeHeadSetCursor() {
		Node node = this.first();
		if (node != null) {
			node.unlink();
		}

		return node;
	}

	/** Takes the first node out of the list, or returns null when it is empty. */
	public Node pollHead() {
		Node node = this.sentinel.next;
		// A sentinel linked to itself marks an empty list.
		if (node == this.sentinel) {
			return null;
		}

		// Once unlinked, the node may be queued again in this list or another.
		node.unlink();
		return node;
	}
}
