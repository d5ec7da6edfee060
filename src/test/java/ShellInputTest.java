/*
 * Exercises keyboard and mouse-wheel input on one shared AWT Canvas. The keyboard test feeds AWT
 * key and focus events to a MathUtil listener, finds that nothing reaches the registered listeners
 * until reset is called, then checks the order of listener calls and the held and released state
 * left in KeyboardState. The wheel test sends wheel events through the host's callbacks, where
 * ctrl-modified ones are consumed, and reads the net rotation from MouseWheelAccumulator.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ShellInputTest {
	final Canvas canvas = new Canvas();

	/**
	 * The event comes from the test canvas with zero time and modifiers; id chooses pressed, typed
	 * or released.
	 */
	KeyEvent key(int id, int code, char character) {
		return new KeyEvent(canvas, id, 0L, 0, code, character);
	}

	// Guards keyboard input: AWT codes to game codes, queued to reset, delivered by priority into key state.
	@Test
	void keysAreTranslatedQueuedAndDelivered() {
		if (TaskScheduler.javaVendor == null) {
			TaskScheduler.javaVendor = System.getProperty("java.vendor");
		}
		ClientUtil2.initTable((byte) 90);
		MathUtil keyboard = new MathUtil();
		keyboard.attach(canvas, 0);
		KeyboardState state = new KeyboardState();
		List<String> first = new ArrayList<>();
		keyboard.add(state, 0, (short) 0);
		// The proxy records each call as the method name plus its first argument and answers true
		// only to isValidRange for code 1, so the list shows the order in which reset consults it.
		keyboard.add((KeyInputListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {KeyInputListener.class},
				(proxy, method, args) -> {
					first.add(method.getName() + " " + args[0]);
					return method.getName().equals("isValidRange") && args[0].equals(1);
				}), 5, (short) 0);

		keyboard.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'a'));
		keyboard.keyTyped(key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'a'));
		keyboard.keyReleased(key(KeyEvent.KEY_RELEASED, KeyEvent.VK_A, 'a'));
		keyboard.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED));
		keyboard.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED));
		keyboard.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_COMMA, ','));
		keyboard.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_F13, KeyEvent.CHAR_UNDEFINED));
		keyboard.focusLost(new FocusEvent(canvas, FocusEvent.FOCUS_LOST));
		// Before reset the events are only queued: the proxy has had no call and control (82) is
		// not yet held.
		assertTrue(first.isEmpty());
		assertFalse(state.isHeld(82, (byte) 0));
		assertFalse(MathUtil.isReady(keyboard, 0));

		keyboard.reset(0);
		// Traced by order: A is 48, control 82, F1 1 and comma 71, and F13 gives no call. Code 1
		// is claimed by the proxy, so it never reaches state.
		assertEquals(List.of("isValidRange 48", "matchesChar a", "isValidSlot 48", "isValidRange 82", "isValidRange 1",
				"isValidRange 71", "matchesFlag false"), first);
		assertTrue(state.isHeld(82, (byte) 0));
		assertTrue(KeyboardState.isHeldStatic(state, 82, (byte) -22));
		assertTrue(state.isHeld(71, (byte) 0));
		assertFalse(state.isHeld(48, (byte) 0));
		// A was pressed and released in the same batch, so 48 reads as released and not held.
		assertTrue(state.isReleasedChecked(48, 1886744891));
		assertFalse(state.isHeld(1, (byte) 0));

		// The next poll: control is still held but no longer newly pressed.
		state.reset(0);
		keyboard.reset(0);
		assertTrue(state.isHeld(82, (byte) 0));
		assertFalse(KeyboardState.isHeldStatic(state, 82, (byte) -22));
		assertFalse(state.isReleasedChecked(48, 1886744891));
	}

	// Guards mouse wheel input: notches go to the host first, unconsumed rotation adds up until taken.
	@Test
	void wheelRotationAccumulatesUntilTaken() throws Exception {
		ShellHostClient host = ShellHostClient.install();
		host.getCallbacks().subscribe(MouseWheelEvent.class, event -> {
			if (event.getModifiersEx() != 0) {
				event.consume();
			}
		});
		MouseWheelAccumulator wheel = new MouseWheelAccumulator();
		wheel.attach(canvas, 0);
		// The rotations sum to 1 + 1 - 3 + 2 = 1.
		for (int rotation : new int[] {1, 1, -3, 2}) {
			canvas.dispatchEvent(new MouseWheelEvent(canvas, MouseWheelEvent.MOUSE_WHEEL, 0L, 0, 5, 5, 0, false,
					MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, rotation));
		}
		// The subscriber consumes this ctrl-held event, so its rotation of 7 is never added.
		canvas.dispatchEvent(new MouseWheelEvent(canvas, MouseWheelEvent.MOUSE_WHEEL, 0L, KeyEvent.CTRL_DOWN_MASK, 5, 5, 0,
				false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 7));
		assertEquals(1, wheel.takeWheelDelta());
		// Taking the delta clears it, so a second take returns 0.
		assertEquals(0, wheel.takeWheelDelta());
	}
}
