/*
 * Holds one server world record and a static table of all records, with loading, sorting,
 * type-flag tests and a few script opcode handlers. loadWorldList is polled: it starts a request
 * through NetworkManager.connector, and once the response is done it parses every record into the
 * shared worlds array and orders it with quickSortWorlds using the shared sortColumns and
 * sortDirections. sortWorldsByColumn rewrites that priority and sorts again, while partitionWorlds
 * and compareWorlds give a second sort keyed by a primary column and an optional secondary one.
 * The flag tests mask typeMask or id with Flag bit codes, and the script handlers push results
 * onto ScriptStacks, returning 1 for a handled opcode and 2 otherwise.
 */
import java.net.URL;
import java.util.EnumSet;

import net.runelite.api.World;
import net.runelite.api.WorldType;
import net.runelite.api.events.WorldListLoad;

public class WorldListEntry implements World
{
	
	String name;
	
	/**
	 * Same code that quickSortWorlds maps to the index field when it appears in the columns array.
	 */
	static final int INDEX_COLUMN = 2;
	
	/**
	 * Shared by every static sort and by nextPooledWorld; loadWorldList replaces it with a freshly
	 * parsed array on each successful load.
	 */
	static WorldListEntry[] worlds;
	
	/**
	 * Read through -986806563 and advanced by nextPooledWorld; nextWorld sets it back to 0.
	 */
	static int worldCursor = 0;
	
	/**
	 * Set by loadWorldList from the record count; read through 2087819689, which gives both the
	 * array length and the bound that nextPooledWorld checks.
	 */
	static int worldCount = 0;
	
	/**
	 * Direction for the column at the same position in sortColumns: 1 makes quickSortWorlds order
	 * that column ascending, 0 descending. Any other value stops the scans at the first column
	 * that differs.
	 */
	static int[] sortDirections = new int[] {1, 1, 1, 1};
	
	/**
	 * Column codes in priority order for quickSortWorlds: 1 playerCount, 2 index, 3 isPvp, and any
	 * other code (0 here) id. It must hold each of the four codes once, because sortWorldsByColumn
	 * can only move a code that is already present.
	 */
	static int[] sortColumns = new int[] {0, 1, 2, 3};
	
	int id;
	
	/**
	 * Bit set of world types; every flag test masks it with a Flag bit code, and the World
	 * interface sees it through getTypeMask and setTypeMask.
	 */
	int typeMask;
	
	int playerCount;
	
	String address;
	
	static final int FLAG_COLUMN = 3;
	
	/**
	 * Compared by compareWorlds column 2.
	 */
	int location;
	
	/**
	 * Position of the record in the response, set by loadWorldList, so sorting on column code 2
	 * restores arrival order.
	 */
	int index;
	
	static ClientUtil2 worldCache;
	
	public static final int LAST_COLUMN = 3;
	
	/**
	 * compareWorlds gives the value "-" special treatment so that such entries sort last.
	 */
	String activity;
	
	/**
	 * Tests BIT_27 of typeMask. When the bit is set, check must be above 1724487055, or the
	 * IllegalStateException that follows is rethrown through NodeFactory.wrapError.
	 */
	public static boolean worldHasFlag134217728(WorldListEntry world, int check) {
		if (world == null) {
			world.idHasFlag8(check);
		}
		
		boolean result;
		try {
			if ((Flag.BIT_27.getCode(-1012656358) & world.typeMask * 1218634635) != 0) {
				if (check <= 1724487055) {
					throw new IllegalStateException();
				}
				
				result = true;
			} else {
				result = false;
			}
			
			return result;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bv.ak(" + ')');
		}
	}
	
	boolean hasFlag4() {
		return (Flag.BIT_2.getCode(-1012656358) & 1218634635 * this.typeMask) != 0;
	}
	
	/**
	 * Both quickSort methods use this for column code 3 and compareWorlds uses it for column 7.
	 * With BIT_0 set, only the check value -1318509788 throws; the callers pass other values.
	 */
	boolean isPvp(int check) {
		try {
			boolean result;
			if ((Flag.BIT_0.getCode(-1012656358) & 1218634635 * this.typeMask) != 0) {
				if (check == -1318509788) {
					throw new IllegalStateException();
				}
				
				result = true;
			} else {
				result = false;
			}
			
			return result;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bv.ac(" + ')');
		}
	}
	
	/**
	 * The byte argument is never read, so any value gives the plain BIT_25 test.
	 */
	boolean checkFlag33554432(byte check) {
		try {
			return (Flag.BIT_25.getCode(-1012656358) & this.typeMask * 1218634635) != 0;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bv.ar(" + ')');
		}
	}
	
	public static boolean worldHasFlag2(WorldListEntry world) {
		if (world == null) {
			return world.idHasFlag1();
		}
		
		return (Flag.BIT_1.getCode(-1012656358) & world.typeMask * 1218634635) != 0;
	}
	
	/**
	 * With BIT_1 set, check must be exactly 715532833, the value compareWorlds column 5 passes on
	 * every call.
	 */
	boolean checkFlag2(int check) {
		try {
			boolean result;
			if ((Flag.BIT_1.getCode(-1012656358) & this.typeMask * 1218634635) != 0) {
				if (check != 715532833) {
					throw new IllegalStateException();
				}
				
				result = true;
			} else {
				result = false;
			}
			
			return result;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bv.ap(" + ')');
		}
	}
	
	/**
	 * With BIT_2 set, check must be below -2065756238; compareWorlds column 6 passes -2131727255,
	 * -2134669399 and -2080217508, which are all below it.
	 */
	boolean checkFlag4(int check) {
		try {
			boolean result;
			if ((Flag.BIT_2.getCode(-1012656358) & 1218634635 * this.typeMask) != 0) {
				if (check >= -2065756238) {
					throw new IllegalStateException();
				}
				
				result = true;
			} else {
				result = false;
			}
			
			return result;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bv.ad(" + ')');
		}
	}
	
	/**
	 * With BIT_29 set, check must be below -125784078 or the call throws.
	 */
	boolean checkFlag536870912(int check) {
		try {
			boolean result;
			if ((Flag.BIT_29.getCode(-1012656358) & this.typeMask * 1218634635) != 0) {
				if (check >= -125784078) {
					throw new IllegalStateException();
				}
				
				result = true;
			} else {
				result = false;
			}
			
			return result;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bv.as(" + ')');
		}
	}
	
	boolean hasFlag65536() {
		return (Flag.BIT_16.getCode(-1012656358) & this.typeMask * 1218634635) != 0;
	}
	
	/**
	 * Converts the enum set to a mask with WorldType.toMask and stores it through setTypeMask, so
	 * getTypes returns the same set via WorldType.fromMask.
	 */
	public void setTypes(EnumSet set) {
		this.setTypeMask(WorldType.toMask(set));
	}
	
	/**
	 * With BIT_30 set, check must be below 16776960 or the call throws.
	 */
	boolean checkFlag1073741824(int check) {
		try {
			boolean result;
			if ((Flag.BIT_30.getCode(-1012656358) & 1218634635 * this.typeMask) != 0) {
				if (check >= 16776960) {
					throw new IllegalStateException();
				}
				
				result = true;
			} else {
				result = false;
			}
			
			return result;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bv.az(" + ')');
		}
	}
	
	WorldListEntry() {
	}
	
	/**
	 * setId and loadWorldList write id through 1442756315; getId, the sorts and compareWorlds read
	 * it through 257709395.
	 */
	public void setId(int id) {
		this.id = id * 1442756315;
	}
	
	// Fills four 64-entry segments, each blending two neighbouring values.
	static int[] buildPalette(int value0, int value1, int value2, int value3, int value4, int check) {
		// The result always has 256 slots, and segment k starts at 64 * k with step running 0 to
		// 63. For example gradient[130] is blend(value2, value3, 2, ...). check must be 765550403,
		// or the first loop throws before anything is filled.
		try {
			int[] gradient = new int[256];
			
			for (int step = 0; step < 64; ++step) {
				if (check != 765550403) {
					throw new IllegalStateException();
				}
				
				gradient[step] = InterfaceParent.blend(value0, value1, step, -981039427);
			}
			
			for (int step = 0; step < 64; ++step) {
				if (check != 765550403) {
					throw new IllegalStateException();
				}
				
				gradient[64 + step] = InterfaceParent.blend(value1, value2, step, -173281752);
			}
			
			for (int step = 0; step < 64; ++step) {
				if (check != 765550403) {
					throw new IllegalStateException();
				}
				
				gradient[128 + step] = InterfaceParent.blend(value2, value3, step, -1336303164);
			}
			
			for (int step = 0; step < 64; ++step) {
				if (check != 765550403) {
					throw new IllegalStateException();
				}
				
				gradient[step + 192] = InterfaceParent.blend(value3, value4, step, 421251200);
			}
			
			return gradient;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bv.ab(" + ')');
		}
	}
	
	/**
	 * Unlike most checks here, this one throws only when BIT_8 is set and check equals 307087817.
	 */
	boolean checkFlag256(int check) {
		try {
			boolean result;
			if ((Flag.BIT_8.getCode(-1012656358) & 1218634635 * this.typeMask) != 0) {
				if (check == 307087817) {
					throw new IllegalStateException();
				}
				
				result = true;
			} else {
				result = false;
			}
			
			return result;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bv.au(" + ')');
		}
	}
	
	// Moves the given column to the front of the sort order and re-sorts the list.
	static void sortWorldsByColumn(int column, int direction) {
		// Builds new priority arrays: the chosen column goes first with the given direction, then
		// the other three codes in their old relative order with their old directions. Example:
		// sortColumns {0,1,2,3} and column 2 give {2,0,1,3}. If column is not in sortColumns, all
		// four codes are copied, next reaches 4 and the write throws.
		int[] columns = new int[4];
		int[] directions = new int[4];
		columns[0] = column;
		directions[0] = direction;
		int next = 1;
		
		for (int i = 0; i < 4; ++i) {
			if (column != sortColumns[i]) {
				columns[next] = sortColumns[i];
				directions[next] = sortDirections[i];
				++next;
			}
		}
		
		// Fresh arrays are used because copying into sortColumns while the loop still reads it
		// would overwrite codes not yet visited. loadWorldList later sorts with the saved order.
		sortColumns = columns;
		sortDirections = directions;
		// worlds must already be loaded; this method does not check for null the way the sortBy
		// methods do.
		quickSortWorlds(worlds, 0, worlds.length - 1, sortColumns, sortDirections);
	}
	
	/**
	 * Hoare-style quicksort over entries[low..high], both ends inclusive, with a key of up to four
	 * columns taken in the order of columns. The middle entry is swapped to low and used as pivot.
	 * right scans down past entries that belong after the pivot, left scans up past entries that
	 * belong before it, and out-of-place pairs are swapped until the scans cross.
	 */
	static void quickSortWorlds(WorldListEntry[] entries, int low, int high, int[] columns, int[] directions) {
		if (low < high) {
			int left = low - 1;
			int right = 1 + high;
			int middle = (high + low) / 2;
			WorldListEntry pivot = entries[middle];
			entries[middle] = entries[low];
			entries[low] = pivot;
			
			while (left < right) {
				boolean moving = true;
				
				do {
					--right;
					int column = 0;
					
					// Columns are tried in priority order: an equal value moves on to the next
					// column, and the first difference decides the step.
					while (column < 4) {
						int value;
						int pivotValue;
						// Code 2 reads index, 1 reads playerCount, 3 reads isPvp as 1 or 0, and
						// anything else reads id.
						if (columns[column] == 2) {
							value = entries[right].index * 1931802301;
							pivotValue = pivot.index * 1931802301;
						} else if (1 == columns[column]) {
							value = 370777827 * entries[right].playerCount;
							pivotValue = pivot.playerCount * 370777827;
							// When ascending, a count of -1 is compared as 2001 so it lands after
							// real counts. For example, counts 5, -1 and 300 ascend as 5, 300, -1.
							// When descending, -1 is already the smallest, so it also ends last.
							if (value == -1 && 1 == directions[column]) {
								value = 2001;
							}
							
							if (pivotValue == -1 && directions[column] == 1) {
								pivotValue = 2001;
							}
						} else if (3 == columns[column]) {
							value = entries[right].isPvp(-845912442) ? 1 : 0;
							pivotValue = pivot.isPvp(1437582407) ? 1 : 0;
						} else {
							value = 257709395 * entries[right].id;
							pivotValue = pivot.id * 257709395;
						}
						
						// A tie on all four columns sets moving to false at column 3 and stops the
						// scan, so an entry equal to the pivot always halts it.
						if (pivotValue == value) {
							if (column == 3) {
								moving = false;
							}
							
							++column;
							continue;
						}
						
						// Direction 1 keeps right moving only while value > pivotValue; direction
						// 0 keeps it moving only while value < pivotValue.
						if ((directions[column] != 1 || value <= pivotValue) && (0 != directions[column] || value >= pivotValue)) {
							moving = false;
						}
						break;
					}
				} while (moving);
				
				moving = true;
				
				// Mirror of the right scan: left keeps moving while the entry belongs before the
				// pivot and halts at the first entry that does not.
				do {
					++left;
					int column = 0;
					
					while (column < 4) {
						int value;
						int pivotValue;
						if (2 == columns[column]) {
							value = entries[left].index * 1931802301;
							pivotValue = pivot.index * 1931802301;
						} else if (1 == columns[column]) {
							value = 370777827 * entries[left].playerCount;
							pivotValue = pivot.playerCount * 370777827;
							if (-1 == value && 1 == directions[column]) {
								value = 2001;
							}
							
							if (-1 == pivotValue && 1 == directions[column]) {
								pivotValue = 2001;
							}
						} else if (columns[column] == 3) {
							value = entries[left].isPvp(-542550402) ? 1 : 0;
							pivotValue = pivot.isPvp(-284159926) ? 1 : 0;
						} else {
							value = 257709395 * entries[left].id;
							pivotValue = pivot.id * 257709395;
						}
						
						if (value == pivotValue) {
							if (3 == column) {
								moving = false;
							}
							
							++column;
							continue;
						}
						
						if ((1 != directions[column] || value >= pivotValue) && (0 != directions[column] || value <= pivotValue)) {
							moving = false;
						}
						break;
					}
				} while (moving);
				
				// Swap only while the scans have not crossed; once they meet, right marks the
				// split point.
				if (left < right) {
					WorldListEntry swap = entries[left];
					entries[left] = entries[right];
					entries[right] = swap;
				}
			}
			
			// The pivot sits at low, so the first right scan stops at low at the latest and right
			// never leaves the range. The two halves [low, right] and [right+1, high] are sorted
			// separately.
			quickSortWorlds(entries, low, right, columns, directions);
			quickSortWorlds(entries, right + 1, high, columns, directions);
		}
		
	}
	
	public void setTypeMask(int mask) {
		this.typeMask = mask * -541250525;
	}
	
	/**
	 * Reads through 1218634635, the same multiplier the flag tests use, before WorldType.fromMask
	 * or callers see the mask.
	 */
	public int getTypeMask() {
		return this.typeMask * 1218634635;
	}
	
	/**
	 * Same partition steps as quickSortWorlds, but with different multipliers on several reads.
	 * Both recursive calls go to quickSortWorlds, so these reads affect only the top-level split.
	 */
	static void quickSortWorldsAlt(WorldListEntry[] entries, int low, int high, int[] columns, int[] directions) {
		if (low < high) {
			int left = low - 1;
			int right = 1 + high;
			int middle = (high + low) / 2;
			WorldListEntry pivot = entries[middle];
			entries[middle] = entries[low];
			entries[low] = pivot;
			
			while (left < right) {
				boolean moving = true;
				
				do {
					--right;
					int column = 0;
					
					while (column < 4) {
						int value;
						int pivotValue;
						if (columns[column] == 2) {
							value = entries[right].index * 1931802301;
							pivotValue = pivot.index * 1931802301;
						} else if (1 == columns[column]) {
							value = -690445131 * entries[right].playerCount;
							pivotValue = pivot.playerCount * 370777827;
							if (value == -1 && 1 == directions[column]) {
								value = -844452449;
							}
							
							if (pivotValue == -1 && directions[column] == 1) {
								pivotValue = 2001;
							}
						} else if (3 == columns[column]) {
							value = entries[right].isPvp(1098482054) ? 1 : 0;
							pivotValue = pivot.isPvp(-1304488015) ? 1 : 0;
						} else {
							value = 922393163 * entries[right].id;
							pivotValue = pivot.id * 75869156;
						}
						
						if (pivotValue == value) {
							if (column == 3) {
								moving = false;
							}
							
							++column;
							continue;
						}
						
						if ((directions[column] != 1 || value <= pivotValue) && (0 != directions[column] || value >= pivotValue)) {
							moving = false;
						}
						break;
					}
				} while (moving);
				
				moving = true;
				
				do {
					++left;
					int column = 0;
					
					while (column < 4) {
						int value;
						int pivotValue;
						if (2 == columns[column]) {
							value = entries[left].index * 1891630479;
							pivotValue = pivot.index * 1931802301;
						} else if (1 == columns[column]) {
							value = 370777827 * entries[left].playerCount;
							pivotValue = pivot.playerCount * 1258474676;
							if (-1 == value && 1 == directions[column]) {
								value = 2001;
							}
							
							if (-1 == pivotValue && 1 == directions[column]) {
								pivotValue = 2001;
							}
						} else if (columns[column] == 3) {
							value = entries[left].isPvp(1683379541) ? 1 : 0;
							pivotValue = pivot.isPvp(1113191472) ? 1 : 0;
						} else {
							value = 563990414 * entries[left].id;
							pivotValue = pivot.id * 257709395;
						}
						
						if (value == pivotValue) {
							if (3 == column) {
								moving = false;
							}
							
							++column;
							continue;
						}
						
						if ((1 != directions[column] || value >= pivotValue) && (0 != directions[column] || value <= pivotValue)) {
							moving = false;
						}
						break;
					}
				} while (moving);
				
				if (left < right) {
					WorldListEntry swap = entries[left];
					entries[left] = entries[right];
					entries[right] = swap;
				}
			}
			
			quickSortWorlds(entries, low, right, columns, directions);
			quickSortWorlds(entries, right + 1, high, columns, directions);
		}
		
	}
	
	boolean hasFlag134217728() {
		return (Flag.BIT_27.getCode(-1012656358) & this.typeMask * 1637233747) != 0;
	}
	
	/**
	 * Every sortBy method has the same body: the arguments, not the name, choose the columns. With
	 * worlds loaded, each runs partitionWorlds over the whole array; with null it does nothing.
	 */
	static void sortByIndex(int column, boolean reversed, int secondColumn, boolean secondReversed) {
		if (worlds != null) {
			partitionWorlds(0, worlds.length - 1, column, reversed, secondColumn, secondReversed);
		}
		
	}
	
	public void setPlayerCount(int playerCount) {
		this.playerCount = playerCount * -319646005;
	}
	
	/**
	 * Same body as sortByIndex; column and secondColumn decide the order.
	 */
	static void sortByLocation(int column, boolean reversed, int secondColumn, boolean secondReversed) {
		if (worlds != null) {
			partitionWorlds(0, worlds.length - 1, column, reversed, secondColumn, secondReversed);
		}
		
	}
	
	static void sortByPlayerCount(int column, boolean reversed, int secondColumn, boolean secondReversed) {
		if (worlds != null) {
			partitionWorlds(0, worlds.length - 1, column, reversed, secondColumn, secondReversed);
		}
		
	}
	
	/**
	 * Converts the decoded mask back to a WorldType set.
	 */
	public EnumSet getTypes() {
		return WorldType.fromMask(this.getTypeMask());
	}
	
	static void sortByActivity(int column, boolean reversed, int secondColumn, boolean secondReversed) {
		if (worlds != null) {
			partitionWorlds(0, worlds.length - 1, column, reversed, secondColumn, secondReversed);
		}
		
	}
	
	/**
	 * Lomuto-style quicksort on the static worlds array, range inclusive. The middle entry is
	 * swapped to high as pivot. Each entry whose order against the pivot is <= 0 is swapped into
	 * the prefix ending at store, then the pivot moves to store and both sides recurse. The order
	 * is compareWorlds on column, negated when reversed.
	 */
	static void partitionWorlds(int low, int high, int column, boolean reversed, int secondColumn, boolean secondReversed) {
		if (low < high) {
			int middle = (high + low) / 2;
			int store = low;
			WorldListEntry pivot = worlds[middle];
			worlds[middle] = worlds[high];
			worlds[high] = pivot;
			
			for (int i = low; i < high; ++i) {
				WorldListEntry entry = worlds[i];
				int primary = compareWorlds(entry, pivot, column, reversed);
				int order;
				if (primary != 0) {
					if (reversed) {
						order = -primary;
					} else {
						order = primary;
					}
				} else if (-1 == secondColumn) {
					order = 0;
				} else {
					int secondary = compareWorlds(entry, pivot, secondColumn, secondReversed);
					if (secondReversed) {
						order = -secondary;
					} else {
						order = secondary;
					}
				}
				
				// Entries with order <= 0 go left of the pivot, so ties always end up on the lower
				// side.
				if (order <= 0) {
					WorldListEntry swap = worlds[i];
					worlds[i] = worlds[store];
					worlds[store++] = swap;
				}
			}
			
			// The first entry not moved left takes the pivot's old slot at high, and the pivot
			// lands at store, its final position.
			worlds[high] = worlds[store];
			worlds[store] = pivot;
			partitionWorlds(low, store - 1, column, reversed, secondColumn, secondReversed);
			partitionWorlds(1 + store, high, column, reversed, secondColumn, secondReversed);
		}
		
	}
	
	/**
	 * Same steps as partitionWorlds; its recursive calls go to partitionWorlds.
	 */
	static void partitionWorldsAlt(int low, int high, int column, boolean reversed, int secondColumn, boolean secondReversed) {
		if (low < high) {
			int middle = (high + low) / 2;
			int store = low;
			WorldListEntry pivot = worlds[middle];
			worlds[middle] = worlds[high];
			worlds[high] = pivot;
			
			for (int i = low; i < high; ++i) {
				WorldListEntry entry = worlds[i];
				int primary = compareWorlds(entry, pivot, column, reversed);
				int order;
				if (primary != 0) {
					if (reversed) {
						order = -primary;
					} else {
						order = primary;
					}
				} else if (-1 == secondColumn) {
					order = 0;
				} else {
					int secondary = compareWorlds(entry, pivot, secondColumn, secondReversed);
					if (secondReversed) {
						order = -secondary;
					} else {
						order = secondary;
					}
				}
				
				if (order <= 0) {
					WorldListEntry swap = worlds[i];
					worlds[i] = worlds[store];
					worlds[store++] = swap;
				}
			}
			
			worlds[high] = worlds[store];
			worlds[store] = pivot;
			partitionWorlds(low, store - 1, column, reversed, secondColumn, secondReversed);
			partitionWorlds(1 + store, high, column, reversed, secondColumn, secondReversed);
		}
		
	}
	
	boolean hasFlag536870912() {
		return (Flag.BIT_29.getCode(-1012656358) & this.typeMask * 1404495428) != 0;
	}
	
	/**
	 * Returns a negative, zero or positive value as first sorts before, with or after second on
	 * one column: 1 playerCount, 2 location, 3 activity, 4 to 7 a type flag each, and any other
	 * code id. reversed changes only the special values here; partitionWorlds negates the result
	 * itself.
	 */
	static int compareWorlds(WorldListEntry first, WorldListEntry second, int column, boolean reversed) {
		if (1 == column) {
			int firstCount = first.playerCount * 370777827;
			int secondCount = second.playerCount * 370777827;
			// When not reversed, -1 becomes 2001 so it sorts after real counts. When reversed, -1
			// stays the smallest value and the caller's negation also puts it last.
			if (!reversed) {
				if (-1 == firstCount) {
					firstCount = 2001;
				}
				
				if (-1 == secondCount) {
					secondCount = 2001;
				}
			}
			
			return firstCount - secondCount;
		}
		
		if (2 == column) {
			return -1320725991 * first.location - second.location * -1320725991;
		}
		
		if (3 == column) {
			// "-" is forced last: unreversed it returns 1, and reversed it returns -1, which the
			// caller negates back to 1. Two "-" values tie. Other values use String.compareTo.
			if (first.activity.equals("-")) {
				if (second.activity.equals("-")) {
					return 0;
				}
				
				return reversed ? -1 : 1;
			}
			
			if (second.activity.equals("-")) {
				return reversed ? 1 : -1;
			}
			
			return first.activity.compareTo(second.activity);
		}
		
		if (column == 4) {
			// Each flag column compares set against unset: an entry with the flag returns 1
			// against one without, so it sorts after it. The byte checks are all below 1, as
			// worldHasFlag8 requires.
			return worldHasFlag8(first, (byte) -6) ? worldHasFlag8(second, (byte) -53) ? 0 : 1 : worldHasFlag8(second, (byte) -48) ? -1 : 0;
		}
		
		if (5 == column) {
			return first.checkFlag2(715532833) ? second.checkFlag2(715532833) ? 0 : 1 : second.checkFlag2(715532833) ? -1 : 0;
		}
		
		if (6 == column) {
			return first.checkFlag4(-2131727255) ? second.checkFlag4(-2134669399) ? 0 : 1 : second.checkFlag4(-2080217508) ? -1 : 0;
		}
		
		if (column == 7) {
			return first.isPvp(1431196460) ? second.isPvp(-22133172) ? 0 : 1 : second.isPvp(-1971610708) ? -1 : 0;
		}
		
		// Fallback key for codes 0 and any other unlisted code.
		return first.id * 257709395 - second.id * 257709395;
	}
	
	/**
	 * With BIT_16 set, check must be above 3 or the call throws.
	 */
	boolean checkFlag65536(byte check) {
		try {
			boolean result;
			if ((Flag.BIT_16.getCode(-1012656358) & this.typeMask * 1218634635) != 0) {
				if (check <= 3) {
					throw new IllegalStateException();
				}
				
				result = true;
			} else {
				result = false;
			}
			
			return result;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bv.aa(" + ')');
		}
	}
	
	/**
	 * While the multiplied cursor is below the multiplied count, adds 1559462261 to worldCursor
	 * and returns the slot one below the new multiplied value; otherwise returns null without
	 * moving the cursor.
	 */
	static WorldListEntry nextPooledWorld() {
		return -986806563 * worldCursor < 2087819689 * worldCount ? worlds[(worldCursor += 1559462261) * -986806563 - 1] : null;
	}
	
	boolean hasFlag1() {
		return (Flag.BIT_0.getCode(-1012656358) & 1218634635 * this.typeMask) != 0;
	}
	
	/**
	 * Same steps as partitionWorlds; its recursion also goes through partitionWorlds.
	 */
	static void partitionWorldList(int low, int high, int column, boolean reversed, int secondColumn, boolean secondReversed) {
		if (low < high) {
			int middle = (high + low) / 2;
			int store = low;
			WorldListEntry pivot = worlds[middle];
			worlds[middle] = worlds[high];
			worlds[high] = pivot;
			
			for (int i = low; i < high; ++i) {
				WorldListEntry entry = worlds[i];
				int primary = compareWorlds(entry, pivot, column, reversed);
				int order;
				if (primary != 0) {
					if (reversed) {
						order = -primary;
					} else {
						order = primary;
					}
				} else if (-1 == secondColumn) {
					order = 0;
				} else {
					int secondary = compareWorlds(entry, pivot, secondColumn, secondReversed);
					if (secondReversed) {
						order = -secondary;
					} else {
						order = secondary;
					}
				}
				
				if (order <= 0) {
					WorldListEntry swap = worlds[i];
					worlds[i] = worlds[store];
					worlds[store++] = swap;
				}
			}
			
			worlds[high] = worlds[store];
			worlds[store] = pivot;
			partitionWorlds(low, store - 1, column, reversed, secondColumn, secondReversed);
			partitionWorlds(1 + store, high, column, reversed, secondColumn, secondReversed);
		}
		
	}
	
	boolean testFlag1() {
		return (Flag.BIT_0.getCode(-1012656358) & 1218634635 * this.typeMask) != 0;
	}
	
	public static boolean worldHasFlag256(WorldListEntry world) {
		if (world == null) {
			return world.matchesFlag4();
		}
		
		return (Flag.BIT_8.getCode(-1012656358) & -1712848348 * world.typeMask) != 0;
	}
	
	boolean includesFlag1() {
		return (Flag.BIT_0.getCode(-1012656358) & 1218634635 * this.typeMask) != 0;
	}
	
	boolean testFlag4() {
		return (Flag.BIT_2.getCode(-1012656358) & 1218634635 * this.typeMask) != 0;
	}
	
	public int getIndex() {
		return this.index * 1931802301;
	}
	
	boolean hasFlag2() {
		return (Flag.BIT_1.getCode(-1012656358) & this.typeMask * -1614563431) != 0;
	}
	
	public String getActivity() {
		return this.activity;
	}
	
	/**
	 * Same body as sortByIndex; the name has no effect on the columns compared.
	 */
	static void sortByAddress(int column, boolean reversed, int secondColumn, boolean secondReversed) {
		if (worlds != null) {
			partitionWorlds(0, worlds.length - 1, column, reversed, secondColumn, secondReversed);
		}
		
	}
	
	/**
	 * Resets worldCursor so the walk begins at slot 0, then delegates to ArcPathTracker.nextEntry.
	 */
	static WorldListEntry nextWorld() {
		worldCursor = 0;
		return ArcPathTracker.nextEntry(1906757583);
	}
	
	public void setActivity(String activity) {
		this.activity = activity;
	}
	
	boolean matchesFlag4() {
		return (Flag.BIT_2.getCode(-1012656358) & 570658831 * this.typeMask) != 0;
	}
	
	public int getLocation() {
		return this.location * -1320725991;
	}
	
	boolean hasFlag8() {
		return (Flag.BIT_3.getCode(-1012656358) & this.typeMask * -790142912) != 0;
	}
	
	/**
	 * Meant to be called repeatedly. The first call starts a request for ClanSettings.worldListUrl
	 * and returns false; later calls return false until isDone. The call after that parses the
	 * response, sorts it and returns true. Any exception prints, drops the request and returns
	 * false, so the next call starts over.
	 */
	static boolean loadWorldList() {
		try {
			if (null == ArchiveLoader.execStack) {
				ArchiveLoader.execStack = NetworkManager.connector.request(new URL(ClanSettings.worldListUrl), -92062343);
				return false;
			}
			
			if (!ArchiveLoader.execStack.isDone(1204923994)) {
				return false;
			}
			
			// Response layout: one int that is skipped, an unsigned short record count, then per
			// record an unsigned short id, int type mask, address string, activity string,
			// unsigned byte location and signed short player count.
			byte[] data = ArchiveLoader.execStack.getResponse(710369002);
			ByteBuffer stream = new ByteBuffer(data);
			stream.readInt((short) 256);
			worldCount = stream.readUnsignedShort((short) 321) * 1920998041;
			// The array is sized from the count in the response, so a count of zero yields an
			// empty list and the sort below does nothing.
			worlds = new WorldListEntry[2087819689 * worldCount];
			
			for (int i = 0; i < worldCount * 2087819689; ++i) {
				WorldListEntry entry = worlds[i] = new WorldListEntry();
				entry.id = stream.readUnsignedShort((short) 12225) * 1442756315;
				entry.typeMask = stream.readInt((short) 256) * -541250525;
				entry.address = stream.readString(-1128366612);
				entry.activity = stream.readString(12843187);
				entry.location = stream.readUnsignedByte(1231306758) * 1240590889;
				entry.playerCount = stream.readShort(-308348836) * -319646005;
				// Storing the loop position lets sorting on column code 2 recover the response
				// order.
				entry.index = -1145686891 * i;
			}
			
			// The new array is ordered by whatever priority sortWorldsByColumn left in the shared
			// arrays.
			quickSortWorlds(worlds, 0, worlds.length - 1, sortColumns, sortDirections);
			// Clearing the request lets a later call fetch the list again.
			ArchiveLoader.execStack = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			ArchiveLoader.execStack = null;
			return false;
		}
	}
	
	public void setLocation(int location) {
		this.location = location * 1240590889;
	}
	
	boolean testFlag536870912() {
		return (Flag.BIT_29.getCode(-1012656358) & this.typeMask * 1462277386) != 0;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	@Override
	public int getId() {
		return this.id * 257709395;
	}
	
	boolean hasFlag256() {
		return (Flag.BIT_8.getCode(-1012656358) & 1218634635 * this.typeMask) != 0;
	}
	
	boolean hasFlag33554432() {
		return (Flag.BIT_25.getCode(-1012656358) & this.typeMask * -2004946093) != 0;
	}
	
	boolean hasFlag1073741824() {
		return (Flag.BIT_30.getCode(-1012656358) & -1733636395 * this.typeMask) != 0;
	}
	
	boolean matchesFlag536870912() {
		return (Flag.BIT_29.getCode(-1012656358) & this.typeMask * 1218634635) != 0;
	}
	
	boolean matchesFlag1() {
		return (Flag.BIT_0.getCode(-1012656358) & 1218634635 * this.typeMask) != 0;
	}
	
	public static boolean worldTestsFlag256(WorldListEntry world) {
		if (world == null) {
			world.hasFlag536870912();
		}
		
		return (Flag.BIT_8.getCode(-1012656358) & 1218634635 * world.typeMask) != 0;
	}
	
	public int getPlayerCount() {
		return this.playerCount * 370777827;
	}
	
	/**
	 * Handles opcodes 1500 to 1506. Each pushes one int onto ScriptStacks.values and returns 1; any
	 * other opcode returns 2 and touches no stack. check must be 1704151992.
	 */
	static int executeWorldScript(int opcode, ClientScript script, boolean useActive, int check) {
		try {
			Actor actor;
			// useActive selects NodeIndex.primaryActor; otherwise GameApplet.cacheHolder is
			// used.
			if (useActive) {
				if (check != 1704151992) {
					throw new IllegalStateException();
				}
				
				actor = NodeIndex.primaryActor;
			} else {
				actor = GameApplet.cacheHolder;
			}
			
			if (opcode == 1500) {
				if (check != 1704151992) {
					throw new IllegalStateException();
				}
				
				// Each push updates UrlResource.counter first and then writes to the slot one
				// below its new multiplied value; every opcode here uses the same idiom.
				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = actor.x * -197149149;
				return 1;
			} else if (opcode == 1501) {
				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = 1419872165 * actor.y;
				return 1;
			} else if (opcode == 1502) {
				if (check != 1704151992) {
					throw new IllegalStateException();
				} else {
					ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = actor.width * -1444040365;
					return 1;
				}
			} else if (1503 == opcode) {
				if (check != 1704151992) {
					throw new IllegalStateException();
				} else {
					ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = -171267385 * actor.height;
					return 1;
				}
			} else if (opcode == 1504) {
				if (check != 1704151992) {
					throw new IllegalStateException();
				}
				
				int[] stack = ScriptStacks.values;
				int slot = (UrlResource.counter -= 1306234141) * -154508597 - 1;
				int hidden;
				// Pushes 1 for a hidden actor and 0 otherwise.
				if (actor.hidden) {
					if (check != 1704151992) {
						throw new IllegalStateException();
					}
					
					hidden = 1;
				} else {
					hidden = 0;
				}
				
				stack[slot] = hidden;
				return 1;
			} else if (1505 == opcode) {
				if (check != 1704151992) {
					throw new IllegalStateException();
				} else {
					ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = 1515971413 * actor.parentId;
					return 1;
				}
			} else if (opcode == 1506) {
				if (check != 1704151992) {
					throw new IllegalStateException();
				}
				
				int parent = actor.parentId * 1515971413;
				// A parentId of -1 makes the code look for an interface node whose groupId matches
				// actor.id >> 16, the id's upper 16 bits, and use that node's hash. If none
				// matches, -1 is pushed.
				if (-1 == parent) {
					if (check != 1704151992) {
						throw new IllegalStateException();
					}
					
					for (InterfaceParent node = (InterfaceParent) client.interfaceParents.firstNode(); node != null; node = (InterfaceParent) client.interfaceParents.nextNode()) {
						if (533459329 * actor.id >> 16 == 49473397 * node.groupId) {
							if (check != 1704151992) {
								throw new IllegalStateException();
							}
							
							parent = (int) node.hash;
							break;
						}
					}
				}
				
				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = parent;
				return 1;
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bv.ax(" + ')');
		}
	}
	
	static int executeWorldOp(int opcode, ClientScript script, boolean useActive, int check) {
		try {
			// An int is popped and resolved to an actor before the opcode is examined, so even an
			// opcode rejected with 2 has consumed one value.
			Actor actor = Cache.sceneHolder.resolveEntry(ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597], -1884609767);
			if (opcode == 2800) {
				if (check != -1046057119) {
					throw new IllegalStateException();
				}
				
				// Pushes the int that PacketFlags.getOpcode returns for the actor's flags.
				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = PacketFlags.getOpcode(SampleRecorder.getActorFlags(actor, 1542446734));
				return 1;
			} else if (opcode == 2801) {
				if (check != -1046057119) {
					throw new IllegalStateException();
				}
				
				// The popped action number is 1-based: 1 selects actions[0].
				int actionIndex = ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597];
				--actionIndex;
				if (null != actor.actions) {
					if (check != -1046057119) {
						throw new IllegalStateException();
					}
					
					if (actionIndex < actor.actions.length) {
						if (check != -1046057119) {
							throw new IllegalStateException();
						}
						
						if (actor.actions[actionIndex] != null) {
							ScriptStacks.objectStack[(ChatMessage.idCounter -= 2035776463) * -825469743 - 1] = actor.actions[actionIndex];
							return 1;
						}
						
						if (check != -1046057119) {
							throw new IllegalStateException();
						}
					}
				}
				
				// A null action array, an index at or past its length, or a null slot all push the
				// empty string, so every path of 2801 pushes exactly one string.
				ScriptStacks.objectStack[(ChatMessage.idCounter -= 2035776463) * -825469743 - 1] = "";
				return 1;
			} else if (2802 == opcode) {
				// A null actionName is pushed as the empty string so the object stack always gets
				// a String.
				if (actor.actionName == null) {
					if (check != -1046057119) {
						throw new IllegalStateException();
					}
					
					ScriptStacks.objectStack[(ChatMessage.idCounter -= 2035776463) * -825469743 - 1] = "";
				} else {
					ScriptStacks.objectStack[(ChatMessage.idCounter -= 2035776463) * -825469743 - 1] = actor.actionName;
				}
				
				return 1;
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bv.bn(" + ')');
		}
	}
	
	/**
	 * Same polling protocol and record layout as loadWorldList; only the argument constants
	 * differ.
	 */
	static boolean loadWorldListRetry() {
		try {
			if (null == ArchiveLoader.execStack) {
				ArchiveLoader.execStack = NetworkManager.connector.request(new URL(ClanSettings.worldListUrl), -1638476969);
				return false;
			}
			
			if (!ArchiveLoader.execStack.isDone(338604546)) {
				return false;
			}
			
			byte[] data = ArchiveLoader.execStack.getResponse(1986204867);
			ByteBuffer stream = new ByteBuffer(data);
			stream.readInt((short) 256);
			worldCount = stream.readUnsignedShort((short) 7239) * 1920998041;
			worlds = new WorldListEntry[2087819689 * worldCount];
			
			for (int i = 0; i < worldCount * 2087819689; ++i) {
				WorldListEntry entry = worlds[i] = new WorldListEntry();
				entry.id = stream.readUnsignedShort((short) -7504) * 1442756315;
				entry.typeMask = stream.readInt((short) 256) * -541250525;
				entry.address = stream.readString(1520267658);
				entry.activity = stream.readString(1407410066);
				entry.location = stream.readUnsignedByte(1615932538) * 1240590889;
				entry.playerCount = stream.readShort(466324251) * -319646005;
				entry.index = -1145686891 * i;
			}
			
			quickSortWorlds(worlds, 0, worlds.length - 1, sortColumns, sortDirections);
			ArchiveLoader.execStack = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			ArchiveLoader.execStack = null;
			return false;
		}
	}
	
	/**
	 * Reuses the Packet at the top of Packet.pool when the pool count is nonzero, and otherwise
	 * creates one, which needs check below 40683853. Either way the header is cleared, the offset
	 * reset and a new WriteBuffer of 5000 attached, so a reused packet carries nothing over.
	 */
	public static Packet acquireBuffer(int check) {
		try {
			Packet packet;
			if (0 == Packet.poolSize * -1672811809) {
				if (check >= 40683853) {
					throw new IllegalStateException();
				}
				
				packet = new Packet();
			} else {
				packet = Packet.pool[(Packet.poolSize -= 570642719) * -1672811809];
			}
			
			packet.header = null;
			packet.offset = 0;
			packet.buffer = new WriteBuffer(5000);
			return packet;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bv.at(" + ')');
		}
	}
	
	public void setIndex(int index) {
		this.index = index * -1145686891;
	}
	
	static int executeWorldFieldOp(Actor actor, byte check) {
		try {
			// Both branches consume one objectStack entry and push one int. A type other than 11
			// discards the entry and pushes -1; type 11 pushes actor.lookup of the popped string.
			if (11 != actor.type * 2142577369) {
				if (check != 11) {
					throw new IllegalStateException();
				}
				
				ChatMessage.idCounter -= -2035776463;
				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = -1;
				return 1;
			} else {
				String text = (String) ScriptStacks.objectStack[(ChatMessage.idCounter -= -2035776463) * -825469743];
				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = actor.lookup(text, 1932340615);
				return 1;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bv.ai(" + ')');
		}
	}
	
	/**
	 * Tests BIT_3 of typeMask. With the bit set, check must be below 1; every call from
	 * compareWorlds passes a negative byte.
	 */
	public static boolean worldHasFlag8(WorldListEntry world, byte check) {
		if (world == null) {
			return world.idHasFlag4(check);
		}
		
		try {
			boolean result;
			if ((Flag.BIT_3.getCode(-1012656358) & world.typeMask * 1218634635) != 0) {
				if (check >= 1) {
					throw new IllegalStateException();
				}
				
				result = true;
			} else {
				result = false;
			}
			
			return result;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bv.av(" + ')');
		}
	}
	
	/**
	 * Masks the id field, not typeMask, with BIT_2; with the bit set, check must be below 1.
	 */
	boolean idHasFlag4(byte check) {
		try {
			boolean result;
			if ((Flag.BIT_2.getCode(-1012656358) & this.id * 1218634635) != 0) {
				if (check >= 1) {
					throw new IllegalStateException();
				}
				
				result = true;
			} else {
				result = false;
			}
			
			return result;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bv.av(" + ')');
		}
	}
	
	/**
	 * Masks id with BIT_3; only check -1318509788 throws when the bit is set.
	 */
	boolean idHasFlag8(int check) {
		try {
			boolean result;
			if ((Flag.BIT_3.getCode(-1012656358) & 1218634635 * this.id) != 0) {
				if (check == -1318509788) {
					throw new IllegalStateException();
				}
				
				result = true;
			} else {
				result = false;
			}
			
			return result;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bv.ac(" + ')');
		}
	}
	
	public String getAddress() {
		return this.address;
	}
	
	// Posts the world list event once this entry is the last one of the client's list.
	public void postWorldListLoad(int check) {
		WorldListEntry[] list = GameEngine.mainClient.getWorldList();
		// Compares by reference, so only an entry that is itself the last element of the client's
		// current list posts. A null or empty list posts nothing, and the event carries the whole
		// list.
		if (list != null && list.length > 0 && list[list.length - 1] == this) {
			WorldListLoad load = new WorldListLoad(list);
			GameEngine.mainClient.getCallbacks().post(load);
		}
		
	}
	
	/**
	 * Masks id, not typeMask, with BIT_0.
	 */
	boolean idHasFlag1() {
		return (Flag.BIT_0.getCode(-1012656358) & this.id * 1218634635) != 0;
	}
}
