/**
 * The goal of a route search: the tile destX, destY of a target that covers flagA by flagB tiles
 * from there. The fields are stored times an encoding constant: destX is read times -28988175,
 * destY times 2074563529, flagA times -1777377981 and flagB times -2114848861. This base form
 * counts a mover as arrived when it stands on the destination tile.
 */
public class RouteStrategy {
	public int destX;
	public int destY;
	public int flagA;
	public int flagB;

	/**
	 * Whether a mover of the given size standing at x, y has reached the goal.
	 */
	protected boolean matchesSlot(int size, int x, int y, CollisionMap map) {
		// Size and map play no part: each stored field is multiplied by its read constant before
		// comparing.
		return x == this.destX * -28988175 && y == this.destY * 2074563529;
	}

	/**
	 * The guard byte is ignored.
	 */
	protected boolean matchesSlotChecked(int size, int x, int y, CollisionMap map, byte guard) {
		return this.matchesSlot(size, x, y, map);
	}

	protected boolean matchesSlotAlt(int size, int x, int y, CollisionMap map) {
		return this.matchesSlot(size, x, y, map);
	}
}
