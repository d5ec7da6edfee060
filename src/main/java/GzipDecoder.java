import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Unpacks the gzip form of a cache container: a gzip member whose deflate data follows a plain
 * 10-byte header (magic 31, 139, method 8, no optional fields).
 */
public class GzipDecoder {

	/**
	 * nowrap mode reads raw deflate, since the gzip header is skipped by offset rather than
	 * parsed.
	 */
	static final Inflater inflater = new Inflater(true);

	/** Inflates length bytes of data from offset into out, which must be the unpacked size. */
	public static void decompress(byte[] data, int offset, int length, byte[] out) {
		// Only the two magic bytes are checked; the method and flag bytes are not.
		if (data[offset] != 31 || data[offset + 1] != -117) {
			throw new RuntimeException("");
		}

		// One inflater is shared, so decompress calls run one at a time.
		synchronized (inflater) {
			try {
				// Skips the 10-byte header and leaves out the 8-byte trailer (CRC and size), which
				// is not checked: length 100 gives 82 bytes of deflate input.
				inflater.setInput(data, offset + 10, length - 18);
				int done = 0;

				while (done < out.length) {
					int count = inflater.inflate(out, done, out.length - done);
					// No progress with the stream finished or input used up ends the loop; a short
					// result then throws below.
					if (count == 0 && (inflater.finished() || inflater.needsInput())) {
						break;
					}

					done += count;
				}

				if (done != out.length) {
					throw new RuntimeException("");
				}
			} catch (DataFormatException e) {
				throw new RuntimeException("", e);
			} finally {
				// Reset even after a failure, so the next call starts on a clean inflater.
				inflater.reset();
			}
		}
	}
}
