/**
 * A bitmap font drawing into the raster of Rasterizer2. Glyphs are one byte per pixel (0 clear)
 * for the 256 characters of cp1252; the metrics file holds one advance byte per character
 * followed by the ascent. Text may carry tags: <col=rrggbb> and </col> set and reset the colour,
 * <lt> and <gt> stand for the angle brackets, and <br> breaks the line when wrapping.
 * Subclasses copy the clipped glyph rectangles.
 */
public abstract class TextRenderer extends Rasterizer2 {

	/** Lines filled by lookupAll. */
	static String[] defaultMode = new String[100];

	/**
	 * Indexed by cp1252 code 0 to 255; glyphIndex sends other characters to '?'.
	 */
	int[] advances = new int[256];
	int[] glyphOffsetsX;
	int[] glyphOffsetsY;
	int[] glyphWidths;
	int[] glyphHeights;
	byte[][] glyphs;
	public int ascent;
	public int descent;
	public int maxAscent;
	public int maxDescent;
	public int lineHeight;

	TextRenderer(byte[] metrics) {
		this.readMetrics(metrics);
	}

	TextRenderer(byte[] metrics, int[] offsetsX, int[] offsetsY, int[] widths, int[] heights, byte[][] glyphs) {
		this.glyphOffsetsX = offsetsX;
		this.glyphOffsetsY = offsetsY;
		this.glyphWidths = widths;
		this.glyphHeights = heights;
		this.glyphs = glyphs;
		this.readMetrics(metrics);
		int top = Integer.MAX_VALUE;
		int bottom = Integer.MIN_VALUE;
		for (int c = 0; c < 256; ++c) {
			if (glyphs[c] != null && heights[c] > 0) {
				top = Math.min(top, offsetsY[c]);
				bottom = Math.max(bottom, offsetsY[c] + heights[c]);
			}
		}
		// With no glyph pixels top stays above bottom, and maxAscent and maxDescent keep 0.
		// Example: ascent 12, highest offset 1 and lowest bottom 15 give maxAscent 11 and
		// maxDescent 3.
		if (top <= bottom) {
			this.maxAscent = this.ascent - top;
			this.maxDescent = bottom - this.ascent;
		}
	}

	void readMetrics(byte[] metrics) {
		// A short metrics array leaves the remaining advances at 0; byte 256 is the ascent and 257
		// the descent, each 0 when absent.
		for (int c = 0; c < 256 && c < metrics.length; ++c) {
			this.advances[c] = metrics[c] & 255;
		}
		this.ascent = metrics.length > 256 ? metrics[256] & 255 : 0;
		this.descent = metrics.length > 257 ? metrics[257] & 255 : 0;
		this.lineHeight = this.ascent + this.descent;
	}

	abstract void drawTiled(byte[] glyph, int x, int y, int width, int height, int colour);

	abstract void drawScaled(byte[] glyph, int x, int y, int width, int height, int colour);

	abstract void drawRotated(byte[] glyph, int x, int y, int width, int height, int colour);

	abstract void drawMasked(byte[] glyph, int x, int y, int width, int height, int colour, int alpha);

	abstract void drawShaded(byte[] glyph, int x, int y, int width, int height, int colour, int alpha);

	abstract void drawAlpha(byte[] glyph, int x, int y, int width, int height, int colour, int alpha);

	/** Sets every target pixel under a set glyph pixel to colour. */
	static void copyRegion(int[] target, byte[] glyph, int colour, int source, int destination, int width, int height, int destinationStep, int sourceStep) {
		for (int row = 0; row < height; ++row) {
			for (int column = 0; column < width; ++column) {
				// A zero glyph byte is clear and leaves the target pixel; the two steps then skip
				// to the next row of each array.
				if (glyph[source++] != 0) {
					target[destination] = colour;
				}
				++destination;
			}
			destination += destinationStep;
			source += sourceStep;
		}
	}

	/** Blends colour over every target pixel under a set glyph pixel, alpha out of 256. */
	static void copyRegionAlpha(int[] target, byte[] glyph, int colour, int source, int destination, int width, int height, int destinationStep, int sourceStep, int alpha) {
		int inverse = 256 - alpha;
		// Red and blue share one multiply and green has its own; the masks drop each channel's low
		// byte before the shift. Example: 0xff0000 at alpha 128 gives 0x7f0000.
		int scaled = ((colour & 0xff00ff) * alpha & 0xff00ff00) + ((colour & 0xff00) * alpha & 0xff0000) >> 8;
		for (int row = 0; row < height; ++row) {
			for (int column = 0; column < width; ++column) {
				if (glyph[source++] != 0) {
					int under = target[destination];
					target[destination] = (((under & 0xff00ff) * inverse & 0xff00ff00) + ((under & 0xff00) * inverse & 0xff0000) >> 8) + scaled;
				}
				++destination;
			}
			destination += destinationStep;
			source += sourceStep;
		}
	}

	static int glyphIndex(char c) {
		// Characters past 255 are measured and drawn as '?'.
		return c < 256 ? c : '?';
	}

	public int charWidth(char c) {
		return this.advances[glyphIndex(c)];
	}

	/** Width of the text without its tags. */
	public int stringWidth(String text) {
		if (text == null) {
			return 0;
		}
		int width = 0;
		int tagStart = -1;
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			// A '<' starts a tag; text after a '<' with no closing '>' is not counted, and tags
			// other than lt and gt add nothing.
			if (c == '<') {
				tagStart = i;
			} else if (c == '>' && tagStart != -1) {
				String tag = text.substring(tagStart + 1, i);
				tagStart = -1;
				if (tag.equals("lt")) {
					width += this.charWidth('<');
				} else if (tag.equals("gt")) {
					width += this.charWidth('>');
				}
			} else if (tagStart == -1) {
				width += this.charWidth(c);
			}
		}
		return width;
	}

	public static int stringWidth(TextRenderer font, String text) {
		return font.stringWidth(text);
	}

	/** Puts < and > into their tag form, so the text shows them instead of reading tags. */
	public static String formatText(String text) {
		// text must not be null.
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			if (c == '<') {
				escaped.append("<lt>");
			} else if (c == '>') {
				escaped.append("<gt>");
			} else {
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * Breaks the text into lines no wider than widths[line] (the last width serves the rest),
	 * at spaces where it can and at <br> always, and returns the number of lines written to
	 * lines.
	 */
	public static int lookupAll(TextRenderer font, String text, int[] widths, String[] lines) {
		if (text == null) {
			return 0;
		}
		int count = 0;
		int lineStart = 0;
		int lineWidth = 0;
		int lastSpace = -1;
		int widthAtSpace = 0;
		int tagStart = -1;
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			if (c == '<') {
				tagStart = i;
				continue;
			}
			if (tagStart != -1) {
				if (c == '>') {
					String tag = text.substring(tagStart + 1, i);
					tagStart = -1;
					if (tag.equals("br")) {
						// A tag equal to "br" puts its '<' at i - 3, so the line ends just before
						// the tag.
						lines[count++] = text.substring(lineStart, i - 3);
						lineStart = i + 1;
						lineWidth = 0;
						lastSpace = -1;
					} else if (tag.equals("lt") || tag.equals("gt")) {
						lineWidth += font.charWidth(tag.equals("lt") ? '<' : '>');
					}
				}
				continue;
			}
			if (c == ' ') {
				lastSpace = i;
				widthAtSpace = lineWidth;
			}
			lineWidth += font.charWidth(c);
			// Line n wraps at widths[n]; once count passes the array, the last width is used.
			int limit = widths[Math.min(count, widths.length - 1)];
			// Breaks only at a space after lineStart, so a word wider than the limit stays whole
			// on an over-long line.
			if (lineWidth > limit && lastSpace > lineStart) {
				lines[count++] = text.substring(lineStart, lastSpace);
				lineStart = lastSpace + 1;
				// The new line keeps the width after the space. Example: 120 at overflow, 80
				// before the space and a space of 4 leave 36.
				lineWidth -= widthAtSpace + font.charWidth(' ');
				lastSpace = -1;
			}
		}
		// Text that is empty or ends at a break adds no last line. lines is written without bounds
		// checks, so it needs a slot for every line.
		if (lineStart < text.length()) {
			lines[count++] = text.substring(lineStart);
		}
		return count;
	}

	/** defaultMode, grown when needed to hold every line the text can wrap to. */
	private static String[] linesFor(String text) {
		// The shared array is only ever grown; the lines it holds last only until the next
		// wrapping call.
		if (text != null && defaultMode.length < text.length()) {
			defaultMode = new String[text.length()];
		}
		return defaultMode;
	}

	/** Width of the widest line of the text wrapped at maxWidth. */
	public int wrappedWidth(String text, int maxWidth) {
		int count = lookupAll(this, text, new int[] {maxWidth}, linesFor(text));
		int widest = 0;
		for (int i = 0; i < count; ++i) {
			widest = Math.max(widest, this.stringWidth(defaultMode[i]));
		}
		return widest;
	}

	/**
	 * Draws the text with its left end at x and its baseline at y, in colour, with a black
	 * shadow one pixel down and right unless shadow is -1.
	 */
	public void draw(String text, int x, int y, int colour, int shadow) {
		// An alpha of -1 draws solid.
		this.drawAlpha(text, x, y, colour, shadow, -1);
	}

	/**
	 * Draws one line; colour tags are followed unless fixedColour is set. alpha is out of 256,
	 * or -1 for solid.
	 */
	void drawLine(String text, int x, int y, int colour, boolean fixedColour, int alpha) {
		int current = colour;
		int tagStart = -1;
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			if (c == '<') {
				tagStart = i;
				continue;
			}
			if (tagStart != -1) {
				if (c == '>') {
					String tag = text.substring(tagStart + 1, i);
					tagStart = -1;
					// Colour tags apply only when fixedColour is false; "col=ff0000" gives
					// 0xff0000, while a bad hex value such as "col=zz" falls back to colour.
					if (tag.startsWith("col=")) {
						if (!fixedColour) {
							try {
								current = Integer.parseInt(tag.substring(4), 16);
							} catch (NumberFormatException e) {
								current = colour;
							}
						}
					} else if (tag.equals("/col")) {
						current = colour;
					} else if (tag.equals("lt") || tag.equals("gt")) {
						x += this.drawGlyph(tag.equals("lt") ? '<' : '>', x, y, current, alpha);
					}
				}
				continue;
			}
			x += this.drawGlyph(c, x, y, current, alpha);
		}
	}

	int drawGlyph(char c, int x, int y, int colour, int alpha) {
		int index = glyphIndex(c);
		if (this.glyphs != null && this.glyphs[index] != null) {
			int left = x + this.glyphOffsetsX[index];
			// The glyph's top lies ascent above the baseline y, moved down by the glyph's own
			// offset.
			int top = y - this.ascent + this.glyphOffsetsY[index];
			// Alpha outside 0 to 255 is drawn solid through drawTiled.
			if (alpha < 0 || alpha >= 256) {
				this.drawTiled(this.glyphs[index], left, top, this.glyphWidths[index], this.glyphHeights[index], colour);
			} else {
				this.drawAlpha(this.glyphs[index], left, top, this.glyphWidths[index], this.glyphHeights[index], colour, alpha);
			}
		}
		// The advance is returned even without a glyph, so missing characters still keep their
		// spacing.
		return this.advances[index];
	}

	/**
	 * Draws the text wrapped to width inside the box at (x, y), each line aligned by xAlign (0
	 * left, 1 centre, 2 right) and the block by yAlign (0 top, 1 middle, 2 bottom). A lineHeight
	 * of 0 uses the font's. Returns the number of lines.
	 */
	public static int drawText(TextRenderer font, String text, int x, int y, int width, int height, int colour, int shadow, int xAlign, int yAlign, int lineHeight) {
		if (text == null) {
			return 0;
		}
		if (lineHeight == 0) {
			lineHeight = font.lineHeight;
		}
		int count = lookupAll(font, text, new int[] {width}, linesFor(text));
		// y is the top of the box; the first baseline lies ascent below it.
		int top = y + font.ascent;
		if (yAlign == 1) {
			// Example: height 100 and 3 lines of 12 move the block down 32; text taller than the
			// box gives a negative move and starts above it.
			top += (height - count * lineHeight) / 2;
		} else if (yAlign == 2) {
			top += height - count * lineHeight;
		}
		for (int i = 0; i < count; ++i) {
			String line = defaultMode[i];
			int left = x;
			if (xAlign == 1) {
				left += (width - font.stringWidth(line)) / 2;
			} else if (xAlign == 2) {
				left += width - font.stringWidth(line);
			}
			font.draw(line, left, top + i * lineHeight, colour, shadow);
		}
		return count;
	}

	/**
	 * Draws the characters of a span of a text field, each at its own cell position offset by
	 * (x, y), in colour with an optional shadow (-1 none); alpha out of 256, or -1 for solid.
	 */
	public static void drawSpan(BitmapFont font, TextSpan span, int x, int y, int colour, int shadow, int alpha) {
		for (int i = 0; i < span.size((byte) 2); ++i) {
			TextCell cell = span.getElement(i, -1983041881);
			int cellX = x + cell.selectedIndex * -518246117;
			int cellY = y + cell.keyCode * 41113153;
			// The shadow goes first so the glyph is drawn over it.
			if (shadow != -1) {
				font.drawGlyph(cell.keyChar, cellX + 1, cellY + 1, shadow, alpha);
			}
			font.drawGlyph(cell.keyChar, cellX, cellY, colour, alpha);
		}
	}

	/**
	 * The names TextSpan reads the glyph advances under; each is the advances array itself, so
	 * they always agree with it.
	 */
	final int[] advanceWidths = advances;
	final int[] fallbackWidths = advances;
	final int[] spaceWidths = advances;
	final int[] defaultWidths = advances;

	/** Draws the text with its left end at x, in colour blended at alpha (out of 256). */
	public void drawAlpha(String text, int x, int y, int colour, int shadow, int alpha) {
		if (text == null) {
			return;
		}
		// Shadow first, with colour tags ignored so it keeps one colour, then the text drawn over
		// it.
		if (shadow != -1) {
			this.drawLine(text, x + 1, y + 1, shadow, true, alpha);
		}
		this.drawLine(text, x, y, colour, false, alpha);
	}

	/** Draws the text centred on x. */
	public void drawCentered(String text, int x, int y, int colour, int shadow) {
		if (text != null) {
			// Half the width, rounded toward zero.
			this.draw(text, x - this.stringWidth(text) / 2, y, colour, shadow);
		}
	}

	/** The same as drawCentered. */
	public void drawCenteredBasic(String text, int x, int y, int colour, int shadow) {
		this.drawCentered(text, x, y, colour, shadow);
	}

	/** Centred on x; colours, when not null, gives each character its own colour. */
	public void drawCenteredColors(String text, int x, int y, int colour, int shadow, int[] colours) {
		if (text != null) {
			this.drawEffect(text, x - this.stringWidth(text) / 2, y, colour, shadow, colours, 0, 0, 0);
		}
	}

	/** Left end at x; colours as drawCenteredColors. */
	public void drawLeft(String text, int x, int y, int colour, int shadow, int[] colours) {
		if (text != null) {
			this.drawEffect(text, x, y, colour, shadow, colours, 0, 0, 0);
		}
	}

	/** Centred on x, each character bobbing up and down by up to 2 pixels as cycle runs. */
	public void drawWave(String text, int x, int y, int colour, int shadow, int cycle, int[] colours) {
		if (text != null) {
			this.drawEffect(text, x - this.stringWidth(text) / 2, y, colour, shadow, colours, 1, cycle, 0);
		}
	}

	/** Centred on x, each character circling by up to 3 pixels as cycle runs. */
	public void drawWaveAlt(String text, int x, int y, int colour, int shadow, int cycle, int[] colours) {
		if (text != null) {
			this.drawEffect(text, x - this.stringWidth(text) / 2, y, colour, shadow, colours, 2, cycle, 0);
		}
	}

	/**
	 * Centred on x, the characters shaking up and down; the shake is intensity / 20 pixels, so it
	 * dies away as intensity counts down to 0.
	 */
	public void drawShake(String text, int x, int y, int colour, int shadow, int cycle, int intensity, int[] colours) {
		if (text != null) {
			this.drawEffect(text, x - this.stringWidth(text) / 2, y, colour, shadow, colours, 3, cycle, intensity);
		}
	}

	/**
	 * Draws the text glyph by glyph from x: mode 0 plain, 1 wave, 2 circling wave, 3 shake. Tags
	 * are skipped except <lt> and <gt>; the n-th drawn character takes colours[n] when colours is
	 * not null.
	 */
	void drawEffect(String text, int x, int y, int colour, int shadow, int[] colours, int mode, int cycle, int intensity) {
		int glyph = 0;
		int tagStart = -1;
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			if (c == '<') {
				tagStart = i;
				continue;
			}
			if (tagStart != -1) {
				if (c != '>') {
					continue;
				}
				String tag = text.substring(tagStart + 1, i);
				tagStart = -1;
				if (tag.equals("lt")) {
					c = '<';
				} else if (tag.equals("gt")) {
					c = '>';
				} else {
					// Other tags, colour tags included, are skipped: effect text never changes
					// colour by tag.
					continue;
				}
			}
			int dx = 0;
			int dy = 0;
			if (mode == 1) {
				// The cast truncates toward zero, so dy is -1, 0 or 1 except where the sine is
				// exactly 1 or -1; the glyph number staggers the phase along the text.
				dy = (int) (Math.sin((double) glyph / 2.0 + (double) cycle / 5.0) * 2.0);
			} else if (mode == 2) {
				dx = (int) (Math.sin((double) glyph / 5.0 + (double) cycle / 5.0) * 3.0);
				dy = (int) (Math.sin((double) glyph / 3.0 + (double) cycle / 5.0) * 3.0);
			} else if (mode == 3) {
				// Example: intensity 100 shakes by up to 5 pixels; at 0 there is no shake.
				dy = (int) (Math.sin((double) glyph / 1.5 + (double) cycle) * (double) intensity / 20.0);
			}
			// Characters past the end of colours use colour.
			int glyphColour = colours != null && glyph < colours.length ? colours[glyph] : colour;
			if (shadow != -1) {
				// Effect text is always drawn solid.
				this.drawGlyph(c, x + dx + 1, y + dy + 1, shadow, -1);
			}
			x += this.drawGlyph(c, x + dx, y + dy, glyphColour, -1);
			// Only drawn characters count, so tags move neither the colour index nor the phase.
			++glyph;
		}
	}

	/** formatText, as the chat decoders call it. */
	public static String normalizeText(String text) {
		return formatText(text);
	}

	/** The number of lines the text takes wrapped at width (lookupAll). */
	public int lookup(String text, int width) {
		return lookupAll(this, text, new int[] {width}, linesFor(text));
	}
}
