import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;

/**
 * Fetches URLs one at a time on its own daemon thread. request queues a URL and returns its
 * UrlResource at once; the resource is done when the fetch has finished, with the body as its
 * response, or null when the fetch failed. Subclasses open the connection for each protocol.
 */
public abstract class UrlRequester implements Runnable {

	static final int CONNECT_TIMEOUT = 5000;
	static final int READ_TIMEOUT = 10000;

	final Thread thread;
	/** The client revision the requester was made for. */
	final int revision;
	final LinkedList requests = new LinkedList();
	volatile boolean closed;

	UrlRequester(int revision) {
		this.revision = revision;
		this.thread = new Thread(this, "UrlRequester");
		// Priority 1 is Thread.MIN_PRIORITY.
		this.thread.setPriority(1);
		// As a daemon, this thread does not keep the JVM from exiting.
		this.thread.setDaemon(true);
		this.thread.start();
	}

	/**
	 * Queues the URL for fetching; the returned resource reports isDone once it has been fetched.
	 */
	public UrlResource request(URL url, int guard) {
		UrlResource resource = new UrlResource(url);
		synchronized (this) {
			requests.addLast(resource);
			// Wakes run if it is waiting on an empty queue.
			notifyAll();
		}
		return resource;
	}

	/**
	 * Stops the thread once the fetch in progress has finished; requests still queued are left
	 * unfinished.
	 */
	public void close(int guard) {
		if (closed) {
			return;
		}
		closed = true;
		synchronized (this) {
			// Notifying under the same lock that run waits on means run is either woken or sees
			// closed before it waits.
			notifyAll();
		}
		try {
			// Waits for the fetch in progress to finish.
			thread.join();
		} catch (InterruptedException e) {
			// Restores the interrupt status that join cleared.
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void run() {
		while (!closed) {
			UrlResource resource;
			synchronized (this) {
				if (requests.isEmpty()) {
					try {
						// closed is tested again under the lock, so a close made after the loop
						// test does not leave the thread waiting forever.
						if (!closed) {
							wait();
						}
					} catch (InterruptedException e) {
						// woken to look at the queue and the closed flag again
					}
					// Goes back to the loop test of closed.
					continue;
				}
				resource = (UrlResource) requests.removeFirst();
			}
			try {
				performRequest(resource, -2003495708);
			} catch (Exception e) {
				resource.status = -1150554005 * UrlResource.errorStatus;
				RequestQueue.logError(null, e, (byte) 24);
			} finally {
				// done is set in every case, after status, so a resource never stays pending once
				// its fetch has ended.
				resource.done = true;
			}
		}
	}

	/**
	 * Opens and reads the resource's URL, leaving its status (and body when it succeeded).
	 */
	abstract void performRequest(UrlResource resource, int guard) throws IOException;

	abstract void requestOnce(UrlResource resource) throws IOException;

	/**
	 * Sets the timeouts and asks for a fresh, uncached response on a connection not yet opened.
	 */
	void configureConnection(URLConnection connection, int guard) {
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		connection.setUseCaches(false);
		// Asks the server to close the connection after the one response.
		connection.setRequestProperty("Connection", "close");
	}

	/**
	 * Reads the response into the resource: its status is the HTTP code (200 for a connection
	 * that has none), and the body is kept only for a 2xx code.
	 */
	void processConnection(URLConnection connection, UrlResource resource, int guard) throws IOException {
		// Connections other than HTTP have no response code and count as 200.
		int code = 200;
		if (connection instanceof HttpURLConnection) {
			code = ((HttpURLConnection) connection).getResponseCode();
		}
		resource.status = code * -1150554005;
		// A code outside 200 to 299 leaves data as it was.
		if (code < 200 || code >= 300) {
			return;
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] chunk = new byte[5000];
		// The stream is closed even when a read throws.
		try (InputStream in = connection.getInputStream()) {
			int read;
			while ((read = in.read(chunk)) != -1) {
				body.write(chunk, 0, read);
			}
		}
		resource.data = body.toByteArray();
	}
}
