/**
 * Shows a notice from the game in the chat box.
 */
public class ChatNotice {
	static final void push(String text, int guard) {
		// Notices always go to queue 0 with an empty sender.
		ChatHistory.register(0, "", text, null);
	}
}
