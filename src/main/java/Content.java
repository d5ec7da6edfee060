import java.io.UnsupportedEncodingException;

/**
 * The body of a web request: its media type (null when it has none) and its bytes. Each group of
 * getters returns the same thing.
 */
public interface Content {

	ContentType getContentType();

	ContentType getEncodingType(byte guard);

	ContentType getKind();

	ContentType getMime();

	ContentType getFormat();

	/**
	 * Any of the byte getters may throw when the body text cannot be encoded.
	 */
	byte[] getBytes() throws UnsupportedEncodingException;

	byte[] getRawBytes() throws UnsupportedEncodingException;

	byte[] toByteArray() throws UnsupportedEncodingException;

	byte[] toBytes(int guard) throws UnsupportedEncodingException;
}
