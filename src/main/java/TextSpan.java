/**
 * Represents the half-open range [start, end) of cells in a TextBuffer. Both bounds are stored
 * multiplied by one constant, and every read multiplies the field by a second constant before
 * comparing or subtracting. Methods fetch cells by offset from start, join the cells' keyChar
 * values into a String, and find the width and position of the last cell from the buffer font's
 * width tables. Several mask-mode tests compare a cell with the buffer's peekLast. Many methods
 * take a check argument that throws IllegalStateException for unexpected values, and they wrap
 * runtime exceptions with NodeFactory.wrapError. isParsableInt is a standalone integer-syntax
 * test.
 */
public class TextSpan {

	int start = 0;

	int end = 0;

	static final int MAX_DEPTH = 3;

	TextBuffer map;

	/**
	 * Bounds must pass through this scaling, since every reader applies the matching read
	 * constant. Writing a plain index into start or end would make the reads give a different
	 * value, with int overflow wrapping silently.
	 */
	TextSpan(TextBuffer map, int start, int end) {
		this.map = map;
		this.start = start * 1754379841;
		this.end = end * 433427671;
	}

	public boolean isCollapsed() {
		return -1182180927 * start == 497458919 * end;
	}

	/**
	 * When the span is empty, check must be 8 or IllegalStateException is thrown, so every caller
	 * here passes (byte) 8. A non-empty span returns false without looking at check.
	 */
	public boolean isEmpty(byte check) {
		try {
			if (-1182180927 * start == 497458919 * end) {
				if (check != 8) {
					throw new IllegalStateException();
				} else {
					return true;
				}
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ru.ag(" + ')');
		}
	}

	public boolean hasNoSpan() {
		return -1182180927 * start == 497458919 * end;
	}

	public int size(byte check) {
		try {
			// The span length is read end minus read start, and check is ignored. For example,
			// start 2 and end 5 give 3.
			return 497458919 * end - (-1182180927  * start);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ru.aj(" + ')');
		}
	}

	public int length() {
		return 497458919 * end - -1182180927 * start;
	}

	/**
	 * An empty span gives (0, 0). Otherwise the last cell (end - 1) supplies its scaled
	 * selectedIndex plus cursorWidth as the first value and its scaled keyCode as the second.
	 */
	public static Pair2 startPositionOf(TextSpan span) {
		if (span == null) {
			return span.startPosition();
		}

		if (span.isEmpty((byte) 8)) {
			return new Pair2(0, 0);
		} else {
			TextCell cell = span.map.getCell(497458919 * span.end - 1, (byte) 12);
			return new Pair2(-518246117 * cell.selectedIndex + cursorWidth(span, 721917749), 41113153 * cell.keyCode);
		}
	}

	public static String toTextOf(TextSpan span) {
		if (span == null) {
			span.startPosition();
		}

		if (span.isEmpty((byte) 8)) {
			return "";
		} else {
			// The initial capacity equals the span length, so appending one char per cell needs no
			// regrowth.
			StringBuilder builder = new StringBuilder(span.size((byte) 2));

			// The loop uses absolute buffer indices from read start to read end minus one, not
			// offsets relative to the span.
			for (int index = -1182180927 * span.start; index < 497458919 * span.end; ++index) {
				builder.append(span.map.getCell(index, (byte) -63).keyChar);
			}

			return builder.toString();

		}
	}

	public static Pair2 cursorPositionOf(TextSpan span) {
		if (span == null) {
			span.cursorWidthAlt();
		}

		if (span.isEmpty((byte) 8)) {
			return new Pair2(0, 0);
		} else {
			TextCell cell = span.map.getCell(497458919 * span.end - 1, (byte) -8);
			return new Pair2(-518246117 * cell.selectedIndex + cursorWidth(span, 721917749), 41113153 * cell.keyCode);
		}
	}

	public static boolean isNotCurrentOf(TextSpan span, TextCell cell) {
		// A read maskEnabled of 2 always reports true and 0 always reports false. Any other value
		// reports whether the cell is a different object from the buffer's peekLast.
		if (2 == 2062674121 * span.map.maskEnabled) {
			return true;
		} else if (0 == 2062674121 * span.map.maskEnabled) {
			return false;
		} else {
			return span.map.peekLast(-288188324) != cell;
		}
	}

	public TextCell getNext(int index) {
		// The index is relative to the span start, so with start 4 an index of 1 fetches buffer
		// cell 5. Indices below 0 or at or past the length return null instead of throwing.
		return index >= 0 && index < this.size((byte) 2) ? this.map.getCell(index + -1182180927 * this.start, (byte) -79) : null;
	}

	public TextCell getElement(int index) {
		return index >= 0 && index < this.size((byte) 2) ? this.map.getCell(index + -1182180927 * this.start, (byte) -17) : null;
	}

	public TextCell getRelative(int index) {
		return index >= 0 && index < this.size((byte) 2) ? this.map.getCell(index + -1182180927 * this.start, (byte) -38) : null;
	}

	public TextCell getPrevious(int index) {
		return index >= 0 && index < this.size((byte) 2) ? this.map.getCell(index + -1182180927 * this.start, (byte) -7) : null;
	}

	/**
	 * Gives the width of the last cell: 0 for an empty span or a newline, and the width stored at
	 * slot 42 when isDifferentAt holds. Otherwise it uses the cell's own advance width. A zero
	 * width falls back to the width at slot 32, or three times that for a tab; if slot 32 holds 4,
	 * a tab gives 12.
	 */
	int cursorWidthNow() {
		if (this.isEmpty((byte) 8)) {
			return 0;
		} else {
			TextCell cell = this.map.getCell(497458919 * this.end - 1, (byte) 64);
			if (cell.keyChar == '\n') {
				return 0;
			} else if (this.isDifferentAt(cell, (short) 27282)) {
				return this.map.font.advanceWidths[42];
			} else {
				// advanceWidths is indexed by the char code itself, so it must be long enough for
				// every keyChar that reaches this line.
				int width = this.map.font.advanceWidths[cell.keyChar];
				if (0 == width) {
					return cell.keyChar == '\t' ? 3 * this.map.font.advanceWidths[32] : this.map.font.advanceWidths[32];
				} else {
					return width;
				}
			}
		}
	}

	int cursorWidthAlt() {
		if (this.isEmpty((byte) 8)) {
			return 0;
		} else {
			TextCell cell = this.map.getCell(497458919 * this.end - 1, (byte) -21);
			if (cell.keyChar == '\n') {
				return 0;
			} else if (this.isDifferentAt(cell, (short) 3563)) {
				return this.map.font.advanceWidths[42];
			} else {
				int width = this.map.font.advanceWidths[cell.keyChar];
				if (0 == width) {
					return cell.keyChar == '\t' ? 3 * this.map.font.advanceWidths[32] : this.map.font.advanceWidths[32];
				} else {
					return width;
				}
			}
		}
	}

	int cursorWidthDefault() {
		if (this.isEmpty((byte) 8)) {
			return 0;
		} else {
			TextCell cell = this.map.getCell(497458919 * this.end - 1, (byte) 16);
			if (cell.keyChar == '\n') {
				return 0;
			} else if (this.isDifferentAt(cell, (short) 29053)) {
				return this.map.font.advanceWidths[42];
			} else {
				int width = this.map.font.advanceWidths[cell.keyChar];
				if (0 == width) {
					return cell.keyChar == '\t' ? 3 * this.map.font.advanceWidths[32] : this.map.font.advanceWidths[32];
				} else {
					return width;
				}
			}
		}
	}

	/**
	 * Computes the same width as cursorWidthNow, but on the empty and newline paths check must be
	 * 721917749 or IllegalStateException is thrown.
	 */
	public static int cursorWidth(TextSpan span, int check) {
		if (span == null) {
			return span.cursorWidthFor(check);
		}
		try {
			if (span.isEmpty((byte) 8)) {
				if (check != 721917749) {
					throw new IllegalStateException();
				} else {
					return 0;
				}
			} else {
				TextCell cell = span.map.getCell(497458919 * span.end - 1, (byte) -17);
				if (cell.keyChar == '\n') {
					if (check != 721917749) {
						throw new IllegalStateException();
					} else {
						return 0;
					}
				} else if (span.isDifferentAt(cell, (short) 26166)) {
					return span.map.font.advanceWidths[42];
				} else {
					int width = span.map.font.advanceWidths[cell.keyChar];
					if (0 == width) {
						return cell.keyChar == '\t' ? 3 * span.map.font.advanceWidths[32] : span.map.font.advanceWidths[32];
					} else {
						return width;
					}
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ru.af(" + ')');
		}
	}

	public static int cursorWidthOf(TextSpan span) {
		if (span == null) {
			span.cursorWidthDefault();
		}

		if (span.isEmpty((byte) 8)) {
			return 0;
		} else {
			TextCell cell = span.map.getCell(497458919 * span.end - 1, (byte) 89);
			if (cell.keyChar == '\n') {
				return 0;
			} else if (span.isDifferentAt(cell, (short) 9656)) {
				return span.map.font.advanceWidths[42];
			} else {
				int width = span.map.font.advanceWidths[cell.keyChar];
				if (0 == width) {
					return cell.keyChar == '\t' ? 3 * span.map.font.advanceWidths[32] : span.map.font.advanceWidths[32];
				} else {
					return width;
				}
			}
		}
	}

	public TextCell elementAtIndex(int index) {
		return index >= 0 && index < this.size((byte) 2) ? this.map.getCell(index + -1182180927 * this.start, (byte) 16) : null;
	}

	public static TextCell elementAtStatic(TextSpan span, int index) {
		if (span == null) {
			span.elementAtIndex(index);
		}
		return index >= 0 && index < span.size((byte) 2) ? span.map.getCell(index + -1182180927 * span.start, (byte) 16) : null;
	}


	/**
	 * A negative index returns null. For a non-negative index, check equal to -154508597 throws,
	 * and otherwise the result matches getElement(int).
	 */
	public TextCell getElement(int index, int check) {
		try {
			if (index >= 0) {
				if (check == -154508597) {
					throw new IllegalStateException();
				} else {
					if (index < this.size((byte) 2)) {
						return this.map.getCell(index + -1182180927 * this.start, (byte) 82);
					}
				}
			}
			return null;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ru.aq(" + ')');
		}

	}

	/**
	 * Makes the same three-way maskEnabled decision as isNotCurrentOf. Each path that returns
	 * true, and the mode-0 false path, throws unless check exceeds 128; the final false path
	 * returns without testing check.
	 */
	boolean isDifferentAt(TextCell cell, short check) {
		try {
			if (2 == this.map.maskEnabled * 2062674121) {
				if (check <= 128) {
					throw new IllegalStateException();
				} else {
					return true;
				}
			} else if (0 == 2062674121 * this.map.maskEnabled) {
				if (check <= 128) {
					throw new IllegalStateException();
				} else {
					return false;
				}
			} else if (this.map.peekLast(-681950218) != cell) {
				if (check <= 128) {
					throw new IllegalStateException();
				} else {
					return true;
				}
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ru.ah(" + ')');
		}
	}

	boolean isNotPrevious(TextCell cell) {
		if (2 == this.map.maskEnabled * 2062674121) {
			return true;
		} else if (0 == 2062674121 * this.map.maskEnabled) {
			return false;
		} else {
			return this.map.peekLast(-1535492166) != cell;
		}
	}

	boolean isNotCurrentToken(TextCell cell) {
		if (2 == this.map.maskEnabled * 2062674121) {
			return true;
		} else if (0 == 2062674121 * this.map.maskEnabled) {
			return false;
		} else {
			return this.map.peekLast(-645636670) != cell;
		}
	}

	boolean differsFromCurrent(TextCell cell) {
		if (2 == this.map.maskEnabled * 2062674121) {
			return true;
		} else if (0 == 2062674121 * this.map.maskEnabled) {
			return false;
		} else {
			return this.map.peekLast(-996308002) != cell;
		}
	}

	public Pair2 startPosition() {
		if (this.isEmpty((byte) 8)) {
			return new Pair2(0, 0);
		} else {
			TextCell cell = this.map.getCell(497458919 * this.end - 1, (byte) -72);
			return new Pair2( -518246117  * cell.selectedIndex + cursorWidth(this, 721917749), 41113153 * cell.keyCode);
		}
	}

	public Pair2 endPosition() {
		if (this.isEmpty((byte) 8)) {
			return new Pair2(0, 0);
		} else {
			TextCell cell = this.map.getCell(497458919 * this.end - 1, (byte) 40);
			return new Pair2( -518246117  * cell.selectedIndex + cursorWidth(this, 721917749), 41113153 * cell.keyCode);
		}
	}

	public Pair2 getPosition(int check) {
		try {
			if (this.isEmpty((byte) 8)) {
				return new Pair2(0, 0);
			} else {
				TextCell cell = this.map.getCell(497458919 * this.end - 1, (byte) 110);
				return new Pair2( -518246117  * cell.selectedIndex + cursorWidth(this, 721917749), 41113153 * cell.keyCode);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ru.ae(" + ')');
		}
	}

	/**
	 * Throws whenever check is -781331822 or lower, even for an empty span. Otherwise it returns
	 * "" when empty, or the keyChar of each covered cell in order.
	 */
	public String toText(int check) {
		try {
			if (this.isEmpty((byte) 8)) {
				if (check <= -781331822) {
					throw new IllegalStateException();
				} else {
					return "";
				}

			} else {
				StringBuilder builder = new StringBuilder(this.size((byte) 2));

				for (int index = -1182180927 * this.start; index < 497458919 * this.end; ++index) {
					if (check <= -781331822) {
						throw new IllegalStateException();
					} else {
						builder.append(this.map.getCell(index, (byte) 39).keyChar);
					}
				}

				return builder.toString();
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ru.ab(" + ')');
		}
	}

	/**
	 * Follows cursorWidth, but reads the masked width from fallbackWidths, the tab width from
	 * spaceWidths and the other zero-width fallback from defaultWidths, all at slot 42 or 32.
	 */
	int cursorWidthFor(int check) {
		try {
			if (this.isEmpty((byte) 8)) {
				if (check != 721917749) {
					throw new IllegalStateException();
				} else {
					return 0;
				}
			} else {
				TextCell cell = this.map.getCell(497458919 * this.end - 1, (byte) -17);
				if (cell.keyChar == '\n') {
					if (check != 721917749) {
						throw new IllegalStateException();
					} else {
						return 0;
					}
				} else if (this.isDifferentAt(cell, (short) 26166)) {
					return this.map.font.fallbackWidths[42];
				} else {
					int width = this.map.font.advanceWidths[cell.keyChar];
					if (0 == width) {
						return cell.keyChar == '\t' ? 3 * this.map.font.spaceWidths[32] : this.map.font.defaultWidths[32];
					} else {
						return width;
					}
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ru.af(" + ')');
		}
	}

	/**
	 * Mask flag 2 returns true. Flag 1 returns true when the buffer is not enabled or the index is
	 * not the last cell of the span. Any other flag returns false. On every path except flag 2,
	 * check equal to -1325753918 throws.
	 */
	boolean canAdvance(int index, int check) {
		try {
			if (this.map.getMaskFlag((short) -1788) != 2) {
				if (check == -1325753918) {
					throw new IllegalStateException();
				} else if (this.map.getMaskFlag((short) -1348) == 1) {
					if (check == -1325753918) {
						throw new IllegalStateException();
					} else if (!this.map.enabled) {
						return true;
					} else if (check == -1325753918) {
						throw new IllegalStateException();
					} else if (index != 497458919 * this.end - 1) {
						if (check == -1325753918) {
							throw new IllegalStateException();
						}
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return true;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ru.at(" + ')');
		}
	}

	/**
	 * Makes the same decision as canAdvance without the check argument.
	 */
	boolean hasMore(int index) {
		if (this.map.getMaskFlag((short) -15031) == 2) {
			return true;
		} else {
			return this.map.getMaskFlag((short) -11369) == 1 && (!this.map.enabled || index != 497458919 * this.end - 1);
		}
	}

	/**
	 * Accepts an optional leading '-' or '+' followed by decimal digits only; check must be
	 * -1510923881 or the first character throws. Text that is empty or holds only a sign returns
	 * false because no digit sets parsed.
	 */
	public static boolean isParsableInt(CharSequence text, int check) {
		try {
			boolean negative = false;
			boolean parsed = false;
			int value = 0;
			int length = text.length();

			for (int index = 0; index < length; ++index) {
				if (check != -1510923881) {
					throw new IllegalStateException();
				}

				char ch = text.charAt(index);
				if (index == 0) {
					if (check != -1510923881) {
						throw new IllegalStateException();
					}

					if (ch == '-') {
						if (check != -1510923881) {
							throw new IllegalStateException();
						}

						negative = true;
						continue;
					}

					if (ch == '+') {
						if (check != -1510923881) {
							throw new IllegalStateException();
						}
						continue;
					}
				}

				int digit;
				if (ch >= '0' && ch <= '9') {
					if (check != -1510923881) {
						throw new IllegalStateException();
					}

					digit = ch - 48;
				} else if (ch >= 'A') {
					if (check != -1510923881) {
						throw new IllegalStateException();
					}

					if (ch <= 'Z') {
						if (check != -1510923881) {
							throw new IllegalStateException();
						}

						// Letters map to 10–35 here, so the digit >= 10 test below rejects them
						// and only base 10 is accepted.
						digit = ch - 65 + 10;
					} else if (ch < 'a') {
						return false;
					} else {
						if (check != -1510923881) {
							throw new IllegalStateException();
						}

						if (ch > 'z') {
							return false;
						}

						digit = ch - 97 + 10;
					}
				} else {
					return false;
				}

				if (digit >= 10) {
					if (check != -1510923881) {
						throw new IllegalStateException();
					}

					return false;
				}

				if (negative) {
					if (check != -1510923881) {
						throw new IllegalStateException();
					}

					// Negating each digit builds a negative number directly, so the range reaches
					// Integer.MIN_VALUE.
					digit = -digit;
				}

				// For "2147483648", value 214748364 gives next = -2147483648 after wraparound.
				// Dividing by 10 gives -214748364, which does not match value, so the result is
				// false. "-2147483648" builds -214748364 and then -2147483648, which divides back
				// exactly, so it passes.
				int next = value * 10 + digit;
				// overflow check
				if (next / 10 != value) {
					if (check != -1510923881) {
						throw new IllegalStateException();
					}

					return false;
				}

				value = next;
				parsed = true;
			}

			return parsed;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ru.at(" + ')');
		}
	}

}
