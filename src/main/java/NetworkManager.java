/**
 * The client's web requester, made anew at each session reset, and the skull icons drawn over
 * players.
 */
public class NetworkManager {

	/** Fetches the world list and the other web documents. */
	static UrlRequester connector;

	/**
	 * Static, so all players share these icons.
	 */
	static Sprite[] skullSprites;
}
