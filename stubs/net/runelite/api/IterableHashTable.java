// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api;

public interface IterableHashTable extends Iterable {
	Node get(long hash);

	void put(Node node, long hash);
}
