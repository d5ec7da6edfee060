// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api;

/** One item stack of a container: id -1 with quantity 0 is an empty slot. */
public final class Item {
	/**
	 * There is no equals here, unlike the host's value class, so items compare by identity.
	 */
	private final int id;
	private final int quantity;

	public Item(int id, int quantity) {
		this.id = id;
		this.quantity = quantity;
	}

	public int getId() {
		return id;
	}

	public int getQuantity() {
		return quantity;
	}
}
