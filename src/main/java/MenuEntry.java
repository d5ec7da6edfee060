import java.util.function.Consumer;

/**
 * View of one slot of a menu. The getters read the slot's current contents, so the entry follows
 * changes made to the menu arrays.
 */
public class MenuEntry {

	final ContextMenu menu;

	final int slot;

	/** Run with this entry when the entry is clicked; null for none. */
	Consumer callback;

	MenuEntry(ContextMenu menu, int slot) {
		this.menu = menu;
		this.slot = slot;
	}

	public int getParam0() {
		// Read from the menu arrays on each call, so a reused slot shows its new contents.
		return this.menu.param0s[this.slot];
	}

	public int getParam1() {
		return this.menu.param1s[this.slot];
	}

	public int getIdentifier() {
		return this.menu.ids[this.slot];
	}


	/** Drops the entry's click callback. */
	public void reset(int guard) {
		this.callback = null;
	}
}
