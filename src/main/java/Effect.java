/**
 * One change to a clan's settings, decoded from a ClanSettingsUpdate record. The record reads each
 * effect's fields in stream order and later applies them in the same order.
 */
public abstract class Effect extends Node {

	Effect() {
	}

	/**
	 * Reads this effect's fields; the type byte before them has already been read.
	 */
	abstract void readFields(ByteBuffer buffer, int guard);

	/**
	 * Applies the change to the table.
	 */
	abstract void applyStateChecked(ClanSettings table, int guard);

	/** Whether the mouse lies over the model placed at (x, y, z) in the view set up in Projection. */
	static boolean isVisible(Model2 model, int orientation, int x, int y, int z, int guard) {
		// Only delegates; the view must already be set up in Projection for the current frame.
		return Projection.isVisible(model, orientation, x, y, z);
	}
}
