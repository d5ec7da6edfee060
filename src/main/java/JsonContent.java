/*
 * Holds a JSONObject as Content: the type accessors report ContentType.JSON, and the byte
 * accessors write the object as UTF-8 text, or a zero-length array when none is held. Text and
 * bytes are parsed by their first character, '{' for an object and '[' for an array, and org.json
 * errors come back as UnsupportedEncodingException. loadFrames separately builds Sprite arrays
 * from ArchiveTables data.
 */
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonContent implements Content {

	JSONObject json;

	static final String ARRAY_VALUES_KEY = "arrayValues";

	public static final int BUFFER_SIZE = 4096;

	@Override
	public ContentType getContentType() {
		return ContentType.JSON;
	}

	@Override
	public ContentType getEncodingType(byte b) {
		try {
			return ContentType.JSON;
		} catch (RuntimeException exception) {
			throw NodeFactory.wrapError(exception, "uq.ab(" + ')');
		}
	}

	@Override
	public ContentType getKind() {
		return ContentType.JSON;
	}

	@Override
	public ContentType getMime() {
		return ContentType.JSON;
	}

	@Override
	public ContentType getFormat() {
		return ContentType.JSON;
	}

	/**
	 * getBytes, getRawBytes and toByteArray give identical results; an object holding a=1 becomes
	 * the bytes of {"a":1}.
	 */
	@Override
	public byte[] getBytes() throws UnsupportedEncodingException {
		if (json == null) {
			return new byte[0];
		} else {
			return json.toString().getBytes("UTF-8");
		}
	}

	/**
	 * Static form of parseStringAlt for a given instance, with no b check and no wrapping, so
	 * runtime errors other than JSONException pass through unchanged.
	 */
	public static void parseInto(JsonContent content, String text) throws UnsupportedEncodingException {
		if (content == null) {
			content.getFormat();
		}

		try {
			// Empty text makes charAt(0) throw StringIndexOutOfBoundsException, which is not
			// converted. Leading whitespace such as " {}" is rejected, because the first character
			// is then a space.
			if (text.charAt(0) == '{') {
				content.json = new JSONObject(text);
			} else {
				if (text.charAt(0) != '[') {
					throw new UnsupportedEncodingException("Invalid JSON passed to the JSON content builder.");
				}

				// Top-level arrays are wrapped in an object under a fixed key
				JSONArray array = new JSONArray(text);
				content.json = new JSONObject();
				content.json.put("arrayValues", array);
			}
		} catch (JSONException exception) {
			throw new UnsupportedEncodingException(exception.getMessage());
		}
	}

	@Override
	public byte[] getRawBytes() throws UnsupportedEncodingException {
		if (json == null) {
			return new byte[0];
		} else {
			return json.toString().getBytes("UTF-8");
		}
	}

	/**
	 * flag is not used, and the fixed negative b passed on never trips the b >= 1 checks in
	 * parseString.
	 */
	void parseBytes(byte[] bytes, short flag) throws UnsupportedEncodingException {
		try {
			parseString(new String(bytes, "UTF-8"), (byte) -121);
		} catch (RuntimeException exception) {
			throw NodeFactory.wrapError(exception, "uq.aa(" + ')');
		}
	}

	public JsonContent(JSONObject json) {
		this.json = json;
	}

	public JsonContent(String s) throws UnsupportedEncodingException {
		parseString(s, (byte) -119);
	}

	void parseByteArray(byte[] bytes) throws UnsupportedEncodingException {
		parseString(new String(bytes, "UTF-8"), (byte) -12);
	}

	public JsonContent(byte[] bytes) throws UnsupportedEncodingException {
		parseBytes(bytes, (short) 255);
	}

	@Override
	public byte[] toByteArray() throws UnsupportedEncodingException {
		if (json == null) {
			return new byte[0];
		} else {
			return json.toString().getBytes("UTF-8");
		}
	}

	/**
	 * Serialises like getBytes, except that a null json with i equal to 831852906 throws
	 * IllegalStateException, which the catch wraps via NodeFactory.wrapError.
	 */
	@Override
	public byte[] toBytes(int i) throws UnsupportedEncodingException {
		try {
			if (json == null) {
				if (i == 831852906) {
					throw new IllegalStateException();
				}
				return new byte[0];
			} else {
				return json.toString().getBytes("UTF-8");
			}
		} catch (RuntimeException exception) {
			throw NodeFactory.wrapError(exception, "uq.at(" + ')');
		}
	}

	/**
	 * Core parser behind the constructors and the byte parsers. Any b of 1 or more throws
	 * IllegalStateException before parsing, and every caller shown passes a negative b.
	 * UnsupportedEncodingException is checked, so it escapes the outer catch unwrapped, while
	 * runtime errors such as the empty-string case go through NodeFactory.wrapError.
	 */
	void parseString(String s, byte b) throws UnsupportedEncodingException {
		try {
			try {
				if (s.charAt(0) == '{') {
					if (b >= 1) {
						throw new IllegalStateException();
					}

					json = new JSONObject(s);
				} else {
					if (s.charAt(0) != '[') {
						throw new UnsupportedEncodingException("Invalid JSON passed to the JSON content builder.");
					}

					if (b >= 1) {
						throw new IllegalStateException();
					}

					// Text [1,2] ends up as {"arrayValues":[1,2]}, so the byte accessors return
					// that object and not the original array text.
					JSONArray array = new JSONArray(s);
					json = new JSONObject();
					json.put("arrayValues", array);
				}
			} catch (JSONException exception) {
				throw new UnsupportedEncodingException(exception.getMessage());
			}
		} catch (RuntimeException exception) {
			throw NodeFactory.wrapError(exception, "uq.ap(" + ')');
		}
	}

	void parseByteArrayAlt(byte[] bytes) throws UnsupportedEncodingException {
		parseString(new String(bytes, "UTF-8"), (byte) -60);
	}

	void parseStringAlt(String s) throws UnsupportedEncodingException {
		try {
			if (s.charAt(0) == '{') {
				json = new JSONObject(s);
			} else {
				if (s.charAt(0) != '[') {
					throw new UnsupportedEncodingException("Invalid JSON passed to the JSON content builder.");
				}

				JSONArray array = new JSONArray(s);
				json = new JSONObject();
				json.put("arrayValues", array);
			}
		} catch (JSONException exception) {
			throw new UnsupportedEncodingException(exception.getMessage());
		}
	}

	/**
	 * getJson, getObject, getJsonObject and getJsonRaw all return the held object itself, so
	 * changes made through it show up in later byte accessor calls.
	 */
	public JSONObject getJson() {
		return json;
	}

	public JSONObject getObject() {
		return json;
	}

	public JSONObject getJsonObject() {
		return json;
	}

	public JSONObject getJsonRaw(int i) {
		try {
			return json;
		} catch (RuntimeException exception) {
			throw NodeFactory.wrapError(exception, "uq.ad(" + ')');
		}
	}

	/**
	 * If FriendEntry.loadFriendData returns false, this returns null, or throws
	 * IllegalStateException when flag is 179 or less. Such a flag also throws inside both loops,
	 * so callers building sprites must pass a larger value.
	 */
	public static Sprite[] loadFrames(AbstractArchive store, int groupId, int fileId, short flag) {
		try {
			if (!FriendEntry.loadFriendData(store, groupId, fileId, 693546064)) {
				if (flag <= 179) {
					throw new IllegalStateException();
				}

				return null;
			}

			Sprite[] sprites = new Sprite[999255503 * ArchiveTables.spriteCount];

			for (int index = 0; index < 999255503 * ArchiveTables.spriteCount; index++) {
				if (flag <= 179) {
					throw new IllegalStateException();
				}

				Sprite sprite = sprites[index] = new Sprite();
				sprite.maxWidth = ArchiveTables.maxWidth * -902916329;
				sprite.maxHeight = 1710692445 * ArchiveTables.maxHeight;
				sprite.offsetX = ArchiveTables.offsetsX[index];
				sprite.offsetY = ArchiveTables.offsetsY[index];
				sprite.width = ArchiveTables.widths[index];
				sprite.height = ClientItemContainer.tempIds[index];

				// Each sprite takes height times width palette indices from the start of its
				// pixelIndices entry; a 4 by 3 sprite uses the first 12 bytes.
				int pixelCount = sprite.height * sprite.width;
				byte[] data = ArchiveTables.pixelIndices[index];

				sprite.pixels = new int[pixelCount];

				// Pixels are stored as palette indices
				for (int pixel = 0; pixel < pixelCount; pixel++) {
					if (flag <= 179) {
						throw new IllegalStateException();
					}

					// Masking with 0xFF maps the signed byte to 0..255, so byte -1 looks up
					// palette[255] rather than a negative index.
					int colour = data[pixel] & 0xFF;
					sprite.pixels[pixel] = ArchiveTables.palette[colour];
				}
			}

			Cache2.reset(-1769381075);
			return sprites;
		} catch (RuntimeException exception) {
			throw NodeFactory.wrapError(exception, "uq.ab(" + ')');
		}
	}
}
