/**
 * Stores a mode and an index, each multiplied by a constant, and routes a KeyInputListener to one
 * of four checks chosen by the mode: a range test, a slot test, a character match, or a flag match
 * that is true when the index is 1. The four plain dispatch methods route the same way.
 * dispatchWithCheck also copies the instance's enabled value into the shared static pending flag
 * before routing and clears pending afterwards, including when the listener is null. Static
 * helpers alongside it queue an area sound, scale the low bits of a color, and test a bit field in
 * a packed long.
 */
public class GameEngine {

	/**
	 * Starts as defaultFlag when the object is built; syncEnabled copies it into pending.
	 */
	public boolean enabled;
	/**
	 * One flag is shared by all instances: syncEnabled sets it and clearPending resets it to
	 * false, so whichever call ran last decides its value.
	 */
	public static boolean pending;

	static final int modeOne = 1;
	static final int modeTwo = 2;

	/**
	 * Both fields are stored multiplied at construction, and every read in this class multiplies
	 * again by its own constant, so assign them only through the constructor.
	 */
	int index;
	int mode;
	public static final int errorCode = 1008;
	public static final String emptyFieldMessage = "Please ensure all characters are populated.";
	public static boolean defaultFlag;
	static client mainClient;
	/** The world view the game is currently in. */
	static WorldView2 activeDm;
	static final int codeB = 1003;
	static int tally;
	static final int codeA = 123;
	static int sessionCount;
	public static int counter;
	static ClanMemberBitsEffect activeEffect;

	boolean dispatchWithCheck(KeyInputListener predicate, int guard) {
		syncEnabled(predicate);
		try {
			if (null == predicate) {
				if (guard <= 2039744554) throw new IllegalStateException();
				clearPending(predicate);
				return false;
			}

			boolean result = false;
			// A mode outside 1 to 4 leaves the result false, and pending is still cleared before
			// the method returns.
			switch (mode * 1520765249) {
				case modeOne:
					result = predicate.isValidRange(1468189759 * index, -2126195099);
					break;

				case modeTwo:
					result = predicate.isValidSlot(1468189759 * index, (byte) -124);
					break;

				case 3:
					result = predicate.matchesChar((char) (1468189759 * index), 951729544);
					break;

				case 4:
					boolean flag;
					// Only index 1 gives true; any other index, such as 0 or 2, passes false to
					// matchesFlag.
					if (1468189759 * index == 1) {
						if (guard <= 2039744554) throw new IllegalStateException();
						flag = true;
					} else {
						flag = false;
					}
					result = predicate.matchesFlag(flag, -1474092400);
			}

			clearPending(predicate);
			return result;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bm.ab(" + ')');
		}
	}

	/**
	 * Routes the same way as dispatchWithCheck but takes no guard and leaves pending alone; an
	 * unknown mode returns false.
	 */
	boolean dispatch(final KeyInputListener predicate) {
		if (null == predicate) return false;
		switch (mode * 1520765249) {
			case 1:
				return predicate.isValidRange(1468189759 * index, -807637395);
			case 2:
				return predicate.isValidSlot(1468189759 * index, (byte) -15);
			case 3:
				return predicate.matchesChar((char) (1468189759 * index), 1300541155);
			case 4:
				return predicate.matchesFlag(1468189759 * index == 1, -1474092400);
			default:
				return false;
		}
	}

	public static void chain(Quaternion first, Quaternion second) {
		if (first == null) first.computeHash();
		first.multiply(second, -1505183502);
	}

	/**
	 * Routes exactly like dispatch; only the constant second arguments passed to the listener
	 * differ.
	 */
	boolean dispatchChar(final KeyInputListener predicate) {
		if (null == predicate) return false;
		switch (mode * 1520765249) {
			case 1:
				return predicate.isValidRange(1468189759 * index, -2142313715);
			case 2:
				return predicate.isValidSlot(1468189759 * index, (byte) -62);
			case 3:
				return predicate.matchesChar((char) (1468189759 * index), 250988344);
			case 4:
				return predicate.matchesFlag(1468189759 * index == 1, -1474092400);
			default:
				return false;
		}
	}

	public void syncEnabled(KeyInputListener predicate) {
		pending = enabled;
	}

	public static Option getDefaultOption(byte selector) {
		try {
			return Option.defaultOption;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bm.ab(" + ')');
		}
	}

	/**
	 * Routes exactly like dispatch; only the constant second arguments passed to the listener
	 * differ.
	 */
	boolean dispatchDefault(KeyInputListener predicate) {
		if (null == predicate) return false;
		switch (mode * 1520765249) {
			case 1:
				return predicate.isValidRange(1468189759 * index, -97800208);
			case 2:
				return predicate.isValidSlot(1468189759 * index, (byte) -109);
			case 3:
				return predicate.matchesChar((char) (1468189759 * index), 755556483);
			case 4:
				return predicate.matchesFlag(1468189759 * index == 1, -1474092400);
			default:
				return false;
		}
	}

	/**
	 * Both arguments are stored multiplied by fixed constants, and the dispatch methods multiply
	 * the fields again when they read them.
	 */
	GameEngine(int modeValue, int indexValue) {
		this.enabled = defaultFlag;
		this.mode = -1145272639 * modeValue;
		this.index = -515693633 * indexValue;
	}

	/**
	 * A request is queued only when the area sound level in preferences is nonzero and count is
	 * positive. A count of zero or less, or a full queue, drops it without any signal, and a guard
	 * equal to the one rejected value throws.
	 */
	static void sendUpdate(int id, int x, int y, int w, int h, int s, int count, int mask, int guard) {
		try {
			if (ActorUpdater.preferences.getAreaSoundLevel(-1359216376) != 0 && count > 0) {
				if (guard == -1861464892) throw new IllegalStateException();
				// only queue while fewer than 50 entries are pending
				if (SoundEffectQueue.count * 1880050749 < SoundEffectQueue.CAPACITY) {
					HeatmapRenderer.enqueue(id, x, y, w, h, s, count, mask, false, -1923134616);
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bm.ag(" + ')');
		}
	}

	static final int scaleColor(int color, int factor, int guard) {
		try {
			// The value -1 returns the fixed result 12345678 instead of a scaled color.
			if (-1 == color) {
				if (guard >= 1081248190) throw new IllegalStateException();
				return 12345678;
			} else {
				// scale the low seven bits by factor / 128, clamped to 2..126
				int scaled = factor * (color & 127) / 128;
				if (scaled < 2) {
					if (guard >= 1081248190) throw new IllegalStateException();
					scaled = 2;
				} else if (scaled > 126) {
					if (guard >= 1081248190) throw new IllegalStateException();
					scaled = 126;
				}

				// Bits 7 to 15 are kept unchanged and the higher bits are dropped. For example,
				// color 0x1064 has low bits 100, so factor 64 gives 100 * 64 / 128 = 50 and the
				// result is 0x1000 + 50; factor 0 would give 0, which is raised to 2.
				return scaled + (color & 65408);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bm.ao(" + ')');
		}
	}

	public void clearPending(KeyInputListener predicate) {
		pending = false;
	}

	/**
	 * Routes exactly like dispatch; only the constant second arguments passed to the listener
	 * differ.
	 */
	boolean dispatchFlag(final KeyInputListener predicate) {
		if (null == predicate) return false;
		switch (mode * 1520765249) {
			case 1:
				return predicate.isValidRange(1468189759 * index, 311682510);
			case 2:
				return predicate.isValidSlot(1468189759 * index, (byte) -42);
			case 3:
				return predicate.matchesChar((char) (1468189759 * index), 1246400325);
			case 4:
				return predicate.matchesFlag(1468189759 * index == 1, -1474092400);
			default:
				return false;
		}
	}

	static boolean isType2(long packed) {
		try {
			// Reads the three bits at positions 16 to 18; packed 0x20000 gives 2 and returns true,
			// while 0x30000 gives 3 and returns false.
			return 2 == (int) (packed >>> 16 & 7L);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bm.ab(" + ')');
		}
	}

	/** A new loader for a WebDocumentLoader's content. */
	static ContentLoader createLoader(byte guard) {
		return new ContentLoader();
	}
}
