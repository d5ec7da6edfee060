/**
 * Object shapes as placed on a tile (the shape part of a map object's packed byte), named by
 * where on the tile the object sits. id is stored times -1562796297 and read times 398754503.
 */
public class ObjectPlacement {

	/** An L-shaped wall covering two sides. */
	static final ObjectPlacement POSITION_WALL = new ObjectPlacement(2);
	/** Wall decoration flush with the wall. */
	static final ObjectPlacement POSITION_DECOR = new ObjectPlacement(4);
	/** Wall decoration pushed off the wall. */
	static final ObjectPlacement POSITION_DECOR_OFFSET = new ObjectPlacement(5);
	/** Wall decoration on the far side of a diagonal wall. */
	static final ObjectPlacement POSITION_DECOR_OPPOSITE = new ObjectPlacement(6);
	/** Wall decoration on the inner side of a diagonal wall. */
	static final ObjectPlacement POSITION_DIAGONAL_INTERIOR = new ObjectPlacement(7);
	/** Wall decoration on both sides of a diagonal wall. */
	static final ObjectPlacement POSITION_DECOR_BOTH = new ObjectPlacement(8);
	/** An object standing in the middle of the tile. */
	static final ObjectPlacement DIAGONAL = new ObjectPlacement(10);
	/** The same object turned diagonally. */
	static final ObjectPlacement COMPOSITE = new ObjectPlacement(11);

	/**
	 * Read as id * 398754503, never directly.
	 */
	final int id;

	ObjectPlacement(int id) {
		// The stored value only gives back the shape when read times 398754503, so the two
		// constants must change together.
		this.id = id * -1562796297;
	}
}
