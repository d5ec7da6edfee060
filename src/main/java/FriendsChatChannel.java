/**
 * The friends chat channel the player is in: its name (SwapSongTask.assignName), the owner's name
 * as shown (SkeletonBone.setDisplayName) and the lowest rank that may kick members out.
 */
public class FriendsChatChannel {

	String name;
	String displayName;
	/**
	 * The rank is stored as a signed byte.
	 */
	byte kickRank;

	/** The lowest rank that may kick members out of the channel. */
	byte getKickRank() {
		return this.kickRank;
	}

	/** Sets the channel name from text, cleaned the way SwapSongTask.assignName cleans it. */
	void setText(String text) {
		// Goes through assignName so the name is cleaned the same way as elsewhere.
		SwapSongTask.assignName(this, text);
	}
}
