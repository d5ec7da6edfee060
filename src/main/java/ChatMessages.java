/**
 * Adds lines to the chat box.
 */
public class ChatMessages {
	/**
	 * Adds a message of the given chat type from sender to the chat box.
	 */
	static final void addMessage(int type, String sender, String text, int guard) {
		// The chat type becomes the ChatHistory queue id, and no file name is stored.
		ChatHistory.register(type, sender, text, null);
	}
}
