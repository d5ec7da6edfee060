/**
 * Keeps a node in a second doubly linked chain through previous3 and next3, with a timestamp slot;
 * all four removal methods splice the node out the same way, relinking its neighbours and then
 * clearing both links.
 */
public class BaseNode extends BaseDefinition {
	public BaseNode previous3;
	public BaseNode next3;
	public long timestamp;

	public static void unlinkFrom(BaseNode node) {
		if (node == null) {
			node.resetSelf();
		}
		// A null previous3 marks a node outside any chain, so removal does nothing; a linked node
		// must also have next3 set, since next3.previous3 is written without a check.
		if (node.previous3 == null) {
			return;
		}
		node.previous3.next3 = node.next3;
		node.next3.previous3 = node.previous3;
		node.next3 = null;
		node.previous3 = null;
	}

	public static void unlinkNode(BaseNode node) {
		if (node.previous3 == null) {
			return;
		}
		node.previous3.next3 = node.next3;
		node.next3.previous3 = node.previous3;
		node.next3 = null;
		node.previous3 = null;
	}

	public void unlink3() {
		if (this.previous3 == null) {
			return;
		}
		this.previous3.next3 = next3;
		this.next3.previous3 = previous3;
		this.next3 = null;
		this.previous3 = null;
	}

	public void resetSelf() {
		if (this.previous3 == null) {
			return;
		}
		this.previous3.next3 = this.next3;
		this.next3.previous3 = this.previous3;
		this.next3 = null;
		this.previous3 = null;
	}
}
