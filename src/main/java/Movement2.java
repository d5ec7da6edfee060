import org.json.JSONObject;

/**
 * Builds the content of a version 2 web document: read takes the document and session, build
 * makes the content with page addresses relative to the base address.
 */
public class Movement2 {

	JSONObject json;
	int version;
	Session session;

	void read(JSONObject json, int version, Session session, int guard) {
		this.json = json;
		this.version = version;
		this.session = session;
	}

	/**
	 * The content of the document read last, or null when none was read or it is malformed.
	 */
	static Holder2 build(Movement2 builder, String basePath, int guard) {
		if (builder.json == null) {
			return null;
		}
		Holder2 content = new Holder2(basePath);
		return content.parse(builder.json, builder.version, builder.session, guard) ? content : null;
	}
}
