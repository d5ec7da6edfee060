/**
 * Fixed Keyed values, each holding an index and a weight stored as the constructor argument times
 * a constant. getId, getCode, getKey and getSlot all return weight times 527176909, so the four
 * accessors agree for every instance. valuesCopy and valuesList each return a new array of the
 * four instances in the order SMALL, TINY, MEDIUM, LARGE.
 */
public class Priority implements Keyed {

	static final Priority SMALL = new Priority(1, 1);

	public static final int MAX_LEVEL = 17;

	static final Priority TINY = new Priority(0, 2);

	final int index;

	final int weight;

	static final Priority MEDIUM = new Priority(2, 3);

	static final Priority LARGE = new Priority(3, 10);

	static final int LIMIT = 100;

	@Override
	public int getId() {
		return weight * 527176909;
	}

	@Override
	public int getCode(int code) {
		try {
			return weight * 527176909;
		} catch (RuntimeException exception) {
			throw NodeFactory.wrapError(exception, "uo.ab(" + ')');
		}
	}

	Priority(int index, int weight) {
		this.index = -1772443335 * index;
		this.weight = -2119043067 * weight;
	}

	static Priority[] valuesCopy() {
		return new Priority[] { SMALL, TINY, MEDIUM, LARGE };
	}

	@Override
	public int getKey() {
		return weight * 527176909;
	}

	static Priority[] valuesList() {
		return new Priority[] { SMALL, TINY, MEDIUM, LARGE };
	}

	@Override
	public int getSlot() {
		return weight * 527176909;
	}
}
