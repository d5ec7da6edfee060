import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * A REST query running on a request thread; RestQueryPoller polls it until it is done.
 */
public class RestQuery {

	final Future task;

	RestQuery(Future task) {
		this.task = task;
	}

	/**
	 * True while the query runs. Once it is done, an I/O failure of the query is thrown here.
	 */
	boolean isPending(byte guard) throws IOException {
		if (!this.task.isDone()) {
			return true;
		}

		try {
			// get on a finished task does not block. It is called only to bring out a failure.
			this.task.get();
		} catch (ExecutionException e) {
			if (e.getCause() instanceof IOException) {
				// Only I/O failures are rethrown. Other failures and cancellation count as done,
				// and takeResult then gives null.
				throw (IOException) e.getCause();
			}
		} catch (InterruptedException e) {
			// The interrupt flag is set again so that the caller can still see it.
			Thread.currentThread().interrupt();
		} catch (java.util.concurrent.CancellationException e) {
		}

		return false;
	}

	/** Result of the finished query; null when it failed or was cancelled. */
	Object takeResult(int guard) {
		try {
			return this.task.get();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		} catch (ExecutionException e) {
			return null;
		} catch (java.util.concurrent.CancellationException e) {
			return null;
		}
	}
}
