/**
 * The channel a skeletal-animation curve drives within its track, looked up by the code read from
 * the animation data. Codes 1 to 9 select slots 0 to 8 of a bone (rotation x, y, z, position x, y,
 * z, scale x, y, z), codes 10 to 15 slots 0 to 5 and code 16 slot 0, as SkeletalAnimation's
 * decodeKeyIndex maps them. Code 0 selects no slot.
 */
public class Interpolation extends KeyedCode {

	/**
	 * Code 0 maps to -1, which selects no slot.
	 */
	static final Interpolation FIRST = new Interpolation(0, -1);
	static final Interpolation SECOND = new Interpolation(1, 0);
	static final Interpolation THIRD = new Interpolation(2, 1);
	static final Interpolation FOURTH = new Interpolation(3, 2);
	static final Interpolation FIFTH = new Interpolation(4, 3);
	static final Interpolation SIXTH = new Interpolation(5, 4);
	static final Interpolation SEVENTH = new Interpolation(6, 5);
	static final Interpolation EIGHTH = new Interpolation(7, 6);
	static final Interpolation NINTH = new Interpolation(8, 7);
	static final Interpolation TENTH = new Interpolation(9, 8);
	/**
	 * Codes 10 to 15 start again at slot 0. Which array a slot indexes is decided by the caller,
	 * not by this class.
	 */
	static final Interpolation ELEVENTH = new Interpolation(10, 0);
	static final Interpolation TWELFTH = new Interpolation(11, 1);
	static final Interpolation THIRTEENTH = new Interpolation(12, 2);
	static final Interpolation FOURTEENTH = new Interpolation(13, 3);
	static final Interpolation FIFTEENTH = new Interpolation(14, 4);
	static final Interpolation SIXTEENTH = new Interpolation(15, 5);
	/**
	 * Code 16 shares slot 0 with codes 1 and 10.
	 */
	static final Interpolation SEVENTEENTH = new Interpolation(16, 0);

	/** Scratch value of SceneMath's bounds test, stored times 1130004769. */
	static int boundsAbsHalfX;

	/** Slot within the track's table array, or -1 for none. */
	final int slot;

	/**
	 * The code is what lookups match against; the slot is the only data added here.
	 */
	Interpolation(int code, int slot) {
		super(code);
		this.slot = slot;
	}

	public int getSlotIndex() {
		return this.slot;
	}
}
