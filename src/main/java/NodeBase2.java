import java.util.Arrays;
import java.util.HashMap;

/**
 * A capped list of NodeType entries (the friend list, the ignore list) in insertion order, with
 * lookups by current name and by previous name. Subclasses supply the entry and array types.
 */
public abstract class NodeBase2 {

	final int capacity;
	int count = 0;
	NodeType[] entries;
	HashMap byName;
	HashMap byPreviousName;

	NodeBase2(int capacity) {
		this.capacity = capacity;
		this.entries = this.createEntryArray(capacity);
		// capacity / 8 is only the maps' starting size, and they grow as needed. Below 8 it gives
		// 0, which HashMap accepts.
		this.byName = new HashMap(capacity / 8);
		this.byPreviousName = new HashMap(capacity / 8);
	}

	abstract NodeType createEntry();

	abstract NodeType createEntryForLogin();

	abstract NodeType createEntryForToken();

	abstract NodeType createEntryForSession();

	abstract NodeType createEntryAt(int guard);

	abstract NodeType createEntryDefault();

	abstract NodeType[] createEntryArray(int size);

	abstract NodeType[] createEntryArrayAlt(int size);

	abstract NodeType[] newArray(int size, byte guard);

	public int size(int guard) {
		return this.count;
	}

	public boolean isFull(int guard) {
		// entries holds exactly capacity slots, so callers test this before createEntryFor.
		return this.count >= this.capacity;
	}

	/** The entry whose current name is name, or else the one whose previous name is, or null. */
	public NodeType getByName(NamedEntry name, int guard) {
		NodeType entry = this.findEntry(name, (byte) 0);
		// A current name takes precedence, so another entry's old name never hides it.
		return entry != null ? entry : (NodeType) this.byPreviousName.get(name);
	}

	/** The entry whose current name is name, or null. */
	public NodeType findEntry(NamedEntry name, byte guard) {
		return (NodeType) this.byName.get(name);
	}

	public NodeType getEntry(NamedEntry name, int guard) {
		return this.getByName(name, guard);
	}

	public NodeType findNode(NamedEntry name, byte guard) {
		return this.findEntry(name, guard);
	}

	public NodeType findNodeAlt(NamedEntry name, byte guard) {
		return this.findEntry(name, guard);
	}

	public int nodeCount(int guard) {
		return this.count;
	}

	public void detachNode(NodeType entry, int guard) {
		this.removeEntry(entry, guard);
	}

	public void detachNodeAlt(NodeType entry, int guard) {
		this.removeEntry(entry, guard);
	}

	public static void linkNodes(NodeBase2 list, NodeType entry, NamedEntry name, NamedEntry previousName, byte guard) {
		linkEntry(list, entry, name, previousName, guard);
	}

	public static NodeType findOrCreate(NodeBase2 list, NamedEntry name, NamedEntry previousName, int guard) {
		return createEntryFor(list, name, previousName, guard);
	}

	public boolean contains(NamedEntry name, int guard) {
		return this.getByName(name, guard) != null;
	}

	/** getByName for a name typed as text. */
	public NodeType findByName(String name) {
		return this.getByName(new NamedEntry(name), 0);
	}

	/** Removes the entry getByName finds; returns whether there was one. */
	public boolean remove(NamedEntry name, int guard) {
		NodeType entry = this.getByName(name, guard);
		if (entry == null) {
			return false;
		}

		this.removeEntry(entry, guard);
		return true;
	}

	/** Takes entry out of the list, keeping the order of the rest; an absent entry is ignored. */
	public void removeEntry(NodeType entry, int guard) {
		int index = -1;
		// Matched by identity, not by name.
		for (int slot = 0; slot < this.count; ++slot) {
			if (this.entries[slot] == entry) {
				index = slot;
				break;
			}
		}

		if (index == -1) {
			return;
		}

		--this.count;
		// count is already one lower, so this shifts the entries after index down one. For
		// example, count 5 and index 1 become count 4 and 3 entries copied.
		System.arraycopy(this.entries, index + 1, this.entries, index, this.count - index);
		// Clears the vacated last slot so the array keeps no stale reference.
		this.entries[this.count] = null;
		unmap(this, entry);
	}

	/** Gives entry new names, moving it to them in the lookups. */
	public static void linkEntry(NodeBase2 list, NodeType entry, NamedEntry name, NamedEntry previousName, byte guard) {
		// Unmap before renaming, because unmap looks entries up by their old names.
		unmap(list, entry);
		entry.username = name;
		entry.previousName = previousName;
		map(list, entry);
	}

	/**
	 * Appends a new entry with these names and returns it. The caller checks that the list has
	 * room; a name already in use throws.
	 */
	public static NodeType createEntryFor(NodeBase2 list, NamedEntry name, NamedEntry previousName, int guard) {
		// Only current names are checked. A new entry may reuse a previous name, and map then
		// points that name at the new entry.
		if (list.findEntry(name, (byte) 0) != null) {
			throw new IllegalStateException();
		}

		NodeType entry = list.createEntry();
		entry.username = name;
		entry.previousName = previousName;
		list.entries[list.count++] = entry;
		map(list, entry);
		return entry;
	}

	public static void clear(NodeBase2 list, int guard) {
		list.count = 0;
		Arrays.fill(list.entries, null);
		list.byName.clear();
		list.byPreviousName.clear();
	}

	static void map(NodeBase2 list, NodeType entry) {
		// put overwrites, so the last entry mapped under a name wins.
		list.byName.put(entry.username, entry);
		if (entry.previousName != null) {
			list.byPreviousName.put(entry.previousName, entry);
		}
	}

	static void unmap(NodeBase2 list, NodeType entry) {
		// A key is removed only while it still points at this entry, so an entry that took the
		// name over keeps its mapping.
		if (entry.username != null && list.byName.get(entry.username) == entry) {
			list.byName.remove(entry.username);
		}

		if (entry.previousName != null && list.byPreviousName.get(entry.previousName) == entry) {
			list.byPreviousName.remove(entry.previousName);
		}
	}

	/**
	 * Puts the entries in their natural order (NodeType.compareTo, which FriendEntry defines as
	 * current world first, then online, priority and pinned). FriendList runs it after each batch
	 * of updates.
	 */
	public void trimExpired(byte guard) {
		// Only the first count slots are sorted, because the null tail cannot be compared. The
		// maps are keyed by name, not position, so they stay valid.
		Arrays.sort(this.entries, 0, this.count);
	}
}
