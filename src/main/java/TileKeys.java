/**
 * The name key a list entry is sorted by.
 */
public class TileKeys {

	/** The entry's current name. */
	static NamedEntry keyOf(NodeType entry, int guard) {
		// Read at each call, so a changed username changes the key.
		return entry.username;
	}
}
