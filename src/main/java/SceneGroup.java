/*
 * Builds a group from a scaled mask and an owner, and offers static helpers: one reads a 0–7
 * priority from a channel's flags, one lists three group types, one tests whether a char is in an
 * accepted printable set, and one refreshes the definition of each area in every world view.
 */
import java.util.Iterator;

public class SceneGroup {

	public static final int groupMask = 32;
	int flags;
	LockedSlot owner;

	public static int getPriority(TradeOffer channel) {
		if (channel == null) {
			// A null channel throws NullPointerException here, not in the return.
			channel.hashCode();
		}

		// Keeps the low three bits, so flags 13 give 5.
		return channel.flags & 7;
	}

	static GroupType[] buildTypeArray(byte unused) {
		try {
			return new GroupType[]{GroupType.first, GroupType.second, GroupType.third};
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "nb.ab(" + ')');
		}
	}

	SceneGroup(int mask, LockedSlot owner) {
		this.flags = mask * -1928176955;
		this.owner = owner;
	}

	public static boolean isPrintableChar(char ch, byte marker) {
		try {
			// Accepted chars are 32–126, 160–255, and 338, 339, 376, 8212 and 8364. Every other
			// char returns false.
			if (ch >= ' ') {
				if (marker == 1) {
					throw new IllegalStateException();
				}

				if (ch <= '~') {
					return true;
				}
			}

			if (ch >= 160) {
				if (marker == 1) {
					throw new IllegalStateException();
				}

				if (ch <= 255) {
					return true;
				}
			}

			if (ch != 8364) {
				if (marker == 1) {
					throw new IllegalStateException();
				}

				if (ch != 338) {
					if (marker == 1) {
						throw new IllegalStateException();
					}

					if (ch != 8212) {
						if (marker == 1) {
							throw new IllegalStateException();
						}

						if (ch != 339 && ch != 376) {
							return false;
						}
					}
				}
			}

			return true;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "nb.az(" + ')');
		}
	}

	static void resetAllGroups(int marker) {
		try {
			Iterator it = client.worldViews.iterator();

			while (it.hasNext()) {
				// This marker returns before any view is read.
				if (marker == 19137168) {
					return;
				}

				WorldView2 view = (WorldView2) it.next();

				for (AreaSoundEffect currentNorth = (AreaSoundEffect) view.getAreas(-390705206).first(); null != currentNorth; currentNorth = (AreaSoundEffect) view
					.getAreas(-390705206).next()) {
					if (marker == 19137168) {
						throw new IllegalStateException();
					}

					// Areas without a definition are skipped.
					if (null != currentNorth.definition) {
						if (marker == 19137168) {
							throw new IllegalStateException();
						}

						currentNorth.refreshDefinition((byte) 1);
					}
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "nb.as(" + ')');
		}
	}

}
