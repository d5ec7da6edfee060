import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;

/**
 * The game canvas. AWT paint and update requests are handed to the owning applet, which decides
 * what to redraw.
 */
public final class CanvasComponent extends Canvas {
	/** A shared cache store, shut down with the others by PageLoader.clearCaches. */
	static DiskArchive sharedStore;
	final Component owner;

	CanvasComponent(Component owner) {
		this.owner = owner;
	}

	@Override
	public final void paint(Graphics graphics) {
		// The canvas draws nothing itself, so what appears is always decided by owner.
		this.owner.paint(graphics);
	}

	@Override
	public final void update(Graphics graphics) {
		// Handing update to owner skips the default Canvas clear before paint.
		this.owner.update(graphics);
	}
}
