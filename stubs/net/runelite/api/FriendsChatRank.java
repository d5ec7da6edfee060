// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api;

/** Rank of a friends-chat member by the rank value the server sends. */
public enum FriendsChatRank {
	UNRANKED(-1),
	FRIEND(0),
	RECRUIT(1),
	CORPORAL(2),
	SERGEANT(3),
	LIEUTENANT(4),
	CAPTAIN(5),
	GENERAL(6),
	OWNER(7),
	STAFF(127);

	private final int value;

	FriendsChatRank(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/** The rank with that value, UNRANKED for a value with no rank. */
	public static FriendsChatRank valueOf(int value) {
		for (FriendsChatRank rank : values()) {
			if (rank.value == value) {
				return rank;
			}
		}
		return UNRANKED;
	}
}
