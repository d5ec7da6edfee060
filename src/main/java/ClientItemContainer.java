/*
 * Keeps a container's slots as two parallel arrays, item ids and quantities, where an id of -1
 * marks an empty slot. Containers are looked up by id in the static containers table. The static
 * helpers find a container there and fall back to 0 for quantities, or -1 for ids, when it is
 * missing or the slot is out of range. The instance methods answer the ItemContainer interface
 * from the same arrays.
 */
import javax.annotation.Nonnull;

import net.runelite.api.Item;
import net.runelite.api.ItemContainer;

// An in-memory item container, kept in a table keyed by container id.
public class ClientItemContainer extends Node implements ItemContainer {

	static int[] sharedValues;

	/**
	 * A new container has one empty slot; itemQuantities must keep the same length, since loops
	 * bound by one array index both.
	 */
	int[] itemIds = new int[]{-1};

	int[] itemQuantities = new int[]{0};

	static final int SIZE_60 = 60;

	static final int SIZE_27 = 27;

	static final int SIZE_16384 = 16384;

	static DiskArchive itemDefLoader;

	static final int SIZE_40 = 40;

	static String currentName;

	/**
	 * Keyed by container id as a long; getId reads that key back through getHash.
	 */
	static NodeHashTable containers = new NodeHashTable(32);

	/**
	 * Sums the quantities of every slot holding itemId; ids [5,5,7] with quantities [3,2,1] give 5
	 * for item 5. A missing container or an id of -1 gives 0.
	 */
	static int getItemQuantity(int containerId, int itemId) {
		ClientItemContainer container = (ClientItemContainer) containers.findNodeByHash((long) containerId);
		if (container == null) {
			return 0;
		} else if (-1 == itemId) {
			return 0;
		} else {
			int total = 0;

			for (int i = 0; i < container.itemQuantities.length; ++i) {
				if (container.itemIds[i] == itemId) {
					total += container.itemQuantities[i];
				}
			}

			return total;
		}
	}

	public int getId() {
		return (int) this.getHash();
	}

	/**
	 * Empties every slot but leaves the container, and its slot count, in the table.
	 */
	static void clearContainer(int containerId) {
		ClientItemContainer container = (ClientItemContainer) containers.findNodeByHash((long) containerId);
		if (null == container) {
			return;
		}

		for (int i = 0; i < container.itemIds.length; ++i) {
			container.itemIds[i] = -1;
			container.itemQuantities[i] = 0;
		}

	}

	/**
	 * Returns the quantity of the first matching slot whose quantity is above 1, otherwise the
	 * number of matching slots; quantities [1,1] give 2, and [1,20] give 20.
	 */
	public int count(int itemId) {
		int count = 0;

		for (int i = 0; i < this.itemIds.length; ++i) {
			if (this.itemIds[i] == itemId) {
				int quantity = this.itemQuantities[i];
				if (quantity > 1) {
					return quantity;
				}

				++count;
			}
		}

		return count;
	}

	/**
	 * Null for a slot out of range or empty; otherwise a new Item on each call.
	 */
	public Item getItem(int slot) {
		if (slot >= 0 && slot < this.itemIds.length && this.itemIds[slot] != -1) {
			return new Item(this.itemIds[slot], this.itemQuantities[slot]);
		} else {
			return null;
		}
	}

	public static void resetState(InputListener listener) {
		if (listener == null) {
			listener.clear();
		} else {
			listener.textMode = TextUtil.ALPHA;
		}
	}

	static WorldEntity getSharedInstance(int guard) {
		try {
			return ClickTarget.current;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cn.ha(" + ')');
		}
	}

	/**
	 * Quantity in one slot, or 0 when the container is missing or the slot is out of range;
	 * getQuantityAtIndex behaves the same.
	 */
	static int getQuantityAt(int containerId, int slot) {
		ClientItemContainer container = (ClientItemContainer) containers.findNodeByHash((long) containerId);
		if (null == container) {
			return 0;
		} else if (slot >= 0 && slot < container.itemQuantities.length) {
			return container.itemQuantities[slot];
		} else {
			return 0;
		}
	}

	static int getQuantityAtIndex(int containerId, int slot) {
		ClientItemContainer container = (ClientItemContainer) containers.findNodeByHash((long) containerId);
		if (null == container) {
			return 0;
		} else if (slot >= 0 && slot < container.itemQuantities.length) {
			return container.itemQuantities[slot];
		} else {
			return 0;
		}
	}

	/**
	 * Counts occupied slots, those whose id is not -1.
	 */
	public int count() {
		int count = 0;
		int[] ids = this.itemIds;

		for (int id: ids) {
			if (id != -1) {
				++count;
			}
		}

		return count;
	}

	/**
	 * Matches ids only, so contains(-1) is true whenever an empty slot exists.
	 */
	public boolean contains(int itemId) {
		int[] ids = this.itemIds;

		for (int id: ids) {
			if (id == itemId) {
				return true;
			}
		}

		return false;
	}

	public static boolean canTravel(AccessFlags flags, boolean first, boolean second, boolean third) {
		return flags.hasFlags(flags.mask * -449489329, first, second, third, 585870756);
	}

	/**
	 * Returns -1 for a missing container, a bad slot and an empty slot alike; getItemAtSlot
	 * behaves the same.
	 */
	static int getItemIdAt(int containerId, int slot) {
		ClientItemContainer container = (ClientItemContainer) containers.findNodeByHash((long) containerId);
		if (container == null) {
			return -1;
		} else if (slot >= 0 && slot < container.itemIds.length) {
			return container.itemIds[slot];
		} else {
			return -1;
		}
	}

	/**
	 * Unlinks the container's node if it is found; refreshContainer and discardContainer do the
	 * same.
	 */
	static void resetContainer(int containerId) {
		ClientItemContainer container = (ClientItemContainer) containers.findNodeByHash((long) containerId);
		if (container == null) {
			return;
		}

		container.unlink();
	}

	/**
	 * Same effect as clearContainer.
	 */
	static void clearItems(int containerId) {
		ClientItemContainer container = (ClientItemContainer) containers.findNodeByHash((long) containerId);
		if (null == container) {
			return;
		}

		for (int i = 0; i < container.itemIds.length; ++i) {
			container.itemIds[i] = -1;
			container.itemQuantities[i] = 0;
		}

	}

	public int find(int itemId) {
		for (int i = 0; i < this.itemIds.length; ++i) {
			if (this.itemIds[i] == itemId) {
				return i;
			}
		}

		return -1;
	}

	ClientItemContainer() {
	}

	/**
	 * One Item per slot, empty slots included as id -1 with quantity 0, so the array length equals
	 * size().
	 */
	@Nonnull
	public Item[] getItems() {
		Item[] items = new Item[this.itemIds.length];

		for (int i = 0; i < this.itemIds.length; ++i) {
			items[i] = new Item(this.itemIds[i], this.itemQuantities[i]);
		}

		return items;
	}

	public int size() {
		return this.itemIds.length;
	}

	static void refreshContainer(int containerId) {
		ClientItemContainer container = (ClientItemContainer) containers.findNodeByHash((long) Integer.valueOf(containerId));
		if (container == null) {
			return;
		}

		container.unlink();
	}

	static void discardContainer(int containerId) {
		ClientItemContainer container = (ClientItemContainer) containers.findNodeByHash((long) Integer.valueOf(containerId));
		if (container == null) {
			return;
		}

		container.unlink();
	}

	/**
	 * Replaces the table, dropping every container it held.
	 */
	static void initContainers() {
		containers = new NodeHashTable(32);
	}

	static int getItemAtSlot(int containerId, int slot) {
		ClientItemContainer container = (ClientItemContainer) containers.findNodeByHash((long) containerId);
		if (container == null) {
			return -1;
		} else if (slot >= 0 && slot < container.itemIds.length) {
			return container.itemIds[slot];
		} else {
			return -1;
		}
	}

	/**
	 * True when the lowest bit of value is set; with that bit set, b must exceed 119 or the call
	 * throws.
	 */
	public static boolean isBitSet(int value, byte b) {
		try {
			boolean set;
			if (0 != (value & 1)) {
				if (b <= 119) {
					throw new IllegalStateException();
				}

				set = true;
			} else {
				set = false;
			}
			return set;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cn.ab(" + ')');
		}
	}

	/** The user's home directory, ending in a slash; set while the disk cache is opened. */
	static String userHome;

	// Heights of the sprites of the file last decoded (EntitySync.decodeArchive).
	static int[] tempIds;
}
