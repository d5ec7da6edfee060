/**
 * Circular doubly linked list of Node around one sentinel; an empty list is the sentinel linked
 * to itself. first and next walk from sentinel.next with a cursor.
 */
public class LinkedNodeList {

	public Node sentinel = new Node();
	Node cursor;

	public LinkedNodeList() {
		this.sentinel.next = this.sentinel;
		this.sentinel.previous = this.sentinel;
	}

	/** Links the node just before the sentinel, unlinking it from any list first. */
	public void addLast(Node node) {
		// A node with a previous link is in some list; unlinking it first keeps it in one list
		// only.
		if (node.previous != null) {
			node.unlink();
		}

		node.previous = this.sentinel.previous;
		node.next = this.sentinel;
		// The node's own links are set before its neighbours point at it, so the neighbours are
		// read while they are still correct.
		node.previous.next = node;
		node.next.previous = node;
	}

	public void add(Node node) {
		this.addLast(node);
	}

	public void linkLast(Node node) {
		this.addLast(node);
	}

	public Node removeHeadSetCursor() {
		return this.first();
	}

	public Node stepForward() {
		return this.next();
	}

	/** Returns the first node and primes the cursor for next, or null when the list is empty. */
	public Node first() {
		Node node = this.sentinel.next;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}

		// The cursor is the node after the one returned, so the caller may unlink the returned
		// node while walking.
		this.cursor = node.next;
		return node;
	}

	/** Returns the node at the cursor and moves it on, or null once the sentinel is reached. */
	public Node next() {
		Node node = this.cursor;
		// null covers next called before first and next called after the walk has ended.
		if (node == this.sentinel || node == null) {
			this.cursor = null;
			return null;
		}

		this.cursor = node.next;
		return node;
	}

	/** Links node just before position, unlinking it from any list first. */
	public static void insertBefore(Node node, Node position) {
		if (node.previous != null) {
			node.unlink();
		}

		node.previous = position.previous;
		node.next = position;
		node.previous.next = node;
		node.next.previous = node;
	}

	/** Unlinks every node of the list. */
	public static void clearListChecked(LinkedNodeList list) {
		while (true) {
			Node node = list.sentinel.next;
			if (node == list.sentinel) {
				list.cursor = null;
				return;
			}

			// Each unlink moves sentinel.next on, so the loop ends once the list is empty.
			node.unlink();
		}
	}


	/** True when the list holds no node. */
	public boolean isEmpty() {
		return this.sentinel.next == this.sentinel;
	}
}
