import net.runelite.api.Client;

/**
 * Client-wide values set when the applet is launched. instance is the running client as the
 * plug-in host sees it; counter is the launch counter, stored times -546554459 and read times
 * -757046739.
 */
public class ClientGlobals {
	/**
	 * Null until the launch assigns it, so any earlier read sees null.
	 */
	public static Client instance;
	public static int counter;
}
