/*
 * Drives a TaskScheduler's worker with a thread task, socket opens to an open and then a closed
 * loopback port, and a request made after stop. A task is polled through state: 0 while pending, 1
 * on success and 2 on failure, with result holding the Thread or Socket.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ShellLauncherTest {

	/**
	 * Polls every 2 ms for up to 5 s; on timeout it returns with state still 0, so the next
	 * assertion fails instead of hanging.
	 */
	static void settle(Task task) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (task.state == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(2);
		}
	}

	// Guards the launcher (TaskScheduler) the client starts on: thread and socket tasks, nothing after stop.
	@Test
	void workerRunsQueuedTasks() throws Exception {
		TaskScheduler launcher = new TaskScheduler();
		CountDownLatch ran = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		// The job stays alive until checked: a thread that has ended keeps its first priority.
		Task thread = TaskScheduler.createTask(launcher, () -> {
			ran.countDown();
			try {
				release.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}, 1, 0);
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		settle(thread);
		assertEquals(1, thread.state);
		assertTrue(((Thread) thread.result).isDaemon());
		assertEquals(1, ((Thread) thread.result).getPriority());
		release.countDown();

		String loopback = InetAddress.getLoopbackAddress().getHostAddress();
		int port;
		// Port 0 lets the system choose a free port; the backlog of 1 is enough for the one
		// connection.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = server.getLocalPort();
			Task socket = launcher.openSocket(loopback, port, (byte) 0);
			settle(socket);
			assertEquals(1, socket.state);
			assertEquals(port, ((Socket) socket.result).getPort());
			((Socket) socket.result).close();
		}
		// The server socket is closed by now, so the same port refuses and the task ends with
		// state 2 and a null result.
		Task refused = launcher.openSocket(loopback, port, (byte) 0);
		settle(refused);
		assertEquals(2, refused.state);
		assertNull(refused.result);

		launcher.stop();
		assertFalse(launcher.worker.isAlive());
		Task late = launcher.scheduleThread(() -> fail("ran after stop"), 1);
		// The pause would give the task time to run if the stopped worker still took it.
		Thread.sleep(20);
		assertEquals(0, late.state);
	}
}
