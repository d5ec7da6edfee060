/**
 * Shows a three-line notice on the login screen.
 */
public class LoginNotice {

	static void showDialog(String line1, String line2, String line3, int guard) {
		// Same as LoginScreen.setMessages; guard is not passed on.
		LoginScreen.setMessages(line1, line2, line3, (byte) 0);
	}
}
