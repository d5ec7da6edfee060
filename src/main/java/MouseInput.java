import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Records the mouse over the game canvas into ClientState2: the position on every move and drag,
 * and the button and position of each press. The buttons are 1 (left), 2 (right) and 4 (middle).
 * Losing focus releases all buttons.
 */
public final class MouseInput implements MouseListener, MouseMotionListener, FocusListener {

	static int buttonOf(MouseEvent event) {
		// The middle button is reported as 4, not as its AWT number.
		if (event.getButton() == MouseEvent.BUTTON2) {
			return 4;
		}

		// A press with meta down counts as the right button, as BUTTON3 does. Any other press is
		// left.
		return event.isMetaDown() || event.getButton() == MouseEvent.BUTTON3 ? 2 : 1;
	}

	final synchronized void moveTo(int x, int y) {
		// Values are stored in the encoded form that ClientState2's readers expect.
		ClientState2.mouseX = x * -153748813;
		ClientState2.mouseY = y * 1005855375;
		ClientState2.lastMoveMillis = Clock.now((byte) 0) * -4302959896241087243L;
	}

	@Override
	public final synchronized void mousePressed(MouseEvent event) {
		int button = buttonOf(event);
		this.moveTo(event.getX(), event.getY());
		ClientState2.lastClickX = event.getX() * 942117657;
		ClientState2.lastClickY = event.getY() * 1461516233;
		ClientState2.lastClickButton = button * -1258460487;
		// inputState is a bit set of held buttons. A press sets its bit and a release clears it.
		ClientState2.inputState |= button;
		// Consumed so a popup trigger does not also open a context menu.
		if (event.isPopupTrigger()) {
			event.consume();
		}
	}

	@Override
	public final synchronized void mouseReleased(MouseEvent event) {
		// Only this button's bit is cleared; other held buttons stay set.
		ClientState2.inputState &= ~buttonOf(event);
		if (event.isPopupTrigger()) {
			event.consume();
		}
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		if (event.isPopupTrigger()) {
			event.consume();
		}
	}

	@Override
	public final void mouseEntered(MouseEvent event) {
		this.moveTo(event.getX(), event.getY());
	}

	/** Outside the canvas the position is -1, -1. */
	@Override
	public final void mouseExited(MouseEvent event) {
		this.moveTo(-1, -1);
	}

	@Override
	public final void mouseDragged(MouseEvent event) {
		this.moveTo(event.getX(), event.getY());
	}

	@Override
	public final void mouseMoved(MouseEvent event) {
		this.moveTo(event.getX(), event.getY());
	}

	@Override
	public final void focusGained(FocusEvent event) {
	}

	@Override
	public final synchronized void focusLost(FocusEvent event) {
		// All bits are cleared, so a button released while another window has focus is not left
		// held.
		ClientState2.inputState = 0;
	}
}
