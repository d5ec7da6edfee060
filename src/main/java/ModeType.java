/**
 * Fixed set of instances. getId, getCode, getSlot and getKey all derive from primaryId with the
 * same multiplier.
 */
public class ModeType implements Keyed {
	
	/**
	 * Holds the constructor argument multiplied by 619044665. Each getter multiplies it by
	 * 1639800585, so callers read the value through those methods rather than from this field.
	 */
	final int primaryId;
	public final int secondaryId;
	
	@Override
	public int getId() {
		// getId, getKey, getCode and getSlot all compute the same product, and getCode ignores its
		// argument.
		return 1639800585 * primaryId;
	}
	
	@Override
	public int getKey() {
		return 1639800585 * primaryId;
	}
	
	@Override
	public int getCode(int code) {
		try {
			return 1639800585 * primaryId;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "pn.ab(" + ')');
		}
	}
	
	@Override
	public int getSlot() {
		return 1639800585 * primaryId;
	}
	
	/**
	 * Builds a fresh array on each call, so callers may reorder or overwrite it without affecting
	 * the constants. The order is fixed by this list, not by primary id: MODE_11 comes first and
	 * MODE_0 last.
	 */
	public static ModeType[] valuesCopy() {
		return (new ModeType[] { MODE_11, MODE_13, MODE_7, MODE_12, MODE_4, MODE_10, MODE_6, MODE_8, MODE_14, MODE_3, MODE_5, MODE_15, MODE_1, MODE_16, MODE_2, MODE_9, MODE_0 });
	}
	
	public static ModeType[] valuesOrdered() {
		// Lists the same elements in the same order as valuesCopy.
		return (new ModeType[] { MODE_11, MODE_13, MODE_7, MODE_12, MODE_4, MODE_10, MODE_6, MODE_8, MODE_14, MODE_3, MODE_5, MODE_15, MODE_1, MODE_16, MODE_2, MODE_9, MODE_0 });
	}
	
	ModeType(int primary, int secondary, boolean flag, boolean special, boolean hidden) {
		primaryId = 619044665 * primary;
		// secondaryId is public and stays multiplied by -1639596383, and no method here reverses
		// that scaling.
		secondaryId = -1639596383 * secondary;
		isSpecial = special;
		isHidden = hidden;
	}
	
	/**
	 * MODE_0 alone has secondary -1. MODE_1 and MODE_2 are the only instances built with special
	 * set to true, and MODE_2 is the only one built with hidden set to false.
	 */
	final static ModeType MODE_0 = new ModeType(0, -1, true, false, true);
	static final ModeType MODE_1 = new ModeType(1, 0, true, true, true);
	static final ModeType MODE_2 = new ModeType(2, 1, true, true, false);
	
	static final ModeType MODE_3 = new ModeType(3, 2, false, false, true);
	static final ModeType MODE_4 = new ModeType(4, 3, false, false, true);
	static final ModeType MODE_5 = new ModeType(5, 10, false, false, true);
	static final ModeType MODE_6 = new ModeType(6, 22, false, false, true);
	static final ModeType MODE_7 = new ModeType(7, 41, false, false, true);
	static final ModeType MODE_8 = new ModeType(8, 42, false, false, true);
	static final ModeType MODE_9 = new ModeType(9, 43, false, false, true);
	static final ModeType MODE_10 = new ModeType(10, 44, false, false, true);
	static final ModeType MODE_11 = new ModeType(11, 45, false, false, true);
	static final ModeType MODE_12 = new ModeType(12, 46, false, false, true);
	static final ModeType MODE_13 = new ModeType(13, 47, false, false, true);
	static final ModeType MODE_14 = new ModeType(14, 48, false, false, true);
	static final ModeType MODE_15 = new ModeType(15, 49, false, false, true);
	static final ModeType MODE_16 = new ModeType(16, 52, false, false, true);
	
	/**
	 * None of the instances here uses this number as a primary id. The highest primary id is 16.
	 */
	static final int MAX_MODE_TYPE = 106;
	
	public final boolean isSpecial;
	public final boolean isHidden;
	
}
