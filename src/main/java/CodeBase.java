import java.net.URL;

/**
 * The applet's code base, recorded at launch.
 */
public class CodeBase {
	/**
	 * Null until it is recorded; it is public and mutable, so any class can replace it.
	 */
	public static URL url;
}
