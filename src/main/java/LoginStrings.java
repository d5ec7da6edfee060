/**
 * Login-screen messages, each three lines long.
 */
public class LoginStrings {
	/**
	 * Each message is three constants, one per line; the empty first and third lines leave the
	 * text alone on the middle line of the three.
	 */
	public static final String usernameEmpty1 = "";
	public static final String usernameEmpty2 = "Please enter your username.";
	public static final String usernameEmpty3 = "";
	/**
	 * Same layout as the username message, with only the middle line holding text.
	 */
	public static final String passwordEmpty1 = "";
	public static final String passwordEmpty2 = "Please enter your password.";
	public static final String passwordEmpty3 = "";
	public static final String loggingIn1 = "";
	public static final String loggingIn2 = "Logging in...";
	public static final String loggingIn3 = "";
}
