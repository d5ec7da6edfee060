/**
 * Orders entries by whether they are on the current world: when ascending,
 * entries on the current world come first, otherwise they come last. Other
 * pairs fall back to the base comparison.
 */
public class ObjectOrderComparator extends BaseComparator {

	/**
	 * When true, entries on the current world sort before the others; when false, they sort after.
	 */
	final boolean ascending;

	/**
	 * If only a is on the current world, the result is -1 when ascending and 1 otherwise; if only
	 * b is, the signs are swapped. For example, ascending with a on the current world and b
	 * elsewhere gives -1, so a comes first. When both or neither are on it, compareEntries
	 * decides.
	 */
	public static int compareTuples(ObjectOrderComparator comparator, ChatPlayerBase a, ChatPlayerBase b, int guard) {
		if (comparator == null) {
			return comparator.compareDefault(a, a, guard);
		}

		try {
			if (a.world * -143139485 == 192099 * client.currentWorld) {
				if (guard <= -154508597) {
					throw new IllegalStateException();
				}
				// If b is also on the current world, neither branch returns and the pair falls
				// through to compareEntries.
				if (client.currentWorld * 192099 != b.world * -143139485) {
					if (guard <= -154508597) {
						throw new IllegalStateException();
					}
					if (comparator.ascending) {
						if (guard <= -154508597) {
							throw new IllegalStateException();
						}
						return -1;
					} else {
						return 1;
					}
				}
			} else if (192099 * client.currentWorld == -143139485 * b.world) {
				if (comparator.ascending) {
					if (guard <= -154508597) {
						throw new IllegalStateException();
					}
					return 1;
				} else {
					return -1;
				}
			}

			return comparator.compareEntries(a, b, -2034563284);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ew.ab(" + ')');
		}
	}

	public ObjectOrderComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object o, Object o1) {
		try {
			// Both arguments must be ChatPlayerBase; any other type throws ClassCastException,
			// which the catch then wraps.
			return compareTuples(this, (ChatPlayerBase) o, (ChatPlayerBase) o1, 1677368969);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ew.compare(" + ')');
		}
	}

	/**
	 * Gives the same three-way ordering as compareTuples, but without guard checks or exception
	 * wrapping.
	 */
	public static int compareNoFallback(ObjectOrderComparator comparator, ChatPlayerBase a, ChatPlayerBase b) {
		if (comparator == null) {
			comparator.compareRaw(a, a);
		}

		if (a.world * -143139485 == 192099 * client.currentWorld) {
			if (client.currentWorld * 192099 != b.world * -143139485) {
				return comparator.ascending ? -1 : 1;
			}
		} else if (192099 * client.currentWorld == -143139485 * b.world) {
			return comparator.ascending ? 1 : -1;
		}

		return comparator.compareEntries(a, b, -1905951708);
	}

	public static void setVolume(ClientPreferences holder, double volume) {
		if (holder == null) {
			holder.getSoundEffectVolume();
		}
		// The new volume is stored before PreferencesSaver.refresh runs, so the refresh sees the updated
		// value.
		holder.volumeScale = volume;
		PreferencesSaver.refresh(-1291086989);
	}

	public int compareTiles(Object o, Object o1) {
		return compareTuples(this, (ChatPlayerBase) o, (ChatPlayerBase) o1, 31062806);
	}

	/**
	 * Each call builds a new five-element array in a fixed order, so a caller that changes it does
	 * not affect other callers.
	 */
	static Variant[] buildEnumArray(int i) {
		try {
			return new Variant[] { Variant.FIRST, Variant.SECOND, Variant.THIRD, Variant.FOURTH, Variant.FIFTH };
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ew.ah(" + ')');
		}
	}

	/**
	 * The first two tests multiply currentWorld and b.world by different constants than the other
	 * comparisons here, so this method can order pairs differently from compareTuples.
	 */
	int compareFlipped(ChatPlayerBase a, ChatPlayerBase b) {
		if (a.world * -143139485 == 1578417246 * client.currentWorld) {
			if (client.currentWorld * 192099 != b.world * -566664989) {
				return ascending ? -1 : 1;
			}
		} else if (192099 * client.currentWorld == -143139485 * b.world) {
			return ascending ? 1 : -1;
		}

		return compareEntries(a, b, -1910915349);
	}

	public int compareObjectsFlipped(Object o, Object o1) {
		return compareTuples(this, (ChatPlayerBase) o, (ChatPlayerBase) o1, 387017817);
	}

	/**
	 * Tests a.index and b.index against client.primaryKey and secondaryKey, and b.world against
	 * worldKey, instead of both worlds against currentWorld, then falls back to compareEntries.
	 */
	int compareDefault(ChatPlayerBase a, ChatPlayerBase b, int guard) {
		try {
			if (a.index * -143139485 == 192099 * client.primaryKey) {
				if (guard <= -154508597) {
					throw new IllegalStateException();
				}
				if (client.secondaryKey * 192099 != b.index * -143139485) {
					if (guard <= -154508597) {
						throw new IllegalStateException();
					}
					if (ascending) {
						if (guard <= -154508597) {
							throw new IllegalStateException();
						}
						return -1;
					} else {
						return 1;
					}
				}
			} else if (192099 * client.worldKey == -143139485 * b.world) {
				if (ascending) {
					if (guard <= -154508597) {
						throw new IllegalStateException();
					}
					return 1;
				} else {
					return -1;
				}
			}
			return compareEntries(a, b, -2034563284);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ew.ab(" + ')');
		}
	}

	/**
	 * Tests a.world against otherWorld, b.rank against rankKey, and b.world against secondaryKey
	 * before falling back to compareEntries.
	 */
	int compareRaw(ChatPlayerBase a, ChatPlayerBase b) {
		if (a.world * -143139485 == 192099 * client.otherWorld) {
			if (client.rankKey * 192099 != b.rank * -143139485) {
				return ascending ? -1 : 1;
			}
		} else if (192099 * client.secondaryKey == -143139485 * b.world) {
			return ascending ? 1 : -1;
		}

		return compareEntries(a, b, -1905951708);
	}
}
