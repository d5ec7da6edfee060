import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

/**
 * Editing state of a text field: its text, the caret, the selection anchor, focus and scroll.
 * The selected text lies between the anchor and the caret, whichever comes first. A boolean
 * "extend" argument keeps the anchor where it is, so the move grows or shrinks the selection;
 * without it the anchor follows the caret. Indexes are caret positions: index i sits before
 * character i of the text.
 */
public class TextEditor {

	/** Characters, laid out by the field's font. */
	TextBuffer text = new TextBuffer();

	/** Selection anchor. Read * -982840131. */
	int anchorRow;

	/** Caret. Read * -1449264343. */
	int caretRow;

	/** Horizontal scroll of the content in pixels. Read * -39205239. */
	int scrollX;

	/** Vertical scroll of the content in pixels. Read * -2136387551. */
	int markY;

	/** Most lines the field takes; 0 for no limit. Read * 408086007. */
	int lineSpacing;

	/** Most characters the field takes; 0 for no limit. */
	int maxLength;

	/** Set while the field has the keyboard. */
	boolean focused;

	/** Told when the text changes and when the field takes or gives up the keyboard (an ItemListener, made by script op 1439), or null. */
	Callback listener;

	/** Size of the visible area, as set by resize. */
	int viewWidth;

	int viewHeight;

	TextEditor() {
	}

	int caret() {
		// Caret and anchor are stored scaled. They are read times one constant and written times
		// its partner; placeCaret shows the write constants.
		return this.caretRow * -1449264343;
	}

	int anchor() {
		return this.anchorRow * -982840131;
	}

	/** Puts the caret at index; with extend false the anchor goes there too. */
	void placeCaret(int index, boolean extend) {
		// An out-of-range index is pulled back: -1 becomes 0, and anything past the end becomes
		// the text length.
		int size = this.text.getCellCount(0);
		if (index < 0) {
			index = 0;
		} else if (index > size) {
			index = size;
		}

		this.caretRow = index * -535375591;
		if (!extend) {
			this.anchorRow = index * -619688299;
		}

		// Every caret move scrolls the caret into view.
		this.scrollToCaret();
	}

	/** Tells the listener that the text has changed (its length now). */
	void changed() {
		if (this.listener != null) {
			this.listener.onValueChanged(this.text.getCellCount(0));
		}
	}

	boolean hasSelection() {
		return this.caret() != this.anchor();
	}

	/** Removes the selected text, if any, and leaves the caret where it was. */
	boolean deleteSelection() {
		if (!this.hasSelection()) {
			return false;
		}

		// deleteRange takes anchor and caret in either order; both then go to the index it
		// returns.
		int start = this.text.deleteRange(this.anchor(), this.caret(), 2012915074);
		this.placeCaret(start, false);
		this.changed();
		return true;
	}

	String selectedText() {
		int start = Math.min(this.anchor(), this.caret());
		int end = Math.max(this.anchor(), this.caret());
		// The selection is read in text order, whichever of anchor and caret comes first.
		StringBuilder builder = new StringBuilder(end - start);
		for (int i = start; i < end; ++i) {
			builder.append(this.text.getCellAt(i).keyChar);
		}

		return builder.toString();
	}

	/** Replaces the selection with s, cut to maxLength; true when the text changed. */
	boolean insert(String s) {
		boolean changed = this.deleteSelection();
		// An empty string only removes the selection.
		if (s.isEmpty()) {
			return changed;
		}

		int before = this.text.getCellCount(0);
		// The caret goes to the index insertText returns.
		Slot2 result = this.text.insertText(s, this.caret(), this.maxLength, (byte) -59);
		this.placeCaret(result.getValue(), false);
		// A change is judged by length; if the cell count is the same, the listener is not told.
		if (this.text.getCellCount(0) != before) {
			this.changed();
			return true;
		}

		return changed;
	}

	static boolean isWordChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_';
	}

	/** Caret index at the start of the word before index. */
	int wordStart(int index) {
		// Skips the gap first, then the word. For example, in "ab cd" from 3 it gives 0, and from
		// 5 it gives 3.
		while (index > 0 && !isWordChar(this.text.getCellAt(index - 1).keyChar)) {
			--index;
		}

		while (index > 0 && isWordChar(this.text.getCellAt(index - 1).keyChar)) {
			--index;
		}

		return index;
	}

	/** Caret index at the end of the word after index. */
	int wordEnd(int index) {
		int size = this.text.getCellCount(0);
		// Skips the gap first, then the word, mirroring wordStart.
		while (index < size && !isWordChar(this.text.getCellAt(index).keyChar)) {
			++index;
		}

		while (index < size && isWordChar(this.text.getCellAt(index).keyChar)) {
			++index;
		}

		return index;
	}

	int lineHeight() {
		return this.text.font == null ? 0 : this.text.font.lineHeight;
	}

	/** Lines that fit the visible area, at least 1. */
	int visibleLines() {
		int lineHeight = this.lineHeight();
		// Always at least 1, so paging always moves. For example, a view 100 high with 12-pixel
		// lines gives 8; with no font it gives 1.
		return lineHeight <= 0 ? 1 : Math.max(1, this.viewHeight / lineHeight);
	}

	/** Moves the caret by lines, keeping its x as near as the layout allows. */
	void moveLines(int lines, boolean extend) {
		// Without a font there is no layout to move lines along.
		if (this.text.font == null || this.text.isEmpty()) {
			return;
		}

		this.placeCaret(this.text.findCaretLeft(this.caret(), lines), extend);
	}

	int lineStart(int index) {
		// '\n' cells end lines; the caret index right after one is a line start.
		while (index > 0 && this.text.getCellAt(index - 1).keyChar != '\n') {
			--index;
		}

		return index;
	}

	int lineEnd(int index) {
		int size = this.text.getCellCount(0);
		while (index < size && this.text.getCellAt(index).keyChar != '\n') {
			++index;
		}

		return index;
	}

	int lineCount() {
		int lines = 1;
		// n newlines make n + 1 lines, so empty text counts as one line.
		for (int i = 0; i < this.text.getCellCount(0); ++i) {
			if (this.text.getCellAt(i).keyChar == '\n') {
				++lines;
			}
		}

		return lines;
	}

	int maxScrollY() {
		if (this.text.font == null) {
			return 0;
		}

		// For example, a last line ending at 300 in a view 100 high gives 200. Content that fits
		// gives 0.
		return Math.max(0, this.text.getLastLineBottom() - this.viewHeight);
	}

	void scrollBy(int pixels) {
		// Read scaled, add, clamp to 0..maxScrollY, then store scaled.
		int y = this.markY * -2136387551 + pixels;
		this.markY = Math.max(0, Math.min(y, this.maxScrollY())) * -252038175;
	}

	/** Scrolls just enough to show the line and the x of the caret. */
	void scrollToCaret() {
		int lineHeight = this.lineHeight();
		int caret = this.caret();
		// A caret at 0 resets both scrolls. With no line height, or a caret past the end, the
		// scroll is left as it is.
		if (lineHeight <= 0 || caret == 0 || caret > this.text.getCellCount(0)) {
			if (caret == 0) {
				this.scrollX = 0;
				this.markY = 0;
			}
			return;
		}

		// The position is taken from the character just before the caret.
		TextCell cell = this.text.getCellAt(caret - 1);
		int top = cell.keyCode * 41113153;
		int x = cell.selectedIndex * -518246117;
		int scrollY = this.markY * -2136387551;
		if (top < scrollY) {
			scrollY = top;
		} else if (top + lineHeight > scrollY + this.viewHeight) {
			// A caret line below the view is scrolled so its bottom meets the view's bottom. For
			// example, top 120, line height 12 and a view 100 high give a scroll of 32.
			scrollY = top + lineHeight - this.viewHeight;
		}

		int scroll = this.scrollX * -39205239;
		if (x < scroll) {
			scroll = x;
		} else if (this.viewWidth > 0 && x > scroll + this.viewWidth) {
			scroll = x - this.viewWidth;
		}

		this.markY = Math.max(0, scrollY) * -252038175;
		this.scrollX = Math.max(0, scroll) * 2095157177;
	}

	/** Brings caret, anchor and scroll back within the text after it was changed directly. */
	void refresh() {
		int size = this.text.getCellCount(0);
		// The anchor is clamped directly. The caret goes through placeCaret with extend true, so
		// the anchor is not moved again.
		this.anchorRow = Math.min(Math.max(this.anchor(), 0), size) * -619688299;
		this.placeCaret(this.caret(), true);
		// Scrolling by 0 clamps the scroll to the new maxScrollY.
		this.scrollBy(0);
	}

	/** Sets the visible area and wraps the text to its width. */
	void resize(int width, int height, int guard) {
		this.viewWidth = width;
		this.viewHeight = height;
		// The text is wrapped before refresh, so the clamps use the new layout.
		this.text.setWidth(width, (byte) 0);
		this.refresh();
	}

	static boolean isFocusedStatic(TextEditor editor, byte guard) {
		return editor.focused;
	}

	boolean isSelectionActive(byte guard) {
		return this.focused;
	}

	/** Gives or takes the keyboard, telling the listener of the change; taking it drops the selection. */
	static void setSelectionActive(TextEditor editor, boolean active, int guard) {
		// The listener is told only when focus actually changes.
		if (editor.listener != null && active != editor.focused) {
			if (active) {
				editor.listener.onOpen();
			} else {
				editor.listener.onClose();
			}
		}

		editor.focused = active;
		if (!active) {
			// Losing the keyboard collapses the selection onto the caret.
			editor.placeCaret(editor.caret(), false);
		}
	}

	/** Types one character over the selection; true when the text changed. */
	static boolean typeChar(TextEditor editor, char c, int guard) {
		return editor.insert(String.valueOf(c));
	}

	/** Lines the field may hold, 0 for any number: with 0 the enter key types a new line. */
	int getLineHeight(byte guard) {
		return this.lineSpacing * 408086007;
	}

	/** True while another line fits under the line limit. */
	static boolean canMoveRight(TextEditor editor, byte guard) {
		int limit = editor.lineSpacing * 408086007;
		// A limit of 0 always allows another line.
		return limit == 0 || editor.lineCount() < limit;
	}

	/** Selects the whole text. */
	void resetCaret(short guard) {
		// Written unscaled, since 0 times any constant is still 0.
		this.anchorRow = 0;
		this.placeCaret(this.text.getCellCount(0), true);
	}

	/** Cuts: copies the selection to the clipboard and removes it. */
	void pasteFromClipboard(Clipboard clipboard, int guard) {
		if (this.hasSelection()) {
			clipboard.setContents(new StringSelection(this.selectedText()), null);
			this.deleteSelection();
		}
	}

	/** Copies the selection to the clipboard. */
	static void copyLineSelection(TextEditor editor, Clipboard clipboard, byte guard) {
		if (editor.hasSelection()) {
			clipboard.setContents(new StringSelection(editor.selectedText()), null);
		}
	}

	/** Pastes the clipboard's text over the selection. Text that cannot be read is ignored. */
	void pasteText(Clipboard clipboard, byte guard) {
		try {
			// getData throws for an unsupported flavour or an I/O failure; either is ignored and
			// the text stays unchanged.
			Object data = clipboard.getData(DataFlavor.stringFlavor);
			if (data != null) {
				this.insert(data.toString());
			}
		} catch (Exception e) {
		}
	}

	/** Backspace: removes the selection, or the character before the caret. */
	static void deleteLineForward(TextEditor editor, int guard) {
		// The character before the caret is removed only when there was no selection to delete.
		if (!editor.deleteSelection() && editor.caret() > 0) {
			int start = editor.text.deleteRange(editor.caret() - 1, editor.caret(), 2012915074);
			editor.placeCaret(start, false);
			editor.changed();
		}
	}

	/** Removes the selection, or the word before the caret. */
	static void deleteAtCaretStatic(TextEditor editor, byte guard) {
		if (!editor.deleteSelection() && editor.caret() > 0) {
			int start = editor.text.deleteRange(editor.wordStart(editor.caret()), editor.caret(), 2012915074);
			editor.placeCaret(start, false);
			editor.changed();
		}
	}

	/** Delete: removes the selection, or the character after the caret. */
	void deleteLine(byte guard) {
		if (!this.deleteSelection() && this.caret() < this.text.getCellCount(0)) {
			// Only runs when a character follows the caret.
			int start = this.text.deleteRange(this.caret(), this.caret() + 1, 2012915074);
			this.placeCaret(start, false);
			this.changed();
		}
	}

	/** Removes the selection, or the word after the caret. */
	void handleCaretMove(byte guard) {
		if (!this.deleteSelection() && this.caret() < this.text.getCellCount(0)) {
			// Everything from the caret to the end of the next word is removed, including the gap
			// before that word.
			int start = this.text.deleteRange(this.caret(), this.wordEnd(this.caret()), 2012915074);
			this.placeCaret(start, false);
			this.changed();
		}
	}

	/** One character left; without extend a selection collapses to its start instead. */
	static void moveCaretLeftEdge(TextEditor editor, boolean extend, int guard) {
		if (!extend && editor.hasSelection()) {
			// The selection collapses to its start without moving one character further.
			editor.placeCaret(Math.min(editor.anchor(), editor.caret()), false);
		} else {
			editor.placeCaret(editor.caret() - 1, extend);
		}
	}

	/** One character right; without extend a selection collapses to its end instead. */
	void moveCaretRight(boolean extend, byte guard) {
		if (!extend && this.hasSelection()) {
			// The selection collapses to its end without moving one character further.
			this.placeCaret(Math.max(this.anchor(), this.caret()), false);
		} else {
			this.placeCaret(this.caret() + 1, extend);
		}
	}

	/** To the start of the word before the caret. */
	void moveCaretAlt(boolean extend, int guard) {
		this.placeCaret(this.wordStart(this.caret()), extend);
	}

	/** To the end of the word after the caret. */
	void moveWordEnd(boolean extend, int guard) {
		this.placeCaret(this.wordEnd(this.caret()), extend);
	}

	/** One line up. */
	void moveCaretEnd(boolean extend, int guard) {
		this.moveLines(-1, extend);
	}

	/** One line down. */
	void moveCaretDownAlt(boolean extend, int guard) {
		this.moveLines(1, extend);
	}

	/** Scrolls the view one line up without moving the caret. */
	void clampScrollYAlt(int guard) {
		this.scrollBy(-this.lineHeight());
	}

	/** Scrolls the view one line down without moving the caret. */
	void clampScroll(byte guard) {
		this.scrollBy(this.lineHeight());
	}

	/** To the start of the caret's line. */
	void moveCaretToEnd(boolean extend, int guard) {
		this.placeCaret(this.lineStart(this.caret()), extend);
	}

	/** To the end of the caret's line. */
	void moveCaretToLineStart(boolean extend, short guard) {
		this.placeCaret(this.lineEnd(this.caret()), extend);
	}

	/** To the start of the text. */
	static void resetSelection(TextEditor editor, boolean extend, int guard) {
		editor.placeCaret(0, extend);
	}

	/** To the end of the text. */
	void moveCaretEndAlt(boolean extend, int guard) {
		this.placeCaret(this.text.getCellCount(0), extend);
	}

	/** One page up. */
	void moveCaretUp(boolean extend, int guard) {
		this.moveLines(-this.visibleLines(), extend);
	}

	/** One page down. */
	void moveCaretUpAlt(boolean extend, int guard) {
		this.moveLines(this.visibleLines(), extend);
	}

	/** Scrolls the view one page up without moving the caret. */
	static void scrollToEnd(TextEditor editor, boolean extend, byte guard) {
		// scrollBy keeps the result within 0..maxScrollY, and extend is not used.
		editor.scrollBy(-editor.visibleLines() * editor.lineHeight());
	}

	/** Scrolls the view one page down without moving the caret. */
	static void moveCaretStart(TextEditor editor, boolean extend, int guard) {
		editor.scrollBy(editor.visibleLines() * editor.lineHeight());
	}

	/**
	 * One step of the cache-clearing pass of a session reset (PageLoader.clearCaches): drops the
	 * built player appearance models.
	 */
	static void clearText(int guard) {
		PlayerAppearance.clearCache();
	}
}
