// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api;

public interface Node {
	Node getNext();

	Node getPrevious();

	long getHash();
}
