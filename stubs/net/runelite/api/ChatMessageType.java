// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api;

/** Chat message types by the client's numeric type code; codes not listed map to UNKNOWN. */
public enum ChatMessageType {
	/**
	 * Only four codes are listed, so most codes give UNKNOWN; the host's enum names many more.
	 */
	CLAN_CHAT(41),
	CLAN_MESSAGE(43),
	/** Clan chat of the group channel (a clan-chat line whose text starts with '|'). */
	CLAN_GIM_CHAT(44),
	/** Clan message of the group channel (a clan message whose text starts with '|'). */
	CLAN_GIM_MESSAGE(45),
	UNKNOWN(-1);

	private final int type;

	ChatMessageType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public static ChatMessageType of(int type) {
		for (ChatMessageType t : values()) {
			if (t.type == type) {
				return t;
			}
		}
		return UNKNOWN;
	}
}
