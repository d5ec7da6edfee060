/*
 * Wraps an int pixel array in a BufferedImage so pixels written into the array can be copied onto
 * an AWT component. Each draw path either paints the whole image at an offset or clips to a
 * rectangle and paints it at the origin. On an exception during drawing, the path asks the
 * component to repaint instead. All paths draw through the shared component field, which setCanvas
 * or setComponentOf can swap, while drawAt passes a lazily cached Graphics to the client
 * callbacks.
 */
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Shape;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

import net.runelite.api.MainBufferProvider;

public final class MainImageBuffer extends BufferBase implements MainBufferProvider {

	Component component;

	public Graphics graphics;

	Image image;

	public static void drawTo(MainImageBuffer buffer, Graphics g, int x, int y, int check) {
		if (buffer == null) {
			buffer.drawImageChecked(g, x, x, x);
		} else {
			try {
				try {
					// Draws the whole image with its top-left at (x, y), with no clipping; the
					// component serves as the ImageObserver.
					g.drawImage(buffer.image, x, y, buffer.component);
				} catch (Exception e) {
					buffer.component.repaint();
				}
			} catch (RuntimeException e) {
				throw NodeFactory.wrapError(e, "by.aj(" + ')');
			}
		}
	}

	MainImageBuffer(int width, int height, Component component, boolean useDepth) {
		super.width = width * -1337517415;
		super.height = height * 137429001;
		// The array holds width*height plus one int; the data buffer wraps the full length, while
		// the sample model below covers only width*height samples.
		super.pixels = new int[width * height + 1];
		boolean gpu = GameEngine.mainClient.isGpu();
		// A depth array is allocated only when requested and not on the GPU path; otherwise this
		// constructor leaves super.depth unassigned.
		if (useDepth && !gpu) {
			super.depth = new float[width * height + 1];
		}

		DataBufferInt dataBuffer = new DataBufferInt(super.pixels, super.pixels.length);
		DirectColorModel model = null;
		// The GPU model adds an alpha mask and marks alpha as premultiplied, while the software
		// model has only red, green and blue masks, so the top byte of each pixel is ignored.
		if (gpu) {
			model = new DirectColorModel(ColorSpace.getInstance(1000), 32, 16711680, 65280, 255, -16777216, true, 3);
		} else {
			model = new DirectColorModel(32, 16711680, 65280, 255);
		}

		// The raster uses the pixel array itself through the DataBufferInt, so writes to pixels
		// show up in the image without a copy.
		WritableRaster raster = Raster.createWritableRaster(model.createCompatibleSampleModel(super.width * -1480943191, super.height * -956133831), dataBuffer, (Point) null);
		this.image = new BufferedImage(model, raster, false, new Hashtable());

		this.component = component;

		initialize();
	}

	final void setCanvas(Component component, byte check) {
		try {
			this.component = component;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "by.ab(" + ')');
		}
	}

	public void setImage(Image image) {
		this.image = image;
	}

	@Override
	public final void drawRegion(int x, int y, int width, int height) {
		// A fresh Graphics is fetched on every call; if the component is not displayable,
		// getGraphics returns null, the clip call throws inside the try, and the catch falls back
		// to repaint.
		this.drawClippedChecked(this.component.getGraphics(), x, y, width, height, (byte) -26);
	}

	final void drawClipped(Graphics g, int x, int y, int width, int height) {
		try {
			// clipRect intersects with the existing clip, so saving and restoring it limits the
			// narrowing to this one draw; for example, with a 0,0,800,600 clip and rect
			// 10,10,50,50, only that 50x50 area changes, and because the image is drawn at 0,0,
			// source and destination coordinates match.
			Shape clip = g.getClip();

			g.clipRect(x, y, width, height);
			g.drawImage(this.image, 0, 0, this.component);
			g.setClip(clip);
		} catch (Exception e) {
			this.component.repaint();
		}

	}

	public static void drawBuffer(RegionDrawRequest request) {
		request.render(request.x, request.y, request.width, request.height * -2111835681, -969454411 * request.alpha, (byte) 126);
	}

	@Override
	public final void drawAt(int x, int y, byte check) {
		// The Graphics is cached on first use and requires the component to be a Canvas; a later
		// setCanvas changes the component but does not refresh this cached Graphics.
		if (this.graphics == null) {
			this.graphics = ((Canvas) this.getComponent()).getGraphics();
		}

		GameEngine.mainClient.getCallbacks().draw(this, this.graphics, x, y);
	}

	public Image getImage() {
		return this.image;
	}

	final void drawClippedChecked(Graphics g, int x, int y, int width, int height, byte check) {
		try {
			try {
				Shape clip = g.getClip();

				g.clipRect(x, y, width, height);
				g.drawImage(this.image, 0, 0, this.component);
				g.setClip(clip);
			} catch (Exception e) {
				this.component.repaint();
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "by.ah(" + ')');
		}
	}

	final void setCanvas(Component component) {
		this.component = component;
	}

	@Override
	public final void drawPosition(int x, int y) {
		drawTo(this, this.component.getGraphics(), x, y, 1641187732);
	}

	@Override
	public final void drawCoordinates(int x, int y) {
		drawTo(this, this.component.getGraphics(), x, y, 234997770);
	}

	@Override
	public final void drawRect(int x, int y, int width, int height) {
		this.drawClippedChecked(this.component.getGraphics(), x, y, width, height, (byte) -42);
	}

	public static void drawClippedTo(MainImageBuffer buffer, Graphics g, int x, int y, int width, int height) {
		if (buffer == null) {
			buffer.drawRegion(x, x, x, x);
		} else {
			try {
				Shape clip = g.getClip();

				g.clipRect(x, y, width, height);
				g.drawImage(buffer.image, 0, 0, buffer.component);
				g.setClip(clip);
			} catch (Exception e) {
				buffer.component.repaint();
			}

		}
	}

	public static void setComponentOf(MainImageBuffer buffer, Component component) {
		if (buffer == null) {
			buffer.getComponent();
		}

		// Replaces the target and observer that every later draw call uses.
		buffer.component = component;
	}

	@Override
	public final void paintRegion(int x, int y, int width, int height, byte check) {
		try {
			this.drawClippedChecked(this.component.getGraphics(), x, y, width, height, (byte) -95);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "by.ag(" + ')');
		}
	}

	final void drawImageAt(Graphics g, int x, int y) {
		try {
			g.drawImage(this.image, x, y, this.component);
		} catch (Exception e) {
			this.component.repaint();
		}

	}

	final void paintAt(Graphics g, int x, int y) {
		try {
			g.drawImage(this.image, x, y, this.component);
		} catch (Exception e) {
			this.component.repaint();
		}

	}

	@Override
	public final void drawArea(int x, int y, int width, int height) {
		this.drawClippedChecked(this.component.getGraphics(), x, y, width, height, (byte) -87);
	}

	final void drawClippedRegion(Graphics g, int x, int y, int width, int height) {
		try {
			Shape clip = g.getClip();

			g.clipRect(x, y, width, height);
			g.drawImage(this.image, 0, 0, this.component);
			g.setClip(clip);
		} catch (Exception e) {
			this.component.repaint();
		}

	}

	final void drawClippedRegionAlt(Graphics g, int x, int y, int width, int height) {
		try {
			Shape clip = g.getClip();

			g.clipRect(x, y, width, height);
			g.drawImage(this.image, 0, 0, this.component);
			g.setClip(clip);
		} catch (Exception e) {
			this.component.repaint();
		}

	}

	public Component getComponent() {
		return this.component;
	}

	final void drawImageChecked(Graphics g, int x, int y, int check) {
		try {
			try {
				g.drawImage(this.image, x, y, this.component);
			} catch (Exception e) {
				this.component.repaint();
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "by.aj(" + ')');
		}
	}

}
