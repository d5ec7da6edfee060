/**
 * Holds the local player's friend and ignore lists.
 */
public class PacketWriter {
	public static FriendManager friendSystem;
}
