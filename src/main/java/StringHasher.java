/**
 * Hashes names for the archive indexes: h = 31 * h + c over the name's cp1252 bytes, so it agrees
 * with String.hashCode for plain ASCII names.
 */
public class StringHasher {

	public static int hash(String name, int guard) {
		byte[] bytes = name.getBytes(ByteBuffer.CP1252);
		int hash = 0;

		for (int index = 0; index < bytes.length; ++index) {
			hash = (hash << 5) - hash + (bytes[index] & 255);
		}

		return hash;
	}
}
