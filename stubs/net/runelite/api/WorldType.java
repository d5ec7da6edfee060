// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api;

import java.util.EnumSet;

/**
 * World type bits of a world-list entry's type mask, named after the mask bit (BIT_n is 2^n, as in
 * the client's Flag). A mask round-trips only through the bits listed here.
 */
public enum WorldType {
	/**
	 * The host's enum gives these bits names, MEMBERS for 1, where this one numbers them.
	 */
	BIT_0(1),
	BIT_1(2),
	BIT_2(4),
	BIT_3(8),
	BIT_8(256),
	BIT_16(65536),
	BIT_25(33554432),
	BIT_27(134217728),
	BIT_29(536870912),
	BIT_30(1073741824);

	private final int mask;

	WorldType(int mask) {
		this.mask = mask;
	}

	public int getMask() {
		return mask;
	}

	public static EnumSet<WorldType> fromMask(int mask) {
		EnumSet<WorldType> types = EnumSet.noneOf(WorldType.class);
		for (WorldType type : values()) {
			if ((mask & type.mask) != 0) {
				types.add(type);
			}
		}
		return types;
	}

	public static int toMask(EnumSet<WorldType> types) {
		int mask = 0;
		for (WorldType type : types) {
			mask |= type.mask;
		}
		return mask;
	}
}
