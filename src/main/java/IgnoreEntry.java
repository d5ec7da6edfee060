import net.runelite.api.Ignore;

/**
 * One name on the ignore list. sortKey is the list size when the name was added, stored times
 * 1817212393, so entries can be shown in the order they were added.
 */
public class IgnoreEntry extends NodeType implements Ignore {
	/**
	 * The scaled product does not keep the order of the counts; compare ordering only on unscaled
	 * values.
	 */
	int sortKey;

	IgnoreEntry() {
	}
}
