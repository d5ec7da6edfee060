// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.hooks;

import java.awt.Desktop;
import java.awt.Graphics;
import java.awt.event.MouseWheelEvent;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.runelite.api.MainBufferProvider;

/**
 * The host side of the client: events the client posts go to the subscribers registered for the
 * event's class. Deferred events are delivered at the next frame drawn.
 */
public class Callbacks {
	/**
	 * In RuneLite, Callbacks is an interface the host implements; this stub is a class that keeps
	 * its own subscriber map instead of the host's event bus.
	 */
	private final Map<Class<?>, List<Consumer<Object>>> subscribers = new ConcurrentHashMap<>();
	private final Queue<Object> deferred = new ConcurrentLinkedQueue<>();

	/** Registers a subscriber for events of exactly that class. */
	@SuppressWarnings("unchecked")
	public <T> void subscribe(Class<T> type, Consumer<? super T> subscriber) {
		subscribers.computeIfAbsent(type, k -> new CopyOnWriteArrayList<>()).add((Consumer<Object>) subscriber);
	}

	public void unsubscribe(Class<?> type, Consumer<?> subscriber) {
		List<Consumer<Object>> list = subscribers.get(type);
		if (list != null) {
			list.remove(subscriber);
		}
	}

	/** Hands the event to every subscriber of its class now; a failing subscriber is reported. */
	public void post(Object event) {
		List<Consumer<Object>> list = subscribers.get(event.getClass());
		if (list == null) {
			return;
		}
		for (Consumer<Object> subscriber : list) {
			try {
				subscriber.accept(event);
			} catch (RuntimeException e) {
				error("subscriber failed on " + event.getClass().getSimpleName(), e);
			}
		}
	}

	/** Queues the event for delivery when the next frame is drawn. */
	public void postDeferred(Object event) {
		deferred.add(event);
	}

	/** Delivers the queued deferred events in the order they were posted. */
	public void drainDeferred() {
		Object event;
		while ((event = deferred.poll()) != null) {
			post(event);
		}
	}

	/** Draws the client's rendered frame onto the canvas graphics, after delivering deferred events. */
	public void draw(MainBufferProvider mainBufferProvider, Graphics graphics, int x, int y) {
		drainDeferred();
		graphics.drawImage(mainBufferProvider.getImage(), x, y, null);
	}

	/** Lets subscribers see (and consume) the wheel event first; the event is then returned. */
	public MouseWheelEvent mouseWheelMoved(MouseWheelEvent event) {
		post(event);
		return event;
	}

	/** Reports a client error. */
	public void error(String message, Throwable cause) {
		System.err.println("Client error" + (message == null ? "" : ": " + message));
		if (cause != null) {
			cause.printStackTrace();
		}
	}

	/** Opens the address in the desktop browser; fails where the desktop cannot browse. */
	public void openUrl(String url) {
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			throw new UnsupportedOperationException("no desktop browser to open " + url);
		}
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception e) {
			throw new IllegalStateException("unable to open " + url, e);
		}
	}
}
