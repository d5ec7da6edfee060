/*
 * Holds a record of scaled int fields and plain strings, together with static helpers that act on
 * client state. initTable writes one of two sets of entries into Tables.codeMap, chosen by whether
 * the JVM vendor string contains "microsoft". readBits pulls a bit field out of VarpTable.values
 * using a loaded definition. handleSelection climbs an actor's parent links to start a selection,
 * recording the target and the pointer position on client.
 */
import java.util.function.Consumer;

public class ClientUtil2 {
	int count;
	static final int RETRY_LIMIT = 2;
	int depth;
	static boolean ready;
	int offset;
	int timeOffset;
	String name;
	static final int CHANNEL_COUNT = 25;
	boolean dirty;
	int size;
	static boolean enabled;
	public Consumer callback;
	static final int PAGE_SIZE = 25;
	static final int MASK_BITS = 56;
	int index;
	String label;

	// Int fields are stored scaled by fixed multipliers; the accessors apply and undo the scaling.
	public void setTimeOffset(int value) {
		this.timeOffset = value * -1472174905;
	}

	public String getLabel() {
		return this.label;
	}

	// Fills the code table with entries that depend on the JVM vendor.
	static void initTable(byte guard) {
		try {
			// The vendor string is lowercased before the search, so any capitalisation matches.
			// The two branches write different indices, and entries not named here keep their
			// previous values. The second branch writes index 520, so the table must hold at least
			// 521 entries.
			if (TaskScheduler.javaVendor.toLowerCase().indexOf("microsoft") != -1) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}

				Tables.codeMap[186] = 57;
				Tables.codeMap[187] = 27;
				Tables.codeMap[188] = 71;
				Tables.codeMap[189] = 26;
				Tables.codeMap[190] = 72;
				Tables.codeMap[191] = 73;
				Tables.codeMap[192] = 58;
				Tables.codeMap[219] = 42;
				Tables.codeMap[220] = 74;
				Tables.codeMap[221] = 43;
				Tables.codeMap[222] = 59;
				Tables.codeMap[223] = 28;
			} else {
				Tables.codeMap[44] = 71;
				Tables.codeMap[45] = 26;
				Tables.codeMap[46] = 72;
				Tables.codeMap[47] = 73;
				Tables.codeMap[59] = 57;
				Tables.codeMap[61] = 27;
				Tables.codeMap[91] = 42;
				Tables.codeMap[92] = 74;
				Tables.codeMap[93] = 43;
				Tables.codeMap[192] = 28;
				Tables.codeMap[222] = 58;
				Tables.codeMap[520] = 59;
			}

		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bd.ab(" + ')');
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSize(int value) {
		this.size = value * 245731559;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getCount() {
		return this.count * -272592289;
	}

	public String getName() {
		return this.name;
	}

	// Extracts the bit range described by the definition from the stored value.
	public static int readBits(int id, int guard) {
		try {
			// The definition supplies the slot in VarpTable.values and the low and high bit
			// positions. The value is shifted right by low and masked with masks[high - low]; for
			// example, low 4 and high 6 shifts by 4 and selects masks[2]. If high is below low,
			// the index goes negative and the access throws, and NodeFactory.wrapError wraps that
			// exception.
			VarbitDefinition definition = SpriteSize.loadDefinition(id, -996668065);
			int valueIndex = definition.index * 83079267;
			int low = 214779061 * definition.leastSignificantBit;
			int high = definition.mostSignificantBit * 1044356817;
			int mask = VarpTable.masks[high - low];
			return VarpTable.values[valueIndex] >> low & mask;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bd.at(" + ')');
		}
	}

	public int getIndex() {
		return this.index * -934798451;
	}

	public void setOffset(int value) {
		this.offset = value * 1523753847;
	}

	public int getDepth() {
		return this.depth * 1614259925;
	}

	public int getTimeOffset() {
		return this.timeOffset * -10543881;
	}

	public void setDepth(int value) {
		this.depth = value * -2111937923;
	}

	public int getSize() {
		return this.size * -1812823337;
	}

	public int getOffset() {
		return this.offset * -1451809209;
	}

	public void setCount(int value) {
		this.count = value * 1129859487;
	}

	public void setIndex(int value) {
		this.index = value * 306487109;
	}

	ClientUtil2() {
	}

	static final void handleSelection(Actor actor, int x, int y, int guard) {
		try {
			// Acts only when no actor is selected yet, selection is not blocked, and an actor is
			// given. Each guard test returns or throws unless guard is below -1664663254.
			if (null == client.selectedActor) {
				if (guard >= -1664663254) {
					throw new IllegalStateException();
				}

				if (!client.selectionBlocked) {
					if (null != actor) {
						if (guard >= -1664663254) {
							return;
						}

						Actor current;
						int levels;
						Actor target;
						Actor missing;
						// Climbs as many parents as the flags give; the chain may end early.
						firstLookup:
						{
							firstMissing:
							{
								current = actor;
								// Bits 17 to 19 of the flags give how many parent links to follow,
								// from 0 to 7. When those bits hold 2, two lookups go through
								// Cache.sceneHolder. A count of 0 or a broken chain leaves the
								// target null.
								levels = SampleRecorder.getActorFlags(current, 1724368583) >> 17 & 7;
								if (0 != levels) {
									for (int step = 0; step < levels; ++step) {
										if (guard >= -1664663254) {
											return;
										}

										current = Cache.sceneHolder.resolveEntry(current.parentId * 1515971413, -1884609767);
										if (null == current) {
											if (guard >= -1664663254) {
												return;
											}

											missing = null;
											break firstMissing;
										}
									}

									target = current;
									break firstLookup;
								}

								if (guard >= -1664663254) {
									throw new IllegalStateException();
								}

								missing = null;
							}

							target = missing;
						}

						if (null == target) {
							if (guard >= -1664663254) {
								return;
							}

							// When no ancestor is found, the actor's fallback is used. A null
							// fallback ends the method without selecting anything.
							target = actor.fallback;
						}

						if (target != null) {
							// The original actor becomes the selection, and the same parent climb
							// runs again to set selectionTarget.
							client.selectedActor = actor;
							Actor parent;
							Actor missingParent;
							secondLookup:
							{
								secondMissing:
								{
									parent = actor;
									levels = SampleRecorder.getActorFlags(parent, 1073085740) >> 17 & 7;
									if (levels != 0) {
										for (int step = 0; step < levels; ++step) {
											if (guard >= -1664663254) {
												throw new IllegalStateException();
											}

											parent = Cache.sceneHolder.resolveEntry(parent.parentId * 1515971413, -1884609767);
											if (null == parent) {
												missingParent = null;
												break secondMissing;
											}
										}

										target = parent;
										break secondLookup;
									}

									missingParent = null;
								}

								target = missingParent;
							}

							if (target == null) {
								if (guard >= -1664663254) {
									throw new IllegalStateException();
								}

								target = actor.fallback;
							}

							client.selectionTarget = target;
							client.selectionX = x * -563334155;
							client.selectionY = y * 710519691;
							SelectionState.counter = 0;
							client.selectionMoved = false;
							client.resetSelection(-1);
							// The slot is the plain channel count minus one. A count of 3 opens
							// slot 2, and a count of 0 gives -1, which opens nothing.
							int slot = client.chatChannel.count * -1139806751 - 1;
							if (-1 != slot) {
								if (guard >= -1664663254) {
									return;
								}

								SlotActions.open(slot, 1431099627);
							}
						}
					}

				} else {
					if (guard >= -1664663254) {
						throw new IllegalStateException();
					}
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bd.nb(" + ')');
		}
	}
}
