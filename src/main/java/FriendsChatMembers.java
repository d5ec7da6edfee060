/**
 * The friends chat the player is in, its members held as FriendsChatPlayer entries. active is the
 * current chat, or null outside one.
 */
public class FriendsChatMembers extends NodeBase2 {
	static FriendsChatMembers active;

	FriendsChatMembers(int capacity) {
		super(capacity);
	}

	/**
	 * Drops every member's cached friend-list answer, so the next query looks the name up again.
	 * Run when the friend list changes.
	 */
	final void refresh(byte guard) {
		// Only slots below count are visited; entries past it are left alone.
		for (int slot = 0; slot < this.count; ++slot) {
			((FriendsChatPlayer) this.entries[slot]).resetState();
		}
	}

	@Override
	NodeType createEntry() {
		// Every factory here returns a FriendsChatPlayer, so the cast in refresh holds for entries
		// made by this class.
		return new FriendsChatPlayer();
	}

	@Override
	NodeType createEntryForLogin() {
		return new FriendsChatPlayer();
	}

	@Override
	NodeType createEntryForToken() {
		return new FriendsChatPlayer();
	}

	@Override
	NodeType createEntryForSession() {
		return new FriendsChatPlayer();
	}

	@Override
	NodeType createEntryAt(int guard) {
		return new FriendsChatPlayer();
	}

	@Override
	NodeType createEntryDefault() {
		return new FriendsChatPlayer();
	}

	@Override
	NodeType[] createEntryArray(int size) {
		// The arrays are typed FriendsChatPlayer, so storing any other kind of entry throws
		// ArrayStoreException.
		return new FriendsChatPlayer[size];
	}

	@Override
	NodeType[] createEntryArrayAlt(int size) {
		return new FriendsChatPlayer[size];
	}

	@Override
	NodeType[] newArray(int size, byte guard) {
		return new FriendsChatPlayer[size];
	}
}
