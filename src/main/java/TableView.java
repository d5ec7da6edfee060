/**
 * Holds the placement, scroll, selection and colour settings of a text box, and paints a
 * TextBuffer into that box with BitmapFont glyphs. configure and reset set the box geometry,
 * scroll offsets, selection ends and caret flag, and the four-argument setters set four colours;
 * draw, drawPlain and paint then read those fields. Each paint clips to the box and splits the
 * buffer's cells at the two selection ends. It fills a background behind each selected glyph,
 * draws the three spans in their colours, then draws a caret line. Fields are written and read
 * only through the fixed multipliers used here, so new code touching a field must reuse the same
 * write and read multipliers as the existing methods.
 */
public class TableView {

	/**
	 * Colour of the unselected text and of the caret line.
	 */
	int originX;
	/**
	 * Box width; also passed to the horizontal alignment and used for the right edge of the clip.
	 */
	int width;
	/**
	 * One selection end, as a cell index; it and columnCount may be in either order.
	 */
	int rowCount;
	/**
	 * Vertical scroll offset, subtracted from the baseline.
	 */
	int marginRight;
	/**
	 * Box height; it bounds the caret length and feeds the vertical alignment and the clip's
	 * bottom edge.
	 */
	int height;
	/**
	 * Horizontal scroll offset, subtracted from the text origin.
	 */
	int marginLeft;
	static final float SCALE_FACTOR = 0.9f;
	/**
	 * The other selection end, and also the cell index where the caret is placed.
	 */
	int columnCount;
	/**
	 * Left edge of the box.
	 */
	int cellX;
	/**
	 * When true, the caret line is drawn.
	 */
	boolean hasHeader;

	/**
	 * Top edge of the box.
	 */
	int cellY;
	/**
	 * Colour of the caret's shadow line, where -1 means no shadow; also the second colour argument
	 * of every drawSpan call.
	 */
	int originY;
	/**
	 * Colour of the selected text.
	 */
	int gapX;
	/**
	 * Colour of the filled background behind selected glyphs.
	 */
	int gapY;
	
	/**
	 * A stored zero reads back as zero under any multiplier, so a new view starts with an empty
	 * selection and the caret at cell 0.
	 */
	public TableView() {
		columnCount = 0;
		rowCount = 0;
	}

	/**
	 * Sets, in order, the unselected-text colour, shadow colour, selected-text colour and
	 * selection-fill colour. Any RuntimeException is passed to NodeFactory.wrapError with a
	 * location tag, and the result is thrown.
	 */
	public void setExtents(final int x, final int y, final int z, final int w, int extra) {
		try {
			originX = x * -1125516279;
			originY = y * -1443658891;
			gapX = z * 145063525;
			gapY = w * 1572426955;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception, "xd.at(" + ')');
		}
	}

	/**
	 * Makes the same four colour assignments as setExtents, but without the exception wrapping.
	 */
	public void setOffsets(final int x, final int y, final int dx, final int dy) {
		originX = x * -1125516279;
		originY = y * -1443658891;
		gapX = dx * 145063525;
		gapY = dy * 1572426955;
	}

	public void setPadding(final int x, final int y, final int dx, final int dy) {
		originX = x * -1125516279;
		originY = y * -1443658891;
		gapX = dx * 145063525;
		gapY = dy * 1572426955;
	}

	public void setInsets(final int x, final int y, final int dx, final int dy) {
		originX = x * -1125516279;
		originY = y * -1443658891;
		gapX = dx * 145063525;
		gapY = dy * 1572426955;
	}

	/**
	 * Draws like drawPlain, but bool acts as a guard. Unless it is 243, a null font throws
	 * IllegalStateException. With a font, the exception comes at the first guarded step reached: a
	 * reversed selection, a non-empty selected span, a non-empty trailing span or a visible
	 * shadow. Earlier output may already be drawn by then.
	 */
	public void draw(TextBuffer buffer, BitmapFont resource, short bool) {
		try {
			if (null == resource) {
				if (bool != 243)
					throw new IllegalStateException();
			} else {
				int position = resource.ascent;
				// Caret length is 0.9 of the ascent, truncated, but never taller than the box:
				// with ascent 12 and height 20, (int) 10.8 = 10 and min(20, 10) = 10.
				int _capHeight = Math.min(height * -1843254149, (int) (0.9F * position));
				// Despite the local names, this value is the horizontal alignment offset for the
				// box width, and the next one is the vertical offset for the box height.
				int yPosition = TextBuffer.alignOffsetByAnchor(buffer, width * -1172479113, (byte) -30);
				int xPosition = TextBuffer.scaleByAnchor(buffer, height * -1843254149, (byte) 81);
				// Text origin x is the box left, minus the horizontal scroll, plus the alignment.
				int _xPosition = -1577542211 * cellX - marginLeft * -64066299 + yPosition;
				// Adding the ascent turns the aligned top into the first baseline.
				int _yPosition = cellY * 1092358971 - marginRight * 1725595131 + xPosition + position;
				// The last two arguments are the right and bottom edges (left + width, top +
				// height), not sizes.
				Rasterizer.setClip(-1577542211 * cellX, cellY * 1092358971, -1577542211 * cellX + -1172479113 * width, cellY * 1092358971 + -1843254149 * height);
				int from = rowCount * -1821489877;
				int to = columnCount * -1425373249;
				// Swapping gives makeRange from <= to, so ends 7 and 3 become the range 3..7.
				if (from > to) {
					if (bool != 243)
						throw new IllegalStateException();
					int tmp = from;
					from = to;
					to = tmp;
				}
				// These three consecutive spans cover every cell: before the selection, the
				// selection, and after it. _t runs from 0 to the caret index and supplies the
				// caret position.
				TextSpan ascenders = buffer.makeRange(0, from, 1811500681);
				TextSpan symbols = buffer.makeRange(from, to, 1763156104);
				TextSpan descenders = buffer.makeRange(to, buffer.getCellCount(-1090943996), 1709240028);
				TextSpan _t = buffer.makeRange(0, columnCount * -1425373249, 2020979808);
				// background behind the selected range
				if (!symbols.isEmpty((byte) 8)) {
					if (bool != 243)
						throw new IllegalStateException();
					int size0 = resource.maxAscent;
					int size1 = resource.maxDescent;
					// Fill height is one full line, maxAscent + maxDescent.
					int size = size0 + size1;
					for (int i = 0; i < symbols.size((byte) 2); i++) {
						if (bool != 243)
							throw new IllegalStateException();
						TextCell state = symbols.getElement(i, -1983041881);
						// Each cell carries its own x offset and baseline offset. Subtracting the
						// ascent from the baseline gives the line top, so every rectangle covers
						// the whole line behind its glyph.
						int _x = _xPosition + state.selectedIndex * -518246117;
						int _width = resource.charWidth(state.keyChar);
						Rasterizer.fillRect(_x, _yPosition + 41113153 * state.keyCode - position, _width, size, 2106814691 * gapY);
					}
				}
				// The backgrounds are filled first, so the selected glyphs are drawn on top of
				// them.
				if (!ascenders.isEmpty((byte) 8))
					TextRenderer.drawSpan(resource, ascenders, _xPosition, _yPosition, 1993101881 * originX, originY * 772601053, -1);
				if (!symbols.isEmpty((byte) 8)) {
					if (bool != 243)
						throw new IllegalStateException();
					TextRenderer.drawSpan(resource, symbols, _xPosition, _yPosition, 2096497517 * gapX, 772601053 * originY, -1);
				}
				if (!descenders.isEmpty((byte) 8)) {
					if (bool != 243)
						throw new IllegalStateException();
					TextRenderer.drawSpan(resource, descenders, _xPosition, _yPosition, 1993101881 * originX, originY * 772601053, -1);
				}
				// vertical caret line, with an optional shadow
				if (hasHeader) {
					// The pair gives x and y offsets from the text origin. The line runs from that
					// baseline point upward by _capHeight.
					Pair2 pair = _t.getPosition(1633802372);
					int x1 = _xPosition + ((Integer) pair.first).intValue();
					int y1 = _yPosition + ((Integer) pair.second).intValue();
					int y2 = y1 - _capHeight;
					Rasterizer.drawLine(x1, y1, x1, y2, 1993101881 * originX);
					// A shadow, drawn one pixel right and down, is added only when its colour is
					// not -1.
					if (-1 != 772601053 * originY) {
						if (bool != 243)
							throw new IllegalStateException();
						Rasterizer.drawLine(x1 + 1, y1 + 1, x1 + 1, y2 + 1, originY * 772601053);
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception, "xd.ag(" + ')');
		}
	}

	public void setSpacing(final int x, final int y, final int dx, final int dy) {
		originX = x * -1125516279;
		originY = y * -1443658891;
		gapX = dx * 145063525;
		gapY = dy * 1572426955;
	}

	/**
	 * Produces the same output as drawPlain, reading each setting from the given table.
	 */
	public static void paint(TableView table, TextBuffer buffer, BitmapFont resource) {
		if (table == null)
			table.drawPlain(buffer, resource);
		if (null != resource) {
			int position = resource.ascent;
			int _capHeight = Math.min(-1843254149 * table.height, (int) (0.9F * position));
			int yPosition = TextBuffer.alignOffsetByAnchor(buffer, table.width * -1172479113, (byte) -14);
			int xPosition = TextBuffer.scaleByAnchor(buffer, table.height * -1843254149, (byte) 123);
			int _xPosition = -1577542211 * table.cellX - table.marginLeft * -64066299 + yPosition;
			int _yPosition = table.cellY * 1092358971 - table.marginRight * 1725595131 + xPosition + position;
			Rasterizer.setClip(-1577542211 * table.cellX, table.cellY * 1092358971, -1577542211 * table.cellX + -1172479113 * table.width,
					table.cellY * 1092358971 + -1843254149 * table.height);
			int from = table.rowCount * -1821489877;
			int to = table.columnCount * -1425373249;
			if (from > to) {
				int tmp = from;
				from = to;
				to = tmp;
			}
			TextSpan ascenders = buffer.makeRange(0, from, 1731437305);
			TextSpan symbols = buffer.makeRange(from, to, 1647726118);
			TextSpan descenders = buffer.makeRange(to, buffer.getCellCount(-1090943996), 1650897453);
			TextSpan _t = buffer.makeRange(0, table.columnCount * -1425373249, 1660753568);
			if (!symbols.isEmpty((byte) 8)) {
				int size0 = resource.maxAscent;
				int size1 = resource.maxDescent;
				int size = size0 + size1;
				for (int i = 0; i < symbols.size((byte) 2); i++) {
					TextCell state = symbols.getElement(i, 526754203);
					int _x = _xPosition + state.selectedIndex * -518246117;
					int _width = resource.charWidth(state.keyChar);
					Rasterizer.fillRect(_x, _yPosition + 41113153 * state.keyCode - position, _width, size, 2106814691 * table.gapY);
				}
			}
			if (!ascenders.isEmpty((byte) 8))
				TextRenderer.drawSpan(resource, ascenders, _xPosition, _yPosition, 1993101881 * table.originX, table.originY * 772601053, -1);
			if (!symbols.isEmpty((byte) 8))
				TextRenderer.drawSpan(resource, symbols, _xPosition, _yPosition, 2096497517 * table.gapX, 772601053 * table.originY, -1);
			if (!descenders.isEmpty((byte) 8))
				TextRenderer.drawSpan(resource, descenders, _xPosition, _yPosition, 1993101881 * table.originX, table.originY * 772601053, -1);
			if (table.hasHeader) {
				Pair2 pair = _t.getPosition(1633802372);
				int x1 = _xPosition + ((Integer) pair.first).intValue();
				int y1 = _yPosition + ((Integer) pair.second).intValue();
				int y2 = y1 - _capHeight;
				Rasterizer.drawLine(x1, y1, x1, y2, 1993101881 * table.originX);
				if (-1 != 772601053 * table.originY)
					Rasterizer.drawLine(x1 + 1, y1 + 1, x1 + 1, y2 + 1, table.originY * 772601053);
			}
		}
	}

	/**
	 * With a null font nothing is drawn or clipped. Otherwise it runs the steps of draw without
	 * the guard checks: clip, split at the sorted selection ends, fill the selected glyph
	 * backgrounds, draw the three spans, then draw the optional caret and shadow.
	 */
	public void drawPlain(TextBuffer buffer, BitmapFont resource) {
		if (null != resource) {
			int position = resource.ascent;
			int _capHeight = Math.min(-1843254149 * height, (int) (0.9F * position));
			int yPosition = TextBuffer.alignOffsetByAnchor(buffer, width * -1172479113, (byte) -74);
			int xPosition = TextBuffer.scaleByAnchor(buffer, height * -1843254149, (byte) 114);
			int _xPosition = -1577542211 * cellX - marginLeft * -64066299 + yPosition;
			int _yPosition = cellY * 1092358971 - marginRight * 1725595131 + xPosition + position;
			Rasterizer.setClip(-1577542211 * cellX, cellY * 1092358971, -1577542211 * cellX + -1172479113 * width, cellY * 1092358971 + -1843254149 * height);
			int from = rowCount * -1821489877;
			int to = columnCount * -1425373249;
			if (from > to) {
				int tmp = from;
				from = to;
				to = tmp;
			}
			TextSpan ascenders = buffer.makeRange(0, from, 1647616636);
			TextSpan symbols = buffer.makeRange(from, to, 1735573191);
			TextSpan descenders = buffer.makeRange(to, buffer.getCellCount(-1090943996), 1649260322);
			TextSpan _t = buffer.makeRange(0, columnCount * -1425373249, 1667862804);
			if (!symbols.isEmpty((byte) 8)) {
				int size0 = resource.maxAscent;
				int size1 = resource.maxDescent;
				int size = size0 + size1;
				for (int i = 0; i < symbols.size((byte) 2); i++) {
					TextCell state = symbols.getElement(i, -246460734);
					int _x = _xPosition + state.selectedIndex * -518246117;
					int _width = resource.charWidth(state.keyChar);
					Rasterizer.fillRect(_x, _yPosition + 41113153 * state.keyCode - position, _width, size, 2106814691 * gapY);
				}
			}
			if (!ascenders.isEmpty((byte) 8))
				TextRenderer.drawSpan(resource, ascenders, _xPosition, _yPosition, 1993101881 * originX, originY * 772601053, -1);
			if (!symbols.isEmpty((byte) 8))
				TextRenderer.drawSpan(resource, symbols, _xPosition, _yPosition, 2096497517 * gapX, 772601053 * originY, -1);
			if (!descenders.isEmpty((byte) 8))
				TextRenderer.drawSpan(resource, descenders, _xPosition, _yPosition, 1993101881 * originX, originY * 772601053, -1);
			if (hasHeader) {
				Pair2 pair = _t.getPosition(1633802372);
				int x1 = _xPosition + ((Integer) pair.first).intValue();
				int y1 = _yPosition + ((Integer) pair.second).intValue();
				int y2 = y1 - _capHeight;
				Rasterizer.drawLine(x1, y1, x1, y2, 1993101881 * originX);
				if (-1 != 772601053 * originY)
					Rasterizer.drawLine(x1 + 1, y1 + 1, x1 + 1, y2 + 1, originY * 772601053);
			}
		}
	}

	/**
	 * Makes the same four colour assignments as setOffsets.
	 */
	public void setMargins(final int x, final int y, final int dx, final int dy) {
		originX = x * -1125516279;
		originY = y * -1443658891;
		gapX = dx * 145063525;
		gapY = dy * 1572426955;
	}

	/**
	 * Sets the box left, top, width and height, then the horizontal and vertical scroll. xPadding
	 * becomes the caret and selection end and yPadding the other selection end; hasHeader sets the
	 * caret flag. RuntimeExceptions are wrapped as in setExtents.
	 */
	public void configure(int _xPosition, int _yPosition, int width, int height, int _xOffset, int yOffset, int xPadding, int yPadding, boolean hasHeader,
			int _t) {
		try {
			cellX = 1087210901 * _xPosition;
			cellY = _yPosition * 1721978355;
			this.width = 327706183 * width;
			this.height = height * -1787112781;
			marginLeft = _xOffset * -1014081587;
			marginRight = yOffset * 1771636019;
			columnCount = -411211713 * xPadding;
			rowCount = 135287171 * yPadding;
			this.hasHeader = hasHeader;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception, "xd.ab(" + ')');
		}
	}

	/**
	 * Makes the same assignments as configure without the wrapping; _xExtent sets the box top.
	 */
	public void reset(int _xPosition, int _xExtent, int width, int height, int _xOffset, int _yOffset, int xPadding, int yPadding, boolean hasHeader) {
		cellX = 1087210901 * _xPosition;
		cellY = _xExtent * 1721978355;
		this.width = 327706183 * width;
		this.height = height * -1787112781;
		marginLeft = _xOffset * -1014081587;
		marginRight = _yOffset * 1771636019;
		columnCount = -411211713 * xPadding;
		rowCount = 135287171 * yPadding;
		this.hasHeader = hasHeader;
	}

	/**
	 * Sets the four colours on the given table, in the same order as setOffsets.
	 */
	public static void applyOffsets(TableView table, int x, int y, int dx, int dy) {
		if (table == null)
			table.setOffsets(x, x, x, x);
		table.originX = x * -1125516279;
		table.originY = y * -1443658891;
		table.gapX = dx * 145063525;
		table.gapY = dy * 1572426955;
	}

	/**
	 * Like applyOffsets, but a RuntimeException during the assignments is wrapped as in
	 * setExtents.
	 */
	public static void applyLayout(TableView table, int x, int y, int dx, int dy, int _t) {
		if (table == null)
			table.setExtents(x, x, x, x, x);
		try {
			table.originX = x * -1125516279;
			table.originY = y * -1443658891;
			table.gapX = dx * 145063525;
			table.gapY = dy * 1572426955;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception, "xd.at(" + ')');
		}
	}
}
