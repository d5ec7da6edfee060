/**
 * One job queued on a TaskScheduler. kind (stored times 1868375559) says what the worker does
 * with payload: 1 opens a socket to the host named by payload on port priority, 2 starts the
 * Runnable payload as a daemon thread of that priority, 4 opens the URL payload as a stream. The
 * worker then sets result and turns state from 0 to 1, or to 2 when the job failed.
 */
public class Task {
	Task next;
	int kind;
	int priority;
	Object payload;
	public volatile Object result;
	/**
	 * Both fields are volatile so another thread sees the worker's writes. The worker sets result
	 * before state, so a reader should check state first.
	 */
	public volatile int state = 0;
}
