/**
 * Runs disk-index I/O on one daemon worker thread. Producers append a QueuedRequest to
 * requestQueue and then make sure a worker is running. The worker takes each request: count 0
 * means write its data through DiskIndex.write, and count 1 means read into data and move the
 * request to completedQueue. The main thread drains completedQueue through
 * DiskArchive.handleResponse. activeCount, guarded by lock, acts as a countdown: work resets it,
 * each empty poll steps it, and the worker exits and notifies waiters once its scaled value is 1
 * or less. The await methods overwrite the countdown, block until notified, and then clear both
 * queues.
 */
public class RequestQueue implements Runnable {
	
	static final int MAX_QUEUE = 600;
	
	/**
	 * Guarded by its own monitor, which is separate from lock. completedQueue is also accessed
	 * only while holding this requestQueue monitor.
	 */
	static final NodeQueue requestQueue = new NodeQueue();
	static final Object lock = new Object();
	static NodeQueue completedQueue = new NodeQueue();
	/**
	 * Read and written only inside synchronized(lock) and always compared after multiplying by
	 * 213334649. A scaled value of zero means no worker thread is running.
	 */
	static int activeCount = 0;
	static Thread workerThread;
	
	public static RequestKind[] requestKinds(int check) {
		try {
			return new RequestKind[] { RequestKind.FIRST, RequestKind.SECOND, RequestKind.THIRD };
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "pq.ah(" + ')');
		}
	}
	
	public void run() {
		try {
			try {
				while (true) {
					QueuedRequest request;
					
					synchronized (requestQueue) {
						// The head is taken under the queue monitor because producers may be
						// appending at the same time.
						request = (QueuedRequest) requestQueue.removeHeadSetCursor();
					}
					
					if (request != null) {
						if (0 == 1235301905 * request.count) {
							// Writes the whole data array under the hash, cast to int.
							DiskIndex.write(request.descriptor, (int) request.hash, request.data, request.data.length, 229118123);
							
							synchronized (requestQueue) {
								// Unlinking also needs the queue monitor, since producers and the
								// drain methods touch the same lists.
								request.unlinkSelf();
							}
						} else if (request.count * 1235301905 == 1) {
							// The read result replaces data, and the request is then handed to
							// completedQueue for the main thread to process.
							request.data = request.descriptor.read((int) request.hash, (byte) 78);
							
							synchronized (requestQueue) {
								completedQueue.linkLast(request);
							}
						}
						
						// After each request, the counter is checked. If an await method has set
						// it so that the scaled value is 1 or less, the worker zeroes it, wakes
						// waiters and exits. Otherwise the countdown is reset to its starting
						// value.
						synchronized (lock) {
							if (213334649 * activeCount <= 1) {
								activeCount = 0;
								lock.notifyAll();
								return;
							}
							
							activeCount = 53804824;
						}
					} else {
						// With nothing queued, this call is made with 100 before the countdown is
						// stepped.
						ObjectComparator.advanceTicks(100L);
						
						synchronized (lock) {
							if (213334649 * activeCount <= 1) {
								activeCount = 0;
								lock.notifyAll();
								return;
							}
							
							// Each empty poll moves the stored counter by a fixed step, so an idle
							// worker eventually meets the exit condition above.
							activeCount -= -135917623;
						}
					}
				}
			} catch (Exception e) {
				// On any failure, the counter is zeroed and waiters are woken so that an await
				// method does not block forever. The next producer then starts a fresh thread.
				synchronized (lock) {
					activeCount = 0;
					lock.notifyAll();
				}
				logError(null, e, (byte) 24);
				return;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "pq.run(" + ')');
		}
	}
	
	/**
	 * Same loop as run.
	 */
	public void runLoop() {
		// Unlike run, this has no outer catch that rewraps failures from logError.
		try {
			while (true) {
				QueuedRequest request;
				
				synchronized (requestQueue) {
					request = (QueuedRequest) requestQueue.removeHeadSetCursor();
				}
				
				if (request != null) {
					if (0 == 1235301905 * request.count) {
						DiskIndex.write(request.descriptor, (int) request.hash, request.data, request.data.length, 229118123);
						
						synchronized (requestQueue) {
							request.unlinkSelf();
						}
					} else if (request.count * 1235301905 == 1) {
						request.data = request.descriptor.read((int) request.hash, (byte) 52);
						
						synchronized (requestQueue) {
							completedQueue.linkLast(request);
						}
					}
					
					synchronized (lock) {
						if (213334649 * activeCount <= 1) {
							activeCount = 0;
							lock.notifyAll();
							return;
						}
						
						activeCount = 53804824;
					}
				} else {
					ObjectComparator.advanceTicks(100L);
					
					synchronized (lock) {
						if (213334649 * activeCount <= 1) {
							activeCount = 0;
							lock.notifyAll();
							return;
						}
						
						activeCount -= -135917623;
					}
				}
			}
		} catch (Exception e) {
			synchronized (lock) {
				activeCount = 0;
				lock.notifyAll();
			}
			logError(null, e, (byte) 6);
		}
	}
	
	/**
	 * Always builds a write request (count 0). The caller's array is stored directly rather than
	 * copied, so it must not be changed until the worker has written it.
	 */
	static void queueRequest(int hash, byte[] data, DiskIndex descriptor) {
		QueuedRequest request = new QueuedRequest();
		request.count = 0;
		request.hash = (long) hash;
		request.data = data;
		request.descriptor = descriptor;
		
		synchronized (requestQueue) {
			requestQueue.linkLast(request);
		}
		
		ensureThreadStarted();
	}
	
	/**
	 * Same as queueRequest: a write request appended at the tail, followed by a worker check.
	 */
	static void queueLoad(int hash, byte[] data, DiskIndex descriptor) {
		QueuedRequest request = new QueuedRequest();
		request.count = 0;
		request.hash = (long) hash;
		request.data = data;
		request.descriptor = descriptor;
		
		synchronized (requestQueue) {
			requestQueue.linkLast(request);
		}
		
		ensureThreadStarted();
	}
	
	/**
	 * Also identical to queueRequest, with no priority given: the request goes to the tail like
	 * the others.
	 */
	static void queueUrgent(int hash, byte[] data, DiskIndex descriptor) {
		QueuedRequest request = new QueuedRequest();
		request.count = 0;
		request.hash = (long) hash;
		request.data = data;
		request.descriptor = descriptor;
		
		synchronized (requestQueue) {
			requestQueue.linkLast(request);
		}
		
		ensureThreadStarted();
	}
	
	/**
	 * The queue monitor is held only while polling. handleResponse therefore runs unlocked, and
	 * the worker can keep appending meanwhile. The method returns as soon as completedQueue is
	 * empty.
	 */
	public static void flushCompleted() {
		while (true) {
			QueuedRequest request;
			
			synchronized (requestQueue) {
				request = (QueuedRequest) completedQueue.pollHead();
			}
			
			if (null == request) {
				return;
			}
			
			DiskArchive.handleResponse(request.state, request.descriptor, (int) request.hash, request.data, false, (byte) 72);
		}
	}
	
	RequestQueue() {
	}
	
	/**
	 * Drains completedQueue the same way as flushCompleted.
	 */
	public static void flushCompletedAlt() {
		while (true) {
			QueuedRequest request;
			
			synchronized (requestQueue) {
				request = (QueuedRequest) completedQueue.pollHead();
			}
			
			if (null == request) {
				return;
			}
			
			DiskArchive.handleResponse(request.state, request.descriptor, (int) request.hash, request.data, false, (byte) -32);
		}
	}
	
	/**
	 * A zero scaled counter means no worker is alive, so a new daemon thread is started; being a
	 * daemon, it does not keep the JVM running. The counter is reset in every case, which extends
	 * the countdown of a worker that is already running.
	 */
	static void ensureThreadStarted() {
		synchronized (lock) {
			if (activeCount * 213334649 == 0) {
				workerThread = new Thread(new RequestQueue());
				workerThread.setDaemon(true);
				workerThread.start();
				workerThread.setPriority(5);
			}
			
			activeCount = 53804824;
		}
	}
	
	/**
	 * Runs the worker loop on the calling thread instead of a new thread.
	 */
	public static void runWorker(RequestQueue worker) {
		if (worker == null) {
			worker.run();
		}
		
		try {
			while (true) {
				QueuedRequest request;
				
				synchronized (requestQueue) {
					request = (QueuedRequest) requestQueue.removeHeadSetCursor();
				}
				
				if (request != null) {
					if (0 == 1235301905 * request.count) {
						DiskIndex.write(request.descriptor, (int) request.hash, request.data, request.data.length, 229118123);
						
						synchronized (requestQueue) {
							request.unlinkSelf();
						}
					} else if (request.count * 1235301905 == 1) {
						request.data = request.descriptor.read((int) request.hash, (byte) -2);
						
						synchronized (requestQueue) {
							completedQueue.linkLast(request);
						}
					}
					
					synchronized (lock) {
						if (213334649 * activeCount <= 1) {
							activeCount = 0;
							lock.notifyAll();
							return;
						}
						
						activeCount = 53804824;
					}
				} else {
					ObjectComparator.advanceTicks(100L);
					
					synchronized (lock) {
						if (213334649 * activeCount <= 1) {
							activeCount = 0;
							lock.notifyAll();
							return;
						}
						
						activeCount -= -135917623;
					}
				}
			}
		} catch (Exception e) {
			synchronized (lock) {
				activeCount = 0;
				lock.notifyAll();
			}
			logError(null, e, (byte) 120);
		}
	}
	
	/**
	 * Has the same body as ensureThreadStarted.
	 */
	static void startThread() {
		synchronized (lock) {
			if (activeCount * 213334649 == 0) {
				workerThread = new Thread(new RequestQueue());
				workerThread.setDaemon(true);
				workerThread.start();
				workerThread.setPriority(5);
			}
			
			activeCount = 53804824;
		}
	}
	
	/**
	 * Also has the same body as ensureThreadStarted.
	 */
	static void startThreadIfIdle() {
		synchronized (lock) {
			if (activeCount * 213334649 == 0) {
				workerThread = new Thread(new RequestQueue());
				workerThread.setDaemon(true);
				workerThread.start();
				workerThread.setPriority(5);
			}
			
			activeCount = 53804824;
		}
	}
	
	/**
	 * If a worker is active, the counter is overwritten and the caller waits once on lock until
	 * the worker notifies. An interrupt ends the wait silently. Both queues are then cleared, so
	 * writes not yet taken by the worker are dropped.
	 */
	public static void awaitIdle() {
		synchronized (lock) {
			if (activeCount * 213334649 != 0) {
				activeCount = -1198037997;
				
				try {
					lock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
		
		synchronized (requestQueue) {
			NodeQueue.clearListChecked(requestQueue);
			NodeQueue.clearListChecked(completedQueue);
		}
	}
	
	/**
	 * Same as awaitIdle, but with a different value written to the counter before waiting.
	 */
	public static void awaitIdleQuick() {
		synchronized (lock) {
			if (activeCount * 213334649 != 0) {
				activeCount = -135917623;
				
				try {
					lock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
		
		synchronized (requestQueue) {
			NodeQueue.clearListChecked(requestQueue);
			NodeQueue.clearListChecked(completedQueue);
		}
	}
	
	/**
	 * Writes the same counter value as awaitIdleQuick, then waits and clears both queues.
	 */
	public static void awaitIdleLong() {
		synchronized (lock) {
			if (activeCount * 213334649 != 0) {
				activeCount = -135917623;
				
				try {
					lock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
		
		synchronized (requestQueue) {
			NodeQueue.clearListChecked(requestQueue);
			NodeQueue.clearListChecked(completedQueue);
		}
	}
	
	/**
	 * Same pattern as awaitIdle, with yet another counter value.
	 */
	public static void awaitIdleFinal() {
		synchronized (lock) {
			if (activeCount * 213334649 != 0) {
				activeCount = 1366115107;
				
				try {
					lock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
		
		synchronized (requestQueue) {
			NodeQueue.clearListChecked(requestQueue);
			NodeQueue.clearListChecked(completedQueue);
		}
	}
	
	/**
	 * Uses Horner's rule, where coefficients[0] is the constant term. The array needs degree+1
	 * entries. For example, {1,2,3} with degree 2 and x=2 gives 3, then 2+3*2=8, then 1+8*2=17.
	 * The check throws only if the loop runs, which requires degree to be at least 1.
	 */
	static float evaluatePolynomial(float[] coefficients, int degree, float x, int check) {
		try {
			float result = coefficients[degree];
			
			for (int i = degree - 1; i >= 0; i--) {
				if (check <= -2447965) {
					throw new IllegalStateException();
				}
				
				result = coefficients[i] + result * x;
			}
			
			return result;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "pq.at(" + ')');
		}
	}
	
	/**
	 * Drains completedQueue like flushCompleted.
	 */
	public static void drainRemaining() {
		while (true) {
			QueuedRequest request;
			
			synchronized (requestQueue) {
				request = (QueuedRequest) completedQueue.pollHead();
			}
			
			if (null == request) {
				return;
			}
			
			DiskArchive.handleResponse(request.state, request.descriptor, (int) request.hash, request.data, false, (byte) -82);
		}
	}
	
	/**
	 * A ContextException whose message is empty is replaced by its cause, so the underlying error
	 * is what gets logged and forwarded. The null message is still passed on to the callbacks.
	 */
	public static void logError(String message, Throwable error, byte check) {
		Throwable cause = error;
		
		if (error instanceof ContextException && "".equals(error.getMessage())) {
			cause = error.getCause();
		}
		
		if (message == null) {
			client.logger.error("Client error", cause);
		} else {
			client.logger.error("Client error: {}", message, cause);
		}
		
		GameEngine.mainClient.getCallbacks().error(message, cause);
	}
	
}
