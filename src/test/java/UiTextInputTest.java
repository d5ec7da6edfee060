import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Text input: key events queued on the canvas's input handler reach the text field of the attached component. */
class UiTextInputTest {

	static final int SHIFT = 81, CTRL = 82, ENTER = 84, BACKSPACE = 85, LEFT = 96, RIGHT = 97, DELETE = 101, HOME = 102, END = 103;

	MathUtil input;
	KeyboardInput keyboard;
	Actor field;
	TextEditor editor;

	@BeforeEach
	void attach() {
		ByteBuffer record = new ByteBuffer(64);
		UiComponentTest.plain(record, 12, 0, 0, 200, 40, 0, 0, 65535);
		record.writeByte(0, 0);
		record.writeByte(0, 0);
		UiComponentTest.text(record, "");
		UiComponentTest.text(record, "");
		record.writeByte(0, 0);
		field = new Actor();
		Actor.decodeStandard(field, new ByteBuffer(record.buffer), 0);
		editor = Actor.getTextEditor(field, 0);
		// A field's font comes from configuration outside this client (no code here sets one):
		// a font of 6-pixel advances, ascent 9 and descent 3, in the client's metrics layout.
		byte[] metrics = new byte[258];
		java.util.Arrays.fill(metrics, (byte) 6);
		metrics[256] = 9;
		metrics[257] = 3;
		editor.text.setFont(new BitmapFont(metrics), (byte) 2);
		input = new MathUtil();
		keyboard = new KeyboardInput();
		input.add(keyboard, 0, (short) 0);
		keyboard.attachTarget(field, 0);
	}

	void type(String text) {
		for (char c : text.toCharArray()) {
			// Kind 3 queues a typed character, 1 a key press and 2 a release. Each helper ends
			// with reset(0), after which the asserts see the queued events applied.
			input.queue(3, c);
		}
		input.reset(0);
	}

	void press(int... keys) {
		for (int key : keys) {
			input.queue(1, key);
		}
		input.reset(0);
	}

	void release(int key) {
		input.queue(2, key);
		input.reset(0);
	}

	String text() {
		return editor.text.toTextString();
	}

	// Guards the job: typing, caret moves, a shift selection and deleting it, word and line moves.
	@Test
	void typingAndEditing() {
		assertTrue(TextEditor.isFocusedStatic(editor, (byte) 0), "attaching gives the field the keyboard");
		type("hello world");
		assertEquals("hello world", text());
		// Five lefts put the caret before "world".
		press(LEFT, LEFT, LEFT, LEFT, LEFT);
		type("big ");
		assertEquals("hello big world", text());
		// Shift stays held across the three rights, which selects "wor"; releasing it keeps the
		// selection.
		press(SHIFT, RIGHT, RIGHT, RIGHT);
		release(SHIFT);
		assertEquals("wor", editor.selectedText());
		press(BACKSPACE);
		assertEquals("hello big ld", text());
		// The caret sits before "ld". Ctrl+left passes the space and stops at the start of "big",
		// so delete removes its "b".
		press(CTRL, LEFT);
		release(CTRL);
		press(DELETE);
		assertEquals("hello ig ld", text(), "ctrl+left went to the start of the word");
		press(HOME);
		type(">");
		press(END);
		type("<");
		assertEquals(">hello ig ld<", text());
		press(LEFT);
		// Both keys in one queue run in order: right returns to the end, and backspace removes
		// "<".
		press(RIGHT, BACKSPACE);
		assertEquals(">hello ig ld", text());
	}

	// Guards the key filter: characters outside the allowed set and ignored keys leave the text alone.
	@Test
	void keyFilterRejects() {
		TextFieldKeyFilter filter = field.getBinding(0);
		filter.allowedChars = "0123456789";
		type("a5b7");
		assertEquals("57", text());
		filter.ignoredKeys = new int[] {BACKSPACE};
		press(BACKSPACE);
		assertEquals("57", text());
		filter.ignoredKeys = null;
		press(BACKSPACE);
		assertEquals("5", text());
	}

	// Guards focus: without the keyboard (released, or enter on a one-line field) input goes nowhere.
	@Test
	void releasedFieldTakesNoInput() {
		// With this value enter submits and releases the field; the value 0 later makes enter add
		// a line instead.
		editor.lineSpacing = 1775725511;
		type("ab");
		press(ENTER);
		assertFalse(TextEditor.isFocusedStatic(editor, (byte) 0), "enter on a one-line field submits and lets go");
		type("c");
		assertEquals("ab", text());
		keyboard.attachTarget(field, 0);
		editor.lineSpacing = 0;
		press(ENTER);
		type("c");
		assertEquals("ab\nc", text(), "a field without a line limit takes enter as a new line");
	}

	// Guards the listener ops: a script sets the field's submit listener (op 1438), which enter then runs.
	@Test
	void enterRunsSubmitListenerSetByScript() {
		NodeIndex.primaryActor = field;
		UiScriptTest.scripts(
			UiScriptTest.script(0, 0, 0, 0, 0, 1, 0, 5, 3, "i", 1438, 1, 21, 0),
			UiScriptTest.script(1, 0, 0, 0, 33, 0, 2, 40, 21, 0));
		UiScriptTest.request(0).run();
		// Cleared after setup, so the 5 can only come from enter running the listener.
		VarpTable.values[40] = 0;
		editor.lineSpacing = 1775725511;
		press(ENTER);
		assertEquals(5, VarpTable.values[40]);
		assertFalse(TextEditor.isFocusedStatic(editor, (byte) 0));
	}
}
