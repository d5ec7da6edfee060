import java.util.function.Consumer;

/**
 * A right-click menu: parallel arrays holding up to 500 entries, filled in the order the entries
 * are added. A primary menu can hold a sub-menu for each entry. count is read as count * -1139806751 and written as value * -375319007.
 */
public class ContextMenu {
	static final int CAPACITY = 500;

	final boolean primary;

	/**
	 * Sub-menus by the slot of the entry they open from. Only a primary menu has them.
	 */
	ContextMenu[] channels;
	int count;
	int[] ops = new int[CAPACITY];
	int[] ids = new int[CAPACITY];
	String[] options = new String[CAPACITY];
	String[] targets = new String[CAPACITY];
	int[] param0s = new int[CAPACITY];
	int[] param1s = new int[CAPACITY];
	int[] flagsArr = new int[CAPACITY];
	int[] worlds = new int[CAPACITY];
	boolean[] enabled = new boolean[CAPACITY];
	Consumer[] callbacks = new Consumer[CAPACITY];
	MenuEntry[] entries = new MenuEntry[CAPACITY];

	ContextMenu(boolean primary) {
		this.primary = primary;
		if (primary) {
			this.channels = new ContextMenu[CAPACITY];
		}
	}

	/**
	 * Adds an entry after the last one and returns its slot, or -1 when the menu is full. The slot
	 * starts with no callback.
	 */
	int append(String option, String target, int opcode, int param0, int param1, int identifier, int flags, boolean enabled, int world, int guard) {
		try {
			// The slot is the stored count decoded. The read multiplier here and the write
			// multiplier below must stay paired, or count reads back as a different number.
			int slot = this.count * -1139806751;
			// A full menu is left unchanged. Slots 0 to 499 are the only valid ones.
			if (slot >= CAPACITY) {
				return -1;
			}

			this.ops[slot] = opcode;
			this.ids[slot] = identifier;
			this.options[slot] = option;
			this.targets[slot] = target;
			this.param0s[slot] = param0;
			this.param1s[slot] = param1;
			this.flagsArr[slot] = flags;
			this.worlds[slot] = world;
			this.enabled[slot] = enabled;
			// Cleared because the slot may still hold a callback from an entry added before the
			// last clear.
			this.callbacks[slot] = null;
			this.count = (slot + 1) * -375319007;
			return slot;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cc.ab(" + ')');
		}
	}


	/** The scroll position of the menu (stored encoded) and the number of entries it shows (read times 774682187). */
	int position;
	int size;

	/** Empties the menu. */
	void clear() {
		// Only the count is reset. The arrays keep old entries, which append then overwrites slot
		// by slot. Zero reads back as zero under any multiplier.
		this.count = 0;
	}
}
