/**
 * Queue of requests waiting to be sent, linked through the second pair of links of
 * BaseDefinition, so an entry can sit in a hash table (first links) and here at once. poll takes
 * from the front; insert adds at the back, and offer moves an entry to the front so it is sent
 * next.
 */
public class PendingQueue {

	final BaseDefinition sentinel = new BaseDefinition();

	public PendingQueue() {
		// The sentinel links to itself, so an empty queue has sentinel.next2 == sentinel and the
		// links are never null.
		this.sentinel.previous2 = this.sentinel;
		this.sentinel.next2 = this.sentinel;
	}

	/** Adds the entry at the back, first taking it out of the queue if it is already in it. */
	public static void insert(PendingQueue queue, BaseDefinition entry) {
		NodeList.linkBefore(entry, queue.sentinel);
	}

	/** Puts the entry at the front, so that poll returns it next. */
	public void offer(BaseDefinition entry) {
		// A non-null next2 means the entry is already linked. It is taken out first so that it is
		// never linked twice.
		if (entry.next2 != null) {
			entry.unlink2();
		}

		// The entry's own links are set first, because the two neighbour updates below read them.
		entry.previous2 = this.sentinel;
		entry.next2 = this.sentinel.next2;
		entry.previous2.next2 = entry;
		entry.next2.previous2 = entry;
	}

	/** Takes the front entry out of the queue, or returns null when it is empty. */
	public BaseDefinition poll() {
		BaseDefinition entry = this.sentinel.next2;
		if (entry == this.sentinel) {
			return null;
		}

		entry.unlink2();
		return entry;
	}
}
