import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

/**
 * Keyboard and focus input of the game canvas (GameApplet.displayManager), and small numeric
 * helpers. The AWT thread queues each event as a GameEngine (mode 1 key pressed, 2 key released,
 * 3 character typed, 4 focus gained or lost); reset, called by the game thread, hands the queued
 * events to the listeners in priority order. Every listener sees every event; once one has
 * consumed it, the later ones get it with GameEngine.pending set. Key codes are the game's own,
 * translated from AWT codes through Tables.codeMap; keys without a game code are not passed on.
 */
public final class MathUtil implements KeyListener, FocusListener {
	/** Guard that lets GameEngine.dispatchWithCheck run its normal path. */
	static final int DISPATCH_GUARD = 2147483647;
	/** The listeners, highest priority first. */
	final ArrayList<KeyInputListener> listeners = new ArrayList<KeyInputListener>();
	/**
	 * priorities holds the priority of the listener at the same index; add inserts into both lists
	 * at one index.
	 */
	final ArrayList<Integer> priorities = new ArrayList<Integer>();
	/** Events queued by the AWT thread since the last reset; guarded by this object. */
	ArrayList<GameEngine> queued = new ArrayList<GameEngine>();
	/**
	 * Filled only by the swap in reset and emptied before reset returns.
	 */
	ArrayList<GameEngine> processing = new ArrayList<GameEngine>();
	volatile boolean focused;

	/**
	 * Registers a listener. A listener of higher priority receives each event before those of lower
	 * priority; equal priorities keep the order of registration.
	 */
	final void add(KeyInputListener listener, int priority, short guard) {
		int index = 0;
		// Stops at the first lower priority: with priorities 5, 3, 3, a new 3 goes in at index 3.
		while (index < this.priorities.size() && this.priorities.get(index) >= priority) {
			++index;
		}

		this.listeners.add(index, listener);
		this.priorities.add(index, priority);
	}

	/**
	 * Starts listening to the component. Focus traversal keys are switched off so that Tab reaches
	 * the game.
	 */
	final void attach(Component component, int guard) {
		component.setFocusTraversalKeysEnabled(false);
		component.addKeyListener(this);
		component.addFocusListener(this);
	}

	final synchronized void detach(Component component, int guard) {
		component.removeKeyListener(this);
		component.removeFocusListener(this);
		// Events queued but not yet delivered are dropped.
		this.queued.clear();
	}

	/**
	 * Delivers the events queued since the previous call. Events arriving meanwhile wait for the
	 * next call.
	 */
	final void reset(int guard) {
		// Only the swap holds the lock, so the AWT thread can keep queueing while the game thread
		// delivers.
		synchronized (this) {
			ArrayList<GameEngine> swap = this.processing;
			this.processing = this.queued;
			this.queued = swap;
		}

		for (GameEngine event : this.processing) {
			for (KeyInputListener listener : this.listeners) {
				// Every listener gets the event; enabled is set once any of them returns true and
				// stays set for the rest.
				if (event.dispatchWithCheck(listener, DISPATCH_GUARD)) {
					event.enabled = true;
				}
			}
		}

		// Emptied so the list can be swapped back in as the next queue.
		this.processing.clear();
	}

	/**
	 * Whether the component this handler listens to has the keyboard focus.
	 */
	static boolean isReady(MathUtil handler, int guard) {
		return handler.focused;
	}

	final synchronized void queue(int mode, int value) {
		this.queued.add(new GameEngine(mode, value));
	}

	static int gameKeyCode(int awtCode) {
		// AWT codes outside the table give -1, which the key handlers never queue.
		return awtCode >= 0 && awtCode < Tables.codeMap.length ? Tables.codeMap[awtCode] : -1;
	}

	@Override
	public final void keyPressed(KeyEvent event) {
		int code = gameKeyCode(event.getKeyCode());
		if (code >= 0) {
			this.queue(1, code);
		}

		// Consumed whether or not the key was queued.
		event.consume();
	}

	@Override
	public final void keyReleased(KeyEvent event) {
		int code = gameKeyCode(event.getKeyCode());
		if (code >= 0) {
			this.queue(2, code);
		}

		event.consume();
	}

	@Override
	public final void keyTyped(KeyEvent event) {
		char character = event.getKeyChar();
		// Events with no character, 0 or CHAR_UNDEFINED, are not queued.
		if (character != 0 && character != KeyEvent.CHAR_UNDEFINED) {
			this.queue(3, character);
		}

		event.consume();
	}

	@Override
	public final void focusGained(FocusEvent event) {
		// focused is volatile, so the game thread sees the change without taking the lock.
		this.focused = true;
		this.queue(4, 1);
	}

	@Override
	public final void focusLost(FocusEvent event) {
		this.focused = false;
		this.queue(4, 0);
	}

	/** value held to the range min..max. */
	public static int clamp(int min, int max, int value, int guard) {
		// With min above max, values below min give min and all others give max.
		return value < min ? min : (value > max ? max : value);
	}

	public static float clamp(float min, float max, float value, int guard) {
		return value < min ? min : (value > max ? max : value);
	}

	/** The client's millisecond time, as Clock.now. */
	public static long currentTimeMillis(byte guard) {
		return Clock.now(guard);
	}

	final void reset() {
		this.reset(0);
	}
}
