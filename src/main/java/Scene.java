/**
 * Where script requests go: dispatch runs a request at once, enqueue leaves it in
 * client.pendingRequests for process to run in order.
 */
public class Scene {

	Scene() {
	}

	/** Runs the request now through the client's script runner. */
	void dispatch(Request request) {
		request.run();
	}

	/** Queues the request after those already pending. */
	void enqueue(Request request) {
		client.pendingRequests.add(request);
	}

	/** Runs the pending requests in order, including any queued while they run, until none is left. */
	void process() {
		// Polls until the queue is empty, so a request queued while another runs still runs in
		// this same pass.
		for (Request request = (Request) client.pendingRequests.poll(); request != null; request = (Request) client.pendingRequests.poll()) {
			request.run();
		}
	}
}
