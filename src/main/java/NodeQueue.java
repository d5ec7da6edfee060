/**
 * First-in first-out list of nodes around a sentinel, linked through the nodes' own links, so a
 * node sits in at most one such list. It is not synchronized: RequestQueue guards its queues with
 * their own monitors.
 */
public class NodeQueue {

	final Node sentinel = new Node();
	Node cursor;

	public NodeQueue() {
		this.sentinel.previous = this.sentinel;
		this.sentinel.next = this.sentinel;
	}

	/** Appends the node, first taking it out of any list it is in. */
	public void linkLast(Node node) {
		if (node.previous != null) {
			node.unlink();
		}

		node.previous = this.sentinel.previous;
		node.next = this.sentinel;
		node.previous.next = node;
		node.next.previous = node;
	}

	/** Takes the first node out of the list; the cursor moves to the node after it. Null when empty. */
	public Node removeHeadSetCursor() {
		Node node = this.sentinel.next;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}

		this.cursor = node.next;
		node.unlink();
		return node;
	}

	/** Takes the first node out of the list, or returns null when it is empty. */
	public Node pollHead() {
		Node node = this.sentinel.next;
		if (node == this.sentinel) {
			return null;
		}

		node.unlink();
		return node;
	}

	/** The first node, leaving the cursor on the one after it; null when empty. */
	public Node first() {
		Node node = this.sentinel.next;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}

		this.cursor = node.next;
		return node;
	}

	/** The node at the cursor, moving the cursor on; null at the end of the list. */
	public Node next() {
		Node node = this.cursor;
		if (node == null || node == this.sentinel) {
			this.cursor = null;
			return null;
		}

		this.cursor = node.next;
		return node;
	}

	/** Unlinks every node of the list. */
	public static void clearListChecked(NodeQueue queue) {
		while (true) {
			Node node = queue.sentinel.next;
			if (node == queue.sentinel) {
				queue.cursor = null;
				return;
			}

			node.unlink();
		}
	}
}
