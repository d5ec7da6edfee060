// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.events;

/** Posted when a ground item stack's quantity changes; the item is the client's ground item. */
public final class ItemQuantityChanged {
	private final Object item;
	private final int oldQuantity;
	private final int newQuantity;

	public ItemQuantityChanged(Object item, int oldQuantity, int newQuantity) {
		this.item = item;
		this.oldQuantity = oldQuantity;
		this.newQuantity = newQuantity;
	}

	public Object getItem() {
		return item;
	}

	public int getOldQuantity() {
		return oldQuantity;
	}

	public int getNewQuantity() {
		return newQuantity;
	}
}
