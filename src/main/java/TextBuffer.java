/*
 * Edits and lays out a run of characters for a text field. Insertion and deletion change the cell
 * list, then layoutRange re-places only the lines that getLineRangeRaw says an edit can move.
 * Setters for width, font, spacing, mask or alignment re-place everything through relayout. Layout
 * takes glyph advances from font through measureCell, so no stored position changes while font is
 * null. Hit testing, vertical caret moves and the width and line-count reads all work from the x
 * and y stored on each cell, so they follow the most recent layout. Many methods are
 * near-identical variants over this shared state.
 */
import java.util.ArrayList;

/**
 * Editable text held as a list of TextCell cells, one per char. Each cell keeps its char in
 * keyChar, its laid-out x in selectedIndex and its y in keyCode. Every edit or setting change
 * relays out the affected lines. anchor picks horizontal alignment and caret picks vertical
 * alignment, each 0, 1 or 2. An alignment above 1 turns on wrapping at width, and a non-zero
 * alignment also limits the line count in insertText. spacingMode 1 makes wraps break at spaces.
 */
public class TextBuffer {
	/**
	 * Vertical distance added for each laid-out line, returned by getLineAdvance. While it reads
	 * as 0, setFont fills it from the new font's lineHeight.
	 */
	int lineStep;
	public static final int ALIGN_LEFT = 1;
	int alignment;
	static final int ALIGN_CENTER = 2;
	static final int TAB_CHAR = 9;
	static final int SPACING_NONE = 0;
	/**
	 * Read through alignOffsetByAnchor during layout. 0 counts x from the line's left edge, 1
	 * shifts the line left by half its width and 2 by all of it, so x is relative to the alignment
	 * point and can be negative.
	 */
	int anchor;
	/**
	 * Source of glyph advances and lineHeight. Layout, hit testing and caret moves return early or
	 * do nothing while it is null. getLastLineBottom, getTotalWidth, getLineIndex and
	 * getVisibleLineCount read lineHeight directly, so they need it set.
	 */
	TextRenderer font;
	/**
	 * After a whole-text layout, a value of 1 lifts every y by half the height of the line block
	 * and 2 lifts it by all of it, through scaleByAnchor.
	 */
	int caret;
	static final int SPACING_SINGLE = 1;
	boolean enabled;
	/**
	 * Wrap limit, used only when wrapping is on. setWidth stores Integer.MAX_VALUE for values
	 * under twice the line height, so lines never overflow in that case.
	 */
	int width;
	/**
	 * TextCell objects in text order. Index-based methods treat 0..size() as caret positions
	 * between cells, with size() meaning after the last cell.
	 */
	ArrayList cells;
	int spacingMode;
	/**
	 * When non-zero, measureCell gives every char the advance at index 42. Masked text therefore
	 * lays out with uniform widths, while keyChar still holds the real char that toText returns.
	 */
	int maskEnabled;
	
	
	
	/**
	 * Returns the last cell, or null for an empty buffer. A flag of 71591920 or more makes the
	 * empty case throw instead.
	 */
	TextCell peekLast(int flag) {
		try {
			if (this.cells.isEmpty()) {
				if (flag >= 71591920) {
					throw new IllegalStateException();
				}
				return null;
			} else {
				return ((TextCell) this.cells.get((this.cells.size() - 1)));
			}
		} catch (RuntimeException runtimeexception) {
			// Every RuntimeException raised in the try, guard exceptions included, goes to
			// NodeFactory.wrapError with a short method tag, and the returned value is thrown. The
			// same shape repeats across the class.
			throw NodeFactory.wrapError(runtimeexception,
					("rs.at(" + ')'));
		}
	}
	/**
	 * Bottom edge of the text: the last cell's y plus the font's lineHeight, not lineStep. With
	 * three top-aligned lines, lineStep 10 and lineHeight 12, this is 20 + 12 = 32. An empty
	 * buffer returns 0 without reading font.
	 */
	public int getLastLineBottom() {
		if (this.isEmptyChecked((byte) -19)) {
			return 0;
		}
		return ((TextCell) this.cells.get((this.cells.size() - 1))).keyCode
				* 41113153 + this.font.lineHeight;
	}
	/**
	 * A mask change alters every cell's width, so all cells are placed again. An unchanged value
	 * skips the relayout.
	 */
	public void setMaskChar(int value, byte flag) {
		try {
			if (2062674121 * maskEnabled != value) {
				this.maskEnabled = value * 1158066553;
				this.relayout(423860437);
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.ae(" + ')'));
		}
	}
	/**
	 * Switching fonts re-places every cell, because advances and the default line step come from
	 * the font. Any flag of 1 or less throws once the font differs. Setting null only stores it,
	 * and the positions from the old font stay in the cells.
	 */
	public void setFont(TextRenderer newFont, byte flag) {
		try {
			if (newFont != font) {
				if (flag <= 1) {
					throw new IllegalStateException();
				}
				this.font = newFont;
				if (null != font) {
					if (flag <= 1) {
						throw new IllegalStateException();
					}
					// Only an unset line step (0) is replaced, so a value given earlier through
					// setLineStep survives font changes.
					if (-1911555767 * this.lineStep == 0) {
						if (flag <= 1) {
							throw new IllegalStateException();
						}
						this.lineStep = 1535789305
								* font.lineHeight;
					}
					// An empty buffer is skipped here; layoutRange would do nothing for it anyway.
					if (!this.isEmptyChecked((byte) -5)) {
						this.relayout(874426601);
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.aq(" + ')'));
		}
	}
	/**
	 * Despite the parameter names, start becomes anchor and end becomes caret. Nothing is laid out
	 * again when both already match, and the result is true on every non-throwing path. A flag of
	 * 1 or less throws when the anchor matches but the caret differs.
	 */
	public boolean setSelection(int start, int end, byte flag) {
		try {
			if (start == 1414456203 * this.anchor) {
				if (end == -1778830699 * this.caret) {
					return true;
				}
				if (flag <= 1) {
					throw new IllegalStateException();
				}
			}
			this.anchor = start * -1515115485;
			this.caret = 611125437 * end;
			this.relayout(1371643398);
			return true;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.ac(" + ')'));
		}
	}
	/**
	 * Static twin of getLineRangeRaw. It returns the cell range that layout must redo after a
	 * change between first and second, and the whole text short-circuits to (0, size).
	 */
	public static Pair2 getLineRange(TextBuffer buffer, int first, int second) {
		// A null buffer throws NullPointerException at this call before any other work. Other
		// static helpers below use the same guard shape.
		if (buffer == null) {
			buffer.size();
		}
		int min = Math.min(first, second);
		int max = Math.max(first, second);
		int size = (buffer.cells.size());
		if (min == 0 && max == size) {
			return new Pair2(0, size);
		}
		int start = buffer.findLineStartBefore(min, false, (byte) -116);
		int end = buffer.findLineEndAfter(max, false, 597355839);
		switch (-1778830699 * buffer.caret) {
			case 0: {
				if (1414456203 * buffer.anchor == 0) {
					return (new Pair2(start, size));
				}
				int start1 = buffer.findLineStartBefore(min, true, (byte) -116);
				return (new Pair2(start1, size));
			}
			case 1:
				return (new Pair2(0, size));
			case 2: {
				if (2 == buffer.anchor * 1414456203) {
					return (new Pair2(0, end));
				}
				int end1 = buffer.findLineEndAfter(max, true, -1291006783);
				return (new Pair2(0, end1));
			}
			default:
				return (new Pair2(0, size));
		}
	}
	/**
	 * Returns spacingMode as the rest of the class reads it. A null buffer throws at the guard
	 * call.
	 */
	public static int getSpacing(TextBuffer buffer, int value) {
		if (buffer == null) {
			return buffer.cellWidthOrZero(value);
		}
		try {
			return -645523859 * buffer.spacingMode;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.bb(" + ')'));
		}
	}
	/**
	 * A new step moves every line, so the whole text is laid out again. When the value changes,
	 * the flag must be below -1879371489 or the method throws.
	 */
	public void setLineStep(int value, int flag) {
		try {
			if (value != -1911555767 * this.lineStep) {
				if (flag >= -1879371489) {
					throw new IllegalStateException();
				}
				this.lineStep = 1535789305 * value;
				this.relayout(2097658718);
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.aa(" + ')'));
		}
	}
	/**
	 * Builds a TextSpan whose start is at most its end. Equal endpoints, or any endpoint past
	 * size(), give the empty span (0, 0), and reversed endpoints are swapped. With 5 cells, (4, 2)
	 * gives (2, 4) and (2, 6) gives (0, 0). On most paths the flag must exceed 1544199537 or the
	 * method throws.
	 */
	public TextSpan makeRange(int start, int end, int flag) {
		try {
			if (end == start) {
				if (flag <= 1544199537) {
					throw new IllegalStateException();
				}
				return (new TextSpan(this, 0, 0));
			}
			if (start <= this.cells.size()) {
				if (flag <= 1544199537) {
					throw new IllegalStateException();
				}
				if (end <= this.cells.size()) {
					if (end < start) {
						if (flag <= 1544199537) {
							throw new IllegalStateException();
						}
						return (new TextSpan(this, end, start));
					}
					return (new TextSpan(this, start, end));
				}
				if (flag <= 1544199537) {
					throw new IllegalStateException();
				}
			}
			return (new TextSpan(this, 0, 0));
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.ap(" + ')'));
		}
	}
	/**
	 * Inserts text before cell start, one cell per char, and stops once the list holds limit
	 * cells. Afterwards it lays out the touched lines. The Slot2 holds the caret index after the
	 * last kept char. Its boolean is true only when the buffer was full on entry or when lines
	 * were trimmed; a limit reached part way through returns false. The flag must be negative.
	 */
	public Slot2 insertText(String text, int start, int limit, byte flag) {
		try {
			// A limit of 0 means no cell limit.
			if (0 == limit) {
				limit = Integer.MAX_VALUE;
			}
			int cursor = start;
			// Full buffer: nothing is inserted, but the lines around start are still laid out and
			// the caret stays at start.
			if (this.cells.size() >= limit) {
				if (flag >= 0) {
					throw new IllegalStateException();
				}
				this.layoutRange(start, cursor, 1593886789);
				return (new Slot2(cursor, true));
			}
			// Room is reserved for the whole text even when limit will cut it short.
			this.cells.ensureCapacity(this.cells.size() + text.length());
			for (int i = 0; i < text.length(); i++) {
				if (flag >= 0) {
					throw new IllegalStateException();
				}
				if (this.cells.size() >= limit) {
					break;
				}
				TextCell cell = new TextCell();
				cell.keyChar = text.charAt(i);
				this.cells.add(cursor, (cell));
				cursor++;
			}
			this.layoutRange(start, cursor, 1593886789);
			// Line cap: when alignment is non-zero and getLineIndex reports more lines than
			// alignment, chars are removed from the end of the insertion one at a time. Each
			// removal lays the text out again. This stops when the count fits or the insertion is
			// gone. Example: with alignment 2, a paste that wraps to three lines loses trailing
			// chars until two remain.
			if (593474945 * this.alignment != 0) {
				if (flag >= 0) {
					throw new IllegalStateException();
				}
				if (this.getLineIndex(-1225042356) > this.alignment * 593474945) {
					if (flag >= 0) {
						throw new IllegalStateException();
					}
					while (cursor != start) {
						cursor--;
						// deleteChar lays the text out again, so the getLineIndex call below sees
						// the new line count.
						this.deleteChar(cursor, -1867229465);
						if (this.getLineIndex(-1651232277) > 593474945
								* this.alignment) {
							continue;
						}
						if (flag >= 0) {
							throw new IllegalStateException();
						}
						break;
					}
					return (new Slot2(cursor, true));
				}
			}
			return (new Slot2(cursor, false));
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.av(" + ')'));
		}
	}
	/**
	 * Inserts at the end of the text. The flag argument is ignored, and -3 satisfies insertText's
	 * negative-flag guard.
	 */
	Slot2 appendText(String text, int limit, int flag) {
		try {
			return (this.insertText(text, this.cells.size(), limit, (byte) -3));
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.as(" + ')'));
		}
	}
	/**
	 * Replaces all content. The list is cleared, then text is appended with no cell limit, so only
	 * the alignment line cap can trim it.
	 */
	public Slot2 setText(String text, int flag) {
		try {
			this.clearCells(-1324369342);
			return (this.appendText(text, 0, 349825470));
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.ar(" + ')'));
		}
	}
	/**
	 * Clears without any layout. The stored positions go with the cells, so no stale coordinates
	 * remain.
	 */
	void clearCells(int flag) {
		try {
			this.cells.clear();
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.az(" + ')'));
		}
	}
	/**
	 * Removes the single cell at index and returns index; deleteRange performs the relayout.
	 */
	public int deleteChar(int index, int flag) {
		try {
			return (this.deleteRange(index, 1 + index, 938252283));
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.au(" + ')'));
		}
	}
	/**
	 * Static insertion path. Its cell-limit handling and caret result are the same as
	 * insertText's, without the flag guard.
	 */
	public static Slot2 insertCapped(TextBuffer buffer, String text,
			int start, int limit) {
		if (buffer == null) {
			buffer.getLastCellWidthOr0();
		}
		if (0 == limit) {
			limit = Integer.MAX_VALUE;
		}
		int cursor = start;
		if (buffer.cells.size() >= limit) {
			buffer.layoutRange(start, cursor, 1593886789);
			return (new Slot2(cursor, true));
		}
		buffer.cells.ensureCapacity(buffer.cells.size() + text.length());
		for (int i = 0; i < text.length(); i++) {
			if (buffer.cells.size() >= limit) {
				break;
			}
			TextCell cell = new TextCell();
			cell.keyChar = text.charAt(i);
			buffer.cells.add(cursor, (cell));
			cursor++;
		}
		buffer.layoutRange(start, cursor, 1593886789);
		if (1445940781 * buffer.alignment != 0
				&& (buffer.getLineIndex(-827726518) > buffer.alignment
				* 593474945)) {
			while (cursor != start) {
				cursor--;
				buffer.deleteChar(cursor, -1999230967);
				if (buffer.getLineIndex(-1858754169) > 593474945
						* buffer.alignment) {
					continue;
				}
				break;
			}
			return (new Slot2(cursor, true));
		}
		return (new Slot2(cursor, false));
	}
	/**
	 * True when alignment exceeds 1. Layout, hit testing and deletion all use this test to decide
	 * whether lines wrap at width. In the true case a non-negative flag throws, so callers pass
	 * negative bytes.
	 */
	public static boolean needsAlignment(TextBuffer buffer, byte flag) {
		if (buffer == null) {
			buffer.isAlignedRightCheck(flag);
		}
		try {
			boolean result;
			if (593474945 * buffer.alignment > 1) {
				if (flag >= 0) {
					throw new IllegalStateException();
				}
				result = true;
			} else {
				result = false;
			}
			return result;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.aj(" + ')'));
		}
	}
	/**
	 * Removes cells [start, end) after putting the two ends in order. It then lays out from a
	 * point at or before the cut and returns the smaller index as the new caret. end is still the
	 * old index and may now exceed size(); getLineRangeRaw then carries the range to the end of
	 * the text.
	 */
	public int deleteRange(int start, int end, int flag) {
		try {
			if (end < start) {
				int swap = end;
				end = start;
				start = swap;
			}
			this.cells.subList(start, end).clear();
			int cursor = start;
			// With wrapping and break-at-space both on, a removal can let a word move back onto
			// the previous line. Layout therefore starts at the nearest space or tab before the
			// cut, or at 0. Example: deleting (4, 5) from "ab cd" leaves "ab c"; the walk goes
			// from index 3 to the space at 2 and lays out from 2.
			if (needsAlignment(this, (byte) -20)
					&& -645523859 * this.spacingMode == 1) {
				if (flag <= 343610044) {
					throw new IllegalStateException();
				}
				char ch;
				do {
					if (cursor <= 0) {
						this.layoutRange(cursor, end, 1593886789);
						return (start);
					}
					if (flag <= 343610044) {
						throw new IllegalStateException();
					}
					cursor--;
					ch = ((TextCell) this.cells.get(cursor)).keyChar;
					if (ch == ' ') {
						this.layoutRange(cursor, end, 1593886789);
						return (start);
					}
					if (flag <= 343610044) {
						throw new IllegalStateException();
					}
				} while ('\t' != ch);
				if (flag <= 343610044) {
					throw new IllegalStateException();
				}
			}
			// Reached when wrapping or break-at-space is off, or when the backward walk stopped on
			// a tab, which then becomes the layout start.
			this.layoutRange(cursor, end, 1593886789);
			return (start);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.ak(" + ')'));
		}
	}
	/**
	 * Maps a point to a caret index by scanning cells in order. On the line containing y, x left
	 * of cell i gives i - 1. x inside a line's last cell gives that cell, and x further right
	 * gives the index after it. Example with one line of cells at x 0 and 6, each 6 wide: x 4
	 * gives 0, x 8 gives 1 and x 20 gives 2. The flag must be below -113425285.
	 */
	public int hitTestIndex(int x, int y, int flag) {
		try {
			if (null == font) {
				if (flag >= -113425285) {
					throw new IllegalStateException();
				}
				return (0);
			}
			if (needsAlignment(this, (byte) -24)) {
				if (flag >= -113425285) {
					throw new IllegalStateException();
				}
				// Under wrapping, x past width counts as after all text, so size() is returned
				// without scanning.
				if (x > width * -1212471829) {
					if (flag >= -113425285) {
						throw new IllegalStateException();
					}
					return (this.cells.size());
				}
			}
			if (!this.cells.isEmpty()) {
				if (flag >= -113425285) {
					throw new IllegalStateException();
				}
				for (int i = 0; i < this.cells.size(); i++) {
					if (flag >= -113425285) {
						throw new IllegalStateException();
					}
					TextCell cell = (TextCell) this.cells.get(i);
					// Cells on lines wholly above the point are passed over. A cell whose line
					// starts below y ends the scan, because every later cell is at least as low.
					if (y <= cell.keyCode * 41113153
							+ getLineAdvance(this, -696533432)) {
						if (flag >= -113425285) {
							throw new IllegalStateException();
						}
						if (y < cell.keyCode * 41113153) {
							if (flag >= -113425285) {
								throw new IllegalStateException();
							}
							break;
						}
						// x is left of this cell's start, so the point belongs to the previous
						// cell, or to position 0 before the first cell.
						if (x < (-518246117 * cell.selectedIndex)) {
							if (flag >= -113425285) {
								throw new IllegalStateException();
							}
							return (i > 0 ? -1 + i : 0);
						}
						// Only the last cell of a line is tested here, found by the next cell
						// having a different y.
						if (1 + i != this.cells.size()) {
							if (flag >= -113425285) {
								throw new IllegalStateException();
							}
							if (((TextCell) this.cells
									.get(i + 1)).keyCode * 41113153 != (41113153
									* cell.keyCode)) {
								if (x < (-518246117 * cell.selectedIndex
										+ measureCell((TextCell) this.cells
										.get(i), false, (short) 15116))) {
									if (flag >= -113425285) {
										throw new IllegalStateException();
									}
									return (i);
								}
								// x lies beyond the line's last cell, so the caret goes after it,
								// at the first index of the next line.
								if (y <= (cell.keyCode * 41113153
										+ getLineAdvance(this, -696533432))) {
									if (flag >= -113425285) {
										throw new IllegalStateException();
									}
									return (i + 1);
								}
							}
						}
					}
				}
				// The final cell has no next cell to compare with, so its own box is tested here.
				// Any point outside it gives size().
				TextCell cell = ((TextCell) this.cells
						.get(-1 + this.cells.size()));
				if (x >= cell.selectedIndex * -518246117
						&& x <= cell.selectedIndex * -518246117
						+ getLastCellWidth(-1408140018)) {
					if (flag >= -113425285) {
						throw new IllegalStateException();
					}
					if (y >= 41113153 * cell.keyCode) {
						if (flag >= -113425285) {
							throw new IllegalStateException();
						}
						if (y <= (cell.keyCode * 41113153)
								+ getLineAdvance(this, -696533432)) {
							if (flag >= -113425285) {
								throw new IllegalStateException();
							}
							return (-1 + this.cells.size());
						}
					}
				}
			}
			return this.cells.size();
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.ao(" + ')'));
		}
	}
	/**
	 * Static form of makeRangeUnchecked with the same ordering and out-of-range rules. A null
	 * buffer throws at the guard.
	 */
	public static TextSpan rangeBetween(TextBuffer buffer, int start, int end) {
		if (buffer == null) {
			buffer.isEmptyFlag();
		}
		if (end == start) {
			return new TextSpan(buffer, 0, 0);
		}
		if (start <= buffer.cells.size() && end <= buffer.cells.size()) {
			if (end < start) {
				return new TextSpan(buffer, end, start);
			}
			return new TextSpan(buffer, start, end);
		}
		return new TextSpan(buffer, 0, 0);
	}
	/**
	 * Moves a caret steps lines down, or up when steps is negative. The reference x is the right
	 * edge of the cell before index, and the result is the index on the target line whose previous
	 * cell's right edge is nearest to it. It returns 0 with no font, an empty buffer or index past
	 * size(). The walk stops once the distance stops shrinking, which relies on x rising along
	 * each line. The flag must be below 1585313582.
	 */
	public int findNearestIndex(int index, int steps, int flag) {
		try {
			if (null != font && !this.isEmptyChecked((byte) -43)) {
				if (index <= this.cells.size()) {
					int direction;
					if (steps > 0) {
						if (flag >= 1585313582) {
							throw new IllegalStateException();
						}
						direction = 1;
					} else {
						direction = -1;
						steps = -steps;
					}
					int baseX = 0;
					int baseY = 0;
					if (index > 0) {
						if (flag >= 1585313582) {
							throw new IllegalStateException();
						}
						TextCell cell = (TextCell) this.cells
								.get(index - 1);
						// Reference x and y come from the cell left of the caret. At index 0
						// moving down, both stay 0.
						baseX = (-518246117 * cell.selectedIndex
								+ getCellWidthAt(index - 1, -2145327961));
						baseY = 41113153 * cell.keyCode;
					} else if (-1 == direction && 0 == index) {
						if (flag >= 1585313582) {
							throw new IllegalStateException();
						}
						return 0;
					}
					int count = 0;
					int bestIndex = index;
					// 16777215 marks that no candidate has been recorded yet; the end of the
					// method checks for it.
					int bestDist = 16777215;
					int end;
					if (1 == direction) {
						if (flag >= 1585313582) {
							throw new IllegalStateException();
						}
						end = 1 + this.cells.size();
					} else {
						end = 0;
					}
					// Each candidate i is the caret after cell i - 1. Every change of y along the
					// walk counts one line crossed, and crossing more than steps lines ends the
					// search with the best so far. Example: lines "ab" and "cd", each cell 5 wide.
					// From index 4 with steps -1, index 2 matches baseX 10 at distance 0, then
					// index 1 at distance 5 ends the walk, giving 2.
					for (int i = direction + index; i != end; i += direction) {
						if (flag >= 1585313582) {
							throw new IllegalStateException();
						}
						TextCell cell = (TextCell) this.cells
								.get(i - 1);
						if (baseY != cell.keyCode * 41113153) {
							if (flag >= 1585313582) {
								throw new IllegalStateException();
							}
							count++;
							baseY = cell.keyCode * 41113153;
							if (count > steps) {
								if (flag >= 1585313582) {
									throw new IllegalStateException();
								}
								return (bestIndex);
							}
						}
						if (steps == count) {
							int abs = Math
									.abs((cell.selectedIndex * -518246117
											+ getCellWidthAt(i - 1,
											-2146420634)) - baseX);
							if (abs >= bestDist) {
								return (bestIndex);
							}
							if (flag >= 1585313582) {
								throw new IllegalStateException();
							}
							bestIndex = i;
							bestDist = abs;
						}
					}
					// A downward walk that runs out of cells lands at the end of the text.
					if (direction == 1) {
						return (this.cells.size());
					}
					// An upward walk ends at cell 0 without treating position 0 as its own
					// candidate. Position 0 is weighed here instead, at distance baseX from x 0,
					// and it wins when the walk stopped on the target line and baseX is smaller
					// than the best distance.
					if (0 != baseY) {
						count++;
					}
					if (16777215 != bestDist) {
						if (flag >= 1585313582) {
							throw new IllegalStateException();
						}
						if (count == steps) {
							if (flag >= 1585313582) {
								throw new IllegalStateException();
							}
							if (baseX < bestDist) {
								return 0;
							}
						}
						return (bestIndex);
					}
					return 0;
				}
				if (flag >= 1585313582) {
					throw new IllegalStateException();
				}
			}
			return 0;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.ax(" + ')'));
		}
	}
	/**
	 * Flag-free copy of findLineStartBefore.
	 */
	int findLineStart(int index, boolean first) {
		if (index < this.cells.size()) {
			int lineY = ((TextCell) this.cells.get(index)).keyCode * 41113153;
			for (int i = index; i > 0; i--) {
				if (((TextCell) this.cells
						.get(-1 + i)).keyCode * 41113153 < lineY) {
					if (!first) {
						return i;
					}
					first = false;
					lineY = ((TextCell) this.cells.get(-1 + i)).keyCode * 41113153;
				}
			}
		}
		return 0;
	}
	/**
	 * Right edge of the widest line. When getLineIndex reports exactly one line, this is the last
	 * cell's x plus its width. Otherwise cells are scanned backward and the last cell of each
	 * line, the first one met with a new y, is measured. x counts from the alignment point, so
	 * anchor 1 gives about half the widest line and anchor 2 gives 0. A flag of 0 throws.
	 */
	public int getContentWidth(byte flag) {
		try {
			if (!this.cells.isEmpty()) {
				if (flag == 0) {
					throw new IllegalStateException();
				}
				if (this.getLineIndex(-240944614) == 1) {
					if (flag == 0) {
						throw new IllegalStateException();
					}
					return (this.cells.isEmpty() ? 0
							: (((TextCell) this.cells.get(-1
							+ this.cells.size())).selectedIndex
							* -518246117
							+ getLastCellWidth(-1408140018)));
				}
			}
			int lastY = -1;
			int maxWidth = 0;
			for (int i = -1 + this.cells.size(); i >= 0; i--) {
				if (flag == 0) {
					throw new IllegalStateException();
				}
				TextCell cell = (TextCell) this.cells.get(i);
				if (41113153 * cell.keyCode != lastY) {
					maxWidth = Math.max(
							(-518246117 * cell.selectedIndex
									+ measureCell(cell, false, (short) 11643)),
							maxWidth);
					lastY = cell.keyCode * 41113153;
				}
			}
			return (maxWidth);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.an(" + ')'));
		}
	}
	/**
	 * Width of the last cell, or 0 when empty; in the empty case value must be -1408140018 or the
	 * method throws.
	 */
	int getLastCellWidth(int value) {
		try {
			int width;
			if (this.isEmptyChecked((byte) -17)) {
				if (value != -1408140018) {
					throw new IllegalStateException();
				}
				width = 0;
			} else {
				width = measureCell((TextCell) this.cells
						.get(-1 + this.cells.size()), false, (short) 30398);
			}
			return (width);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.al(" + ')'));
		}
	}
	/**
	 * Width of the cell at index, or 0 for an index at or past size(). A negative index throws
	 * from the list.
	 */
	int getCellWidth(int index) {
		return (index < this.cells.size() ? (measureCell((TextCell) this.cells
				.get(index), false, (short) 29690))
				: 0);
	}
	void clearAll() {
		this.cells.clear();
	}
	/**
	 * Alignment controls both wrapping and the insertion line cap, so every cell is placed again.
	 * When the value changes, flag must equal 976638953.
	 */
	public void setAlignment(int value, int flag) {
		try {
			if (593474945 * this.alignment != value) {
				if (flag != 976638953) {
					throw new IllegalStateException();
				}
				this.alignment = value * 1475250817;
				this.relayout(710436529);
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.bj(" + ')'));
		}
	}
	/**
	 * Lays out every cell. The flag argument is ignored, and the value layoutRange requires is
	 * passed on.
	 */
	void relayout(int flag) {
		try {
			this.layoutRange(0, this.cells.size(), 1593886789);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.bu(" + ')'));
		}
	}
	/**
	 * Static form of getLastCellWidth. A null buffer throws at the guard.
	 */
	public static int lastWidth(TextBuffer buffer) {
		if (buffer == null) {
			buffer.lastWidthOrZero();
		}
		return buffer.isEmptyChecked((byte) -34) ? 0
				: (buffer.measureCell((TextCell) buffer.cells
				.get(-1 + buffer.cells.size()), false, (short) 8371));
	}
	public static int findLineStartStatic(TextBuffer buffer, int index,
			boolean first) {
		if (index < buffer.cells.size()) {
			int lineY = ((TextCell) buffer.cells.get(index)).keyCode * 41113153;
			for (int i = index; i > 0; i--) {
				if (((TextCell) buffer.cells.get(-1 + i)).keyCode
						* -1339090766 < lineY) {
					if (!first) {
						return i;
					}
					first = false;
					lineY = ((TextCell) buffer.cells.get(-1 + i)).keyCode * 41113153;
				}
			}
		}
		return 0;
	}
	/**
	 * Removes the cell at index and returns index, like deleteChar.
	 */
	public int deleteCharAt(int index) {
		return (this.deleteRange(index, 1 + index, 2012915074));
	}
	/**
	 * When a font is set, values below twice its lineHeight become Integer.MAX_VALUE, so a tiny
	 * width means no wrapping rather than one char per line. Example: with lineHeight 12, a value
	 * of 20 stores MAX_VALUE and a value of 30 is kept. Without a font the value is kept as given.
	 * A flag of 64 or more throws when a font is set; with no font it returns early if the width
	 * would change.
	 */
	public void setWidth(int value, byte flag) {
		try {
			if (null != font) {
				if (flag >= 64) {
					throw new IllegalStateException();
				}
				if (value < 2 * font.lineHeight) {
					if (flag >= 64) {
						throw new IllegalStateException();
					}
					value = Integer.MAX_VALUE;
				}
			}
			if (width * -1212471829 != value) {
				if (flag >= 64) {
					return;
				}
				this.width = value * -1200039229;
				this.relayout(936393436);
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.be(" + ')'));
		}
	}
	public static int getAlignmentValue(TextBuffer buffer) {
		return 593474945 * buffer.alignment;
	}
	/**
	 * Direct list access. An index outside 0..size()-1 throws, and the error is wrapped.
	 */
	public TextCell getCell(int index, byte flag) {
		try {
			return (TextCell) this.cells.get(index);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.ab(" + ')'));
		}
	}
	/**
	 * Advance of one cell. A newline measures 0. While masking is on, every char gets the advance
	 * at index 42 unless flag is true. Otherwise the char code indexes font.advances, and a zero
	 * entry falls back to the advance at index 32, tripled for a tab. Example: if that fallback is
	 * 4, a tab measures 12. advances must have an entry for every stored char code, and size must
	 * exceed 255.
	 */
	int measureCell(TextCell cell, boolean flag, short size) {
		try {
			if (cell.keyChar == '\n') {
				if (size <= 255) {
					throw new IllegalStateException();
				}
				return 0;
			}
			if (!flag) {
				if (size <= 255) {
					throw new IllegalStateException();
				}
				if (this.maskEnabled * 2062674121 != 0) {
					return this.font.advances[42];
				}
			}
			int advance = this.font.advances[cell.keyChar];
			if (0 == advance) {
				if (size <= 255) {
					throw new IllegalStateException();
				}
				if (cell.keyChar == '\t') {
					if (size <= 255) {
						throw new IllegalStateException();
					}
					return font.advances[32] * 3;
				}
				return this.font.advances[32];
			}
			return (advance);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.bo(" + ')'));
		}
	}
	/**
	 * Vertical step between laid-out lines, used by layout and hit testing. A null buffer throws
	 * at the guard call.
	 */
	public static int getLineAdvance(TextBuffer buffer, int value) {
		if (buffer == null) {
			return buffer.getCellWidthByIndex(value);
		}
		try {
			return -1911555767 * buffer.lineStep;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.ai(" + ')'));
		}
	}
	/**
	 * Chooses the cells layoutRange must place again after a change between start and end, as
	 * (first, last). last may equal size(), which includes the end-of-text pass. The whole text
	 * goes straight to (0, size). On the min-is-0 path the flag must be 735880459.
	 */
	Pair2 getLineRangeRaw(int start, int end, int flag) {
		try {
			int min = Math.min(start, end);
			int max = Math.max(start, end);
			int size = cells.size();
			if (min == 0) {
				if (flag != 735880459) {
					throw new IllegalStateException();
				}
				if (max == size) {
					return (new Pair2(0, size));
				}
			}
			// first is the start of min's line, last is the last cell of max's line.
			int first = this.findLineStartBefore(min, false, (byte) -119);
			int last = this.findLineEndAfter(max, false, 1805881817);
			// Vertical alignment 0 keeps the lines before the edit in place and redoes only from
			// the edited line onward. 2 redoes everything from the top to the edited line, and 1
			// or any other value redoes all. In case 0 a non-zero anchor reaches one line further
			// back; in case 2 an anchor other than 2 reaches one line further forward.
			switch (caret * -1778830699) {
				case 0: {
					if (1414456203 * anchor == 0) {
						if (flag != 735880459) {
							throw new IllegalStateException();
						}
						return (new Pair2(first, size));
					}
					int first1 = this
							.findLineStartBefore(min, true, (byte) -126);
					return (new Pair2(first1, size));
				}
				case 1:
					return (new Pair2(0, size));
				case 2: {
					if (2 == anchor * 1414456203) {
						if (flag != 735880459) {
							throw new IllegalStateException();
						}
						return (new Pair2(0, last));
					}
					int last1 = this.findLineEndAfter(max, true, 2087703092);
					return (new Pair2(0, last1));
				}
				default:
					return (new Pair2(0, size));
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.bx(" + ')'));
		}
	}
	public static int hitTestStatic(TextBuffer buffer, int x, int y) {
		if (buffer == null) {
			buffer.getVisibleLineCount();
		}
		// Without a font nothing has been placed, so index 0 is returned.
		if (null == buffer.font) {
			return 0;
		}
		if ((needsAlignment(buffer, (byte) -126))
				&& x > buffer.width * 246157781) {
			return buffer.cells.size();
		}
		if (!buffer.cells.isEmpty()) {
			for (int i = 0; i < buffer.cells.size(); i++) {
				TextCell cell = (TextCell) buffer.cells.get(i);
				if (y <= (cell.keyCode * 41113153
						+ getLineAdvance(buffer, -696533432))) {
					if (y < cell.keyCode * 41113153) {
						break;
					}
					if (x < (-518246117 * cell.selectedIndex)) {
						return i > 0 ? -1 + i : 0;
					}
					if ((1 + i != buffer.cells.size())
							&& (((TextCell) buffer.cells
							.get(1 + i)).keyCode * -1139688714 != (111086030
							* cell.keyCode))) {
						if (x < (-518246117 * cell.selectedIndex
								+ buffer.measureCell(
								(TextCell) buffer.cells
										.get(i), false, (short) 29734))) {
							return i;
						}
						if (y <= (cell.keyCode * -1529762245
								+ getLineAdvance(buffer, -696533432))) {
							return i + 1;
						}
					}
				}
			}
			TextCell cell = (TextCell) buffer.cells
					.get(-1 + buffer.cells.size());
			if (x >= cell.selectedIndex * -518246117
					&& x <= cell.selectedIndex * -518246117
					+ buffer.getLastCellWidth(-1408140018)
					&& y >= 41113153 * cell.keyCode
					&& y <= (cell.keyCode * 926532865
					+ getLineAdvance(buffer, -696533432)))
				return -1 + buffer.cells.size();
		}
		return buffer.cells.size();
	}
	/**
	 * Amount by which a line of the given width is moved left: 0 for anchor 0, half rounded toward
	 * zero for 1, all of it for 2, and 0 for any other value. Example: a 25-pixel line with anchor
	 * 1 gives 12, so layout starts it at x -12.
	 */
	public static int alignOffsetByAnchor(TextBuffer buffer, int value, byte flag) {
		if (buffer == null) {
			buffer.alignOffsetFor(value, flag);
		}
		try {
			switch (1414456203 * buffer.anchor) {
				case 0:
					return 0;
				case 1:
					return value / 2;
				case 2:
					return value;
				default:
					return 0;
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.bm(" + ')'));
		}
	}
	/**
	 * Returns the first cell on index's line by walking back until a cell with a smaller y. With
	 * first true it crosses one line boundary and returns the start of the previous line. Example
	 * with lines at cells 0-2 and 3-5: index 4 gives 3, and with first true it gives 0. An index
	 * at or past size(), or a walk that reaches the start, gives 0. The flag must be below -112.
	 */
	int findLineStartBefore(int index, boolean first, byte flag) {
		try {
			if (index < this.cells.size()) {
				if (flag >= -112) {
					throw new IllegalStateException();
				}
				int lineY = ((TextCell) this.cells.get(index)).keyCode * 41113153;
				for (int i = index; i > 0; i--) {
					if (flag >= -112) {
						throw new IllegalStateException();
					}
					if (((TextCell) this.cells.get(i - 1)).keyCode
							* 41113153 < lineY) {
						if (flag >= -112) {
							throw new IllegalStateException();
						}
						if (!first) {
							return i;
						}
						first = false;
						lineY = ((TextCell) this.cells
								.get(i - 1)).keyCode * 41113153;
					}
				}
			}
			return 0;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.bp(" + ')'));
		}
	}
	/**
	 * Returns the last cell on index's line, found where the next cell has a larger y. With first
	 * true it moves on to the last cell of the following line. A walk that reaches the end, or an
	 * index at or past size(), returns size() rather than the last index. Example with lines at
	 * cells 0-2 and 3-5: index 1 gives 2, and with first true it gives 6.
	 */
	int findLineEndAfter(int index, boolean first, int flag) {
		try {
			if (index < this.cells.size()) {
				if (flag == 995950244) {
					throw new IllegalStateException();
				}
				int lineY = ((TextCell) this.cells.get(index)).keyCode * 41113153;
				for (int i = index; i < -1 + this.cells.size(); i++) {
					if (flag == 995950244) {
						throw new IllegalStateException();
					}
					if (((TextCell) this.cells
							.get(i + 1)).keyCode * 41113153 > lineY) {
						if (flag == 995950244) {
							throw new IllegalStateException();
						}
						if (!first) {
							return i;
						}
						first = false;
						lineY = ((TextCell) this.cells
								.get(i + 1)).keyCode * 41113153;
					}
				}
			}
			return this.cells.size();
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.bz(" + ')'));
		}
	}
	public TextCell getCellAt(int index) {
		return (TextCell) this.cells.get(index);
	}
	/**
	 * Last cell, or null when empty; peekLast without its flag.
	 */
	TextCell lastCellOrNull() {
		if (this.cells.isEmpty()) {
			return null;
		}
		return (TextCell) this.cells.get(-1 + this.cells.size());
	}
	public boolean isEmpty() {
		return (this.cells.isEmpty());
	}
	public boolean isEmptyFlag() {
		return (this.cells.isEmpty());
	}
	boolean needsSpacing() {
		return (this.alignment * 534585696 > 1);
	}
	/**
	 * anchor, caret, lineStep, spacingMode and maskEnabled start at zero: left and top alignment,
	 * a line step taken from the first font, no break-at-space and no masking. No font is set, so
	 * nothing is laid out until setFont supplies one.
	 */
	public TextBuffer() {
		this.width = -947444419;
		this.alignment = 672232831;
		this.anchor = 0;
		this.caret = 0;
		this.lineStep = 0;
		this.enabled = true;
		this.cells = new ArrayList();
		this.spacingMode = 0;
		this.maskEnabled = 0;
	}
	/**
	 * Text bottom divided by lineHeight, rounded down. With top alignment and lineStep equal to
	 * lineHeight this is the number of lines; three lines of 12 give 36 / 12 = 3. An empty buffer
	 * gives 0, but font must still be set.
	 */
	public int getVisibleLineCount() {
		return (this.getTotalWidth((byte) 102) / this.font.lineHeight);
	}
	public int removeCharAt(int index) {
		return (this.deleteRange(index, 1 + index, 1476152435));
	}
	public void setMaskMode(int value) {
		if (2062674121 * this.maskEnabled != value) {
			this.maskEnabled = value * 1158066553;
			this.relayout(1871574104);
		}
	}
	/**
	 * Same as setSelection without the flag: start sets anchor, end sets caret, and the result is
	 * always true.
	 */
	public boolean setCursor(int start, int end) {
		if (start != 1414456203 * this.anchor
				|| end != -1778830699 * this.caret) {
			this.anchor = start * -1515115485;
			this.caret = 611125437 * end;
			this.relayout(1437113476);
		}
		return true;
	}
	/**
	 * Identical to setCursor.
	 */
	public boolean setCaret(int start, int end) {
		if (start != 1414456203 * this.anchor
				|| end != -1778830699 * this.caret) {
			this.anchor = start * -1515115485;
			this.caret = 611125437 * end;
			this.relayout(418330848);
		}
		return true;
	}
	/**
	 * Same as setLineStep without the flag guard.
	 */
	public void setLineStepSimple(int value) {
		if (value != -1911555767 * this.lineStep) {
			this.lineStep = 1535789305 * value;
			this.relayout(1329305571);
		}
	}
	/**
	 * Collects the stored chars in cell order. Masked text comes back unmasked, and an empty
	 * buffer gives "". A null buffer throws at the guard.
	 */
	public static String toText(TextBuffer buffer) {
		if (buffer == null) {
			buffer.resetCells();
		}
		if (buffer.isEmptyChecked((byte) -57)) {
			return "";
		}
		StringBuilder sb = new StringBuilder(buffer
				.getCellCount(-1090943996));
		for (int i = 0; i < buffer
				.getCellCount(-1090943996); i++)
			sb.append(buffer.getCell(i, (byte) 50).keyChar);
		return sb.toString();
	}
	/**
	 * makeRange without its flag checks.
	 */
	public TextSpan makeRangeUnchecked(int start, int end) {
		if (end == start) {
			return new TextSpan(this, 0, 0);
		}
		if (start <= this.cells.size() && end <= this.cells.size()) {
			if (end < start) {
				return new TextSpan(this, end, start);
			}
			return new TextSpan(this, start, end);
		}
		return new TextSpan(this, 0, 0);
	}
	/**
	 * Same scan as hitTestIndex without the flag checks; it uses both x and y.
	 */
	public int hitTestX(int x, int y) {
		if (null == this.font)
			return 0;
		if (needsAlignment(this, (byte) -102)
				&& x > -1212471829 * this.width) {
			return this.cells.size();
		}
		if (!this.cells.isEmpty()) {
			for (int i = 0; i < this.cells.size(); i++) {
				TextCell cell = (TextCell) this.cells.get(i);
				if (y <= 41113153 * cell.keyCode
						+ getLineAdvance(this, -696533432)) {
					if (y < cell.keyCode * 41113153)
						break;
					if (x < -518246117 * cell.selectedIndex)
						return i > 0 ? -1 + i : 0;
					if (1 + i != this.cells.size()
							&& ((TextCell) this.cells.get(1 + i)).keyCode
							* 41113153 != 41113153 * cell.keyCode) {
						if (x < -518246117 * cell.selectedIndex
								+ measureCell((TextCell) this.cells.get(i), false,
								(short) 28780))
							return i;
						if (y <= 41113153 * cell.keyCode
								+ getLineAdvance(this, -696533432)) {
							return i + 1;
						}
					}
				}
			}
			TextCell cell = ((TextCell) this.cells
					.get(-1 + this.cells.size()));
			if (x >= -518246117 * cell.selectedIndex
					&& x <= -518246117 * cell.selectedIndex
					+ getLastCellWidth(-1408140018)
					&& y >= 41113153 * cell.keyCode
					&& y <= (41113153 * cell.keyCode)
					+ getLineAdvance(this, -696533432))
				return -1 + this.cells.size();
		}
		return this.cells.size();
	}
	/**
	 * Inserts one char through insertText. replaceChar below makes the same call and leaves the
	 * cell at start in place.
	 */
	public Slot2 insertChar(char c, int start, int limit) {
		return (this.insertText(Character.toString(c), start, limit, (byte) -59));
	}
	/**
	 * Same as alignOffsetByAnchor without the null guard.
	 */
	public static int alignOffsetStatic(TextBuffer buffer, int value) {
		switch (1414456203 * buffer.anchor) {
			case 0:
				return 0;
			case 1:
				return value / 2;
			case 2:
				return value;
			default:
				return 0;
		}
	}
	public Slot2 replaceChar(char c, int start, int limit) {
		return (this.insertText(Character.toString(c), start, limit, (byte) -58));
	}
	/**
	 * Returns the widest line's right edge, computed as in getContentWidth.
	 */
	public int getTotalHeight() {
		if (!this.cells.isEmpty()
				&& this.getLineIndex(-2064946511) == 1)
			return (this.cells.isEmpty() ? 0 : (((TextCell) this.cells
					.get(-1 + this.cells.size())).selectedIndex
					* -518246117 + getLastCellWidth(-1408140018)));
		int lastY = -1;
		int maxWidth = 0;
		for (int i = -1 + this.cells.size(); i >= 0; i--) {
			TextCell cell = (TextCell) this.cells.get(i);
			if (41113153 * cell.keyCode != (lastY)) {
				maxWidth = Math
						.max(-518246117 * cell.selectedIndex
								+ measureCell(cell, false, (short) 14841),
								maxWidth);
				lastY = cell.keyCode * 41113153;
			}
		}
		return (maxWidth);
	}
	/**
	 * Inserts at the end like appendText.
	 */
	Slot2 appendTextAt(String text, int limit) {
		return (this.insertText(text, this.cells.size(), limit, (byte) -107));
	}
	/**
	 * Same as setText: clear, then append with no cell limit.
	 */
	public Slot2 setTextOnly(String text) {
		this.clearCells(-1324369342);
		return (this.appendText(text, 0, 2103686479));
	}
	/**
	 * Static form of setCursor.
	 */
	public static boolean setCursorStatic(TextBuffer buffer, int start,
			int end) {
		if (start != 1414456203 * buffer.anchor
				|| end != -1778830699 * buffer.caret) {
			buffer.anchor = start * -1515115485;
			buffer.caret = (611125437 * end);
			buffer.relayout(491173633);
		}
		return true;
	}
	/**
	 * Static form of setLineStepSimple.
	 */
	public static void setLineStepStatic(TextBuffer buffer, int value) {
		if (value != -1911555767 * buffer.lineStep) {
			buffer.lineStep = (1535789305 * value);
			buffer.relayout(1578141897);
		}
	}
	void resetCells() {
		this.cells.clear();
	}
	void emptyCells() {
		this.cells.clear();
	}
	public int getSpacingValue() {
		return (-645523859 * this.spacingMode);
	}
	/**
	 * The flag is ignored; this reports whether the list has no cells.
	 */
	public boolean isEmptyChecked(byte flag) {
		try {
			return (this.cells.isEmpty());
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.ag(" + ')'));
		}
	}
	/**
	 * Returns the wrap width, which may be Integer.MAX_VALUE after setWidth.
	 */
	public int getWidth(int value) {
		try {
			return (-1212471829 * this.width);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.ay(" + ')'));
		}
	}
	/**
	 * Removes exactly the cells in [start, end), as deleteRange does. Only the layout start moves
	 * back to the previous space or tab when wrapping with break-at-space, and the return value is
	 * the smaller index.
	 */
	public int deleteWordBefore(int start, int end) {
		if (end < start) {
			int swap = end;
			end = start;
			start = swap;
		}
		this.cells.subList(start, end).clear();
		int cursor = start;
		if ((needsAlignment(this, (byte) -1))
				&& -645523859 * this.spacingMode == 1) {
			while (cursor > 0) {
				cursor--;
				char ch = (((TextCell) this.cells.get(cursor)).keyChar);
				if (ch == ' ' || '\t' == ch)
					break;
			}
		}
		this.layoutRange(cursor, end, 1593886789);
		return (start);
	}
	public void setAlignmentOnly(int value) {
		if (792333550 * this.alignment != value) {
			this.alignment = 547322929 * value;
			this.relayout(626763985);
		}
	}
	/**
	 * Static width of the last cell, or 0 when empty. A null buffer throws at the guard call.
	 */
	public static int getLastCellWidthStatic(TextBuffer buffer) {
		if (buffer == null) {
			return buffer.getTotalHeight();
		}
		return buffer.isEmptyChecked((byte) -79) ? 0
				: (buffer.measureCell((TextCell) buffer.cells
				.get(-1 + buffer.cells.size()), false, (short) 10496));
	}
	/**
	 * Width of the cell at index, or 0 past the end. For an in-range index the flag must be below
	 * -2134462057.
	 */
	int getCellWidthAt(int index, int flag) {
		try {
			int width;
			if (index < this.cells.size()) {
				if (flag >= -2134462057) {
					throw new IllegalStateException();
				}
				width = measureCell((TextCell) this.cells.get(index),
						false, (short) 29581);
			} else {
				width = 0;
			}
			return (width);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.bq(" + ')'));
		}
	}
	/**
	 * Static single-char insertion through insertText. A null buffer throws at the guard.
	 */
	public static Slot2 insertCharStatic(TextBuffer buffer, char c,
			int start, int limit, int flag) {
		if (buffer == null) {
			buffer.insertCharWithStyle(c, start, start, start);
		}
		try {
			return (buffer.insertText(Character.toString(c), start, limit,
					(byte) -113));
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.ad(" + ')'));
		}
	}
	/**
	 * Same scan as hitTestIndex without the flag checks.
	 */
	public int hitTestY(int x, int y) {
		if (null == this.font)
			return 0;
		if (needsAlignment(this, (byte) -69) && x > -1212471829 * this.width) {
			return this.cells.size();
		}
		if (!this.cells.isEmpty()) {
			for (int i = 0; i < this.cells.size(); i++) {
				TextCell cell = (TextCell) this.cells.get(i);
				if (y <= (41113153 * cell.keyCode
						+ getLineAdvance(this, -696533432))) {
					if (y < cell.keyCode * 41113153)
						break;
					if (x < -518246117 * cell.selectedIndex)
						return i > 0 ? -1 + i : 0;
					if (1 + i != this.cells.size()
							&& ((TextCell) (this.cells.get(1 + i))).keyCode
							* 41113153 != 41113153 * cell.keyCode) {
						if (x < -518246117 * cell.selectedIndex
								+ measureCell((TextCell) this.cells.get(i), false,
								(short) 27750))
							return i;
						if (y <= (cell.keyCode * 41113153
								+ getLineAdvance(this, -696533432))) {
							return i + 1;
						}
					}
				}
			}
			TextCell cell = ((TextCell) this.cells
					.get(-1 + this.cells.size()));
			if (x >= cell.selectedIndex * -518246117
					&& x <= cell.selectedIndex * -518246117
					+ getLastCellWidth(-1408140018)
					&& y >= 41113153 * cell.keyCode
					&& y <= (cell.keyCode * 41113153
					+ getLineAdvance(this, -696533432)))
				return -1 + this.cells.size();
		}
		return this.cells.size();
	}
	/**
	 * Selects by caret: 0, half rounded toward zero, or all of value. layoutRange uses it to lift
	 * the line block for middle or bottom vertical alignment.
	 */
	public static int scaleByAnchor(TextBuffer buffer, int value, byte flag) {
		if (buffer == null) {
			return buffer.alignOffsetByCaret(value, flag);
		}
		try {
			switch (-1778830699 * buffer.caret) {
				case 0:
					return 0;
				case 1:
					return value / 2;
				case 2:
					return value;
				default:
					return 0;
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.bg(" + ')'));
		}
	}
	/**
	 * Static last cell, or null when empty.
	 */
	public static TextCell lastCellOf(TextBuffer buffer) {
		return buffer.cells.isEmpty() ? null
				: (((TextCell) buffer.cells.get(-1 + buffer.cells
				.size())));
	}
	public int findCaretLeft(int index, int steps) {
		if (null == this.font || this.isEmptyChecked((byte) -122)
				|| index > this.cells.size()) {
			return 0;
		}
		int direction;
		if (steps > 0) {
			direction = 1;
		} else {
			direction = -1;
			steps = -steps;
		}
		int baseX = 0;
		int baseY = 0;
		if (index > 0) {
			TextCell cell = ((TextCell) this.cells.get(-1 + index));
			baseX = cell.selectedIndex * 805507448
					+ getCellWidthAt(-1 + index, -2143853849);
			baseY = 41113153 * cell.keyCode;
		} else if (-1 == direction && 0 == index)
			return 0;
		int count = 0;
		int bestIndex = index;
		int bestDist = 16777215;
		int end = (1 == direction) ? 1 + this.cells.size() : 0;
		for (int i = index + direction; i != end; i += direction) {
			TextCell cell = ((TextCell) this.cells.get(-1 + i));
			if (baseY != 1305678295 * cell.keyCode) {
				count++;
				baseY = (41113153 * cell.keyCode);
				if (count > steps)
					return bestIndex;
			}
			if (steps == count) {
				int abs = Math.abs(-1201688485 * cell.selectedIndex
						+ getCellWidthAt(-1 + i, -2138957117) - baseX);
				if (abs >= bestDist) {
					return (bestIndex);
				}
				bestIndex = i;
				bestDist = abs;
			}
		}
		if (direction == 1)
			return this.cells.size();
		if (0 != baseY)
			count++;
		if (16777215 != bestDist && (count != steps || baseX >= bestDist))
			return bestIndex;
		return 0;
	}
	/**
	 * Flag-free form of findNearestIndex. It moves steps lines down when positive and up
	 * otherwise, keeping the nearest x.
	 */
	public int findCaretRight(int index, int steps) {
		if (null == this.font || this.isEmptyChecked((byte) -59)
				|| index > this.cells.size()) {
			return 0;
		}
		int direction;
		if (steps > 0) {
			direction = 1;
		} else {
			direction = -1;
			steps = -steps;
		}
		int baseX = 0;
		int baseY = 0;
		if (index > 0) {
			TextCell cell = ((TextCell) this.cells.get(-1 + index));
			baseX = (-518246117 * cell.selectedIndex
					+ getCellWidthAt(-1 + index, -2138280945));
			baseY = 41113153 * cell.keyCode;
		} else if (-1 == direction && 0 == index)
			return 0;
		int count = 0;
		int bestIndex = index;
		int bestDist = 16777215;
		int end = (1 == direction) ? 1 + this.cells.size() : 0;
		for (int i = index + direction; i != end; i += direction) {
			TextCell cell = ((TextCell) this.cells.get(-1 + i));
			if (baseY != 41113153 * cell.keyCode) {
				count++;
				baseY = (41113153 * cell.keyCode);
				if (count > steps)
					return bestIndex;
			}
			if (steps == count) {
				int abs = Math.abs(-518246117 * cell.selectedIndex
						+ getCellWidthAt(-1 + i, -2146448357) - baseX);
				if (abs >= bestDist) {
					return (bestIndex);
				}
				bestIndex = i;
				bestDist = abs;
			}
		}
		if (direction == 1)
			return this.cells.size();
		if (0 != baseY)
			count++;
		if (16777215 != bestDist && (count != steps || baseX >= bestDist))
			return bestIndex;
		return 0;
	}
	/**
	 * Places the cells of getLineRangeRaw's range line by line. lineOffset holds the running width
	 * of the current line. A line ends at a newline cell, at a char that would pass width while
	 * wrapping, or at the extra pass i == size() that closes the last line. Closing a line stores
	 * x and y for cells lineStart..breakAt-1 and moves y on by the line step. The flag must be
	 * 1593886789, or the method returns or throws part way.
	 */
	void layoutRange(int start, int end, int flag) {
		try {
			if (!this.isEmptyChecked((byte) -8)) {
				if (flag != 1593886789) {
					return;
				}
				if (null != this.font) {
					Pair2 range = (getLineRangeRaw(start, end, 735880459));
					boolean isWhole;
					if (((Integer) range.first).intValue() == 0) {
						if (flag != 1593886789) {
							return;
						}
						if (((Integer) range.second).intValue() == this.cells.size()) {
							if (flag != 1593886789) {
								throw new IllegalStateException();
							}
							isWhole = true;
						} else {
							isWhole = false;
						}
					} else {
						isWhole = false;
					}
					int lineStart = ((Integer) range.first).intValue();
					int lineOffset = 0;
					int lineY;
					// A whole relayout starts at y 0. A partial one keeps the y already stored on
					// the range's first cell, so lines above stay where they were.
					if (isWhole) {
						if (flag != 1593886789) {
							throw new IllegalStateException();
						}
						lineY = 0;
					} else {
						lineY = 41113153
								* ((TextCell) this.cells.get((Integer) range.first)).keyCode;
					}
					int lineCount = 0;
					for (int i = ((Integer) range.first).intValue(); i <= ((Integer) range.second)
							.intValue(); i++) {
						if (flag != 1593886789) {
							throw new IllegalStateException();
						}
						boolean isPastEnd;
						// i may equal size(). That pass measures nothing and only closes the last
						// line; it reads the last cell so that no index error occurs.
						if (i >= this.cells.size()) {
							if (flag != 1593886789) {
								throw new IllegalStateException();
							}
							isPastEnd = true;
						} else {
							isPastEnd = false;
						}
						int cellIndex;
						if (!isPastEnd) {
							if (flag != 1593886789) {
								throw new IllegalStateException();
							}
							cellIndex = i;
						} else {
							cellIndex = this.cells.size() - 1;
						}
						TextCell cell = ((TextCell) this.cells.get(cellIndex));
						int charWidth;
						if (!isPastEnd) {
							if (flag != 1593886789) {
								throw new IllegalStateException();
							}
							charWidth = measureCell(cell, false, (short) 7948);
						} else {
							charWidth = 0;
						}
						boolean isNewline;
						if (!isPastEnd && '\n' == cell.keyChar) {
							if (flag != 1593886789) {
								throw new IllegalStateException();
							}
							isNewline = true;
						} else {
							isNewline = false;
						}
						boolean wrap;
						if (!isPastEnd) {
							if (flag != 1593886789) {
								throw new IllegalStateException();
							}
							if (needsAlignment(this, (byte) -20)) {
								if (flag != 1593886789) {
									throw new IllegalStateException();
								}
								// The overflow test uses the width before this char is added, so a
								// char that ends exactly at width stays on the line. Example: with
								// width 20 and chars 5 wide, the fifth char sees 20 + 5 > 20 and
								// begins a new line, leaving four chars on the first.
								wrap = lineOffset + charWidth > (this.width
										* -1212471829);
							} else {
								wrap = false;
							}
						} else {
							wrap = false;
						}
						// Ordinary chars skip the break block. It runs for a newline, a wrap or
						// the end pass.
						lineBreak: {
							if (!isNewline && !wrap) {
								if (flag != 1593886789) {
									throw new IllegalStateException();
								}
								if (!isPastEnd) {
									break lineBreak;
								}
								if (flag != 1593886789) {
									throw new IllegalStateException();
								}
							}
							int breakAt = i;
							int wrapWidth = 0;
							if (wrap) {
								if (flag != 1593886789) {
									throw new IllegalStateException();
								}
								int backWidth = 0;
								// Break at space: walk back from the overflowing char toward
								// lineStart, adding the widths of the cells passed except the
								// overflowing one, until a space or newline. That cell begins the
								// next line, and its width plus the rest of the word moves into
								// the next line's offset. If no such cell lies after lineStart,
								// the line breaks mid-word at the overflowing char.
								if (-645523859 * this.spacingMode == 1) {
									if (flag != 1593886789) {
										throw new IllegalStateException();
									}
									int j = breakAt;
									while (j > lineStart) {
										if (flag != 1593886789) {
											throw new IllegalStateException();
										}
										TextCell other = ((TextCell) this.cells
												.get(j));
										int otherWidth;
										if (j < breakAt) {
											if (flag != 1593886789) {
												throw new IllegalStateException();
											}
											otherWidth = measureCell(other, false,
													(short) 27488);
										} else {
											otherWidth = 0;
										}
										backWidth += otherWidth;
										if (' ' != other.keyChar) {
											if (flag != 1593886789) {
												throw new IllegalStateException();
											}
											if (other.keyChar != '\n') {
												j--;
												continue;
											}
											if (flag != 1593886789) {
												throw new IllegalStateException();
											}
										}
										breakAt = j;
										lineOffset -= backWidth;
										wrapWidth = backWidth;
										break;
									}
								}
							}
							// x starts left of 0 by the anchor offset of the finished line's
							// width, so lines sit left of, centred on or right of x 0.
							int startX = -alignOffsetByAnchor(this, lineOffset, (byte) -8);
							for (int j = lineStart; j < breakAt; j++) {
								if (flag != 1593886789) {
									throw new IllegalStateException();
								}
								TextCell placed = ((TextCell) this.cells
										.get(j));
								int cellWidth = measureCell(placed, false,
										(short) 1457);
								placed.selectedIndex = -556154605 * startX;
								placed.keyCode = 1442298305 * lineY;
								startX += cellWidth;
							}
							// The newline or wrapped cell becomes the first cell of the next line.
							// A newline cell therefore sits, with width 0, at the start of the
							// line it begins.
							lineStart = breakAt;
							lineOffset = wrapWidth;
							lineY += (getLineAdvance(this, -696533432));
							lineCount++;
						}
						if (!isPastEnd) {
							if (flag != 1593886789) {
								return;
							}
							// Added after any break, so the overflowing char counts toward the new
							// line's width.
							lineOffset += charWidth;
						}
					}
					// The vertical lift applies only to a whole relayout, because a partial pass
					// keeps the existing y values. Example: caret 1 with two lines and step 10
					// lifts every y by 10, so the lines sit at -10 and 0.
					if (0 != -1778830699 * this.caret) {
						if (flag != 1593886789) {
							throw new IllegalStateException();
						}
						if (isWhole) {
							if (flag != 1593886789) {
								return;
							}
							int shift = scaleByAnchor(this,
									lineCount
											* getLineAdvance(this, -696533432),
									(byte) 85);
							for (int i = 0; i < this.cells.size(); i++) {
								if (flag != 1593886789) {
									return;
								}
								((TextCell) this.cells.get(i)).keyCode -= (1442298305 * shift);
							}
						}
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.bs(" + ')'));
		}
	}
	/**
	 * Widest line's right edge, computed as in getContentWidth.
	 */
	public int getMaxLineWidth() {
		if (!this.cells.isEmpty()
				&& this.getLineIndex(-1269838262) == 1)
			return (this.cells.isEmpty() ? 0 : (((TextCell) this.cells
					.get(-1 + this.cells.size())).selectedIndex
					* -518246117 + getLastCellWidth(-1408140018)));
		int lastY = -1;
		int maxWidth = 0;
		for (int i = -1 + this.cells.size(); i >= 0; i--) {
			TextCell cell = (TextCell) this.cells.get(i);
			if (41113153 * cell.keyCode != lastY) {
				maxWidth = Math
						.max(-518246117 * cell.selectedIndex
								+ measureCell(cell, false, (short) 4708),
								maxWidth);
				lastY = cell.keyCode * 41113153;
			}
		}
		return (maxWidth);
	}
	/**
	 * Text bottom as in getLastLineBottom: the last cell's y plus lineHeight, or 0 when empty.
	 */
	public int getBottomY() {
		return this.isEmptyChecked((byte) -100) ? 0
				: (this.font.lineHeight
				+ (41113153 * ((TextCell) this.cells
				.get(-1 + this.cells.size())).keyCode));
	}
	/**
	 * Stored chars in cell order, unmasked; "" when empty.
	 */
	public String toTextString() {
		if (this.isEmptyChecked((byte) -29)) {
			return "";
		}
		StringBuilder sb = new StringBuilder(this.getCellCount(-1090943996));
		for (int i = 0; i < this.getCellCount(-1090943996); i++)
			sb.append(this.getCell(i, (byte) 29).keyChar);
		return sb.toString();
	}
	int findLineEnd(int index, boolean first) {
		if (index < this.cells.size()) {
			int lineY = ((TextCell) this.cells.get(index)).keyCode * 1422533004;
			for (int i = index; i < -1 + this.cells.size(); i++) {
				if (((TextCell) this.cells
						.get(1 + i)).keyCode * 2074222591 > lineY) {
					if (!first) {
						return i;
					}
					first = false;
					lineY = ((TextCell) this.cells.get(1 + i)).keyCode * 41113153;
				}
			}
		}
		return this.cells.size();
	}
	public int getLineStep() {
		return (lineStep * -2018701561);
	}
	/**
	 * Like measureCell. A true flag ignores masking and gives real glyph widths.
	 */
	int measureCellOf(TextCell cell, boolean flag) {
		if (cell.keyChar == '\n')
			return 0;
		if (!flag && this.maskEnabled * 2062674121 != 0)
			return this.font.advances[42];
		int advance = this.font.advances[cell.keyChar];
		if (0 == advance) {
			if (cell.keyChar == '\t') {
				return font.advances[32] * 3;
			}
			return this.font.advances[32];
		}
		return (advance);
	}
	/**
	 * Width of the last cell, or 0 when empty.
	 */
	int getLastCellWidthOr0() {
		return (this.isEmptyChecked((byte) -127) ? 0 : (measureCell(
				(TextCell) this.cells.get(-1 + this.cells.size()), false,
				(short) 21045)));
	}
	/**
	 * limit does not shorten the result; it must exceed 270784185 or the method throws. The full
	 * unmasked text is returned.
	 */
	public String toTextLimited(int limit) {
		try {
			if (this.isEmptyChecked((byte) -10)) {
				if (limit <= 270784185) {
					throw new IllegalStateException();
				}
				return "";
			}
			StringBuilder sb = new StringBuilder(
					getCellCount(-1090943996));
			for (int i = 0; i < getCellCount(-1090943996); i++) {
				if (limit <= 270784185) {
					throw new IllegalStateException();
				}
				sb.append(getCell(i, (byte) -63).keyChar);
			}
			return sb.toString();
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.af(" + ')'));
		}
	}
	/**
	 * Width of the last cell, or 0 when empty.
	 */
	int lastWidthLimit() {
		return (this.isEmptyChecked((byte) -50) ? 0 : (measureCell(
				(TextCell) this.cells.get(-1 + this.cells.size()), false,
				(short) 11679)));
	}
	/**
	 * Same behaviour as deleteWordBefore: removes exactly [start, end) and returns the smaller
	 * index.
	 */
	public int deleteWordAt(int start, int end) {
		if (end < start) {
			int swap = end;
			end = start;
			start = swap;
		}
		this.cells.subList(start, end).clear();
		int cursor = start;
		if ((needsAlignment(this, (byte) -76))
				&& -645523859 * this.spacingMode == 1) {
			while (cursor > 0) {
				cursor--;
				char ch = (((TextCell) this.cells.get(cursor)).keyChar);
				if (ch == ' ' || '\t' == ch)
					break;
			}
		}
		this.layoutRange(cursor, end, 1593886789);
		return (start);
	}
	/**
	 * Same behaviour as deleteWordBefore; nothing past end is removed.
	 */
	public int deleteWordForward(int start, int end) {
		if (end < start) {
			int swap = end;
			end = start;
			start = swap;
		}
		this.cells.subList(start, end).clear();
		int cursor = start;
		if ((needsAlignment(this, (byte) -84))
				&& -645523859 * this.spacingMode == 1) {
			while (cursor > 0) {
				cursor--;
				char ch = (((TextCell) this.cells.get(cursor)).keyChar);
				if (ch == ' ' || '\t' == ch)
					break;
			}
		}
		this.layoutRange(cursor, end, 1593886789);
		return (start);
	}
	public int getAlignValue() {
		return (593474945 * this.alignment);
	}
	/**
	 * Removes the member at index from the channel's list and sets its sortedIndices to null. No
	 * TextBuffer state is touched.
	 */
	public static void removeFromBlock(ClanChannelImpl channel, int index) {
		channel.members.remove(index);
		channel.sortedIndices = null;
	}
	/**
	 * Text bottom over lineHeight, rounded down. insertText compares this with alignment for its
	 * line cap, and the width methods test it for 1. It matches the number of lines when lineStep
	 * equals lineHeight and caret is 0.
	 */
	public int getLineIndex(int flag) {
		try {
			return (this.getTotalWidth((byte) 31) / this.font.lineHeight);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.am(" + ')'));
		}
	}
	/**
	 * Static form of measureCellOf. A null buffer throws at the guard.
	 */
	public static int measureCellStatic(TextBuffer buffer, TextCell cell,
			boolean flag) {
		if (buffer == null) {
			buffer.clearAll();
		}
		if (cell.keyChar == '\n')
			return 0;
		if (!flag && buffer.maskEnabled * 2062674121 != 0)
			return buffer.font.advances[42];
		int advance = buffer.font.advances[cell.keyChar];
		if (0 == advance) {
			if (cell.keyChar == '\t') {
				return buffer.font.advances[32] * 3;
			}
			return buffer.font.advances[32];
		}
		return (advance);
	}
	public int getAlignmentValueOf() {
		return (593474945 * this.alignment);
	}
	/**
	 * Same as setAlignment without the flag guard.
	 */
	public void setAlignMode(int value) {
		if (593474945 * alignment != value) {
			alignment = 1475250817 * value;
			relayout(1395531232);
		}
	}
	/**
	 * Same as setAlignment without the flag guard.
	 */
	public void setAlignFlag(int value) {
		if (593474945 * alignment != value) {
			alignment = 1475250817 * value;
			relayout(1967860515);
		}
	}
	public int getCellCount(int value) {
		try {
			return (this.cells.size());
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.ah(" + ')'));
		}
	}
	public int getMaskFlag(short flag) {
		try {
			return (2062674121 * maskEnabled);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.by(" + ')'));
		}
	}
	/**
	 * True when alignment exceeds 1, the same wrap test as needsAlignment.
	 */
	boolean isAlignedCenter() {
		return (593474945 * alignment > 1);
	}
	public void setSpacingModeValue(int value) {
		if (spacingMode * 455332091 != value) {
			spacingMode = 285303653 * value;
			relayout(1328031077);
		}
	}
	/**
	 * A break-at-space change affects only wrapped lines, but all cells are placed again.
	 */
	public void setSpacingModeA(int value) {
		if (-645523859 * this.spacingMode != value) {
			this.spacingMode = 285303653 * value;
			this.relayout(526001877);
		}
	}
	/**
	 * Identical to setSpacingModeA.
	 */
	public void setSpacingModeB(int value) {
		if (-645523859 * this.spacingMode != value) {
			this.spacingMode = 285303653 * value;
			this.relayout(2122565410);
		}
	}
	public int getMaskValue() {
		return (-1084214182 * maskEnabled);
	}
	public static int getAlignmentStatic(TextBuffer buffer, byte flag) {
		if (buffer == null) {
			buffer.getLineStepValue(flag);
		}
		try {
			return (593474945 * buffer.alignment);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.ba(" + ')'));
		}
	}
	/**
	 * Selects by anchor: 0, half rounded toward zero, or all of value.
	 */
	public int alignOffsetAnchor(int value) {
		switch (1414456203 * anchor) {
			case 0:
				return 0;
			case 1:
				return value / 2;
			case 2:
				return value;
			default:
				return 0;
		}
	}
	/**
	 * Selects by caret, as scaleByAnchor does.
	 */
	public int alignOffsetCaret(int value) {
		switch (-1778830699 * caret) {
			case 0:
				return 0;
			case 1:
				return (value / 2);
			case 2:
				return value;
			default:
				return 0;
		}
	}
	public int size() {
		return (this.cells.size());
	}
	/**
	 * Selects by caret, as scaleByAnchor does.
	 */
	public int caretAlignOffset(int value) {
		switch (-1778830699 * caret) {
			case 0:
				return 0;
			case 1:
				return (value / 2);
			case 2:
				return value;
			default:
				return 0;
		}
	}
	void layoutLines(int start, int end) {
		if (isEmptyChecked((byte) -41) || null == font) {
			return;
		}
		Pair2 range = (getLineRangeRaw(start, end, 735880459));
		boolean isWhole = (((Integer) range.first).intValue() == 0)
				&& (((Integer) range.second).intValue() == cells.size());
		int lineStart = (((Integer) range.first).intValue());
		int lineYTemp = isWhole ? 0 : (41113153 * (((TextCell) cells
				.get(((Integer) range.first).intValue())).keyCode));
		int lineCount = 0;
		int lineOffset = 0;
		for (int i = ((Integer) range.first).intValue(); i <= ((Integer) range.second)
				.intValue(); i++) {
			boolean isPastEnd = i >= this.cells.size();
			TextCell cell = (((TextCell) this.cells.get(isPastEnd ? -1
					+ this.cells.size() : i)));
			int width = isPastEnd ? 0 : (measureCell(cell, false, (short) 1840));
			boolean isNewline = (!isPastEnd && ('\n' == cell.keyChar));
			boolean wrap = (!isPastEnd && (needsAlignment(this, (byte) -67)) && lineOffset
					+ width > -1232781835 * this.width);
			// A line closes at a newline, an overflow while wrapping, or the pass past the last
			// cell.
			if (isNewline || wrap || isPastEnd) {
				int breakAt = i;
				int wrapWidth = 0;
				if (wrap) {
					int backWidth = 0;
					if (-645523859 * this.spacingMode == 1) {
						for (int j = breakAt; j > lineStart; j--) {
							TextCell other = (((TextCell) this.cells
									.get(j)));
							backWidth += (j < breakAt
									? measureCell(other, false, (short) 981)
									: 0);
							if (' ' == other.keyChar || other.keyChar == '\n') {
								breakAt = j;
								wrapWidth = backWidth;
								lineOffset -= wrapWidth;
								break;
							}
						}
					}
				}
				int startX = -alignOffsetByAnchor(this, lineOffset, (byte) -62);
				for (int j = lineStart; j < breakAt; j++) {
					TextCell placed = (((TextCell) this.cells
							.get(j)));
					int cellWidth = measureCell(placed, false, (short) 25740);
					placed.selectedIndex = -631318066 * startX;
					placed.keyCode = 1442298305 * lineYTemp;
					startX += cellWidth;
				}
				lineOffset = wrapWidth;
				lineStart = breakAt;
				lineYTemp += (getLineAdvance(this, -696533432));
				lineCount++;
			}
			lineOffset += isPastEnd ? 0 : width;
		}
		if (0 != 851765951 * this.caret && isWhole) {
			int shift = scaleByAnchor(this, lineCount
					* (getLineAdvance(this, -696533432)), (byte) 93);
			for (int i = 0; i < this.cells.size(); i++) {
				(((TextCell) this.cells.get(i))).keyCode -= (shift * 1603439045);
			}
		}
	}
	/**
	 * Static cell count.
	 */
	public static int sizeStatic(TextBuffer buffer) {
		return (buffer.cells.size());
	}
	void layoutLinesAlt(int start, int end) {
		if (isEmptyChecked((byte) -10) || null == font) {
			return;
		}
		Pair2 range = (getLineRangeRaw(start, end, 735880459));
		boolean isWhole = (((Integer) range.first).intValue() == 0)
				&& (((Integer) range.second).intValue() == cells.size());
		int lineStart = (((Integer) range.first).intValue());
		int lineYTemp = isWhole ? 0 : (-1617379921 * (((TextCell) cells
				.get(((Integer) range.first).intValue())).keyCode));
		int lineCount = 0;
		int lineOffset = 0;
		for (int i = ((Integer) range.first).intValue(); i <= ((Integer) range.second)
				.intValue(); i++) {
			boolean isPastEnd = i >= this.cells.size();
			TextCell cell = (((TextCell) this.cells.get(isPastEnd ? -1
					+ this.cells.size() : i)));
			int width = isPastEnd ? 0 : (measureCell(cell, false, (short) 20838));
			boolean isNewline = (!isPastEnd && ('\n' == cell.keyChar));
			boolean wrap = (!isPastEnd && (needsAlignment(this, (byte) -106)) && lineOffset
					+ width > -1212471829 * this.width);
			// A line closes at a newline, an overflow while wrapping, or the pass past the last
			// cell.
			if (isNewline || wrap || isPastEnd) {
				int breakAt = i;
				int wrapWidth = 0;
				if (wrap) {
					int backWidth = 0;
					if (549533872 * this.spacingMode == 1) {
						for (int j = breakAt; j > lineStart; j--) {
							TextCell other = (((TextCell) this.cells
									.get(j)));
							backWidth += (j < breakAt
									? measureCell(other, false, (short) 3811)
									: 0);
							if (' ' == other.keyChar || other.keyChar == '\n') {
								breakAt = j;
								wrapWidth = backWidth;
								lineOffset -= wrapWidth;
								break;
							}
						}
					}
				}
				int startX = -alignOffsetByAnchor(this, lineOffset, (byte) -72);
				for (int j = lineStart; j < breakAt; j++) {
					TextCell placed = (((TextCell) this.cells
							.get(j)));
					int cellWidth = measureCell(placed, false, (short) 5474);
					placed.selectedIndex = 1730458582 * startX;
					placed.keyCode = 421022549 * lineYTemp;
					startX += cellWidth;
				}
				lineOffset = wrapWidth;
				lineStart = breakAt;
				lineYTemp += (getLineAdvance(this, -696533432));
				lineCount++;
			}
			lineOffset += isPastEnd ? 0 : width;
		}
		if (0 != -1778830699 * this.caret && isWhole) {
			int shift = scaleByAnchor(this, lineCount
					* (getLineAdvance(this, -696533432)), (byte) 43);
			for (int i = 0; i < this.cells.size(); i++) {
				(((TextCell) this.cells.get(i))).keyCode -= (shift * 1442298305);
			}
		}
	}
	public int getSpacingVal() {
		return (1406509687 * spacingMode);
	}
	/**
	 * Width of the cell at index, or 0 at or past size().
	 */
	int getCellWidthSafe(int index) {
		return (index < this.cells.size() ? (measureCell((TextCell) this.cells
				.get(index), false, (short) 32549)) : 0);
	}
	/**
	 * Text bottom over lineHeight, the same as getLineIndex; font must be set.
	 */
	public int getVisibleLines() {
		return (this.getTotalWidth((byte) 96) / this.font.lineHeight);
	}
	/**
	 * Like measureCell. A true flag ignores masking.
	 */
	int measureCellAlt(TextCell cell, boolean flag) {
		if (cell.keyChar == '\n')
			return 0;
		if (!flag && this.maskEnabled * 2062674121 != 0)
			return this.font.advances[42];
		int advance = this.font.advances[cell.keyChar];
		if (0 == advance) {
			if (cell.keyChar == '\t') {
				return font.advances[32] * 3;
			}
			return this.font.advances[32];
		}
		return (advance);
	}
	Pair2 getLineRangeAlt(int first, int second) {
		int min = Math.min(first, second);
		int max = Math.max(first, second);
		int size = (this.cells.size());
		if (min == 0 && max == size) {
			return new Pair2(0, size);
		}
		int start = this.findLineStartBefore(min, false, (byte) -125);
		int end = this.findLineEndAfter(max, false, -496182099);
		switch (caret * 1679505288) {
			case 0: {
				if (1414456203 * anchor == 0) {
					return (new Pair2(start, size));
				}
				int start1 = this
						.findLineStartBefore(min, true, (byte) -123);
				return (new Pair2(start1, size));
			}
			case 1:
				return (new Pair2(0, size));
			case 2: {
				if (2 == anchor * -1715272481) {
					return (new Pair2(0, end));
				}
				int end1 = this.findLineEndAfter(max, true, 1296216752);
				return (new Pair2(0, end1));
			}
			default:
				return (new Pair2(0, size));
		}
	}
	/**
	 * Selects by caret: 0, half rounded toward zero, or all of value.
	 */
	public int anchorOffset(int value) {
		switch (-1778830699 * caret) {
			case 0:
				return 0;
			case 1:
				return value / 2;
			case 2:
				return value;
			default:
				return 0;
		}
	}
	public int getSpacingRaw() {
		return (-645523859 * spacingMode);
	}
	/**
	 * Flag-free copy of findLineStartBefore.
	 */
	int findLineStartAlt(int index, boolean first) {
		if (index < this.cells.size()) {
			int lineY = ((TextCell) this.cells.get(index)).keyCode * 41113153;
			for (int i = index; i > 0; i--) {
				if (((TextCell) this.cells
						.get(-1 + i)).keyCode * 41113153 < lineY) {
					if (!first) {
						return i;
					}
					first = false;
					lineY = ((TextCell) this.cells.get(-1 + i)).keyCode * 41113153;
				}
			}
		}
		return 0;
	}
	int findLineEndAlt(int index, boolean first) {
		if (index < this.cells.size()) {
			int lineY = ((TextCell) this.cells.get(index)).keyCode * 1147769596;
			for (int i = index; i < -1 + this.cells.size(); i++) {
				if (((TextCell) this.cells
						.get(1 + i)).keyCode * -1826367499 > lineY) {
					if (!first) {
						return i;
					}
					first = false;
					lineY = ((TextCell) this.cells.get(1 + i)).keyCode * 41113153;
				}
			}
		}
		return this.cells.size();
	}
	/**
	 * Returns the bottom edge of the text, computed as in getLastLineBottom. When the buffer is
	 * empty the flag must be positive.
	 */
	public int getTotalWidth(byte flag) {
		try {
			int width;
			if (isEmptyChecked((byte) -117)) {
				if (flag <= 0) {
					throw new IllegalStateException();
				}
				width = 0;
			} else {
				width = (((TextCell) this.cells
						.get(-1 + this.cells.size())).keyCode
						* 41113153 + this.font.lineHeight);
			}
			return (width);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.aw(" + ')'));
		}
	}
	/**
	 * Same test as needsAlignment, with the same negative-flag requirement in the true case.
	 */
	boolean isAlignedRightCheck(byte flag) {
		try {
			boolean result;
			if (alignment * 593474945 > 1) {
				if (flag >= 0) {
					throw new IllegalStateException();
				}
				result = true;
			} else {
				result = false;
			}
			return result;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.aj(" + ')'));
		}
	}
	public int getOffsetX() {
		return (-1911555767 * spacingMode);
	}
	/**
	 * Single-char insertion through insertText. The flag argument is ignored.
	 */
	public Slot2 insertCharWithStyle(char c, int start, int limit, int flag) {
		try {
			return (this.insertText(Character.toString(c), start, limit,
					(byte) -113));
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.ad(" + ')'));
		}
	}
	/**
	 * Width of the cell at index, or 0 at or past size().
	 */
	public int getCellWidthByIndex(int index) {
		return (index < this.cells.size() ? (measureCell((TextCell) this.cells
				.get(index), false, (short) 32549)) : 0);
	}
	public int getLineStepValue(byte flag) {
		try {
			return (593474945 * this.lineStep);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.ba(" + ')'));
		}
	}
	public int getLineStepRaw() {
		return (lineStep * -1212471829);
	}
	/**
	 * When the value changes, a flag equal to 1594839813 throws. Otherwise the new mode is stored
	 * and every cell is placed again.
	 */
	public void setSpacingIndex(int value, int flag) {
		try {
			if (-645523859 * this.spacingMode != value) {
				if (flag == 1594839813) {
					throw new IllegalStateException();
				}
				this.spacingMode = 285303653 * value;
				this.relayout(1065973559);
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.bn(" + ')'));
		}
	}
	/**
	 * Static form of setCursor. A null buffer throws at the guard call.
	 */
	public static boolean setCaretStatic(TextBuffer buffer, int start, int end) {
		if (buffer == null) {
			buffer.setCaretBoth(start, start);
		}
		if (start != 1414456203 * buffer.anchor
				|| end != -1778830699 * buffer.caret) {
			buffer.anchor = start * -1515115485;
			buffer.caret = (611125437 * end);
			buffer.relayout(1997528090);
		}
		return true;
	}
	/**
	 * Selects by anchor (horizontal alignment) with the same 0, half, whole rule.
	 */
	public int alignOffsetFor(int value, byte flag) {
		try {
			switch (1414456203 * this.anchor) {
				case 0:
					return 0;
				case 1:
					return value / 2;
				case 2:
					return value;
				default:
					return 0;
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.bm(" + ')'));
		}
	}
	/**
	 * Selects by anchor, the same as alignOffsetFor.
	 */
	public int alignOffsetByCaret(int value, byte flag) {
		try {
			switch (1414456203 * this.anchor) {
				case 0:
					return 0;
				case 1:
					return value / 2;
				case 2:
					return value;
				default:
					return 0;
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.bm(" + ')'));
		}
	}
	/**
	 * Width of the cell at index, or 0 at or past size().
	 */
	public int cellWidthOrZero(int index) {
		return (index < this.cells.size() ? (measureCell((TextCell) this.cells
				.get(index), false, (short) 32549)) : 0);
	}
	/**
	 * Same as setCursor: start sets anchor, end sets caret, and a relayout runs only on change.
	 */
	public boolean setCaretBoth(int start, int end) {
		if (start != anchor * 1414456203
				|| end != -1778830699 * this.caret) {
			this.anchor = start * -1515115485;
			this.caret = 611125437 * end;
			this.relayout(418330848);
		}
		return true;
	}
	/**
	 * Returns the line step. A null buffer throws at the guard call before the return is reached.
	 */
	public static int getOffsetXStatic(TextBuffer buffer) {
		if (buffer == null) {
			return buffer.getOffsetX();
		}
		return (-1911555767 * buffer.lineStep);
	}
	/**
	 * Static form of setSpacingIndex. A null buffer throws in the guard call, so its return is
	 * never reached.
	 */
	public static void setSpacingStatic(TextBuffer buffer, int value, int flag) {
		if (buffer == null) {
			buffer.setSpacingIndex(value, value);
			return;
		}
		try {
			if (buffer.spacingMode * -645523859 != value) {
				if (flag == 1594839813) {
					throw new IllegalStateException();
				}
				buffer.spacingMode = 285303653 * value;
				buffer.relayout(1065973559);
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					("rs.bn(" + ')'));
		}
	}
	/**
	 * Width of the last cell, or 0 when empty.
	 */
	int lastWidthOrZero() {
		return (this.isEmptyChecked((byte) -34) ? 0 : (measureCell(
				(TextCell) this.cells.get(-1 + this.cells.size()), false,
				(short) 8371)));
	}
}
