import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ShellFrameBufferTest {

	// Guards the frame buffer: it becomes the draw target, drawing lands in its pixels and is shown.
	@Test
	void drawingLandsInThePixelsAndIsShown() throws Exception {
		// Sets GameEngine.mainClient before the buffer is built.
		ShellHostClient.install();
		MainImageBuffer buffer = new MainImageBuffer(8, 4, new Canvas(), true);
		// Width and height are stored through multipliers; read back they give the 8 by 4 asked
		// for.
		assertEquals(8, buffer.width * -1480943191);
		assertEquals(4, buffer.height * -956133831);
		assertSame(buffer.pixels, Rasterizer2.target);
		assertSame(buffer.depth, Rasterizer2.depthBuffer);
		assertNotNull(buffer.depth);

		// A 5 by 5 rect at (6, 2) overhangs the 8 by 4 buffer and is clipped to x 6..7, y 2..3.
		// Index 2*8+6 = 22 and index 31 are set, while index 21 (x 5) stays 0.
		Rasterizer2.fillRect(6, 2, 5, 5, 0x3366cc);
		assertEquals(0x3366cc, buffer.pixels[2 * 8 + 6]);
		assertEquals(0x3366cc, buffer.pixels[3 * 8 + 7]);
		assertEquals(0, buffer.pixels[2 * 8 + 5]);
		// The image shows the pixel array's contents, so a change there is visible without
		// copying.
		assertEquals(0x3366cc, buffer.getImage() instanceof BufferedImage ? ((BufferedImage) buffer.getImage()).getRGB(7, 3) & 0xffffff : -1);

		BufferedImage screen = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = screen.getGraphics();
		// Drawn at offset (10, 5), so buffer pixel (6, 2) lands on screen (16, 7), and (15, 7)
		// stays black.
		MainImageBuffer.drawTo(buffer, graphics, 10, 5, 0);
		assertEquals(0x3366cc, screen.getRGB(16, 7) & 0xffffff);
		assertEquals(0, screen.getRGB(15, 7) & 0xffffff);

		// Depth switched off and the buffer bound again: drawing keeps the pixels, with no depth.
		buffer.setPaused(false, (byte) 0);
		buffer.refresh(0);
		assertNull(Rasterizer2.depthBuffer);
		assertSame(buffer.pixels, Rasterizer2.target);
	}
}
