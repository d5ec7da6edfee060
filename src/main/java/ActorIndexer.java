/**
 * Keeps the child ranges of owning components up to date.
 */
public class ActorIndexer {

	/**
	 * Widens owner's range of owned slots (firstChildIndex, read times -1498345315, and
	 * lastChildIndex, read times -145169885) so that it takes in slot. An owner without children
	 * (first 65535, last -1) gets the range slot to slot.
	 */
	static void reindex(Actor owner, int slot, byte guard) {
		int first = owner.firstChildIndex * -1498345315;
		int last = owner.lastChildIndex * -145169885;
		// The two checks are independent: for an owner without children both fire, since any slot
		// in range is below 65535 and above -1.
		if (slot < first) {
			owner.firstChildIndex = slot * 1555953077;
		}
		if (slot > last) {
			owner.lastChildIndex = slot * 909630859;
		}
	}
}
