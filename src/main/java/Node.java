/**
 * A doubly linked list node with a long hash key that implements the RuneLite Node view; a null
 * previous link means the node is detached, which hasPrevious, isLinked and isAttached all report.
 * unlinkSelf and unlinkNow fire the overridable onDetach hook before splicing the node out, while
 * unlink and unlinkNoHook splice without it.
 */
public class Node implements net.runelite.api.Node {

	public Node previous;
	public Node next;
	public long hash;

	public boolean hasPrevious() {
		if (previous == null) {
			return false;
		}
		return true;
	}

	public void unlink() {
		if (previous == null) {
			return;
		}

		previous.next = next;

		next.previous = previous;

		next = null;

		previous = null;
	}

	public void unlinkSelf() {
		// The hook runs even for a node that is already detached, because it comes before the
		// previous check.
		detachHook();

		if (previous == null) {
			return;
		}

		previous.next = next;

		next.previous = previous;

		next = null;

		previous = null;
	}

	@Override
	public net.runelite.api.Node getPrevious() {
		return peekPrevious();
	}

	@Override
	public long getHash() {
		return hash;
	}

	public void onDetach() {
	}

	@Override
	public net.runelite.api.Node getNext() {
		return peekNext();
	}

	public static Mat4 getEntryAt(SkeletonBone group, int index) {
		if (null == group) {
			return group.getPartRaw(index);
		} else {
			return 	group.parts[index];
		}
	}

	public void unlinkNow() {
		unlinkSelf();
	}

	public Node peekNext() {
		return next;
	}

	public Node peekPrevious() {
		return previous;
	}

	public void unlinkNoHook() {
		if (previous == null) {
			return;
		}

		previous.next = next;

		next.previous = previous;

		next = null;

		previous = null;
	}

	public static void flushBuffer(RecordBatch ent) {
		ent.buffer.flush(-1963501854);
	}

	public boolean isLinked() {
		if (previous == null) {
			return false;
		}
		return true;
	}

	public void detachHook() {
		onDetach();
	}

	public boolean isAttached() {
		if (previous == null) {
			return false;
		}
		return true;
	}
}
