/**
 * Holds the local player's friend and ignore lists.
 */
public class FriendSystemHolder {
	/**
	 * Held statically and shared by the whole client.
	 */
	public static FriendManager friendSystem;
}
