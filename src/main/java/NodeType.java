/**
 * One named entry of a NodeBase2 list (a friend, an ignore or a chat player): its current name and
 * the name it had before, if any. Entries order by current name unless a subclass says otherwise.
 */
public class NodeType implements Comparable {

	public NamedEntry username;
	public NamedEntry previousName;

	public int compareToRank(NodeType other) {
		// Both entries need a username; a null one throws NullPointerException.
		return this.username.compareTo(other.username);
	}

	public int compareWith(NodeType other, int guard) {
		return this.compareToRank(other);
	}

	public int compareToKey(NodeType other) {
		return this.compareToRank(other);
	}

	public int compareToOther(NodeType other) {
		return this.compareToRank(other);
	}

	@Override
	public int compareTo(Object other) {
		// The cast is unchecked, so comparing with anything but a NodeType throws
		// ClassCastException.
		return this.compareToRank((NodeType) other);
	}

	public int compareToObject(Object other) {
		return this.compareToRank((NodeType) other);
	}

	/** The entry's current name as shown, or null when it has none. */
	public String getName(int guard) {
		return this.username == null ? null : this.username.getPath(1291704747);
	}

	/** getName, as the name lists show it. */
	public String getDisplayName() {
		return this.getName(0);
	}
}
