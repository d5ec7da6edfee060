import java.net.URL;

/**
 * One page of a web document: its address and the download of its content.
 */
public class Page {

	final URL url;

	/** The page's download, started when the page is read; null when it could not be started. */
	UrlResource resource;

	Page(URL url, Session session) {
		this.url = url;
		// The download starts as soon as the page is made. The constant is passed to session.open
		// unchanged.
		this.resource = session.open(url, -354422057);
	}
}
