import java.net.URL;

/**
 * A web session: documents and their pages are fetched through its requester. key names the
 * session; current is the session in use.
 */
public class Session {

	/**
	 * This is null until a session is assigned.
	 */
	static Session current;

	final UrlRequester requester;

	String key;

	Session(UrlRequester requester, String key) {
		this.requester = requester;
		this.key = key;
	}

	/**
	 * Starts fetching the URL and returns its resource at once; it reports isDone when fetched.
	 */
	UrlResource open(URL url, int guard) {
		// The guard goes to the requester unchanged. The resource is returned before the fetch
		// completes.
		return this.requester.request(url, guard);
	}
}
