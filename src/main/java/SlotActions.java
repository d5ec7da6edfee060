/**
 * Runs entries of the right-click menu (client.chatChannel).
 */
public class SlotActions {

	/**
	 * Always throws, so the class is never constructed and only its static method is used.
	 */
	SlotActions() throws Throwable {
		throw new Error();
	}

	/**
	 * Runs menu entry slot as if it had been chosen, at the current mouse position (the top entry
	 * is the one a plain click runs).
	 */
	static void open(int slot, int guard) {
		ContextMenu menu = client.chatChannel;
		// Every parallel menu array is read at slot, so slot must be a valid index in all of them.
		RestQueryPoller.handleMenuOptionClick(menu.param0s[slot], menu.param1s[slot], menu.ops[slot], menu.ids[slot], menu.flagsArr[slot], menu.worlds[slot], menu.options[slot], menu.targets[slot], ClientState2.mouseX * 495142011, ClientState2.mouseY * -1644381073, 0);
	}
}
