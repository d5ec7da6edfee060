import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/** The 2-D raster, sprites, fonts and the 3-D face fill drawing into the client's pixel array. */
class SceneDrawingTest {

	/** An archive served from files the test writes, read through AbstractArchive's own index and group unpacking. */
	static final class Archive extends AbstractArchive {
		final Map<Integer, Map<Integer, byte[]>> content = new TreeMap<>();

		Archive() {
			super(false, false);
		}

		Archive put(int group, int file, byte[] data) {
			content.computeIfAbsent(group, g -> new TreeMap<>()).put(file, data);
			return this;
		}

		/** Writes the index (protocol 6) and the group containers (uncompressed). */
		Archive seal() {
			ByteBuffer index = new ByteBuffer(4096);
			// Protocol 6, version 1, no flags, the group count, then group ids as deltas.
			index.writeByte(6, 0);
			index.writeInt(1, 0);
			index.writeByte(0, 0);
			index.writeShort(content.size(), 0);
			int last = 0;
			for (int group : content.keySet()) {
				// Deltas need ascending ids, which the TreeMap gives: groups 3 and 7 are written
				// as 3, 4.
				index.writeShort(group - last, 0);
				last = group;
			}
			for (int i = 0; i < 2 * content.size(); ++i) {
				// Two zero ints per group.
				index.writeInt(0, 0);
			}
			for (Map<Integer, byte[]> files : content.values()) {
				index.writeShort(files.size(), 0);
			}
			for (Map<Integer, byte[]> files : content.values()) {
				last = 0;
				for (int file : files.keySet()) {
					index.writeShort(file - last, 0);
					last = file;
				}
			}
			// groups is filled only after decodeIndex.
			decodeIndex(container(index));
			for (Map.Entry<Integer, Map<Integer, byte[]>> group : content.entrySet()) {
				ByteBuffer data = new ByteBuffer(65536);
				for (byte[] file : group.getValue().values()) {
					data.writeBytesFrom(file, 0, file.length, 0);
				}
				// A group with several files gets one chunk: the files back to back, each length
				// as a delta from the one before, then chunk count 1. Lengths 10 and 4 are written
				// as 10, -6. A single-file group is stored bare.
				if (group.getValue().size() > 1) {
					int previous = 0;
					for (byte[] file : group.getValue().values()) {
						data.writeInt(file.length - previous, 0);
						previous = file.length;
					}
					data.writeByte(1, 0);
				}
				groups[group.getKey()] = container(data);
			}
			return this;
		}

		static byte[] container(ByteBuffer data) {
			int length = data.position * 140499425;
			ByteBuffer out = new ByteBuffer(length + 5);
			// Type 0: stored uncompressed.
			out.writeByte(0, 0);
			out.writeInt(length, 0);
			out.writeBytesFrom(data.buffer, 0, length, 0);
			return out.buffer;
		}

		/**
		 * Every group is already in memory, so a request does nothing and progress is always 100.
		 */
		void requestGroup(int group) {
		}

		int groupPercent(int group) {
			return 100;
		}
	}

	static byte[] bytes(ByteBuffer buffer) {
		return java.util.Arrays.copyOf(buffer.buffer, buffer.position * 140499425);
	}

	/**
	 * A sprite file in the layout EntitySync.decodeArchive reads: each image's flags byte and
	 * palette indexes row by row, the palette (entry 0 transparent), then the trailer.
	 */
	static byte[] spriteFile(int[] palette, int[] offsetsX, int[] offsetsY, int[] widths, int[] heights, byte[][] indexes) {
		ByteBuffer out = new ByteBuffer(65536);
		int count = widths.length;
		for (int i = 0; i < count; ++i) {
			out.writeByte(0, 0);
			out.writeBytesFrom(indexes[i], 0, indexes[i].length, 0);
		}
		// Entry 0 is not written. Index 0 is transparent.
		for (int i = 1; i < palette.length; ++i) {
			out.writeMedium(palette[i], 0);
		}
		out.writeShort(16, 0);
		out.writeShort(16, 0);
		out.writeByte(palette.length - 1, 0);
		for (int[] column : new int[][] {offsetsX, offsetsY, widths, heights}) {
			for (int i = 0; i < count; ++i) {
				out.writeShort(column[i], 0);
			}
		}
		// The image count is the file's final short.
		out.writeShort(count, 0);
		return bytes(out);
	}

	static int[] raster(int width, int height, float[] depth) {
		int[] pixels = new int[width * height];
		// With depth null, a later draw always covers an earlier one (see the last check of the
		// face-fill test).
		Rasterizer2.copyPixelBuffer(pixels, width, height, depth);
		return pixels;
	}

	// Guards the 2-D raster job: a health-bar fill, a line and an alpha fill kept inside a narrowed clip.
	@Test
	void fillsAndLinesStayInsideTheClip() {
		int[] pixels = raster(20, 10, null);
		Rasterizer2.setClipRect(2, 2, 18, 8);
		// The clip narrows to the overlap with the rect set above: x 2 to 9, y 2 to 7.
		Rasterizer2.clipRect(0, 0, 10, 10);
		// Asked for x 0 to 29 on rows 3 and 4, it fills only x 2 to 9.
		Rasterizer2.fillRect(0, 3, 30, 2, 0x00ff00);
		assertEquals(0x00ff00, pixels[2 + 3 * 20]);
		assertEquals(0x00ff00, pixels[9 + 4 * 20]);
		assertEquals(0, pixels[1 + 3 * 20]);
		assertEquals(0, pixels[10 + 3 * 20]);
		assertEquals(0, pixels[5 + 5 * 20]);
		// The diagonal is drawn from (2,2) to (7,7). Row 8 is past the clip.
		Rasterizer2.drawLine(0, 0, 9, 9, 0xffffff);
		assertEquals(0xffffff, pixels[2 + 2 * 20]);
		assertEquals(0xffffff, pixels[7 + 7 * 20]);
		assertEquals(0, pixels[1 + 1 * 20]);
		assertEquals(0, pixels[8 + 8 * 20]);
		Rasterizer2.resetClip();
		Rasterizer2.fillRectAlpha(0, 0, 1, 1, 0xff0000, 128);
		// Alpha 128 of 255 over black gives 255 × 128 / 256 = 127, which is 0x7f.
		assertEquals(0x7f0000, pixels[0]);
		// A right-to-left line still covers both end points.
		Rasterizer2.drawLine(19, 9, 17, 9, 0x0000ff);
		assertEquals(0x0000ff, pixels[19 + 9 * 20]);
		assertEquals(0x0000ff, pixels[17 + 9 * 20]);
	}

	// Guards the sprite job: a sprite read through SpriteLoader is blitted at its offset, skipping transparent pixels, cut at the clip, and blended when drawn with alpha.
	@Test
	void spriteBlitsSkipTransparentPixels() {
		// One 2x2 image with x offset 1: red, transparent / blue, red.
		byte[] file = spriteFile(new int[] {0, 0xff0000, 0x0000ff}, new int[] {1}, new int[] {0}, new int[] {2}, new int[] {2},
				new byte[][] {{1, 0, 2, 1}});
		Sprite sprite = SpriteLoader.load(new Archive().put(7, 0, file).seal(), 7, 0, (byte) 0);
		assertEquals(2, sprite.width);
		int[] pixels = raster(6, 4, null);
		java.util.Arrays.fill(pixels, 0x00ff00);
		// Drawn at (0,1), it lands at columns 1 to 2, rows 1 to 2 after the offset. The
		// transparent pixel keeps the green.
		Sprite.draw(sprite, 0, 1);
		assertEquals(0xff0000, pixels[1 + 1 * 6]);
		assertEquals(0x00ff00, pixels[2 + 1 * 6]);
		assertEquals(0x0000ff, pixels[1 + 2 * 6]);
		assertEquals(0xff0000, pixels[2 + 2 * 6]);
		Rasterizer2.setClip(0, 0, 5, 4);
		// At x 3 plus offset 1 it covers columns 4 and 5. The clip width of 5 drops column 5.
		Sprite.draw(sprite, 3, 0);
		assertEquals(0xff0000, pixels[4]);
		assertEquals(0x00ff00, pixels[5]);
		Sprite.drawAlpha(sprite, 0, 2, 128);
		// Half blue over green gives 0x007f7f at the sprite's row 2, which is screen row 3.
		assertEquals(0x007f7f, pixels[1 + 3 * 6]);
	}

	/** A font with glyphs for 'A' (3x2, all set) and 'B' (2x2, one pixel set); advance 4 and 3, '<' 5, ' ' 2, ascent 2. */
	static BitmapFont font() {
		int[] widths = new int[256];
		int[] heights = new int[256];
		byte[][] glyphs = new byte[256][];
		for (int c = 0; c < 256; ++c) {
			glyphs[c] = new byte[0];
		}
		widths['A'] = 3;
		heights['A'] = 2;
		glyphs['A'] = new byte[] {1, 1, 1, 1, 1, 1};
		widths['B'] = 2;
		heights['B'] = 2;
		glyphs['B'] = new byte[] {1, 0, 0, 0};
		byte[] sprites = spriteFile(new int[] {0, 0xffffff}, new int[256], new int[256], widths, heights, glyphs);
		byte[] metrics = new byte[258];
		metrics['A'] = 4;
		metrics['B'] = 3;
		metrics['<'] = 5;
		metrics[' '] = 2;
		metrics[256] = 2;
		return ResourceLoader.load(new Archive().put(3, 0, sprites).seal(), new Archive().put(3, 0, metrics).seal(), 3, 0, 0);
	}

	// Guards the font job: a font read through ResourceLoader measures text without its tags and draws it centred with colour tags and a shadow.
	@Test
	void fontMeasuresAndDrawsTaggedText() {
		BitmapFont font = font();
		// Tags add no width: A 4 + B 3 = 7. <lt> measures as '<': 4 + 5 + 3 = 12.
		assertEquals(7, Font2.stringWidth(font, "<col=ff0000>A</col>B"));
		assertEquals(12, Font2.stringWidth(font, "A<lt>B"));
		int[] pixels = raster(12, 5, null);
		// Width 7 centred on x 6 starts at x 3, and B starts at 7. The shadow is offset (+1,+1),
		// so A's last column at x 5 shadows x 6 on row 1.
		font.drawCentered("<col=ff0000>A</col>B", 6, 2, 0x00ff00, 0x000001);
		assertEquals(0, pixels[2]);
		assertEquals(0xff0000, pixels[3]);
		assertEquals(0xff0000, pixels[5 + 12]);
		assertEquals(0x000001, pixels[6 + 12]);
		assertEquals(0, pixels[6]);
		assertEquals(0x00ff00, pixels[7]);
		assertEquals(0x000001, pixels[8 + 12]);
	}

	// Guards text wrapping as the tooltip lays it out (ConfigSlot): lines break at the last space that fits and at <br>, and drawText centres each wrapped line in the box.
	@Test
	void fontWrapsAndCentresLines() {
		BitmapFont font = font();
		// "AA AA" is 18 wide against a box of 10, so it breaks at the space. <br> adds a third
		// line. The widest line, "AA", is 8.
		assertEquals(3, TextMetrics.lineCount(font, "AA AA<br>B", 10));
		assertEquals(8, font.wrappedWidth("AA AA<br>B", 10));
		// 16 wide with no space to break at, so it stays one line.
		assertEquals(1, TextMetrics.lineCount(font, "AAAA", 10));
		// At width 4 each "A" is a line of its own, 150 in all.
		assertEquals(150, font.lookup("A ".repeat(150).trim(), 4), "more lines than the first hundred");
		int[] pixels = raster(12, 6, null);
		// Each "AA" line is 8 wide, centred in 10 at x 1.
		assertEquals(2, TextRenderer.drawText(font, "AA AA", 0, 0, 10, 6, 0xffffff, -1, 1, 0, 0));
		assertEquals(0, pixels[0]);
		assertEquals(0xffffff, pixels[1]);
		assertEquals(0xffffff, pixels[7 + 1 * 12]);
		assertEquals(0, pixels[9]);
		assertEquals(0xffffff, pixels[1 + 2 * 12]);
		assertEquals(0, pixels[1 + 4 * 12]);
	}

	/** A model file in ModelBuilder's layout: one triangle about the origin, colour hsl. */
	static Model2 triangle(int size, int hsl) {
		ByteBuffer out = new ByteBuffer(64);
		out.writeShort(3, 0);
		out.writeShort(1, 0);
		out.writeByte(0, 0);
		// Vertices (x, y, z = 0), then face (0, 1, 2) and the colour.
		int[][] vertices = {{-size, -size}, {size, -size}, {0, size}};
		for (int[] v : vertices) {
			out.writeShort(v[0], 0);
			out.writeShort(v[1], 0);
			out.writeShort(0, 0);
		}
		out.writeShort(0, 0);
		out.writeShort(1, 0);
		out.writeShort(2, 0);
		out.writeShort(hsl, 0);
		return new ModelBuilder(bytes(out)).toModel();
	}

	// Guards the 3-D fill job: a model drawn through Model2.render lands in the pixel buffer, and a farther face drawn later stays behind the nearer one in the depth buffer.
	@Test
	void modelFacesFillTheDepthTestedBuffer() {
		// The two colours differ only in the top hsl bits, so their fills differ.
		Model2 near = triangle(20, 7 << 7 | 64);
		Model2 far = triangle(40, 32 << 10 | 7 << 7 | 64);
		int[] alone = raster(64, 64, new float[64 * 64]);
		near.render(0, 0, 0, 0, 0, 600, 0L);
		int nearColour = alone[32 + 32 * 64];
		assertNotEquals(0, nearColour);
		assertEquals(0, alone[1 + 1 * 64]);
		// A fresh buffer, so far's colour is read alone.
		raster(64, 64, new float[64 * 64]);
		far.render(0, 0, 0, 0, 0, 1200, 0L);
		int farColour = Rasterizer2.target[32 + 32 * 64];
		assertNotEquals(nearColour, farColour);
		int[] scene = raster(64, 64, new float[64 * 64]);
		near.render(0, 0, 0, 0, 0, 600, 0L);
		far.render(0, 0, 0, 0, 0, 1200, 0L);
		// With a depth buffer, the nearer face survives the farther one drawn after it.
		assertEquals(nearColour, scene[32 + 32 * 64]);
		raster(64, 64, null);
		near.render(0, 0, 0, 0, 0, 600, 0L);
		far.render(0, 0, 0, 0, 0, 1200, 0L);
		// With no depth buffer, the later draw wins.
		assertEquals(farColour, Rasterizer2.target[32 + 32 * 64]);
	}

	// Guards picking while models are drawn (Model2.render): with the mouse over the view's centre
	// and its ray set (SceneMath.setOrigin, drawRay, setBounds), a model drawn across the ray is
	// recorded under its tag once however often it is drawn, with its nearest depth, and the next
	// tag in a slot of its own; a model beside the ray, and one with tag -1, are not recorded.
	@Test
	void modelsAcrossThePickRayAreRecordedByTag() {
		raster(64, 64, new float[64 * 64]);
		Model2 model = triangle(20, 7 << 7 | 64);
		SceneMath.setOrigin(32, 32);
		FaceRasterizer.setSeedDefault(25);
		SceneMath.drawRay(0.0F, 1.0F, 0.0F, 1.0F, 32, 32, 512);
		SceneMath.setBounds(Draw.startX, Draw.startY, Draw.startZ, Draw.endX, Draw.endY, Draw.endZ);
		try {
			// Tag 7 is drawn twice, at 600 and 500. It is kept once, with depth 500.
			model.render(0, 0, 0, 0, 0, 600, 7L);
			model.render(0, 0, 0, 0, 0, 500, 7L);
			// Moved 300 to the side, off the ray, so it is not recorded.
			model.render(0, 0, 0, 300, 0, 600, 8L);
			model.render(0, 0, 0, 0, 0, 700, -1L);
			// Tag 9 takes the next slot, after the -1 model is skipped.
			model.render(0, 0, 0, 0, 0, 900, 9L);
			assertEquals(1, SceneMath.frameIndex * 851039837);
			assertEquals(7L, SceneMath.frameTimes[0]);
			assertEquals(500, SceneMath.frameIds[0]);
			assertEquals(9L, SceneMath.frameTimes[1]);
			assertEquals(900, SceneMath.frameIds[1]);
		} finally {
			// Clears picking even on failure, so later tests do not record.
			SceneMath.resetActive();
		}
	}
}
