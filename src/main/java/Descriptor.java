/**
 * What a skeletal-animation curve does outside its key range, looked up by the code its data
 * stores for each end: FIRST holds the end value, SECOND continues along the end tangent, THIRD
 * repeats the range, FOURTH repeats it shifted by the first-to-last value change per cycle, and
 * FIFTH repeats it mirrored every other cycle.
 */
public class Descriptor extends KeyedCode {

	/**
	 * Each code matches its constant's position, 0 to 4.
	 */
	static final Descriptor FIRST = new Descriptor(0);
	static final Descriptor SECOND = new Descriptor(1);
	static final Descriptor THIRD = new Descriptor(2);
	static final Descriptor FOURTH = new Descriptor(3);
	static final Descriptor FIFTH = new Descriptor(4);
	/** Used for a code that names no mode. */
	static final Descriptor DEFAULT = FIRST;

	Descriptor(int code) {
		super(code);
	}
}
