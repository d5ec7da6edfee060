/**
 * Entries kept under a long key (SpotAnimation.addSpotAnim). Processing an entry takes it out of
 * the table and queues it in processed, oldest first, for its owner to take up.
 */
public class Registry {

	final NodeHashTable entries = new NodeHashTable(64);

	final LinkedNodeList processed = new LinkedNodeList();

	/** A null entry (no entry under the key) changes nothing. */
	void process(RegistryEntry entry) {
		if (entry != null) {
			// The entry leaves the table chain before it joins processed, so it is never linked in
			// both at once.
			entry.unlink();
			this.processed.addLast(entry);
		}
	}
}
