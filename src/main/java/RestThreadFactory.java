/*
 * Builds the daemon threads that run REST requests and holds a few static helpers. Each creating
 * method builds its thread the same way from the owner's name, a shared counter, a fixed priority
 * and one thread group. Because they share one atomic counter, no two threads from this factory
 * get the same name suffix. enqueueRequest wraps its arguments in a QueuedRequest, appends it to
 * the shared RequestQueue under that queue's lock, then ensures the queue's thread is started.
 * setCurrentSession replaces the client's current session only when a different object is passed.
 */
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class RestThreadFactory
implements ThreadFactory {

	final RestClientOwner owner;

	/**
	 * Starts at 1 and is advanced atomically, so concurrent callers get distinct numbers: with
	 * owner name "api" the first thread is "api-rest-request-1", the next "api-rest-request-2".
	 */
	final AtomicInteger threadIndex;

	static final int POOL_SIZE_LIMIT = 10;

	static final int THREAD_PRIORITY = 5;

	final ThreadGroup threadGroup;

	static final int RETRY_LIMIT = 8;

	static DiskArchive sharedNetworkBuffer;

	public static final int PACKET_TYPE_ID = 35;

	static final int BUFFER_CAPACITY = 9;

	public Thread newDaemonThread(Runnable runnable) {
		// A stack size of 0 leaves the choice to the JVM. Daemon threads do not keep the JVM
		// running at exit, and priority 5 equals Thread.NORM_PRIORITY.
		Thread thread = new Thread(threadGroup, runnable, new StringBuilder().append(owner.name).append("-rest-request-").append(threadIndex.getAndIncrement()).toString(), 0L);
		thread.setDaemon(true);
		thread.setPriority(THREAD_PRIORITY);
		return thread;
	}

	@Override
	public Thread newThread(Runnable runnable) {
		try {
			Thread thread = new Thread(threadGroup, runnable, new StringBuilder().append(owner.name).append("-rest-request-").append(threadIndex.getAndIncrement()).toString(), 0L);
			thread.setDaemon(true);
			thread.setPriority(THREAD_PRIORITY);
			return thread;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("au.newThread(").append(')').toString());
		}
	}

	public Thread makeWorkerThread(Runnable runnable) {
		Thread thread = new Thread(threadGroup, runnable, new StringBuilder().append(owner.name).append("-rest-request-").append(threadIndex.getAndIncrement()).toString(), 0L);
		thread.setDaemon(true);
		thread.setPriority(THREAD_PRIORITY);
		return thread;
	}

	public Thread buildRequestThread(Runnable runnable) {
		Thread thread = new Thread(threadGroup, runnable, new StringBuilder().append(owner.name).append("-rest-request-").append(threadIndex.getAndIncrement()).toString(), 0L);
		thread.setDaemon(true);
		thread.setPriority(THREAD_PRIORITY);
		return thread;
	}

	public Thread createRequestThread(Runnable runnable) {
		Thread thread = new Thread(threadGroup, runnable, new StringBuilder().append(owner.name).append("-rest-request-").append(threadIndex.getAndIncrement()).toString(), 0L);
		thread.setDaemon(true);
		thread.setPriority(THREAD_PRIORITY);
		return thread;
	}

	static void enqueueRequest(int walkPath, DiskIndex requestDesc, DiskArchive archive, int tag) {
		try {
			QueuedRequest queuedRequest = new QueuedRequest();
			queuedRequest.count = -872908047;
			queuedRequest.hash = walkPath;
			queuedRequest.descriptor = requestDesc;
			queuedRequest.state = archive;
			// The queue is a shared static object, so the append runs under its monitor. The start
			// check runs only after the lock is released.
			synchronized (RequestQueue.requestQueue) {
				RequestQueue.requestQueue.linkLast(queuedRequest);
			}
			// Makes sure a thread exists to take the request just queued.
			RequestQueue.ensureThreadStarted();
			return;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("au.at(").append(')').toString());
		}
	}

	public static int readVarCode(MovingEntity message) {
		return SequencePlayback.getSequenceIdStatic(message.varCode, (byte) -118);
	}

	public Thread forkThread(Runnable runnable) {
		Thread thread = new Thread(threadGroup, runnable, new StringBuilder().append(owner.name).append("-rest-request-").append(threadIndex.getAndIncrement()).toString(), 0L);
		thread.setDaemon(true);
		thread.setPriority(THREAD_PRIORITY);
		return thread;
	}

	RestThreadFactory(RestClientOwner daemonGroup) {
		owner = daemonGroup;
		threadIndex = new AtomicInteger(1);
		SecurityManager securityManager = System.getSecurityManager();
		// With a security manager installed, threads go into the group it supplies. Otherwise they
		// join the group of the thread that constructed the factory.
		threadGroup = null != securityManager ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
	}

	public static int getCounter(RestQueryError record) {
		if (record == null) {
			record.validate();
		}
		// The stored value is kept multiplied by an encoding constant.
		return -2052036665 * record.value;
	}

	static void setCurrentSession(SessionState steamClient, int length) {
		try {
			// The comparison is by identity, so assigning an equal but distinct SessionState still
			// replaces the current one.
			if (client.currentSession == steamClient)
				return;
			client.currentSession = steamClient;
			return;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("au.hk(").append(')').toString());
		}
	}
}
