/**
 * Keeps what is shown in step with the ignore list.
 */
public class IgnoreListView {
	/**
	 * Drops every chat message's cached ignore-list answer, so the next query looks the sender up
	 * again. Run when the ignore list changes.
	 */
	static final void refresh(int guard) {
		// The answers are only dropped here. The lookups happen on the next query.
		ChatHistory.tickAll();
	}
}
