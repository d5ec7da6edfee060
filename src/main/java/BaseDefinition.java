/**
 * Adds a long key and a second pair of links, previous2 and next2, so a node can sit in a second
 * doubly linked list alongside its Node links. Each unlink variant, and remove, joins the two
 * neighbours and then clears both links. A null next2 marks a node that is not linked, so
 * unlinking it again does nothing.
 */
public class BaseDefinition extends Node {

	public long key;

	public BaseDefinition previous2;

	public BaseDefinition next2;

	public static void unlinkStatic(BaseDefinition node) {
		if (node.next2 == null) {
			return;
		}

		node.next2.previous2 = node.previous2;
		node.previous2.next2 = node.next2;
		node.previous2 = null;
		node.next2 = null;
	}

	public void unlink2() {
		if (next2 == null) {
			return;
		}

		next2.previous2 = previous2;
		previous2.next2 = next2;
		previous2 = null;
		next2 = null;
	}

	public void unlinkAlt() {
		if (next2 == null) {
			return;
		}

		next2.previous2 = previous2;
		previous2.next2 = next2;
		previous2 = null;
		next2 = null;
	}

	public void unlinkAlt2() {
		if (next2 == null) {
			return;
		}

		next2.previous2 = previous2;
		previous2.next2 = next2;
		previous2 = null;
		next2 = null;
	}

	public BaseDefinition getPrevious2() {
		return previous2;
	}

	public void remove() {
		unlink2();
	}
}
