/*
 * Keeps a cursor (nextNode) into an IterableNodeDeque and the node it last returned, so that node
 * can be unlinked; attach, reset and rewind put the cursor back on the first element. next,
 * advance and advanceOf step identically, and remove, deleteCurrent and unlinkCurrent unlink
 * identically. getHeadNode is an unrelated static that reads an actor's script runner state.
 */
import java.util.Iterator;

/**
 * Walks a IterableNodeDeque's circular list from sentinel.next back to the sentinel. Removing the last
 * returned node works mid-walk because nextNode was taken before the unlink.
 */
public class NodeIterator implements Iterator
{
	Node nextNode;

	IterableNodeDeque table;

	Node lastReturned = null;

	@Override
	public boolean hasNext() {
		// hasNext reads table.sentinel, so a table must be attached before calling it. A null
		// nextNode, left after the walk ends, also returns false.
		return this.nextNode != this.table.sentinel && null != this.nextNode;
	}

	void reset() {
		// A null table leaves the cursor null rather than pointing into a list.
		this.nextNode = this.table != null ? this.table.sentinel.next : null;
		this.lastReturned = null;
	}

	@Override
	public Object next() {
		Node current = this.nextNode;
		// At the sentinel, this returns null instead of the sentinel and clears the cursor, so
		// hasNext turns false.
		if (current == this.table.sentinel) {
			current = null;
			this.nextNode = null;
		} else {
			this.nextNode = current.next;
		}

		this.lastReturned = current;
		return current;
	}

	@Override
	public void remove() {
		// Allows one remove per next: lastReturned is cleared after unlinking, so a second call
		// throws IllegalStateException, as does a call after next returned null.
		if (this.lastReturned == null) {
			throw new IllegalStateException();
		} else {
			this.lastReturned.unlinkSelf();
			this.lastReturned = null;
		}
	}

	public boolean hasNextNode()
	{
		return this.nextNode != this.table.sentinel && null != this.nextNode;
	}

	public Object advance()
	{
		Node current = this.nextNode;
		if (current == this.table.sentinel)
		{
			current = null;
			this.nextNode = null;
		}
		else
		{
			this.nextNode = current.next;
		}

		this.lastReturned = current;
		return current;
	}

	public void deleteCurrent()
	{
		if (this.lastReturned == null)
		{
			throw new IllegalStateException();
		}
		else
		{
			this.lastReturned.unlinkSelf();
			this.lastReturned = null;
		}
	}

	void rewind()
	{
		this.nextNode = this.table != null ? this.table.sentinel.next : null;
		this.lastReturned = null;
	}

	public boolean canAdvance()
	{
		return this.hasNextNode();
	}

	/**
	 * The constructor goes through here, so a new iterator starts on the first element of the
	 * given table.
	 */
	void attach(IterableNodeDeque table)
	{
		this.table = table;
		this.reset();
	}

	public static ActiveWidgets getHeadNode(Actor actor)
	{
		// Calls getScriptRunner twice, once to test it and once to read it, and returns null when
		// the actor has no runner.
		return actor.getScriptRunner(-368787182) != null ? actor.getScriptRunner(-368787182).scriptState : null;
	}

	public static Object advanceOf(NodeIterator iterator)
	{
		Node current = iterator.nextNode;
		if (current == iterator.table.sentinel)
		{
			current = null;
			iterator.nextNode = null;
		}
		else
		{
			iterator.nextNode = current.next;
		}

		iterator.lastReturned = current;
		return current;
	}

	public static void setTableAndReset(NodeIterator iterator, IterableNodeDeque table)
	{
		if (iterator == null)
		{
			iterator.hasNextNode();
		}

		iterator.table = table;
		iterator.reset();
	}

	public static void attachTable(NodeIterator iterator, IterableNodeDeque table)
	{
		if (iterator == null)
		{
			iterator.reset();
			return;
		}

		iterator.table = table;
		iterator.reset();
	}

	public void unlinkCurrent()
	{
		if (this.lastReturned == null)
		{
			throw new IllegalStateException();
		}
		else
		{
			this.lastReturned.unlinkSelf();
			this.lastReturned = null;
		}
	}

	public boolean hasMore()
	{
		return this.hasNextNode();
	}

	NodeIterator(IterableNodeDeque table)
	{
		this.attach(table);
	}
}
