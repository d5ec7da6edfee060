/**
 * One trade offer's state: the flags byte (low three bits the offer's state, bit 3 set for a
 * sell offer), the item, the price and the quantities. Fields are stored times odd constants:
 * price is read as price * 173530249, priority (the offer's total quantity) as priority * -1735180909 and itemId as
 * itemId * -1703342093.
 */
public class TradeOffer {
	byte flags;
	int itemId;
	int price;
	int priority;
	int quantitySold;
	int spent;

	TradeOffer() {
	}

	/**
	 * Sets the low three bits of flags to the state code and keeps the sell bit.
	 */
	static void setStateCodeOf(TradeOffer offer, int state, int guard) {
		// state & 7 keeps the sell bit untouched. With flags 0x0D (sell, state 5) and state 2, the
		// result is 0x0A.
		offer.flags = (byte) (offer.flags & ~7 | state & 7);
	}

	/**
	 * Sets bit 3 of flags when sell is 1 and clears it otherwise.
	 */
	static void setSellFlagOf(TradeOffer offer, int sell, int guard) {
		// Any value of sell other than 1 clears the bit.
		offer.flags = (byte) (sell == 1 ? offer.flags | 8 : offer.flags & ~8);
	}

	/** Second tile flag set of the regions in use (primary set), swapped by ClientStateSwap. */
	public static byte[][] primaryTileFlagsB;

	/** The music archive: SoundEngine plays songs from it and PageLoader.clearCaches shuts it down. */
	static DiskArchive configCache;
}
