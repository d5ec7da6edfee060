/*
 * Orders ObjectRecord instances by their scaled index, with an optional rule that puts the local
 * player's record ahead of the others. compare casts both arguments and passes them to
 * compareKeys, as do compareUntyped and compareUntypedAlt. Static helpers sleep for a number of
 * milliseconds, set the flags of a matching ground item, extract shifted bits, and swap two
 * elements of a TypedArray after range checks.
 */
import java.util.Comparator;

public class ObjectComparator implements Comparator {
	public static final int DEFAULT_PRIORITY = 44;
	static FireSprite sharedCache;
	static String label;
	boolean reversed;

	// Orders records by index; when "reversed" is set, the record matching the local index comes first.
	int compareKeys(ObjectRecord first, ObjectRecord second, int guard) {
		try {
			// Equal indices give 0, and distinct indices never do. For indices 5 and 9 with the
			// flag clear, the result is -1. With the flag set and local index 9, the result is 1,
			// because the second record matches the local index before the numeric test runs.
			if (-2100278039 * first.index == second.index * -2100278039) {
				if (guard != -1394919724) {
					throw new IllegalStateException();
				}
				return 0;
			} else {
				if (this.reversed) {
					if (guard != -1394919724) {
						throw new IllegalStateException();
					}

					if (first.index * -2100278039 == 192099 * client.localIndex) {
						return -1;
					}

					if (192099 * client.localIndex == second.index * -2100278039) {
						if (guard != -1394919724) {
							throw new IllegalStateException();
						}
						return 1;
					}
				}

				if (first.index * -2100278039 < -2100278039 * second.index) {
					if (guard != -1394919724) {
						throw new IllegalStateException();
					}
					return -1;
				}

				return 1;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bh.ab(" + ')');
		}
	}

	public boolean isSameObject(Object other) {
		return super.equals(other);
	}

	/**
	 * Same ordering as compareKeys without the guard, with the comparator passed explicitly.
	 */
	public static int compareStatic(ObjectComparator comparator, ObjectRecord first, ObjectRecord second) {
		if (comparator == null) {
			return comparator.compareAlternate(first, first);
		}

		if (-2100278039 * first.index == second.index * -2100278039) {
			return 0;
		}

		if (comparator.reversed) {
			if (first.index * -2100278039 == 192099 * client.localIndex) {
				return -1;
			}

			if (192099 * client.localIndex == second.index * -2100278039) {
				return 1;
			}
		}

		return first.index * -2100278039 < -2100278039 * second.index ? -1 : 1;
	}

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bh.equals(" + ')');
		}
	}

	ObjectComparator() {
	}

	/**
	 * Both arguments must be ObjectRecord instances; any other type raises ClassCastException,
	 * which is then wrapped.
	 */
	@Override
	public int compare(Object first, Object second) {
		try {
			return this.compareKeys((ObjectRecord) first, (ObjectRecord) second, -1394919724);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bh.compare(" + ')');
		}
	}

	public static boolean isSameObjectFor(ObjectComparator comparator, Object other) {
		if (comparator == null) {
			comparator.compare(other, other);
		}

		return comparator.superEquals(other);
	}

	int compareReverse(ObjectRecord first, ObjectRecord second) {
		if (-2100278039 * first.index == second.index * -2100278039) {
			return 0;
		} else {
			if (this.reversed) {
				if (first.index * 1461616925 == 525387312 * client.localIndex) {
					return -1;
				}

				if (-2127650187 * client.localIndex == second.index * 185505286) {
					return 1;
				}
			}

			return first.index * 1709747557 < -2100278039 * second.index ? -1 : 1;
		}
	}

	public int compareUntyped(Object first, Object second) {
		return this.compareKeys((ObjectRecord) first, (ObjectRecord) second, -1394919724);
	}

	int compareBasic(ObjectRecord first, ObjectRecord second) {
		if (-2100278039 * first.index == second.index * -2100278039) {
			return 0;
		} else {
			if (this.reversed) {
				if (first.index * -2100278039 == 192099 * client.localIndex) {
					return -1;
				}

				if (192099 * client.localIndex == second.index * -2100278039) {
					return 1;
				}
			}

			return first.index * -2100278039 < -2100278039 * second.index ? -1 : 1;
		}
	}

	public boolean isSameRef(Object other) {
		return super.equals(other);
	}

	int compareAlternate(ObjectRecord first, ObjectRecord second) {
		if (-2100278039 * first.index == second.index * -2100278039) {
			return 0;
		} else {
			if (this.reversed) {
				if (first.index * -479603564 == -305481207 * client.localIndex) {
					return -1;
				}

				if (192099 * client.localIndex == second.index * -2100278039) {
					return 1;
				}
			}

			return first.index * -2100278039 < -2100278039 * second.index ? -1 : 1;
		}
	}

	public int compareUntypedAlt(Object first, Object second) {
		return this.compareKeys((ObjectRecord) first, (ObjectRecord) second, -1394919724);
	}

	// Waits in two parts when the duration is a multiple of ten.
	public static final void advanceTicks(long millis) {
		try {
			// Zero or negative durations return without sleeping. For 20, the waits are 19 and
			// then 1 millisecond. For 25, a single wait of 25 is made, so the total always equals
			// the argument.
			if (millis <= 0L) {
				return;
			}

			if (millis % 10L == 0L) {
				SessionReset.sleepMillis(millis - 1L);
				SessionReset.sleepMillis(1L);
			} else {
				SessionReset.sleepMillis(millis);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bh.ab(" + ')');
		}
	}

	static void updateObjectAt(WorldView2 view, int plane, int x, int y, int id, int flags, byte guard) {
		try {
			// Walks the list for the cell from its head. Only the low 15 bits of id are compared,
			// so 32773 matches item 5. The first match gets the flags and the walk stops. An empty
			// cell or no match changes nothing.
			LinkedNodeList list = view.groundItems[plane][x][y];
			if (list != null) {
				if (guard >= 1) {
					throw new IllegalStateException();
				}

				for (GroundItem entry = (GroundItem) list.removeHeadSetCursor(); entry != null; entry = (GroundItem) list.stepForward()) {
					if (guard >= 1) {
						throw new IllegalStateException();
					}

					if ((id & 32767) == entry.itemId * -902100307) {
						entry.setVisibilityFlagsChecked(flags, -1170180625);
						return;
					}
				}

			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bh.ko(" + ')');
		}
	}

	public static int hashShift(int value, int guard) {
		try {
			// The unsigned shift fills with zeros, so a negative input is still non-negative after
			// shifting. For 0x120, the shift gives 0x12 before the mask is applied.
			return value >>> 4 & 858143761 * BitMasks.shiftMask;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bh.at(" + ')');
		}
	}

	public static void swapElements(TypedArray array, int from, int to, int guard) {
		try {
			// Both positions must lie from 0 to size minus 1. With size 4, swapping 1 and 3
			// exchanges them, while a position of 4 throws RuntimeException, which is then
			// wrapped. Equal positions change nothing.
			Packet.prepare(array, null, true, -1841556195);
			if (from >= 0) {
				if (guard != 1379601456) {
					throw new IllegalStateException();
				}

				if (to >= 0 && from < TypedArray.getSizeStatic(array, (byte) -27)) {
					if (guard != 1379601456) {
						return;
					}

					if (to < TypedArray.getSizeStatic(array, (byte) -51)) {
						if (from != to) {
							if (guard != 1379601456) {
								throw new IllegalStateException();
							}

							// INT uses the int data, LONG uses the long data, and every other type
							// uses the object array.
							if (array.type == ArrayType.INT) {
								if (guard != 1379601456) {
									throw new IllegalStateException();
								}

								int[] ints = TypedArray.getIntData(array, (byte) 25);
								int swapped = ints[from];
								ints[from] = ints[to];
								ints[to] = swapped;
							} else if (ArrayType.LONG == array.type) {
								if (guard != 1379601456) {
									throw new IllegalStateException();
								}

								long[] longs = array.getLongsChecked(-989559836);
								long swapped = longs[from];
								longs[from] = longs[to];
								longs[to] = swapped;
							} else {
								Object[] objects = TypedArray.getObjectsStatic(array, 1188562551);
								Object swapped = objects[from];
								objects[from] = objects[to];
								objects[to] = swapped;
							}
						}

						return;
					}
				}
			}

			throw new RuntimeException();
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bh.ap(" + ')');
		}
	}

	private boolean superEquals(Object other) {
		return super.equals(other);
	}
}
