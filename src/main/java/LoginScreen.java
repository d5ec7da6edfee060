/**
 * The message shown on the login screen, three lines of text.
 */
public class LoginScreen {
	public static String messageLine1 = "";
	public static String messageLine2 = "";
	public static String messageLine3 = "";

	/** Replaces the three message lines. */
	static void setMessages(String line1, String line2, String line3, byte guard) {
		// All three lines are replaced together, so pass "" to blank a line.
		messageLine1 = line1;
		messageLine2 = line2;
		messageLine3 = line3;
	}
}
