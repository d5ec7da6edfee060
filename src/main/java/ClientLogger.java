import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The client's log, on java.util.logging. Messages take "{}" placeholders that are filled with the
 * arguments in order; a Throwable left over as the last argument is logged with its stack trace.
 */
public final class ClientLogger {
	final Logger logger;

	ClientLogger(String name) {
		this.logger = Logger.getLogger(name);
	}

	public void error(String format, Object... arguments) {
		this.log(Level.SEVERE, format, arguments);
	}

	public void warn(String format, Object... arguments) {
		this.log(Level.WARNING, format, arguments);
	}

	public void info(String format, Object... arguments) {
		this.log(Level.INFO, format, arguments);
	}

	public void debug(String format, Object... arguments) {
		this.log(Level.FINE, format, arguments);
	}

	public void trace(String format, Object... arguments) {
		this.log(Level.FINEST, format, arguments);
	}

	void log(Level level, String format, Object[] arguments) {
		// Returns before any formatting, so a disabled level costs no string building.
		if (!this.logger.isLoggable(level)) {
			return;
		}

		StringBuilder message = new StringBuilder();
		int used = 0;
		int start = 0;
		int mark;
		// A "{}" with no argument left stays literal text. An argument with no "{}" left is not
		// appended to the message.
		while ((mark = format.indexOf("{}", start)) >= 0 && used < arguments.length) {
			// A null argument appears as "null".
			message.append(format, start, mark).append(arguments[used++]);
			start = mark + 2;
		}

		message.append(format, start, format.length());
		// A Throwable that filled a placeholder is not logged again. For example, warn("failed:
		// {}", e) prints e's toString and no stack trace.
		Throwable thrown = used < arguments.length && arguments[arguments.length - 1] instanceof Throwable
				? (Throwable) arguments[arguments.length - 1] : null;
		this.logger.log(level, message.toString(), thrown);
	}
}
