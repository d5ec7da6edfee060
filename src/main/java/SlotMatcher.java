/**
 * A route strategy whose slot tests succeed only when slot and key equal its destination
 * coordinates, each read through a multiplier; matchesSlotAlt uses different multipliers. The
 * checked variant throws IllegalStateException when a coordinate matches and guard is zero or
 * negative. A static helper reports whether a TextEditor's scaled anchor row differs from its
 * scaled caret row.
 */
public class SlotMatcher extends RouteStrategy {

	public static final int keyCode = 104;
	public static final int flagMask = 65536;

	@Override
	protected boolean matchesSlot(int level, int slot, int key, CollisionMap map) {
		return -28988175 * this.destX == slot && key == 2074563529 * this.destY;
	}

	@Override
	protected boolean matchesSlotChecked(int level, int slot, int key, CollisionMap map, byte guard) {
		try {
			if (-28988175 * this.destX == slot) {
				if (guard <= 0) throw new IllegalStateException();
				if (key == 2074563529 * this.destY) {
					if (guard <= 0) throw new IllegalStateException();
					return true;
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bp.ab(" + ')');
		}
	}

	public static boolean isChanged(TextEditor editor) {
		return editor.anchorRow * 672399111 != editor.caretRow * -1449264343;
	}

	@Override
	protected boolean matchesSlotAlt(int level, int slot, int key, CollisionMap map) {
		return 341675293 * this.destX == slot && key == 422705870 * this.destY;
	}

	SlotMatcher() {
	}
}
