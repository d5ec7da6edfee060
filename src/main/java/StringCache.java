/**
 * Holds a table of strings indexed by id, plus an int flags word whose bits 0 to 4 can be tested,
 * along with other counters and sizes. Lookups return null or false for a missing table, an id out
 * of range or an empty slot. The guard-taking variants run the same logic, throw
 * IllegalStateException for certain guard values, and wrap any RuntimeException through
 * NodeFactory.wrapError. A static routine decrypts part of a ByteBuffer in place with XTEA rounds.
 */
public final class StringCache extends Node {

	static final String DEFAULT_PROFILE = "oldschool";

	int index;

	int flags;

	/**
	 * Ids index this array directly; a slot may hold null, and the array reference itself may be
	 * null.
	 */
	String[] pages;

	int version;

	int width;

	int mask;

	int count;

	int height;

	static final int MAX_COUNT = 100;

	static DiskArchive sharedLoader;

	int stride;

	int scale;

	int slot;

	int offset;

	int code;

	public static final int connectionType = 69;

	public static final int LIMIT = 50;

	static final int BUFFER_SIZE = 4096;

	int depth;

	int position;

	static FireSprite[] entries;

	StringCache() {
		this.scale = 0;
		this.version = 830487995;
		this.flags = 213446949;
	}

	String getString(int id) {
		// For example, with a table of length 3, id 3 or -1 gives null; a null slot also gives
		// null, which only hasString tells apart from a missing id.
		return null != this.pages && id >= 0 && id < this.pages.length ? this.pages[id] : null;
	}

	public static String extractCode(WebDocumentContent holder) {
		return holder.code;
	}

	boolean hasString(int id, int guard) {
		try {
			if (null != this.pages) {
				// The guard is checked again before each deeper step, so this value throws
				// wherever the lookup would otherwise go on.
				if (guard == 1712728584) {
					throw new IllegalStateException();
				}
				if (id >= 0) {
					if (guard == 1712728584) {
						throw new IllegalStateException();
					}
					if (id < this.pages.length && this.pages[id] != null) {
						if (guard == 1712728584) {
							throw new IllegalStateException();
						}
						return true;
					}
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cc.aj(" + ')');
		}
	}

	// XTEA decryption of [start, end) in 8-byte groups, written back in place
	public static void decryptXtea(ByteBuffer buffer, int[] keys, int start, int end) {
		int position = buffer.position * 140499425;
		buffer.position = start * 715532833;
		// Whole groups only: for start 0 and end 20, numGroups is 2, and the last 4 bytes are left
		// as they are.
		int numGroups = (end - start) / 8;
		for (int g = 0; g < numGroups; ++g) {
			int value = buffer.getInt((short) 256);
			int other = buffer.getInt((short) 256);
			int delta = -1640531527;
			int rounds = 32;
			// The sum starts at delta times 32 and wraps on int overflow; the loop takes delta
			// back off 32 times.
			int sum = delta * rounds;
			// The 32 rounds of the encryption run backwards: the second half, keyed by bits 11-12
			// of sum, is undone first, then delta is taken off and the first half, keyed by
			// sum & 3, is undone.
			while (rounds-- > 0) {
				other -= (value << 4 ^ value >>> 5) + value ^ sum + keys[sum >>> 11 & 3];
				sum -= delta;
				value -= (other << 4 ^ other >>> 5) + other ^ sum + keys[sum & 3];
			}
			buffer.position -= 1429295368;
			buffer.writeInt(value, (byte) -71);
			buffer.writeInt(other, (byte) -33);
		}
		// Reassigns position from the value captured on entry, so the caller's cursor is not left
		// inside the decrypted range.
		buffer.position = position * 715532833;
	}

	String getStringChecked(int id, byte guard) {
		try {
			if (null != this.pages) {
				// When pages is null, null comes back whatever the guard; otherwise any guard
				// other than 7 throws.
				if (guard != 7) {
					throw new IllegalStateException();
				}
				if (id >= 0 && id < this.pages.length) {
					if (guard != 7) {
						throw new IllegalStateException();
					}
					return this.pages[id];
				}
			}
			return null;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cc.ah(" + ')');
		}
	}

	public int getVersion() {
		return this.version * 1077543053;
	}

	public static String lookupString(StringCache cache, int id, byte guard) {
		if (cache == null) {
			return cache.getStringChecked(id, guard);
		}
		try {
			if (null != cache.pages) {
				if (guard != 7) {
					throw new IllegalStateException();
				}
				if (id >= 0 && id < cache.pages.length) {
					if (guard != 7) {
						throw new IllegalStateException();
					}
					return cache.pages[id];
				}
			}
			return null;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cc.ah(" + ')');
		}
	}

	void setPages(String[] pages, byte guard) {
		try {
			// Only the array reference is stored, so later changes to the caller's array show up
			// in lookups.
			this.pages = pages;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cc.at(" + ')');
		}
	}

	public void setScale(int scale) {
		this.scale = scale * -1615112437;
	}

	void setFlags(int flags, int guard) {
		try {
			// The stored value is the argument times a constant; the bit tests multiply it by
			// another constant before masking.
			this.flags = flags * 1669453371;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cc.ab(" + ')');
		}
	}

	// bits outside 0..4 are treated as set
	boolean isBitSet(int bit) {
		return bit >= 0 && bit <= 4 ? (-2122542349 * this.flags & 1 << bit) != 0 : true;
	}

	boolean testFlagBit(int bit) {
		// Bit 5 or -1 returns true without reading flags.
		return bit >= 0 && bit <= 4 ? (-2122542349 * this.flags & 1 << bit) != 0 : true;
	}

	boolean hasFlagBit(int bit) {
		return bit >= 0 && bit <= 4 ? (-2122542349 * this.flags & 1 << bit) != 0 : true;
	}

	boolean isBitSetChecked(int bit, int guard) {
		try {
			if (bit >= 0) {
				// A negative bit returns true before any guard check; a bit from 0 up needs a
				// guard above 41113153 or it throws.
				if (guard <= 41113153) {
					throw new IllegalStateException();
				}
				if (bit <= 4) {
					if (guard <= 41113153) {
						throw new IllegalStateException();
					}
					boolean set;
					if ((-2122542349 * this.flags & 1 << bit) != 0) {
						if (guard <= 41113153) {
							throw new IllegalStateException();
						}
						set = true;
					} else {
						set = false;
					}
					return set;
				}
			}
			return true;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cc.ag(" + ')');
		}
	}

	void assignFlags(int flags) {
		this.flags = flags * 1669453371;
	}

	void assignPages(String[] pages) {
		this.pages = pages;
	}

	void resetFlags(int flags) {
		this.flags = flags * 1669453371;
	}
}
