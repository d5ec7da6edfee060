/*
 * Collects mouse wheel rotation from AWT components into one counter. attach registers the object
 * as a wheel listener. mouseWheelMoved passes each event through the main client's callbacks and
 * adds the rotation only if the returned event is not consumed. takeWheelDelta,
 * takeWheelDeltaChecked and drainWheelDelta each read the counter and reset it to zero. The event
 * and read methods synchronize on this object, so AWT-thread updates and reads from other threads
 * do not interleave.
 */
import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Tracks mouse wheel movement for any component.
 */
public final class MouseWheelAccumulator
implements MouseWheel, MouseWheelListener {
	/**
	 * Accumulated mouse wheel movement amount.
	 */
	int wheelDelta = 0;

	void removeFromComponent(Component target) {
		target.removeMouseWheelListener(this);
	}

	/**
	 * Any RuntimeException from the AWT call is rethrown through wrapError, tagged with a short
	 * label for this method.
	 */
	void attach(Component target, int pass) {
		try {
			target.addMouseWheelListener(this);
			return;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("aw.ab(").append(')').toString());
		}
	}

	void detach(Component target, int pass) {
		try {
			target.removeMouseWheelListener(this);
			return;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("aw.at(").append(')').toString());
		}
	}

	@Override
	public synchronized void mouseWheelMoved(MouseWheelEvent e) {
		// The callbacks may hand back a different event object, so the consumed check applies to
		// what they return.
		e = GameEngine.mainClient.getCallbacks().mouseWheelMoved(e);
		if (!e.isConsumed()) {
			try {
				// The rotation is stored multiplied by a constant, and the read methods multiply
				// by a different constant, so the field does not hold the plain rotation sum.
				this.wheelDelta += -1167684771 * e.getWheelRotation();
			} catch (RuntimeException ex) {
				throw NodeFactory.wrapError(ex, new StringBuilder().append("aw.mouseWheelMoved(").append(')').toString());
			}
		}
	}

	@Override
	public synchronized int takeWheelDeltaChecked(int x) {
		try {
			int delta = -567992075 * this.wheelDelta;
			// The reset happens under the same lock as the read, so a rotation that arrives in
			// between cannot be lost.
			this.wheelDelta = 0;
			return delta;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("aw.ag(").append(')').toString());
		}
	}

	@Override
	public synchronized int takeWheelDelta() {
		int delta = -567992075 * this.wheelDelta;
		this.wheelDelta = 0;
		return delta;
	}

	MouseWheelAccumulator() {
	}

	void removeFromComponentAlt(Component target) {
		target.removeMouseWheelListener(this);
	}

	@Override
	public synchronized int drainWheelDelta() {
		int delta = -567992075 * wheelDelta;
		wheelDelta = 0;
		return delta;
	}
}
