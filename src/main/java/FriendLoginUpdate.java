/**
 * A friend's change of world waiting to be announced in chat: world 0 means the friend logged
 * out, a positive world that they logged in. time is the second the change was seen, stored
 * times -1758175093 and read as time * -1158084829.
 */
public class FriendLoginUpdate extends ChainNode {
	NamedEntry name;
	int world;
	int time;

	FriendLoginUpdate(NamedEntry name, int world) {
		// Whole seconds of Clock.now, cut to int and then scrambled.
		this.time = (int) (Clock.now((byte) 0) / 1000L) * -1758175093;
		this.name = name;
		this.world = world;
	}

	/**
	 * Marks the change as cancelled by a later opposite one: a negative world is dropped without a
	 * message when the queue is next pruned.
	 */
	void expire() {
		// -1 matches neither a logout (0) nor a login (positive), so the entry is pruned without a
		// message.
		this.world = -1;
	}
}
