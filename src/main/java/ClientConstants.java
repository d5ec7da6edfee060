/**
 * Holds fixed state numbers and three shared statics: a frame counter, the last message and the
 * active connection; its constructor throws, so instantiation always fails.
 */
public class ClientConstants {

	public static final int STATE_ZERO = 0;
	public static final int STATE_ONE = 1;
	public static final int STATE_TWO = 2;
	public static final int STATE_THREE = 3;
	public static final int STATE_SEVEN = 7;
	public static final int STATE_SEVENTY_THREE = 73;
	public static final int STATE_NINETY_ONE = 91;
	static int frameCounter;
	static String lastMessage;
	static Connection activeTarget;

	ClientConstants() throws Throwable {
		throw new Error();
	}
}
