import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content of a web document (see WebDocumentLoader), read from its JSON:
 * {"title": text, "text": text, "code": text, "values": [numbers], "strings": {name: text},
 * "ints": {name: int}, "headers": [texts], "items": [texts], "pages": [addresses]}.
 * Every key may be missing. Page addresses are taken relative to the document's base address,
 * and each page's download starts as it is read.
 */
public class WebDocumentContent {

	/** The address page addresses are relative to; null when they must be absolute. */
	final String basePath;

	String title;
	String text;
	String code;
	float[] values = new float[0];
	final ArrayList headers = new ArrayList();
	final ArrayList items = new ArrayList();
	final ArrayList pages = new ArrayList();
	final Map strings = new HashMap();
	final Map ints = new HashMap();

	/**
	 * An empty basePath is treated like null, so page addresses must then be absolute.
	 */
	WebDocumentContent(String basePath) {
		this.basePath = basePath;
	}

	String getText(int guard) {
		return this.text;
	}

	/**
	 * Reads the document into this content, replacing what was there. False when the document is
	 * malformed or a page address is not a URL; what was read up to then stays.
	 */
	boolean parse(JSONObject json, int version, Session session, int guard) {
		// Fields are replaced in this order, so a failure leaves the earlier ones new and the
		// later ones old. A bad "ints" entry, for example, keeps the old headers, items and pages.
		try {
			// A missing or JSON-null key gives null. Other values are turned into text.
			this.title = json.optString("title", null);
			this.text = json.optString("text", null);
			this.code = json.optString("code", null);

			JSONArray numbers = json.optJSONArray("values");
			this.values = new float[numbers == null ? 0 : numbers.length()];
			for (int i = 0; i < this.values.length; i++) {
				this.values[i] = (float) numbers.getDouble(i);
			}

			this.strings.clear();
			JSONObject named = json.optJSONObject("strings");
			if (named != null) {
				for (Iterator keys = named.keys(); keys.hasNext();) {
					String name = (String) keys.next();
					this.strings.put(name, named.getString(name));
				}
			}

			this.ints.clear();
			named = json.optJSONObject("ints");
			if (named != null) {
				for (Iterator keys = named.keys(); keys.hasNext();) {
					String name = (String) keys.next();
					this.ints.put(name, Integer.valueOf(named.getInt(name)));
				}
			}

			readTexts(json.optJSONArray("headers"), this.headers);
			readTexts(json.optJSONArray("items"), this.items);

			this.pages.clear();
			JSONArray addresses = json.optJSONArray("pages");
			if (addresses != null) {
				// The base is parsed only when pages are present. Relative addresses resolve
				// against it as java.net.URL does, and an address with its own scheme ignores it.
				URL base = this.basePath == null || this.basePath.isEmpty() ? null : new URL(this.basePath);
				for (int i = 0; i < addresses.length(); i++) {
					this.pages.add(new Page(new URL(base, addresses.getString(i)), session));
				}
			}
			return true;
		} catch (JSONException | MalformedURLException e) {
			return false;
		}
	}

	static void readTexts(JSONArray array, ArrayList into) {
		// Clearing first means a missing key empties the list instead of keeping the old entries.
		into.clear();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				into.add(array.getString(i));
			}
		}
	}
}
