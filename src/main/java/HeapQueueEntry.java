/**
 * One element of an IndexedHeapQueue: the queued object and its position in the heap array,
 * stored times 931138103 and read times 52939655.
 */
public class HeapQueueEntry {

	/**
	 * Final, so only slotIndex can change after construction.
	 */
	final Object wrappedObject;
	int slotIndex;

	HeapQueueEntry(Object wrappedObject, int slotIndex) {
		this.wrappedObject = wrappedObject;
		this.slotIndex = slotIndex * 931138103;
	}
}
