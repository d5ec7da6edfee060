/**
 * Adds entries to the client's right-click menu.
 */
public class MenuBuilder {

	/**
	 * Appends an entry to client.chatChannel and returns its slot, or -1 when the menu is full.
	 * The entry starts with no callback.
	 */
	static int addEntry(String option, String target, int opcode, int param0, int param1, int identifier, int flags, boolean enabled, int world, short guard) {
		// The slot comes from client.chatChannel.append; no entry object is made here.
		return client.chatChannel.append(option, target, opcode, param0, param1, identifier, flags, enabled, world, guard);
	}

	MenuBuilder() throws Throwable {
		// Holds static helpers only; constructing one always throws.
		throw new Error();
	}
}
