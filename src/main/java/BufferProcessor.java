/**
 * Work run by a BackgroundTask on its own thread: it turns the task's buffer into a result
 * buffer.
 */
public interface BufferProcessor {
	/**
	 * Runs on the task's own thread, not the caller's; model is the task's buffer.
	 */
	ByteBuffer process(ByteBuffer model);
}
