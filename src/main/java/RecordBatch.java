import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Something that writes its records out in batches, in the form Node.flushBuffer,
 * WidgetUtil.flushBuffer, RotatedSprite.getScaledCount and FriendsChatPlayer.dispatchEvent take
 * it: buffer gathers the bytes of the batch, count is the number of records in it (read times
 * 1992239987), and refresh sends the batch and starts the next one.
 */
public class RecordBatch {
	final Buffer buffer;
	int count;

	RecordBatch(OutputStream output) {
		this.buffer = new Buffer(output);
	}

	/** Sends what the batch holds and starts a new, empty one. */
	void refresh() {
		// The count is cleared only after a successful flush. If the flush throws, the count keeps
		// its value.
		this.buffer.flush(0);
		this.count = 0;
	}

	/** The bytes of a batch, held until flushed to the output. */
	static class Buffer extends BufferedOutputStream {
		Buffer(OutputStream output) {
			super(output);
		}

		/** Writes the held bytes to the output; an I/O failure is thrown unchecked. */
		void flush(int guard) {
			try {
				// This is the no-argument BufferedOutputStream flush, not a call back into
				// flush(int).
				this.flush();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
