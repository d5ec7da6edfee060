/**
 * The chat a typed message is sent to. A targeted message carries the target's index after its
 * text (ShadowMaskTable.encodeChatMessage). Stand-in ids.
 */
public class ChatMode {

	/**
	 * Each constant has its own id from 0 to 4, which getId returns unchanged.
	 */
	static final ChatMode PUBLIC = new ChatMode(0);
	static final ChatMode CLAN = new ChatMode(1);
	static final ChatMode GUEST_CLAN = new ChatMode(2);
	static final ChatMode GROUP = new ChatMode(3);
	static final ChatMode TARGETED = new ChatMode(4);

	final int id;

	ChatMode(int id) {
		this.id = id;
	}

	public int getId(int guard) {
		return this.id;
	}
}
