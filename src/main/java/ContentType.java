/**
 * A media type of request or response content, as written in Content-Type and Accept headers.
 */
public class ContentType {

	/**
	 * A shared instance whose media type carries no parameters such as charset.
	 */
	static final ContentType JSON = new ContentType("application/json");

	final String mediaType;

	ContentType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getMediaType(int guard) {
		return this.mediaType;
	}
}
