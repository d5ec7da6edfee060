/**
 * Runtime failure wrapped with a trail of call-site tags. NodeFactory.wrapError creates one and
 * appends each tag to message, which getMessage returns.
 */
public class ContextException extends RuntimeException {

	public String message;

	public ContextException(Throwable cause, String message) {
		super(cause);
		this.message = message;
	}

	@Override
	public String getMessage() {
		// Returns the tag trail rather than the cause's message, which stays reachable through
		// getCause.
		return this.message;
	}
}
