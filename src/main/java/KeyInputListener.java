/**
 * Declares predicates over ints, chars and booleans that each report whether a value is accepted;
 * implementations set the rules, and isValidSlot also takes a byte.
 */
public interface KeyInputListener {
	boolean isValidIndex(int value);

	boolean isValidSlot(int value, byte guard);

	boolean isValidCount(int value);

	boolean matchesFlag(boolean flag, int value);

	boolean matchesChar(char character, int value);

	boolean isValidLength(int value);

	boolean isValidKey(int value);

	boolean isValidId(int value);

	boolean isValidRange(int start, int end);

	boolean isValidOpcode(int value);

	boolean isCharAccepted(char character);

	boolean isCharRejected(char character);

	boolean matchesBoolean(boolean flag);
}
