/**
 * Where script requests go: dispatch runs a request at once, enqueue leaves it in
 * client.pendingRequests for the client to run in order.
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
}
