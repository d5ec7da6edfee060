/*
 * Keeps a rectangular grid of per-tile int bit flags, indexed by local positions found by
 * subtracting a stored base from world coordinates, and hands that grid out through the
 * CollisionData interface. The constructor and the init routines fill the grid with one value for
 * the interior and another for the outer rows and columns. Wall routines then OR or clear a bit on
 * a tile together with a matching bit on the neighbour across the wall, and rectangle routines OR
 * or clear a blocking mask over a footprint clipped to the grid. Base and size fields are stored
 * multiplied and read back through fixed multipliers, and many methods take a trailing guard
 * argument that only passes within a set range; calls made within this class pass values inside
 * it. Two static routines with no tie to the grid advance a sequence playback and walk a list of
 * graphics objects.
 */
import net.runelite.api.CollisionData;

public class CollisionMap implements CollisionData {

	/**
	 * Equal to 131072, the literal that the rectangle routines add to their mask when extended is
	 * true, so a change here does not reach those routines.
	 */
	static final int OBJECT_BLOCK_FLAG = 0x20000;
	/**
	 * Equal to 256, the base mask the rectangle routines OR into or clear from each covered tile;
	 * only clearFlagsRect reads it by name, the rest write 256 directly.
	 */
	static final public int BLOCKED_TILE = 0x100;
	/**
	 * Single-bit wall masks used by the non-extended wall tables; the literal 16 used there for
	 * the diagonal case has no named constant of its own.
	 */
	static final int WALL_NORTH_EAST = 0x4;
	static final int WALL_WEST = 0x8;
	static final int WALL_SOUTH = 0x20;
	static final int WALL_SOUTH_EAST = 0x40;
	static final int WALL_NORTH = 0x80;
	static final int WALL_SOUTH_WEST = 0x200;
	/**
	 * WALL_NORTH_WEST and WALL_DIAGONAL_ONE both hold 0x1, so a test or clear on either touches
	 * the same bit.
	 */
	static final int WALL_NORTH_WEST = 0x1;
	/**
	 * Holds 0x2000, the same 8192 that every wall table except addWallFlagsRegion writes as a bare
	 * literal.
	 */
	static final int FLOOR_BLOCK_SOUTH_EAST = 0x2000;
	static final int WALL_EAST = 0x2;
	static final int WALL_DIAGONAL_ONE = 0x1;
	/**
	 * Base and size are never the raw coordinates: reads multiply baseX by -855602183, baseY by
	 * 2067336551, sizeX by 987821365 and sizeY by -1255104823, while the setBounds family writes
	 * with different multipliers, so new code must go through the same constants on both sides.
	 */
	int baseX;
	int sizeX;
	int baseY;
	int sizeY;
	/**
	 * Indexed as flags[localX][localY] and allocated once in the constructor; the setBounds
	 * methods change the sizes without reallocating, so any later sizes must still fit within the
	 * array or the loops that read sizeX and sizeY will index past its end.
	 */
	final int[][] flags;

	/**
	 * Forwards to clearFlags, which converts world coordinates to local ones before clearing; the
	 * byte passed along is not checked there.
	 */
	public void clearFlagsAt(int x, int y, int mask) {
		clearFlags(x, y, mask, (byte) -72);
	}

	/**
	 * Removes the bits a wall of the given type and rotation set, on its own tile and on the
	 * neighbour it borders; each rotation branch is independent, so a wallType above 3 or a
	 * rotation outside 0 to 3 changes nothing.
	 */
	public void clearWallFlags(int x, int y, int wallType, int rotation,
			boolean extended) {
		// World to local: with a decoded base of 3200 and x of 3205, localX is 5; the neighbour
		// writes below use localX and localY plus or minus one without a range check, so a wall on
		// local column 0 with rotation 0 indexes column -1 and the wrapped exception stops the
		// method.
		int localX = x - baseX * -855602183, localY = y
				- baseY * 2067336551;
		// A straight wall touches two tiles: for rotation 0 the tile loses WALL_NORTH and the tile
		// to its west loses WALL_WEST; clearing only one side would leave the other tile still
		// flagged.
		if (wallType == 0) {
			if (0 == rotation) {
				unsetFlags(localX, localY, WALL_NORTH, 1092148001);
				unsetFlags(localX - 1, localY, WALL_WEST, 1928443240);
			}
			if (rotation == 1) {
				unsetFlags(localX, localY, WALL_EAST, -1580635701);
				unsetFlags(localX, 1 + localY, WALL_SOUTH, 720533955);
			}
			if (rotation == 2) {
				unsetFlags(localX, localY, WALL_WEST, -1049800109);
				unsetFlags(1 + localX, localY, WALL_NORTH, -702438958);
			}
			if (rotation == 3) {
				unsetFlags(localX, localY, WALL_SOUTH, 384567517);
				unsetFlags(localX, localY - 1, WALL_EAST, 1507146651);
			}
		}
		// Types 1 and 3 share the diagonal table, where the neighbour sits on a diagonal, for
		// example rotation 1 pairs the tile with the one at x+1, y+1.
		if (1 == wallType || wallType == 3) {
			if (rotation == 0) {
				unsetFlags(localX, localY, WALL_NORTH_WEST, -1288995455);
				unsetFlags(localX - 1, localY + 1, 16, 1971043997);
			}
			if (1 == rotation) {
				unsetFlags(localX, localY, WALL_NORTH_EAST, -2112633184);
				unsetFlags(1 + localX, localY + 1, WALL_SOUTH_EAST,
						-1346107734);
			}
			if (rotation == 2) {
				unsetFlags(localX, localY, 16, 1841373226);
				unsetFlags(1 + localX, localY - 1, WALL_NORTH_WEST,
						-1206375507);
			}
			if (3 == rotation) {
				unsetFlags(localX, localY, WALL_SOUTH_EAST, 1414828026);
				unsetFlags(localX - 1, localY - 1, WALL_NORTH_EAST,
						1033635453);
			}
		}
		// A corner clears two bits at once on its own tile, the bits of straight rotations r and
		// r+1: 130 is WALL_NORTH plus WALL_EAST (128 plus 2), and it also clears the matching
		// neighbour bits west and north of it.
		if (wallType == 2) {
			if (0 == rotation) {
				unsetFlags(localX, localY, 130, 898137884);
				unsetFlags(localX - 1, localY, WALL_WEST, 756888241);
				unsetFlags(localX, localY + 1, WALL_SOUTH, -399271901);
			}
			if (rotation == 1) {
				// 10 is WALL_EAST plus WALL_WEST (2 plus 8), the tile bits of straight rotations 1
				// and 2.
				unsetFlags(localX, localY, 10, -563126932);
				unsetFlags(localX, localY + 1, WALL_SOUTH, 507066999);
				unsetFlags(1 + localX, localY, WALL_NORTH, -1802718931);
			}
			if (2 == rotation) {
				// 40 is WALL_WEST plus WALL_SOUTH (8 plus 32), the tile bits of straight rotations
				// 2 and 3.
				unsetFlags(localX, localY, 40, -468987229);
				unsetFlags(localX + 1, localY, WALL_NORTH, 1065299619);
				unsetFlags(localX, localY - 1, WALL_EAST, -723884119);
			}
			if (rotation == 3) {
				// 160 is WALL_SOUTH plus WALL_NORTH (32 plus 128), the tile bits of straight
				// rotations 3 and 0.
				unsetFlags(localX, localY, 160, -392904076);
				unsetFlags(localX, localY - 1, WALL_EAST, -221794994);
				unsetFlags(localX - 1, localY, WALL_WEST, -1515395045);
			}
		}
		// The extended pass repeats the same tile and neighbour layout with a second set of higher
		// bits, so a wall added with extended true must be cleared with extended true or those
		// bits stay set.
		if (extended) {
			if (wallType == 0) {
				if (0 == rotation) {
					unsetFlags(localX, localY, 65536, -937563281);
					unsetFlags(localX - 1, localY, 4096, 1015785897);
				}
				if (rotation == 1) {
					unsetFlags(localX, localY, 1024, -799536565);
					unsetFlags(localX, localY + 1, 16384, 1879755936);
				}
				if (rotation == 2) {
					unsetFlags(localX, localY, 4096, 453841881);
					unsetFlags(1 + localX, localY, 65536, -1010893891);
				}
				if (3 == rotation) {
					unsetFlags(localX, localY, 16384, -330270191);
					unsetFlags(localX, localY - 1, 1024, -1540112948);
				}
			}
			if (1 == wallType || 3 == wallType) {
				if (rotation == 0) {
					unsetFlags(localX, localY, 512, 1659793988);
					unsetFlags(localX - 1, 1 + localY, 8192, 1866336627);
				}
				if (rotation == 1) {
					unsetFlags(localX, localY, 2048, -904874649);
					unsetFlags(localX + 1, localY + 1, 32768, -1106098679);
				}
				if (2 == rotation) {
					unsetFlags(localX, localY, 8192, 1716319585);
					unsetFlags(localX + 1, localY - 1, 512, 1321699679);
				}
				if (rotation == 3) {
					unsetFlags(localX, localY, 32768, -891070622);
					unsetFlags(localX - 1, localY - 1, 2048, -1983978862);
				}
			}
			if (wallType == 2) {
				if (0 == rotation) {
					// 66560 is 65536 plus 1024, the extended tile bits of straight rotations 0 and
					// 1, mirroring how 130 combines the plain ones.
					unsetFlags(localX, localY, 66560, -402111700);
					unsetFlags(localX - 1, localY, 4096, 1040351712);
					unsetFlags(localX, 1 + localY, 16384, 863623018);
				}
				if (1 == rotation) {
					// 5120 is 1024 plus 4096, the extended tile bits of straight rotations 1 and
					// 2.
					unsetFlags(localX, localY, 5120, -81949326);
					unsetFlags(localX, localY + 1, 16384, -27897098);
					unsetFlags(localX + 1, localY, 65536, 1680503597);
				}
				if (2 == rotation) {
					// 20480 is 4096 plus 16384, the extended tile bits of straight rotations 2 and
					// 3.
					unsetFlags(localX, localY, 20480, 53330740);
					unsetFlags(localX + 1, localY, 65536, -1008564349);
					unsetFlags(localX, localY - 1, 1024, -1969338533);
				}
				if (rotation == 3) {
					// 81920 is 16384 plus 65536, the extended tile bits of straight rotations 3
					// and 0.
					unsetFlags(localX, localY, 81920, -1453932219);
					unsetFlags(localX, localY - 1, 1024, -1737541432);
					unsetFlags(localX - 1, localY, 4096, -710516113);
				}
			}
		}
	}

	/**
	 * Returns the decoded base x; the argument is ignored and any runtime failure is rethrown
	 * through NodeFactory.wrapError with a fixed label.
	 */
	int getBaseX(int unused) {
		try {
			return baseX * -855602183;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.ab(" + ')');
		}
	}

	/**
	 * Decoded base y through the same multiplier used by every local conversion; the byte argument
	 * is ignored.
	 */
	int getBaseY(byte unused) {
		try {
			return baseY * 2067336551;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.at(" + ')');
		}
	}

	/**
	 * Decoded width in tiles, the bound the rectangle loops compare tileX against.
	 */
	public int getSizeX(int unused) {
		try {
			return sizeX * 987821365;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.ag(" + ')');
		}
	}

	/**
	 * Refills the whole grid with the interior and edge values; the argument passed sits below the
	 * -1138207888 threshold of initFlagsStatic, so the fill runs instead of returning at once.
	 */
	public void resetFlags() {
		initFlagsStatic(this, -1739367362);
	}

	/**
	 * Same clearing table as clearWallFlags, bit for bit; an edit to one table has to be copied to
	 * this one and the other copies to keep them giving the same result.
	 */
	public void clearWallFlagsAlt(int x, int y, int wallType, int rotation,
			boolean extended) {
		int localX = x - baseX * -855602183, localY = y
				- baseY * 2067336551;
		if (wallType == 0) {
			if (0 == rotation) {
				unsetFlags(localX, localY, WALL_NORTH, 471107659);
				unsetFlags(localX - 1, localY, WALL_WEST, -2121966084);
			}
			if (rotation == 1) {
				unsetFlags(localX, localY, WALL_EAST, 583573627);
				unsetFlags(localX, 1 + localY, WALL_SOUTH, 179391154);
			}
			if (rotation == 2) {
				unsetFlags(localX, localY, WALL_WEST, -603972348);
				unsetFlags(1 + localX, localY, WALL_NORTH, 1250996980);
			}
			if (rotation == 3) {
				unsetFlags(localX, localY, WALL_SOUTH, -2015385867);
				unsetFlags(localX, localY - 1, WALL_EAST, -584740460);
			}
		}
		if (1 == wallType || wallType == 3) {
			if (rotation == 0) {
				unsetFlags(localX, localY, WALL_NORTH_WEST, 395396628);
				unsetFlags(localX - 1, localY + 1, 16,
						-147272800);
			}
			if (1 == rotation) {
				unsetFlags(localX, localY, WALL_NORTH_EAST, -1512343764);
				unsetFlags(1 + localX, localY + 1, WALL_SOUTH_EAST,
						1630631730);
			}
			if (rotation == 2) {
				unsetFlags(localX, localY, 16, -1875814566);
				unsetFlags(1 + localX, localY - 1, WALL_NORTH_WEST,
						-563626175);
			}
			if (3 == rotation) {
				unsetFlags(localX, localY, WALL_SOUTH_EAST, -1030212506);
				unsetFlags(localX - 1, localY - 1, WALL_NORTH_EAST,
						-1544539020);
			}
		}
		if (wallType == 2) {
			if (0 == rotation) {
				unsetFlags(localX, localY, 130, -265039354);
				unsetFlags(localX - 1, localY, WALL_WEST, 1121540844);
				unsetFlags(localX, localY + 1, WALL_SOUTH, 2081403962);
			}
			if (rotation == 1) {
				unsetFlags(localX, localY, 10, 497173783);
				unsetFlags(localX, localY + 1, WALL_SOUTH, -1764704619);
				unsetFlags(1 + localX, localY, WALL_NORTH, -2075260030);
			}
			if (2 == rotation) {
				unsetFlags(localX, localY, 40, -1285588850);
				unsetFlags(localX + 1, localY, WALL_NORTH, 316993957);
				unsetFlags(localX, localY - 1, WALL_EAST, 1666205396);
			}
			if (rotation == 3) {
				unsetFlags(localX, localY, 160, -395245642);
				unsetFlags(localX, localY - 1, WALL_EAST, -1328289383);
				unsetFlags(localX - 1, localY, WALL_WEST, -1919870601);
			}
		}
		if (extended) {
			if (wallType == 0) {
				if (0 == rotation) {
					unsetFlags(localX, localY, 65536, 1011847140);
					unsetFlags(localX - 1, localY, 4096, -2036745718);
				}
				if (rotation == 1) {
					unsetFlags(localX, localY, 1024, 610324449);
					unsetFlags(localX, localY + 1, 16384, 48839866);
				}
				if (rotation == 2) {
					unsetFlags(localX, localY, 4096, -989408206);
					unsetFlags(1 + localX, localY, 65536, 512781008);
				}
				if (3 == rotation) {
					unsetFlags(localX, localY, 16384, -1427173826);
					unsetFlags(localX, localY - 1, 1024, -910244251);
				}
			}
			if (1 == wallType || 3 == wallType) {
				if (rotation == 0) {
					unsetFlags(localX, localY, 512, 125353342);
					unsetFlags(localX - 1, 1 + localY, 8192, 2138974764);
				}
				if (rotation == 1) {
					unsetFlags(localX, localY, 2048, 635935700);
					unsetFlags(localX + 1, localY + 1, 32768, 808883782);
				}
				if (2 == rotation) {
					unsetFlags(localX, localY, 8192, -814547243);
					unsetFlags(localX + 1, localY - 1, 512, -1590691313);
				}
				if (rotation == 3) {
					unsetFlags(localX, localY, 32768, 2003025435);
					unsetFlags(localX - 1, localY - 1, 2048, 1305791221);
				}
			}
			if (wallType == 2) {
				if (0 == rotation) {
					unsetFlags(localX, localY, 66560, 122171030);
					unsetFlags(localX - 1, localY, 4096, -1361758147);
					unsetFlags(localX, 1 + localY, 16384, 443187930);
				}
				if (1 == rotation) {
					unsetFlags(localX, localY, 5120, -1686647843);
					unsetFlags(localX, localY + 1, 16384, -1674911632);
					unsetFlags(localX + 1, localY, 65536, -10401721);
				}
				if (2 == rotation) {
					unsetFlags(localX, localY, 20480, -1818002905);
					unsetFlags(localX + 1, localY, 65536, -404057286);
					unsetFlags(localX, localY - 1, 1024, 1158807393);
				}
				if (rotation == 3) {
					unsetFlags(localX, localY, 81920, 1421376913);
					unsetFlags(localX, localY - 1, 1024, -605638552);
					unsetFlags(localX - 1, localY, 4096, 1823881237);
				}
			}
		}
	}

	/**
	 * True only for local positions at least 1 and below size minus 5 on both axes; with a decoded
	 * sizeX of 110, x from 1 to 104 passes and 0 or 105 fails.
	 */
	boolean inBounds(int x, int y) {
		return x >= 1 && x < 987821365 * sizeX - 5 && y >= 1
				&& y < -1255104823 * sizeY - 5;
	}

	/**
	 * Decoded base x, identical to getBaseX without the wrapper.
	 */
	int getBaseXValue() {
		return baseX * -855602183;
	}

	/**
	 * Converts world coordinates to local and tests them against the interior range; plane is
	 * ignored, and the guard passed is above the 1839544984 threshold that isInBoundsChecked
	 * demands.
	 */
	public boolean isInsideMap(int x, int y, int plane) {
		try {
			return isInBoundsChecked(x - baseX * -855602183, y
					- baseY * 2067336551, 2139478559);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.ap(" + ')');
		}
	}

	/**
	 * ORs a blocking mask into every tile of a footprint whose lower-left corner is at world x, y,
	 * skipping tiles outside the grid.
	 */
	void addFlagsRegion(int x, int y, int width, int height, int plane,
			boolean extended) {
		// The mask starts at 256 and grows to 131072 plus 256 when extended, matching BLOCKED_TILE
		// and OBJECT_BLOCK_FLAG.
		int flagBits = 256;
		if (extended)
			flagBits += 131072;

		int startX = x - baseX * -855602183;
		int startY = y - baseY * 2067336551;
		// A plane of 1 or 3 swaps the footprint sides, so a width of 2 and height of 3 covers 3
		// columns and 2 rows.
		if (plane == 1 || plane == 3) {
			int swap = width;
			width = height;
			height = swap;
		}
		// Each column and row is range checked, so a footprint that hangs over the edge is
		// clipped: starting at local -1 with width 3 writes columns 0 and 1 only.
		for (int tileX = startX; tileX < startX + width; tileX++) {
			if (tileX >= 0 && tileX < 987821365 * sizeX) {
				for (int tileY = startY; tileY < startY + height; tileY++) {
					if (tileY >= 0 && tileY < -1255104823 * sizeY)
						addFlagsStatic(this, tileX, tileY, flagBits, 1309074573);
				}
			}
		}
	}

	/**
	 * Sets bit 0x200000 on one tile after the world to local conversion; there is no range check,
	 * so an outside coordinate ends in the wrapped array exception, and plane is ignored.
	 */
	public void markBlocked(int x, int y, int plane) {
		try {
			int localX = x - baseX * -855602183;
			int localY = y - 2067336551 * baseY;
			flags[localX][localY] |= 0x200000;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.az(" + ')');
		}
	}

	/**
	 * Writes 1073741824 to every interior tile and 16777215 to column 0, row 0 and the last five
	 * columns and rows; with a decoded width of 10, columns 1 to 4 get the interior value and 0
	 * and 5 to 9 the edge value.
	 */
	public void initBoundaryFlags() {
		for (int x = 0; x < 987821365 * sizeX; x++) {
			for (int y = 0; y < -1255104823 * sizeY; y++) {
				if (x >= 1 && y >= 1
						&& x < 987821365 * sizeX - 5
						&& y < -1255104823 * sizeY - 5)
					flags[x][y] = 1073741824;
				else
					flags[x][y] = 16777215;
			}
		}
	}

	/**
	 * Marks one tile through markBlocked; the value passed as plane is ignored there.
	 */
	public void markBlockedTile(int x, int y) {
		markBlocked(x, y, 1694045504);
	}

	/**
	 * Adds the blocking mask over a rectangle with the rotation fixed at 0, so width and height
	 * are never swapped; the guard passed, -1511877361, is below the -836504797 addFlagsRect
	 * requires.
	 */
	public static void fillFlagRegion(CollisionMap map, int x, int y,
			int width, int height, boolean extended, int unused) {
		if (map == null)
			map.addFlagsRegionChecked(x, x, x, x, extended, x);
		try {
			map.addFlagsRect(x, y, width, height, 0, extended, -1511877361);
		}

		catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ke.ar(" + ')');
		}
	}

	/**
	 * Same clearing table as clearWallFlags, but a guard of 7 or more makes the first check
	 * reached either throw or return, leaving any clears already made in place; any guard below 7
	 * gives the same result as clearWallFlags.
	 */
	public void clearWallFlagsChecked(int x, int y, int wallType,
			int rotation, boolean extended, byte unused) {
		try {
			// Same world to local conversion as the other wall methods, so base changes apply here
			// without further work.
			int localX = x - -855602183 * baseX;
			int localY = y - baseY * 2067336551;
			if (wallType == 0) {
				if (unused >= 7) {
					throw new IllegalStateException();
				}
				if (0 == rotation) {
					if (unused >= 7) {
						throw new IllegalStateException();
					}
					unsetFlags(localX, localY, WALL_NORTH, -497471665);
					unsetFlags(localX - 1, localY, WALL_WEST, 818359048);
				}
				if (rotation == 1) {
					if (unused >= 7) {
						return;
					}
					unsetFlags(localX, localY, WALL_EAST, -1329042454);
					unsetFlags(localX, localY + 1, WALL_SOUTH, -1293298365);
				}
				if (rotation == 2) {
					if (unused >= 7) {
						throw new IllegalStateException();
					}
					unsetFlags(localX, localY, WALL_WEST, -668698315);
					unsetFlags(localX + 1, localY, WALL_NORTH, 455270320);
				}
				if (rotation == 3) {
					if (unused >= 7) {
						return;
					}
					unsetFlags(localX, localY, WALL_SOUTH, -1449076902);
					unsetFlags(localX, localY - 1, WALL_EAST, 1838244753);
				}
			}
			// The labelled block stands in for the test wallType is 1 or 3: any other type breaks
			// out before the diagonal table runs.
			diagonalWalls: {
				if (1 != wallType) {
					if (wallType != 3) {
						break diagonalWalls;
					}
					if (unused >= 7) {
						return;
					}
				}
				if (rotation == 0) {
					if (unused >= 7) {
						throw new IllegalStateException();
					}
					unsetFlags(localX, localY, WALL_NORTH_WEST, 1663655842);
					unsetFlags(localX - 1, localY + 1, 16, 1800174673);
				}
				if (1 == rotation) {
					if (unused >= 7) {
						throw new IllegalStateException();
					}
					unsetFlags(localX, localY, WALL_NORTH_EAST, -380071471);
					unsetFlags(1 + localX, localY + 1, WALL_SOUTH_EAST,
							-1251074726);
				}
				// Rotation 2 of the diagonal table has no guard check, so it clears even when the
				// guard is 7 or more, provided no earlier check stopped the method.
				if (rotation == 2) {
					unsetFlags(localX, localY, 16, 21194347);
					unsetFlags(1 + localX, localY - 1, WALL_NORTH_WEST,
							-1780255518);
				}
				if (3 == rotation) {
					if (unused >= 7) {
						throw new IllegalStateException();
					}
					unsetFlags(localX, localY, WALL_SOUTH_EAST, 533591564);
					unsetFlags(localX - 1, localY - 1, WALL_NORTH_EAST,
							1437510591);
				}
			}
			if (wallType == 2) {
				if (unused >= 7) {
					throw new IllegalStateException();
				}
				if (0 == rotation) {
					if (unused >= 7) {
						throw new IllegalStateException();
					}
					unsetFlags(localX, localY, 130, -1977530954);
					unsetFlags(localX - 1, localY, WALL_WEST, 87216689);
					unsetFlags(localX, localY + 1, WALL_SOUTH, -2112911332);
				}
				if (rotation == 1) {
					if (unused >= 7) {
						return;
					}
					unsetFlags(localX, localY, 10, 1507838389);
					unsetFlags(localX, localY + 1, WALL_SOUTH, -692509703);
					unsetFlags(1 + localX, localY, WALL_NORTH, 304151511);
				}
				if (2 == rotation) {
					if (unused >= 7) {
						throw new IllegalStateException();
					}
					unsetFlags(localX, localY, 40, 43634525);
					unsetFlags(localX + 1, localY, WALL_NORTH, 1238281725);
					unsetFlags(localX, localY - 1, WALL_EAST, -381022212);
				}
				if (rotation == 3) {
					unsetFlags(localX, localY, 160, 999211581);
					unsetFlags(localX, localY - 1, WALL_EAST, 2109108351);
					unsetFlags(localX - 1, localY, WALL_WEST, -745622230);
				}
			}
			// With extended set, the guard is checked again before the higher-bit pass, so a
			// failing guard cannot leave only part of the extended bits cleared unless it already
			// passed earlier checks.
			if (extended) {
				if (unused >= 7) {
					throw new IllegalStateException();
				}
				if (wallType == 0) {
					if (unused >= 7) {
						return;
					}
					if (0 == rotation) {
						if (unused >= 7) {
							return;
						}
						unsetFlags(localX, localY, 65536, -1571636523);
						unsetFlags(localX - 1, localY, 4096, -1026709343);
					}
					if (rotation == 1) {
						unsetFlags(localX, localY, 1024, 1155827584);
						unsetFlags(localX, localY + 1, 16384, -859157603);
					}
					if (rotation == 2) {
						unsetFlags(localX, localY, 4096, 870674922);
						unsetFlags(1 + localX, localY, 65536, 13987593);
					}
					if (3 == rotation) {
						if (unused >= 7) {
							return;
						}
						unsetFlags(localX, localY, 16384, -382582353);
						unsetFlags(localX, localY - 1, 1024, 1904678795);
					}
				}
				// Same break-out test as the plain diagonal block, here for the extended diagonal
				// bits.
				extendedDiagonalWalls: {
					if (1 != wallType) {
						if (unused >= 7) {
							throw new IllegalStateException();
						}
						if (3 != wallType) {
							break extendedDiagonalWalls;
						}
						if (unused >= 7) {
							throw new IllegalStateException();
						}
					}
					if (rotation == 0) {
						if (unused >= 7) {
							throw new IllegalStateException();
						}
						unsetFlags(localX, localY, 512, 1237407986);
						unsetFlags(localX - 1, 1 + localY, 8192, -1797202860);
					}
					if (rotation == 1) {
						if (unused >= 7) {
							return;
						}
						unsetFlags(localX, localY, 2048, 963622825);
						unsetFlags(localX + 1, localY + 1, 32768, 1669686005);
					}
					if (2 == rotation) {
						if (unused >= 7) {
							throw new IllegalStateException();
						}
						unsetFlags(localX, localY, 8192, 1100538867);
						unsetFlags(localX + 1, localY - 1, 512, -98973654);
					}
					// Rotation 3 here clears 32768 on the tile and 2048 on the south-west
					// neighbour without consulting the guard.
					if (rotation == 3) {
						unsetFlags(localX, localY, 32768, 505612127);
						unsetFlags(localX - 1, localY - 1, 2048, 711116204);
					}
				}
				// The extended corner table clears the combined extended bits on the tile plus one
				// bit on each of its two neighbours.
				if (wallType == 2) {
					if (unused >= 7) {
						throw new IllegalStateException();
					}
					if (0 == rotation) {
						unsetFlags(localX, localY, 66560, -739405500);
						unsetFlags(localX - 1, localY, 4096, 519857414);
						unsetFlags(localX, 1 + localY, 16384, 1378201101);
					}
					if (1 == rotation) {
						if (unused >= 7) {
							throw new IllegalStateException();
						}
						unsetFlags(localX, localY, 5120, -777515178);
						unsetFlags(localX, localY + 1, 16384, 854123404);
						unsetFlags(localX + 1, localY, 65536, 1176095281);
					}
					if (2 == rotation) {
						if (unused >= 7) {
							throw new IllegalStateException();
						}
						unsetFlags(localX, localY, 20480, -338484669);
						unsetFlags(localX + 1, localY, 65536, -1091931805);
						unsetFlags(localX, localY - 1, 1024, -375743553);
					}
					if (rotation == 3) {
						unsetFlags(localX, localY, 81920, -991838775);
						unsetFlags(localX, localY - 1, 1024, 1068543455);
						unsetFlags(localX - 1, localY, 4096, -148379369);
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.ak(" + ')');
		}
	}

	/**
	 * Bounds must be stored before the array is made because its dimensions come from the decoded
	 * sizes; a padded map stores base -1 and a size six larger on each axis, so width 104 gives a
	 * decoded sizeX of 110.
	 */
	public CollisionMap(int width, int height, boolean padded) {
		// a padded map gets a three tile border on every side
		if (padded) {
			initBoundsStatic(this, -1, -1, 6 + width, 6 + height, (byte) -122);
		} else {
			initBoundsStatic(this, 0, 0, width, height, (byte) -126);
		}
		// The array lengths are the decoded sizes, so later bounds changes do not resize it.
		flags = new int[987821365 * sizeX][sizeY * -1255104823];
		// Fills the new array; the guard value passed is below the -1138207888 threshold, so the
		// fill is not skipped.
		initFlagsStatic(this, -1858840932);
	}

	/**
	 * Clears bit 0x40000 on one tile, the same bit markBridgeFlag sets; the byte argument is
	 * ignored and an outside coordinate ends in the wrapped exception.
	 */
	public void unmarkBridgeFlag(int x, int y, byte unused) {
		try {
			int localX = x - -855602183 * baseX;
			int localY = y - baseY * 2067336551;
			flags[localX][localY] &= ~0x40000;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.ax(" + ')');
		}
	}

	/**
	 * Stores each argument multiplied by its write constant; setBoundsAlt, setBoundsAltTwo,
	 * setBoundsRaw and initBoundsStatic make the same four writes, and none of them reallocates
	 * flags.
	 */
	final void setBounds(int x, int y, int width, int height) {
		baseX = -1717418423 * x;
		baseY = 113688151 * y;
		sizeX = -1878559459 * width;
		sizeY = -281552007 * height;
	}

	/**
	 * Sets bit 0x40000 through markBridgeStatic, which converts world coordinates to local before
	 * writing.
	 */
	public void markBridge(int x, int y) {
		markBridgeStatic(this, x, y, (byte) 69);
	}

	/**
	 * Clears BLOCKED_TILE, plus OBJECT_BLOCK_FLAG when extended, from every tile of a footprint
	 * clipped to the grid, the reverse of addFlagsRect for the same arguments.
	 */
	public void clearFlagsRect(int x, int y, int width, int height,
			int rotation, boolean extended, byte unused) {
		try {
			// With extended and a guard below 64, the mask becomes 256 plus 131072; a guard of 64
			// or more throws before any tile is touched.
			int flagBits = CollisionMap.BLOCKED_TILE;
			if (extended) {
				if (unused < 64)
					flagBits += CollisionMap.OBJECT_BLOCK_FLAG;
				else
					throw new IllegalStateException();
			}
			int localX = x - baseX * -855602183;
			int localY = y - baseY * 2067336551;
			int swap;
			// Rotation 1 swaps width and height unconditionally, rotation 3 swaps only after the
			// guard check, so both give the same footprint when the guard passes.
			if (1 != rotation) {
				if (rotation == 3) {
					if (unused < 64) {
						swap = width;
						width = height;
						height = swap;
					} else
						throw new IllegalStateException();
				}
			} else {
				swap = width;
				width = height;
				height = swap;
			}
			// Columns and rows outside 0 to size minus 1 are skipped rather than failing, matching
			// the add routines so an overhanging footprint clears exactly the tiles it set.
			for (int tileX = localX; tileX < localX + width; tileX++) {
				if (unused < 64) {
					if (tileX >= 0) {
						if (unused < 64) {
							if (tileX < 987821365 * sizeX) {
								if (unused < 64) {
									for (int tileY = localY; tileY < height
											+ localY; tileY++) {
										if (unused < 64) {
											if (tileY >= 0
													&& tileY < -1255104823
															* sizeY) {
												if (unused < 64)
													unsetFlags(tileX,
															tileY, flagBits,
															-1425788121);
												else
													throw new IllegalStateException();
											}
										} else
											throw new IllegalStateException();
									}
								} else
									return;
							}
						} else
							return;
					}
				} else
					throw new IllegalStateException();
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ke.ao(" + ')');
		}
	}

	/**
	 * Interior test on local coordinates; the guard is only consulted after a coordinate test
	 * passes, so with a guard at or below 1839544984 an outside point still returns false while an
	 * inside point throws.
	 */
	boolean isInBoundsChecked(int x, int y, int unused) {
		try {
			if (x >= 1) {
				if (unused <= 1839544984) {
					throw new IllegalStateException();
				}
				// The upper bound is size minus 5, the same cut-off the fill uses, so a point that
				// passes here sits on a tile the fill gave the interior value.
				if (x < 987821365 * sizeX - 5) {
					if (unused <= 1839544984) {
						throw new IllegalStateException();
					}
					if (y >= 1) {
						if (unused <= 1839544984) {
							throw new IllegalStateException();
						}
						if (y < -1255104823 * sizeY - 5) {
							if (unused <= 1839544984) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
				}
			}
			return false;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.ad(" + ')');
		}
	}

	/**
	 * Decoded width; getSizeXRaw and getWidthAlt return the same value.
	 */
	public int getWidth() {
		return 987821365 * sizeX;
	}

	public int getSizeXRaw() {
		return 987821365 * sizeX;
	}

	/**
	 * Static form of markBlocked: sets bit 0x200000 on the converted tile with no range check and
	 * no wrapping of the exception.
	 */
	public static void markBlockedStatic(CollisionMap map, int x, int y) {
		int localX = x - map.baseX * -855602183;
		int localY = y - 2067336551 * map.baseY;
		map.flags[localX][localY] |= 0x200000;
	}

	/**
	 * ORs the blocking mask over a footprint; a guard at or above -836504797 fails, and the first
	 * check reached throws or returns before later tiles are written.
	 */
	void addFlagsRect(int x, int y, int width, int height, int plane,
			boolean extended, int unused) {
		try {
			int flagBits = 256;
			if (extended) {
				if (unused < -836504797) {
					flagBits += 131072;
				} else {
					throw new IllegalStateException();
				}
			}

			int localX = x - baseX * -855602183;
			int localY = y - baseY * 2067336551;
			int swap;
			// Plane 1 swaps width and height directly and plane 3 swaps after a guard check; any
			// other plane keeps the sides as given.
			if (plane != 1) {
				if (unused < -836504797) {
					if (plane == 3) {
						if (unused < -836504797) {
							swap = width;
							width = height;
							height = swap;
						} else {
							return;
						}
					}
				} else {
					throw new IllegalStateException();
				}
			} else {
				swap = width;
				width = height;
				height = swap;
			}
			// Every tile is range checked before addFlagsStatic, so footprints partly outside the
			// grid are clipped, not rejected.
			for (int tileX = localX; tileX < localX + width; tileX++) {
				if (unused < -836504797) {
					if (tileX >= 0) {
						if (unused < -836504797) {
							if (tileX < 987821365 * sizeX) {
								if (unused < -836504797) {
									for (int tileY = localY; tileY < localY
											+ height; tileY++)
										if (unused < -836504797) {
											if (tileY >= 0
													&& tileY < -1255104823
															* sizeY) {
												if (unused < -836504797)
													addFlagsStatic(this,
															tileX, tileY,
															flagBits,
															-435075771);
												else
													throw new IllegalStateException();
											}
										} else
											throw new IllegalStateException();
								} else
									throw new IllegalStateException();
							}
						} else
							throw new IllegalStateException();
					}
				} else
					throw new IllegalStateException();
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.as(" + ')');
		}
	}

	/**
	 * Decoded height, the row bound used by the fill and rectangle loops.
	 */
	public int getSizeY() {
		return sizeY * -1255104823;
	}

	/**
	 * Returns the decoded height of the given map, wrapping any runtime failure with a fixed
	 * label.
	 */
	public static int getSizeYStatic(CollisionMap map, int unused) {
		if (map == null)
			return map.getSizeYChecked(unused);
		try {
			return -1255104823 * map.sizeY;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.aj(" + ')');
		}
	}

	/**
	 * Fills the grid with the interior and edge values; a guard at or above -1138207888 returns on
	 * the first column before any write, and a map with a decoded width of 0 writes nothing.
	 */
	public static void initFlagsStatic(CollisionMap map, int unused) {
		if (map == null) {
			map.initFlagsRaw(unused);
			return;
		}
		try {
			for (int x = 0; x < map.sizeX * 987821365; x++) {
				if (unused >= -1138207888)
					return;
				for (int y = 0; y < map.sizeY * -1255104823; y++) {
					if (unused >= -1138207888)
						throw new IllegalStateException();
					// Each interior test is nested, so failing any of the four bounds falls
					// through to the edge value below.
					if (x >= 1) {
						if (unused >= -1138207888)
							throw new IllegalStateException();
						if (y >= 1) {
							if (unused >= -1138207888)
								throw new IllegalStateException();
							if (x < map.sizeX * 987821365 - 5) {
								if (unused >= -1138207888)
									throw new IllegalStateException();
								if (y < -1255104823 * map.sizeY - 5) {
									// The continue skips the edge write below, so each tile is
									// written exactly once.
									map.flags[x][y] = 1073741824;
									continue;
								}
								if (unused >= -1138207888)
									throw new IllegalStateException();
							}
						}
					}
					// Column 0, row 0 and the last five columns and rows end here with the edge
					// value.
					map.flags[x][y] = 16777215;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.af(" + ')');
		}
	}

	/**
	 * Forwards to fillFlagRegion, so this adds the rectangle blocking mask with rotation 0, not
	 * wall bits.
	 */
	public void addWallsRegion(int x, int y, int width, int height,
			boolean extended) {
		fillFlagRegion(this, x, y, width, height, extended, 1894106380);
	}

	/**
	 * Static counterpart of clearFlagsRegion: clears 256, plus 131072 when extended, over a
	 * footprint swapped for plane 1 or 3 and clipped to the grid.
	 */
	public static void clearFlagsRectStatic(CollisionMap map, int x, int y,
			int width, int height, int plane, boolean extended) {
		if (map == null)
			map.markBlocked(x, x, x);
		int flagBits = 256;
		if (extended)
			flagBits += 131072;
		int localX = x - map.baseX * -855602183;
		int localY = y - map.baseY * 2067336551;
		if (1 == plane || plane == 3) {
			int swap = width;
			width = height;
			height = swap;
		}
		for (int tileX = localX; tileX < localX + width; tileX++) {
			if (tileX >= 0 && tileX < map.sizeX * 987821365) {
				for (int tileY = localY; tileY < height + localY; tileY++) {
					if (tileY >= 0 && tileY < map.sizeY * -1255104823)
						map.unsetFlags(tileX, tileY, flagBits, -1560671921);
				}
			}
		}
	}

	/**
	 * Decoded height, the same value as getSizeY and getHeight.
	 */
	public int getLengthY() {
		return -1255104823 * sizeY;
	}

	/**
	 * Adding counterpart of clearWallFlags with the same tiles and bits, so clearing with the same
	 * arguments undoes it; since flags hold no counts, clearing one of two walls that share a bit
	 * also clears it for the other.
	 */
	public static void addWallFlagsStatic(CollisionMap map, int x, int y,
			int wallType, int rotation, boolean extended) {
		int localX = x - -855602183 * map.baseX;
		int localY = y - 2067336551 * map.baseY;
		// Straight walls set one bit on the tile and the matching bit on the neighbour across the
		// wall, for example rotation 1 sets WALL_EAST here and WALL_SOUTH on the tile at y+1.
		if (wallType == 0) {
			if (0 == rotation) {
				addFlagsStatic(map, localX, localY, WALL_NORTH, -638669689);
				addFlagsStatic(map, localX - 1, localY, WALL_WEST, -2047069919);
			}
			if (1 == rotation) {
				addFlagsStatic(map, localX, localY, WALL_EAST, 1816345125);
				addFlagsStatic(map, localX, 1 + localY, WALL_SOUTH, 492803388);
			}
			if (2 == rotation) {
				addFlagsStatic(map, localX, localY, WALL_WEST, -923733858);
				addFlagsStatic(map, 1 + localX, localY, WALL_NORTH, -891704369);
			}
			if (3 == rotation) {
				addFlagsStatic(map, localX, localY, WALL_SOUTH, 1201268421);
				addFlagsStatic(map, localX, localY - 1, WALL_EAST, -886042612);
			}
		}
		// Diagonal walls pair the tile with a diagonal neighbour, such as rotation 3 pairing
		// WALL_SOUTH_EAST here with WALL_NORTH_EAST at x-1, y-1.
		if (1 == wallType || wallType == 3) {
			if (rotation == 0) {
				addFlagsStatic(map, localX, localY, WALL_NORTH_WEST,
						-1724861553);
				addFlagsStatic(map, localX - 1, localY + 1, 16,
						1653486764);
			}
			if (rotation == 1) {
				addFlagsStatic(map, localX, localY, WALL_NORTH_EAST,
						-1724338401);
				addFlagsStatic(map, 1 + localX, localY + 1, WALL_SOUTH_EAST,
						-664095869);
			}
			if (rotation == 2) {
				addFlagsStatic(map, localX, localY, 16, -1443941154);
				addFlagsStatic(map, 1 + localX, localY - 1, WALL_NORTH_WEST,
						-418904562);
			}
			if (3 == rotation) {
				addFlagsStatic(map, localX, localY, WALL_SOUTH_EAST,
						-313723262);
				addFlagsStatic(map, localX - 1, localY - 1, WALL_NORTH_EAST,
						-1874970877);
			}
		}
		// Corner walls set the two straight bits for rotations r and r+1 on the tile, 130 for
		// rotation 0, plus one bit on each of two neighbours.
		if (2 == wallType) {
			if (rotation == 0) {
				addFlagsStatic(map, localX, localY, 130,
						1118793762);
				addFlagsStatic(map, localX - 1, localY, WALL_WEST,
						-1937498913);
				addFlagsStatic(map, localX, 1 + localY, WALL_SOUTH, 1676381511);
			}
			if (rotation == 1) {
				addFlagsStatic(map, localX, localY, 10,
						403156348);
				addFlagsStatic(map, localX, localY + 1, WALL_SOUTH,
						-1920233732);
				addFlagsStatic(map, localX + 1, localY, WALL_NORTH, -452068712);
			}
			if (2 == rotation) {
				addFlagsStatic(map, localX, localY, 40,
						-1643429156);
				addFlagsStatic(map, 1 + localX, localY, WALL_NORTH,
						734816111);
				addFlagsStatic(map, localX, localY - 1, WALL_EAST, 1745263395);
			}
			if (3 == rotation) {
				addFlagsStatic(map, localX, localY, 160,
						2004199233);
				addFlagsStatic(map, localX, localY - 1, WALL_EAST, 75478973);
				addFlagsStatic(map, localX - 1, localY, WALL_WEST,
						-951184148);
			}
		}
		// The extended pass adds the higher-bit set in the same layout; leaving extended false
		// adds only the plain wall bits.
		if (extended) {
			if (wallType == 0) {
				if (0 == rotation) {
					addFlagsStatic(map, localX, localY, 65536,
							1168273498);
					addFlagsStatic(map, localX - 1, localY, 4096,
							1245967218);
				}
				if (1 == rotation) {
					addFlagsStatic(map, localX, localY, 1024,
							280784760);
					addFlagsStatic(map, localX, 1 + localY, 16384,
							1556162451);
				}
				if (rotation == 2) {
					addFlagsStatic(map, localX, localY, 4096,
							-2138968457);
					addFlagsStatic(map, 1 + localX, localY,
							65536, 204798549);
				}
				if (rotation == 3) {
					addFlagsStatic(map, localX, localY, 16384,
							1881678504);
					addFlagsStatic(map, localX, localY - 1, 1024,
							1395487894);
				}
			}
			if (1 == wallType || 3 == wallType) {
				if (0 == rotation) {
					addFlagsStatic(map, localX, localY, 512,
							-1252037794);
					addFlagsStatic(map, localX - 1, 1 + localY, 8192,
							750838688);
				}
				if (1 == rotation) {
					addFlagsStatic(map, localX, localY, 2048,
							734548219);
					addFlagsStatic(map, 1 + localX, localY + 1, 32768,
							-1082059084);
				}
				if (2 == rotation) {
					addFlagsStatic(map, localX, localY, 8192, 689923331);
					addFlagsStatic(map, 1 + localX, localY - 1, 512,
							3859869);
				}
				if (3 == rotation) {
					addFlagsStatic(map, localX, localY, 32768,
							1863127851);
					addFlagsStatic(map, localX - 1, localY - 1, 2048,
							-1537372098);
				}
			}
			if (wallType == 2) {
				if (0 == rotation) {
					// 66560 combines 65536 and 1024, the extended tile bits of straight rotations
					// 0 and 1.
					addFlagsStatic(map, localX, localY, 66560, -1220054166);
					addFlagsStatic(map, localX - 1, localY, 4096,
							-200374491);
					addFlagsStatic(map, localX, 1 + localY, 16384,
							428158216);
				}
				if (rotation == 1) {
					addFlagsStatic(map, localX, localY, 5120, 2108108054);
					addFlagsStatic(map, localX, localY + 1, 16384,
							1772190377);
					addFlagsStatic(map, localX + 1, localY, 65536,
							-526179936);
				}
				if (rotation == 2) {
					addFlagsStatic(map, localX, localY, 20480, -129867925);
					addFlagsStatic(map, 1 + localX, localY, 65536,
							1977525418);
					addFlagsStatic(map, localX, localY - 1, 1024,
							-1705829147);
				}
				if (rotation == 3) {
					addFlagsStatic(map, localX, localY, 81920, -1351769338);
					addFlagsStatic(map, localX, localY - 1, 1024,
							1421212226);
					addFlagsStatic(map, localX - 1, localY, 4096,
							1548549116);
				}
			}
		}
	}

	/**
	 * Decoded height, the row count of the flags array.
	 */
	public int getHeight() {
		return sizeY * -1255104823;
	}

	/**
	 * Another copy of the clearWallFlags table; keep it in step with the others when editing.
	 */
	public void clearWallFlagsB(int x, int y, int wallType, int rotation,
			boolean extended) {
		int localX = x - -855602183 * baseX;
		int localY = y - baseY * 2067336551;
		if (wallType == 0) {
			if (0 == rotation) {
				unsetFlags(localX, localY, WALL_NORTH, -629766128);
				unsetFlags(localX - 1, localY, WALL_WEST, -947459708);
			}
			if (rotation == 1) {
				unsetFlags(localX, localY, WALL_EAST, -983984808);
				unsetFlags(localX, localY + 1, WALL_SOUTH, -1565045071);
			}
			if (rotation == 2) {
				unsetFlags(localX, localY, WALL_WEST, 627191635);
				unsetFlags(localX + 1, localY, WALL_NORTH, 580994443);
			}
			if (rotation == 3) {
				unsetFlags(localX, localY, WALL_SOUTH, 316611130);
				unsetFlags(localX, localY - 1, WALL_EAST, -2137293752);
			}
		}
		if (1 == wallType || wallType == 3) {
			if (rotation == 0) {
				unsetFlags(localX, localY, WALL_NORTH_WEST, -1128660103);
				unsetFlags(localX - 1, localY + 1, 16, 8542688);
			}
			if (1 == rotation) {
				unsetFlags(localX, localY, WALL_NORTH_EAST, 114081795);
				unsetFlags(1 + localX, localY + 1, WALL_SOUTH_EAST,
						-736252716);
			}
			if (rotation == 2) {
				unsetFlags(localX, localY, 16, -1788207202);
				unsetFlags(1 + localX, localY - 1, WALL_NORTH_WEST,
						-1400867067);
			}
			if (3 == rotation) {
				unsetFlags(localX, localY, WALL_SOUTH_EAST, -643914439);
				unsetFlags(localX - 1, localY - 1, WALL_NORTH_EAST,
						-1513642368);
			}
		}
		if (wallType == 2) {
			if (0 == rotation) {
				unsetFlags(localX, localY, 130, -1012763598);
				unsetFlags(localX - 1, localY, WALL_WEST, 689539918);
				unsetFlags(localX, localY + 1, WALL_SOUTH, -583351630);
			}
			if (rotation == 1) {
				unsetFlags(localX, localY, 10, -1424696763);
				unsetFlags(localX, localY + 1, WALL_SOUTH, 157163764);
				unsetFlags(1 + localX, localY, WALL_NORTH, -1359278886);
			}
			if (2 == rotation) {
				unsetFlags(localX, localY, 40, -1504451178);
				unsetFlags(localX + 1, localY, WALL_NORTH, -573641234);
				unsetFlags(localX, localY - 1, WALL_EAST, 1220284144);
			}
			if (rotation == 3) {
				unsetFlags(localX, localY, 160, -916642913);
				unsetFlags(localX, localY - 1, WALL_EAST, -42866341);
				unsetFlags(localX - 1, localY, WALL_WEST, 1790019096);
			}
		}
		if (extended) {
			if (wallType == 0) {
				if (0 == rotation) {
					unsetFlags(localX, localY, 65536, -1961833849);
					unsetFlags(localX - 1, localY, 4096, -1361505442);
				}
				if (rotation == 1) {
					unsetFlags(localX, localY, 1024, 1862742472);
					unsetFlags(localX, localY + 1, 16384, 1627213865);
				}
				if (rotation == 2) {
					unsetFlags(localX, localY, 4096, -2103861914);
					unsetFlags(1 + localX, localY, 65536, 853730730);
				}
				if (3 == rotation) {
					unsetFlags(localX, localY, 16384, -688167694);
					unsetFlags(localX, localY - 1, 1024, 430066783);
				}
			}
			if (1 == wallType || 3 == wallType) {
				if (rotation == 0) {
					unsetFlags(localX, localY, 512, 1102637197);
					unsetFlags(localX - 1, 1 + localY, 8192, 151933925);
				}
				if (rotation == 1) {
					unsetFlags(localX, localY, 2048, 1762878784);
					unsetFlags(localX + 1, localY + 1, 32768, 2041141188);
				}
				if (2 == rotation) {
					unsetFlags(localX, localY, 8192, 1470348872);
					unsetFlags(localX + 1, localY - 1, 512, 273084738);
				}
				if (rotation == 3) {
					unsetFlags(localX, localY, 32768, 2090765161);
					unsetFlags(localX - 1, localY - 1, 2048, 8713778);
				}
			}
			if (wallType == 2) {
				if (0 == rotation) {
					unsetFlags(localX, localY, 66560, -1754743752);
					unsetFlags(localX - 1, localY, 4096, -115108669);
					unsetFlags(localX, 1 + localY, 16384, -959373196);
				}
				if (1 == rotation) {
					unsetFlags(localX, localY, 5120, -959406);
					unsetFlags(localX, localY + 1, 16384, -2093472437);
					unsetFlags(localX + 1, localY, 65536, -679673030);
				}
				if (2 == rotation) {
					unsetFlags(localX, localY, 20480, -1271654475);
					unsetFlags(localX + 1, localY, 65536, 1745598882);
					unsetFlags(localX, localY - 1, 1024, -1428866114);
				}
				if (rotation == 3) {
					unsetFlags(localX, localY, 81920, 208656715);
					unsetFlags(localX, localY - 1, 1024, 915540182);
					unsetFlags(localX - 1, localY, 4096, 1061732968);
				}
			}
		}
	}

	/**
	 * Same stores as setBounds; the array is not resized to match.
	 */
	final void setBoundsAlt(int x, int y, int width, int height) {
		baseX = -1717418423 * x;
		baseY = 113688151 * y;
		sizeX = -1878559459 * width;
		sizeY = -281552007 * height;
	}

	/**
	 * Same stores as setBounds; the array is not resized to match.
	 */
	final void setBoundsAltTwo(int x, int y, int width, int height) {
		baseX = -1717418423 * x;
		baseY = 113688151 * y;
		sizeX = -1878559459 * width;
		sizeY = -281552007 * height;
	}

	/**
	 * Clears the rectangle mask, 256 plus 131072 when extended, from a footprint swapped for plane
	 * 1 or 3 and clipped to the grid.
	 */
	public void clearFlagsRegion(int x, int y, int width, int height,
			int plane, boolean extended) {
		int flagBits = 256;
		if (extended) {
			flagBits += 131072;
		}
		int localX = x - baseX * -855602183;
		int localY = y - baseY * 2067336551;
		if (1 == plane || plane == 3) {
			int swap = width;
			width = height;
			height = swap;
		}
		for (int tileX = localX; tileX < localX + width; tileX++) {
			if (tileX >= 0 && tileX < sizeX * 987821365) {
				for (int tileY = localY; tileY < height + localY; tileY++) {
					if (tileY >= 0 && tileY < sizeY * -1255104823)
						unsetFlags(tileX, tileY, flagBits, 1255089930);
				}
			}
		}
	}

	/**
	 * Adds wall bits with the same table as addWallFlagsStatic on this map.
	 */
	public void addWallFlagsRegion(int x, int y, int wallType, int rotation,
			boolean extended) {
		int localX = x - -855602183 * baseX;
		int localY = y - baseY * 2067336551;
		if (wallType == 0) {
			if (0 == rotation) {
				addFlagsStatic(this, localX, localY, WALL_NORTH, 1655794767);
				addFlagsStatic(this, localX - 1, localY, WALL_WEST, -726102049);
			}
			if (1 == rotation) {
				addFlagsStatic(this, localX, localY, WALL_EAST, 2009968266);
				addFlagsStatic(this, localX, 1 + localY, WALL_SOUTH, 1275701148);
			}
			if (2 == rotation) {
				addFlagsStatic(this, localX, localY, WALL_WEST, 437837103);
				addFlagsStatic(this, 1 + localX, localY, WALL_NORTH,
						-2052438715);
			}
			if (3 == rotation) {
				addFlagsStatic(this, localX, localY, WALL_SOUTH, -786915250);
				addFlagsStatic(this, localX, localY - 1, WALL_EAST, -320672341);
			}
		}
		if (1 == wallType || wallType == 3) {
			if (rotation == 0) {
				addFlagsStatic(this, localX, localY, WALL_NORTH_WEST,
						-921602088);
				addFlagsStatic(this, localX - 1, localY + 1, 16,
						470907617);
			}
			if (rotation == 1) {
				addFlagsStatic(this, localX, localY, WALL_NORTH_EAST,
						-1564690259);
				addFlagsStatic(this, 1 + localX, localY + 1, WALL_SOUTH_EAST,
						1345357784);
			}
			if (rotation == 2) {
				addFlagsStatic(this, localX, localY, 16, -1241036113);
				addFlagsStatic(this, 1 + localX, localY - 1, WALL_NORTH_WEST,
						-1031797526);
			}
			if (3 == rotation) {
				addFlagsStatic(this, localX, localY, WALL_SOUTH_EAST, 1677998033);
				addFlagsStatic(this, localX - 1, localY - 1, WALL_NORTH_EAST,
						-1533508250);
			}
		}
		if (2 == wallType) {
			if (rotation == 0) {
				addFlagsStatic(this, localX, localY, 130, -1847649240);
				addFlagsStatic(this, localX - 1, localY, WALL_WEST, 1278989863);
				addFlagsStatic(this, localX, 1 + localY, WALL_SOUTH, 2102101752);
			}
			if (rotation == 1) {
				addFlagsStatic(this, localX, localY, 10,
						1422814499);
				addFlagsStatic(this, localX, localY + 1, WALL_SOUTH, 1269783752);
				addFlagsStatic(this, localX + 1, localY, WALL_NORTH, 93209076);
			}
			if (2 == rotation) {
				addFlagsStatic(this, localX, localY, 40,
						-1860744595);
				addFlagsStatic(this, 1 + localX, localY, WALL_NORTH, -1638621326);
				addFlagsStatic(this, localX, localY - 1, WALL_EAST, 870668579);
			}
			if (3 == rotation) {
				addFlagsStatic(this, localX, localY, 160,
						1375305273);
				addFlagsStatic(this, localX, localY - 1, WALL_EAST, 924496784);
				addFlagsStatic(this, localX - 1, localY, WALL_WEST, 1179121729);
			}
		}
		if (extended) {
			if (wallType == 0) {
				if (0 == rotation) {
					addFlagsStatic(this, localX, localY, 65536,
							-669078562);
					addFlagsStatic(this, localX - 1, localY, 4096,
							383542636);
				}
				if (1 == rotation) {
					addFlagsStatic(this, localX, localY, 1024, -554298679);
					addFlagsStatic(this, localX, 1 + localY, 16384, -885149423);
				}
				if (rotation == 2) {
					addFlagsStatic(this, localX, localY, 4096, -503386195);
					addFlagsStatic(this, 1 + localX, localY, 65536, 973895831);
				}
				if (rotation == 3) {
					addFlagsStatic(this, localX, localY, 16384, -2122995306);
					addFlagsStatic(this, localX, localY - 1, 1024, 1278968565);
				}
			}
			if (1 == wallType || 3 == wallType) {
				if (0 == rotation) {
					addFlagsStatic(this, localX, localY, 512, 1145680213);
					// FLOOR_BLOCK_SOUTH_EAST is 0x2000, the same 8192 the other tables use at this
					// spot, so the result matches theirs.
					addFlagsStatic(this, localX - 1, 1 + localY, FLOOR_BLOCK_SOUTH_EAST,
							-454155950);
				}
				if (1 == rotation) {
					addFlagsStatic(this, localX, localY, 2048, -669467514);
					addFlagsStatic(this, 1 + localX, localY + 1, 32768, 1439828107);
				}
				if (2 == rotation) {
					addFlagsStatic(this, localX, localY, FLOOR_BLOCK_SOUTH_EAST,
							579379625);
					addFlagsStatic(this, 1 + localX, localY - 1, 512,
							-980208697);
				}
				if (3 == rotation) {
					addFlagsStatic(this, localX, localY, 32768, 61400370);
					addFlagsStatic(this, localX - 1, localY - 1, 2048,
							-547266557);
				}
			}
			if (wallType == 2) {
				if (0 == rotation) {
					addFlagsStatic(this, localX, localY, 66560, 545654673);
					addFlagsStatic(this, localX - 1, localY, 4096,
							812101804);
					addFlagsStatic(this, localX, 1 + localY, 16384,
							-609639351);
				}
				if (rotation == 1) {
					addFlagsStatic(this, localX, localY, 5120, -74445536);
					addFlagsStatic(this, localX, localY + 1, 16384, 669217278);
					addFlagsStatic(this, localX + 1, localY, 65536, -839596212);
				}
				if (rotation == 2) {
					addFlagsStatic(this, localX, localY, 20480, -1855442042);
					addFlagsStatic(this, 1 + localX, localY, 65536,
							402398001);
					addFlagsStatic(this, localX, localY - 1, 1024, 856992246);
				}
				if (rotation == 3) {
					addFlagsStatic(this, localX, localY, 81920, 1765939069);
					addFlagsStatic(this, localX, localY - 1, 1024, -495741002);
					addFlagsStatic(this, localX - 1, localY, 4096,
							556695318);
				}
			}
		}
	}

	/**
	 * Works on local indices directly, with no base subtraction, so callers holding world
	 * coordinates must convert first.
	 */
	boolean hasFlag(int x, int y, int mask) {
		return 0 != (flags[x][y] & mask);
	}

	/**
	 * Local-index OR with no range check, the same work as addFlags and addFlagRaw.
	 */
	void setFlag(int x, int y, int mask) {
		flags[x][y] |= mask;
	}

	/**
	 * Local-index clear with no range check, the same work as unsetFlags without its wrapping.
	 */
	void clearFlag(int x, int y, int mask) {
		flags[x][y] &= ~mask;
	}

	/**
	 * Stores the four bounds on the given map through the write multipliers; the constructor calls
	 * this before allocating flags.
	 */
	public static void initBoundsStatic(CollisionMap map, int x, int y,
			int width, int height, byte unused) {
		if (map == null) {
			map.setBoundsRaw(x, x, x, x, unused);
			return;
		}
		try {
			map.baseX = -1717418423 * x;
			map.baseY = 113688151 * y;
			map.sizeX = -1878559459 * width;
			map.sizeY = -281552007 * height;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.ah(" + ')');
		}
	}

	/**
	 * World-coordinate clear of the given mask bits on one tile through unsetFlags.
	 */
	public void clearFlagAt(int x, int y, int mask) {
		unsetFlags(x - baseX * -855602183, y - 2067336551 * baseY, mask,
				572243637);
	}

	/**
	 * Takes world coordinates and converts them before the interior test; the guard passed is
	 * above the 1839544984 threshold.
	 */
	public boolean isInsideMapRelative(int x, int y) {
		return isInBoundsChecked(x - -855602183 * baseX, y - baseY * 2067336551,
				1989873582);
	}

	/**
	 * Decoded base x, the value subtracted from world x in every conversion.
	 */
	int getBaseXOffset() {
		return baseX * -855602183;
	}

	/**
	 * Same interior test as inBounds on local coordinates.
	 */
	boolean inBoundsAlt(int x, int y) {
		return x >= 1 && x < 987821365 * sizeX - 5 && y >= 1
				&& y < -1255104823 * sizeY - 5;
	}

	/**
	 * Decoded height, another copy of getSizeY.
	 */
	public int getSizeYAlias() {
		return sizeY * -1255104823;
	}

	/**
	 * Passes width and height on as the wall type and rotation of addWallsChecked, so addWalls(x,
	 * y, 0, 2, true) adds a type 0 rotation 2 wall with its extended bits; the guard passed is the
	 * exact value addWallsChecked requires.
	 */
	public void addWalls(int x, int y, int width, int height, boolean extended) {
		addWallsChecked(x, y, width, height, extended, -931217384);
	}

	/**
	 * World-coordinate clear of mask bits on one tile; the byte argument is ignored.
	 */
	public void clearFlags(int x, int y, int mask, byte unused) {
		try {
			unsetFlags(x - baseX * -855602183, y - 2067336551 * baseY, mask,
					-1598050019);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.aa(" + ')');
		}
	}

	/**
	 * Tests mask against one local tile; when the bit is clear it returns false whatever the
	 * guard, and when set it returns true only if the guard is below -1896972381, otherwise it
	 * throws.
	 */
	boolean hasFlagChecked(int x, int y, int mask, int unused) {
		try {
			boolean result;
			if (0 != (flags[x][y] & mask)) {
				if (unused < -1896972381) {
					result = true;
				} else {
					throw new IllegalStateException();
				}
			} else {
				result = false;
			}
			return result;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.ae(" + ')');
		}
	}

	/**
	 * Adds the rectangle blocking mask with rotation 0; the guard passed satisfies addFlagsRect.
	 */
	public static void fillFlagRegionStatic(CollisionMap map, int x, int y,
			int width, int height, boolean extended) {
		if (map == null)
			map.addWalls(x, x, x, x, extended);
		map.addFlagsRect(x, y, width, height, 0, extended, -1350782676);
	}

	/**
	 * The clear used by the wall tables and rectangle clears: drops the mask bits on a local tile,
	 * and an out-of-range index is rethrown through NodeFactory.wrapError.
	 */
	void unsetFlags(int x, int y, int mask, int unused) {
		try {
			flags[x][y] &= ~mask;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.ac(" + ')');
		}
	}

	/**
	 * Sets bit 0x200000 after the world to local conversion, with no range check.
	 */
	public void markBlockedTileAlt(int x, int y) {
		int localX = x - baseX * -855602183;
		int localY = y - 2067336551 * baseY;
		flags[localX][localY] |= 0x200000;
	}

	/**
	 * Same write as markBlockedTileAlt.
	 */
	public void markBlockedTileOther(int x, int y) {
		int localX = x - baseX * -855602183;
		int localY = y - 2067336551 * baseY;
		flags[localX][localY] |= 0x200000;
	}

	/**
	 * Sets bit 0x40000 after the world to local conversion, the bit cleared by clearBridgeTile and
	 * unmarkBridgeFlag.
	 */
	public void markBridgeTile(int x, int y) {
		int localX = x - baseX * -855602183;
		int localY = y - baseY * 2067336551;
		flags[localX][localY] |= 0x40000;
	}

	/**
	 * Same write as markBridgeTile.
	 */
	public void markBridgeTileAlt(int x, int y) {
		int localX = x - baseX * -855602183;
		int localY = y - baseY * 2067336551;
		flags[localX][localY] |= 0x40000;
	}

	/**
	 * The OR used by the wall and rectangle adds on local indices; an out-of-range index is
	 * rethrown through NodeFactory.wrapError.
	 */
	public static void addFlagsStatic(CollisionMap map, int x, int y,
			int mask, int unused) {
		if (map == null) {
			map.addFlagRaw(x, x, x, x);
			return;
		}
		try {
			map.flags[x][y] |= mask;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.aq(" + ')');
		}
	}

	/**
	 * World-coordinate interior test through isInsideMap; the value passed as plane is ignored.
	 */
	public boolean isInsideMapAt(int x, int y) {
		return isInsideMap(x, y, -736623405);
	}

	/**
	 * Sets bit 0x200000 after the world to local conversion, the same as markBlockedTileAlt.
	 */
	public void markBlockedOther(int x, int y) {
		int localX = x - baseX * -855602183;
		int localY = y - baseY * 2067336551;
		flags[localX][localY] |= 0x200000;
	}

	/**
	 * Returns the array itself, not a copy, so a caller's writes change this map's flags directly.
	 */
	public int[][] getFlags() {
		return flags;
	}

	/**
	 * Local-index OR with no range check or wrapping.
	 */
	void addFlags(int x, int y, int mask) {
		flags[x][y] |= mask;
	}

	/**
	 * Another copy of the clearWallFlags table, undoing what addWallFlagsRegion adds for the same
	 * arguments.
	 */
	public void removeWallsRegion(int x, int y, int wallType, int rotation,
			boolean extended) {
		int localX = x - -855602183 * baseX;
		int localY = y - baseY * 2067336551;
		if (wallType == 0) {
			if (0 == rotation) {
				unsetFlags(localX, localY, WALL_NORTH, -66164809);
				unsetFlags(localX - 1, localY, WALL_WEST, -1211087541);
			}
			if (rotation == 1) {
				unsetFlags(localX, localY, WALL_EAST, -1424889773);
				unsetFlags(localX, localY + 1, WALL_SOUTH, -1814382519);
			}
			if (rotation == 2) {
				unsetFlags(localX, localY, WALL_WEST, 251248914);
				unsetFlags(localX + 1, localY, WALL_NORTH, -454389637);
			}
			if (rotation == 3) {
				unsetFlags(localX, localY, WALL_SOUTH, -292875024);
				unsetFlags(localX, localY - 1, WALL_EAST, 1813447296);
			}
		}
		if (1 == wallType || wallType == 3) {
			if (rotation == 0) {
				unsetFlags(localX, localY, WALL_NORTH_WEST, 1634113631);
				unsetFlags(localX - 1, localY + 1, 16, 2014608882);
			}
			if (1 == rotation) {
				unsetFlags(localX, localY, WALL_NORTH_EAST, -1143467116);
				unsetFlags(1 + localX, localY + 1, WALL_SOUTH_EAST,
						-697810891);
			}
			if (rotation == 2) {
				unsetFlags(localX, localY, 16, -826689059);
				unsetFlags(1 + localX, localY - 1, WALL_NORTH_WEST,
						-418364335);
			}
			if (3 == rotation) {
				unsetFlags(localX, localY, WALL_SOUTH_EAST, -1263295000);
				unsetFlags(localX - 1, localY - 1, WALL_NORTH_EAST,
						610820019);
			}
		}
		if (wallType == 2) {
			if (0 == rotation) {
				unsetFlags(localX, localY, 130, -1873491174);
				unsetFlags(localX - 1, localY, WALL_WEST, -757965812);
				unsetFlags(localX, localY + 1, WALL_SOUTH, 386378720);
			}
			if (rotation == 1) {
				unsetFlags(localX, localY, 10, 741596692);
				unsetFlags(localX, localY + 1, WALL_SOUTH, 549070070);
				unsetFlags(1 + localX, localY, WALL_NORTH, 1471801701);
			}
			if (2 == rotation) {
				unsetFlags(localX, localY, 40, -1741382205);
				unsetFlags(localX + 1, localY, WALL_NORTH, -1015099069);
				unsetFlags(localX, localY - 1, WALL_EAST, 1234300319);
			}
			if (rotation == 3) {
				unsetFlags(localX, localY, 160, -1062443409);
				unsetFlags(localX, localY - 1, WALL_EAST, -1341241816);
				unsetFlags(localX - 1, localY, WALL_WEST, 545337849);
			}
		}
		if (extended) {
			if (wallType == 0) {
				if (0 == rotation) {
					unsetFlags(localX, localY, 65536, -545754477);
					unsetFlags(localX - 1, localY, 4096, 1581026572);
				}
				if (rotation == 1) {
					unsetFlags(localX, localY, 1024, 485866485);
					unsetFlags(localX, localY + 1, 16384, -865966655);
				}
				if (rotation == 2) {
					unsetFlags(localX, localY, 4096, 595444384);
					unsetFlags(1 + localX, localY, 65536, 1074036974);
				}
				if (3 == rotation) {
					unsetFlags(localX, localY, 16384, 796433506);
					unsetFlags(localX, localY - 1, 1024, -1614018313);
				}
			}
			if (1 == wallType || 3 == wallType) {
				if (rotation == 0) {
					unsetFlags(localX, localY, 512, -683767836);
					unsetFlags(localX - 1, 1 + localY, 8192, 727398810);
				}
				if (rotation == 1) {
					unsetFlags(localX, localY, 2048, -790788876);
					unsetFlags(localX + 1, localY + 1, 32768, -1353975612);
				}
				if (2 == rotation) {
					unsetFlags(localX, localY, 8192, -981589552);
					unsetFlags(localX + 1, localY - 1, 512, 1737305183);
				}
				if (rotation == 3) {
					unsetFlags(localX, localY, 32768, 1023790465);
					unsetFlags(localX - 1, localY - 1, 2048, 439196963);
				}
			}
			if (wallType == 2) {
				if (0 == rotation) {
					unsetFlags(localX, localY, 66560, -701890783);
					unsetFlags(localX - 1, localY, 4096, -725600670);
					unsetFlags(localX, 1 + localY, 16384, 218923568);
				}
				if (1 == rotation) {
					unsetFlags(localX, localY, 5120, 1534227167);
					unsetFlags(localX, localY + 1, 16384, -1179764762);
					unsetFlags(localX + 1, localY, 65536, 1068156565);
				}
				if (2 == rotation) {
					unsetFlags(localX, localY, 20480, 1963629945);
					unsetFlags(localX + 1, localY, 65536, 160552337);
					unsetFlags(localX, localY - 1, 1024, -863803524);
				}
				if (rotation == 3) {
					unsetFlags(localX, localY, 81920, 21383098);
					unsetFlags(localX, localY - 1, 1024, 2087223841);
					unsetFlags(localX - 1, localY, 4096, -559412827);
				}
			}
		}
	}

	/**
	 * Same interior test as inBounds.
	 */
	boolean inBoundsAltTwo(int x, int y) {
		return x >= 1 && x < 987821365 * sizeX - 5 && y >= 1
				&& y < -1255104823 * sizeY - 5;
	}

	/**
	 * Adds wall bits with the same table as addWallFlagsStatic, but the guard must be exactly
	 * -931217384; any other value throws or returns at the first check reached, and bits already
	 * added stay set.
	 */
	public void addWallsChecked(int x, int y, int wallType, int rotation,
			boolean extended, int unused) {
		try {
			int localX = x - -855602183 * baseX;
			int localY = y - 2067336551 * baseY;
			if (wallType == 0) {
				// For a straight wall this check comes before any write, so a wrong guard with
				// wallType 0 throws with nothing added.
				if (unused != -931217384) {
					throw new IllegalStateException();
				}
				if (0 == rotation) {
					addFlagsStatic(this, localX, localY, WALL_NORTH,
							1886877397);
					addFlagsStatic(this, localX - 1, localY, WALL_WEST,
							1388117434);
				}
				if (1 == rotation) {
					if (unused != -931217384) {
						throw new IllegalStateException();
					}
					addFlagsStatic(this, localX, localY, WALL_EAST,
							-1217426028);
					addFlagsStatic(this, localX, 1 + localY, WALL_SOUTH,
							689074764);
				}
				if (2 == rotation) {
					if (unused != -931217384) {
						return;
					}
					addFlagsStatic(this, localX, localY, WALL_WEST,
							396408455);
					addFlagsStatic(this, 1 + localX, localY, WALL_NORTH,
							152818746);
				}
				if (3 == rotation) {
					if (unused != -931217384) {
						return;
					}
					addFlagsStatic(this, localX, localY, WALL_SOUTH,
							-219665140);
					addFlagsStatic(this, localX, localY - 1, WALL_EAST,
							316545561);
				}
			}
			// The labelled block stands in for the test wallType is 1 or 3; other types break out,
			// though a wrong guard returns first.
			diagonalWalls: {
				if (1 != wallType) {
					if (unused != -931217384) {
						return;
					}
					if (wallType != 3) {
						break diagonalWalls;
					}
					if (unused != -931217384) {
						return;
					}
				}
				if (rotation == 0) {
					if (unused != -931217384) {
						return;
					}
					addFlagsStatic(this, localX, localY, WALL_NORTH_WEST,
							1289157560);
					addFlagsStatic(this, localX - 1, localY + 1, 16,
							-2003406109);
				}
				if (rotation == 1) {
					if (unused != -931217384) {
						throw new IllegalStateException();
					}
					addFlagsStatic(this, localX, localY, WALL_NORTH_EAST,
							-1130293525);
					addFlagsStatic(this, 1 + localX, localY + 1,
							WALL_SOUTH_EAST, -1764373758);
				}
				if (rotation == 2) {
					if (unused != -931217384) {
						throw new IllegalStateException();
					}
					addFlagsStatic(this, localX, localY, 16,
							-1181118373);
					addFlagsStatic(this, 1 + localX, localY - 1,
							WALL_NORTH_WEST, 594907742);
				}
				if (3 == rotation) {
					if (unused != -931217384) {
						throw new IllegalStateException();
					}
					addFlagsStatic(this, localX, localY, WALL_SOUTH_EAST,
							-1823181911);
					addFlagsStatic(this, localX - 1, localY - 1,
							WALL_NORTH_EAST, -602352782);
				}
			}
			if (2 == wallType) {
				if (unused != -931217384) {
					throw new IllegalStateException();
				}
				if (rotation == 0) {
					if (unused != -931217384) {
						throw new IllegalStateException();
					}
					addFlagsStatic(this, localX, localY, 130, 1434442736);
					addFlagsStatic(this, localX - 1, localY,
							WALL_WEST, 2064493405);
					addFlagsStatic(this, localX, 1 + localY,
							WALL_SOUTH, 487510608);
				}
				if (rotation == 1) {
					if (unused != -931217384) {
						throw new IllegalStateException();
					}
					addFlagsStatic(this, localX, localY, 10, 412365544);
					addFlagsStatic(this, localX, localY + 1,
							WALL_SOUTH, -647395962);
					addFlagsStatic(this, localX + 1, localY, WALL_NORTH,
							1607526564);
				}
				if (2 == rotation) {
					if (unused != -931217384) {
						return;
					}
					addFlagsStatic(this, localX, localY, 40, -2113967497);
					addFlagsStatic(this, 1 + localX, localY, WALL_NORTH,
							-1291736081);
					addFlagsStatic(this, localX, localY - 1, WALL_EAST,
							1741739455);
				}
				if (3 == rotation) {
					if (unused != -931217384) {
						return;
					}
					addFlagsStatic(this, localX, localY, 160, -756197112);
					addFlagsStatic(this, localX, localY - 1, WALL_EAST,
							72261191);
					addFlagsStatic(this, localX - 1, localY, WALL_WEST,
							-1426647517);
				}
			}
			// A wrong guard returns here before any extended bit is written, leaving only the
			// plain wall bits added.
			if (extended) {
				if (unused != -931217384) {
					return;
				}
				if (wallType == 0) {
					if (unused != -931217384) {
						throw new IllegalStateException();
					}
					if (0 == rotation) {
						if (unused != -931217384) {
							return;
						}
						addFlagsStatic(this, localX, localY,
								65536, -1807263540);
						addFlagsStatic(this, localX - 1, localY,
								4096, -1228971665);
					}
					if (1 == rotation) {
						if (unused != -931217384) {
							throw new IllegalStateException();
						}
						addFlagsStatic(this, localX, localY,
								1024, -1753039752);
						addFlagsStatic(this, localX, 1 + localY,
								16384, 1624109105);
					}
					if (rotation == 2) {
						if (unused != -931217384) {
							return;
						}
						addFlagsStatic(this, localX, localY,
								4096, 757383276);
						addFlagsStatic(this, 1 + localX, localY,
								65536, 476081868);
					}
					if (rotation == 3) {
						if (unused != -931217384) {
							throw new IllegalStateException();
						}
						addFlagsStatic(this, localX, localY,
								16384, 50004563);
						addFlagsStatic(this, localX, localY - 1,
								1024, 1210790357);
					}
				}
				extendedDiagonalWalls: {
					if (1 != wallType) {
						if (unused != -931217384) {
							throw new IllegalStateException();
						}
						if (3 != wallType) {
							break extendedDiagonalWalls;
						}
						if (unused != -931217384) {
							throw new IllegalStateException();
						}
					}
					if (0 == rotation) {
						if (unused != -931217384) {
							return;
						}
						addFlagsStatic(this, localX, localY, 512,
								-2089810448);
						addFlagsStatic(this, localX - 1, 1 + localY,
								8192, -1650857949);
					}
					// Rotation 1 of the extended diagonal table has no guard check of its own.
					if (1 == rotation) {
						addFlagsStatic(this, localX, localY, 2048,
								67689904);
						addFlagsStatic(this, 1 + localX, localY + 1,
								32768, -1594925604);
					}
					if (2 == rotation) {
						if (unused != -931217384) {
							throw new IllegalStateException();
						}
						addFlagsStatic(this, localX, localY, 8192,
								1711983673);
						addFlagsStatic(this, 1 + localX, localY - 1,
								512, -746299254);
					}
					if (3 == rotation) {
						if (unused != -931217384) {
							throw new IllegalStateException();
						}
						addFlagsStatic(this, localX, localY, 32768,
								-315658504);
						addFlagsStatic(this, localX - 1, localY - 1,
								2048, 56022052);
					}
				}
				if (wallType == 2) {
					if (unused != -931217384) {
						return;
					}
					if (0 == rotation) {
						if (unused != -931217384) {
							throw new IllegalStateException();
						}
						addFlagsStatic(this, localX, localY, 66560,
								-1641610825);
						addFlagsStatic(this, localX - 1, localY,
								4096, -1155856092);
						addFlagsStatic(this, localX, 1 + localY,
								16384, 1762741029);
					}
					if (rotation == 1) {
						if (unused != -931217384) {
							throw new IllegalStateException();
						}
						addFlagsStatic(this, localX, localY, 5120,
								1561486230);
						addFlagsStatic(this, localX, localY + 1,
								16384, 1947124331);
						addFlagsStatic(this, localX + 1, localY,
								65536, -1173658841);
					}
					if (rotation == 2) {
						if (unused != -931217384) {
							throw new IllegalStateException();
						}
						addFlagsStatic(this, localX, localY, 20480,
								1351908796);
						addFlagsStatic(this, 1 + localX, localY,
								65536, -299885518);
						addFlagsStatic(this, localX, localY - 1,
								1024, -1673102875);
					}
					// Rotation 3 of the extended corner table writes without a guard check,
					// relying on the check at the start of this block.
					if (rotation == 3) {
						addFlagsStatic(this, localX, localY, 81920,
								-150392361);
						addFlagsStatic(this, localX, localY - 1, 1024,
								-322647336);
						addFlagsStatic(this, localX - 1, localY, 4096,
								-450076413);
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.av(" + ')');
		}
	}

	/**
	 * Another copy of the clearWallFlags table; all copies must stay identical to undo the add
	 * tables.
	 */
	public void clearWallsRegion(int x, int y, int wallType, int rotation,
			boolean extended) {
		int localX = x - -855602183 * baseX;
		int localY = y - baseY * 2067336551;
		if (wallType == 0) {
			if (0 == rotation) {
				unsetFlags(localX, localY, WALL_NORTH, 148752019);
				unsetFlags(localX - 1, localY, WALL_WEST, -1230714269);
			}
			if (rotation == 1) {
				unsetFlags(localX, localY, WALL_EAST, 2099557695);
				unsetFlags(localX, localY + 1, WALL_SOUTH, 1874626133);
			}
			if (rotation == 2) {
				unsetFlags(localX, localY, WALL_WEST, -1318746839);
				unsetFlags(localX + 1, localY, WALL_NORTH, 974253813);
			}
			if (rotation == 3) {
				unsetFlags(localX, localY, WALL_SOUTH, 1534580793);
				unsetFlags(localX, localY - 1, WALL_EAST, 650608555);
			}
		}
		if (1 == wallType || wallType == 3) {
			if (rotation == 0) {
				unsetFlags(localX, localY, WALL_NORTH_WEST, -723491699);
				unsetFlags(localX - 1, localY + 1, 16, 61280159);
			}
			if (1 == rotation) {
				unsetFlags(localX, localY, WALL_NORTH_EAST, -1405230393);
				unsetFlags(1 + localX, localY + 1, WALL_SOUTH_EAST, -534859646);
			}
			if (rotation == 2) {
				unsetFlags(localX, localY, 16, -541814436);
				unsetFlags(1 + localX, localY - 1, WALL_NORTH_WEST, -1267029403);
			}
			if (3 == rotation) {
				unsetFlags(localX, localY, WALL_SOUTH_EAST, 1703714028);
				unsetFlags(localX - 1, localY - 1, WALL_NORTH_EAST, -118397819);
			}
		}
		if (wallType == 2) {
			if (0 == rotation) {
				unsetFlags(localX, localY, 130, 623689095);
				unsetFlags(localX - 1, localY, WALL_WEST, -862778597);
				unsetFlags(localX, localY + 1, WALL_SOUTH, -1176545021);
			}
			if (rotation == 1) {
				unsetFlags(localX, localY, 10, -1451507155);
				unsetFlags(localX, localY + 1, WALL_SOUTH, -1620739510);
				unsetFlags(1 + localX, localY, WALL_NORTH, 1757689186);
			}
			if (2 == rotation) {
				unsetFlags(localX, localY, 40, 1665133999);
				unsetFlags(localX + 1, localY, WALL_NORTH, 848909511);
				unsetFlags(localX, localY - 1, WALL_EAST, 432788021);
			}
			if (rotation == 3) {
				unsetFlags(localX, localY, 160, 1654722220);
				unsetFlags(localX, localY - 1, WALL_EAST, -388698136);
				unsetFlags(localX - 1, localY, WALL_WEST, -1285630357);
			}
		}
		if (extended) {
			if (wallType == 0) {
				if (0 == rotation) {
					unsetFlags(localX, localY, 65536, -1894440154);
					unsetFlags(localX - 1, localY, 4096, 1235732541);
				}
				if (rotation == 1) {
					unsetFlags(localX, localY, 1024, 1312632053);
					unsetFlags(localX, localY + 1, 16384, 1751333381);
				}
				if (rotation == 2) {
					unsetFlags(localX, localY, 4096, -1197983668);
					unsetFlags(1 + localX, localY, 65536, 1775339813);
				}
				if (3 == rotation) {
					unsetFlags(localX, localY, 16384, 555770987);
					unsetFlags(localX, localY - 1, 1024, -1553992370);
				}
			}
			if (1 == wallType || 3 == wallType) {
				if (rotation == 0) {
					unsetFlags(localX, localY, 512, -1578130395);
					unsetFlags(localX - 1, 1 + localY, 8192, 1890408522);
				}
				if (rotation == 1) {
					unsetFlags(localX, localY, 2048, -27442638);
					unsetFlags(localX + 1, localY + 1, 32768, -154105134);
				}
				if (2 == rotation) {
					unsetFlags(localX, localY, 8192, -1999807873);
					unsetFlags(localX + 1, localY - 1, 512, 1059997276);
				}
				if (rotation == 3) {
					unsetFlags(localX, localY, 32768, 1832687743);
					unsetFlags(localX - 1, localY - 1, 2048, -566668309);
				}
			}
			if (wallType == 2) {
				if (0 == rotation) {
					unsetFlags(localX, localY, 66560, 1709673082);
					unsetFlags(localX - 1, localY, 4096, 324327390);
					unsetFlags(localX, 1 + localY, 16384, 1410456026);
				}
				if (1 == rotation) {
					unsetFlags(localX, localY, 5120, -1732408637);
					unsetFlags(localX, localY + 1, 16384, 820426883);
					unsetFlags(localX + 1, localY, 65536, 1910222627);
				}
				if (2 == rotation) {
					unsetFlags(localX, localY, 20480, 1320211225);
					unsetFlags(localX + 1, localY, 65536, -122907562);
					unsetFlags(localX, localY - 1, 1024, 1178409048);
				}
				if (rotation == 3) {
					unsetFlags(localX, localY, 81920, 353334862);
					unsetFlags(localX, localY - 1, 1024, -736058014);
					unsetFlags(localX - 1, localY, 4096, -1750168979);
				}
			}
		}
	}

	/**
	 * Static clear of bit 0x40000 on the converted tile, with no range check.
	 */
	public static void clearFlagBits(CollisionMap map, int x, int y) {
		int localX = x - -855602183 * map.baseX;
		int localY = y - map.baseY * 2067336551;
		map.flags[localX][localY] &= ~0x40000;
	}

	/**
	 * Clears bit 0x40000 on the converted tile, the reverse of markBridgeTile.
	 */
	public void clearBridgeTile(int x, int y) {
		int localX = x - -855602183 * baseX;
		int localY = y - baseY * 2067336551;
		flags[localX][localY] &= ~0x40000;
	}

	/**
	 * Advances the packet's sequence by ticks and returns status bits: 8 when frameStep decodes to
	 * -1, 4 once any frame boundary is crossed, 1 when the frames run past the end and loop back,
	 * and 2 when looping stops; listener hears of each new frame until bit 2 is set, and a guard
	 * other than 0 throws.
	 */
	public static int advanceSequence(SequencePlayback packet, int ticks,
	        SequenceListener listener, byte unused) {
		try {
			int result = 0;
			// With no sequence, the delay resets to 0 and 0 is returned without touching the frame
			// state.
			if (!SequencePlayback.hasSequenceStatic(packet, -1005341884)) {
				if (unused == 0) {
					packet.setDelay(0, (byte) 86);
				} else {
					throw new IllegalStateException();
				}
				return result;
			} else {
				SequenceDef seq = packet.getSequenceSafe(-1165845698);
				if (-1 == -1342780677 * seq.frameStep) {
					if (unused == 0) {
						result |= 0x8;
					} else {
						throw new IllegalStateException();
					}
				}
				// A sequence whose isLoaded returns true has its delay reset to 0; otherwise the
				// ticks are added to the current delay.
				if (seq.isLoaded()) {
					if (unused == 0) {
						packet.setDelay(0, (byte) 115);
					} else {
						throw new IllegalStateException();
					}
				} else
					packet.setDelay(packet.getDelay((byte) 35) + ticks, (byte) 116);
				// Without hasMayaData, time is measured against per-frame lengths; the other
				// branch below steps one frame per tick.
				if (!seq.hasMayaData(-1526283113)) {
					if (unused == 0) {
						int stepTicks = ticks;
						int extra = 0;
						SequenceDef seq1 = packet.getSequenceSafe(-1457352712);
						// With a positive frameStep and totalLength, whole passes through the
						// sequence are dropped first: 27 ticks against a totalLength of 12 leave
						// 3.
						if (-1342780677 * seq1.frameStep > 0
								&& 119184009 * seq1.totalLength > 0) {
							stepTicks %= 119184009 * seq1.totalLength;
						}
						int frameIndex = SequencePlayback.getFrameStatic(packet, -53645754);
						int subFrame = packet.getSubFrame(1217755275);
						int frameTicks = packet.getFrameTicks((short) 26651);
						// A stored frame index past the end restarts from frame 0 with no partial
						// progress.
						if (frameIndex >= seq1.frameIds.length) {
							if (unused == 0) {
								frameIndex = 0;
								subFrame = 0;
							} else {
								throw new IllegalStateException();
							}
						}
						// Example with frameLengths 3, 4 and 5, frame 0, subFrame 2 and 4 ticks:
						// remaining is 6, which passes frame 0's length of 3, leaving 3 on frame
						// 1; 3 does not exceed 4, so the loop stops with bit 4 set.
						int remaining = subFrame + stepTicks;
						while (remaining > seq1.frameLengths[frameIndex]) {
							if (unused == 0) {
								remaining -= seq1.frameLengths[frameIndex];
								frameIndex++;
								extra |= 0x4;
								if ((extra & 0x2) == 0) {
									if (unused == 0) {
										if (null != listener) {
											if (unused == 0) {
												listener.onFrame(seq1, frameIndex, (short) 255);
											}
										}
									} else {
										throw new IllegalStateException();
									}
								}
								// Past the last frame the loop count rises, bit 1 is set and the
								// index steps back by frameStep; with 3 frames and a frameStep of
								// 1, index 3 becomes 2.
								if (frameIndex >= seq1.frameIds.length) {
									if (unused == 0) {
										frameTicks++;
										extra |= 0x1;
										frameIndex -= -1342780677 * seq1.frameStep;
										// Reaching the count in replyMode sets bit 2, which mutes
										// listener calls; the loop still runs so remaining keeps
										// shrinking.
										if (frameTicks >= seq1.replyMode * 1641266097) {
											extra |= 0x2;
										}
										// A step back that lands below 0 or still past the end
										// also sets bit 2 and pins the index at 0, so the next
										// lookup into frameLengths stays in range.
										if (frameIndex >= 0) {
											if (unused == 0) {
												if (frameIndex >= seq1.frameIds.length) {
													extra |= 0x2;
													frameIndex = 0;
												}
											} else {
												throw new IllegalStateException();
											}
										} else {
											extra |= 0x2;
											frameIndex = 0;
										}
										if ((extra & 0x2) == 0) {
											if (unused == 0) {
												if (null != listener) {
													if (unused == 0) {
														listener.onFrame(seq1, frameIndex,
																(short) 255);
													} else {
														throw new IllegalStateException();
													}
												}
											} else {
												throw new IllegalStateException();
											}
										}
									} else {
										throw new IllegalStateException();
									}
								}
							} else {
								throw new IllegalStateException();
							}
						}
						// Stores the new frame, leftover ticks within it and the loop count
						// together, so the next call resumes from here.
						packet.setFrames(frameIndex, remaining, frameTicks, -429269582);
						return result | extra;
					} else {
						throw new IllegalStateException();
					}
				} else {
					int stepTicks = ticks;
					int extra = 0;
					SequenceDef seq1 = packet.getSequenceSafe(-1899291264);
					// A positive frameStep brings the tick count into 1 to frameStep: 10 ticks
					// with a frameStep of 4 become 10 minus 4 times 2, which is 2.
					if (seq1.frameStep * -1342780677 > 0) {
						if (unused == 0) {
							if (stepTicks > 0) {
								if (unused == 0) {
									stepTicks -= seq1.frameStep * -1342780677
											* ((stepTicks - 1) / (-1342780677 * seq1.frameStep));
								} else {
									throw new IllegalStateException();
								}
							}
						} else {
							throw new IllegalStateException();
						}
					}
					int frameIndex = SequencePlayback.getFrameStatic(packet, 68919719);
					int frameTicks = packet.getFrameTicks((short) 10763);
					// Each remaining tick moves one frame forward, with the same wrap, loop-count
					// and mute rules as the length-based branch but bounded by getFrameRange.
					while (stepTicks > 0) {
						if (unused == 0) {
							stepTicks--;
							frameIndex++;
							extra |= 0x4;
							if ((extra & 0x2) == 0) {
								if (unused == 0) {
									if (null != listener) {
										if (unused == 0) {
											listener.onFrame(seq1, frameIndex, (short) 255);
										} else {
											throw new IllegalStateException();
										}
									}
								} else {
									throw new IllegalStateException();
								}
							}
							int frameSpan = seq1.getFrameRange(-753738050);
							if (frameIndex >= frameSpan) {
								if (unused == 0) {
									frameTicks++;
									extra |= 0x1;
									frameIndex -= -1342780677 * seq1.frameStep;
									if (frameTicks >= seq1.replyMode * 1641266097) {
										extra |= 0x2;
									}
									if (frameIndex >= 0) {
										if (unused == 0) {
											if (frameIndex >= frameSpan) {
												extra |= 0x2;
												frameIndex = 0;
											}
										} else {
											throw new IllegalStateException();
										}
									} else {
										extra |= 0x2;
										frameIndex = 0;
									}
									if (0 == (extra & 0x2)) {
										if (null != listener) {
											if (unused == 0) {
												listener.onFrame(seq1, frameIndex, (short) 255);
											} else {
												throw new IllegalStateException();
											}
										}
									}
								} else {
									throw new IllegalStateException();
								}
							}
						} else {
							throw new IllegalStateException();
						}
					}
					// Only the frame index and loop count are stored, since this branch keeps no
					// partial frame time.
					packet.setFrameAndTicks(frameIndex, frameTicks, (byte) -38);
					return result | extra;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.ab(" + ')');
		}
	}

	/**
	 * Walks the world's graphics object list: objects on another level, or whose isActive already
	 * returns true, are unlinked; those not yet at their start cycle are kept but not drawn; the
	 * rest are moved to the current graphics cycle and added to the scene unless isActive now
	 * returns true; a guard of 9 or more returns or throws.
	 */
	static final void processProjectiles(WorldView2 world, byte unused) {
		try {
			for (ClientGraphicsObject obj = (ClientGraphicsObject) world.graphicsObjects
					.first(); obj != null; obj = (ClientGraphicsObject) world.graphicsObjects
					.next()) {
				if (unused >= 9) {
					return;
				}
				// Only objects whose decoded level equals the world's decoded plane are processed;
				// any other object reaches unlink below.
				if (-882546973 * obj.level == world.plane * 1633830575) {
					if (!obj.isActive((byte) -21)) {
						// An object whose start cycle is still ahead of the client cycle is
						// skipped by the continue and stays in the list for a later pass.
						if (client.cycle * -1149647067 >= -778085129
								* obj.startCycle) {
							if (unused >= 9) {
								throw new IllegalStateException();
							}
							ClientGraphicsObject.moveTo(obj, 1802328601
									* client.graphicsCycle, (byte) 106);
							// The move can finish an object, in which case it is unlinked instead
							// of being added to the scene this cycle.
							if (obj.isActive((byte) -26)) {
								if (unused >= 9) {
									throw new IllegalStateException();
								}
								obj.unlink();
								continue;
							}
							// Adds the object at its decoded level and local position and height
							// with a size of 60, orientation 0 and tag -1.
							WorldScene.addEntity(world.scene, -882546973 * obj.level,
									obj.localX * -973146235, -1431899355
											* obj.localY, -1279095981 * obj.z,
									60, obj, 0, -1L, false);
						}
						continue;
					}
					if (unused >= 9) {
						return;
					}
				}
				obj.unlink();
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.jg(" + ')');
		}
	}

	/**
	 * Decoded height with runtime failures wrapped; getSizeYStatic returns the same value for a
	 * given map.
	 */
	public int getSizeYChecked(int unused) {
		try {
			return -1255104823 * sizeY;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.aj(" + ')');
		}
	}

	/**
	 * Local-index OR, the instance form of addFlagsStatic with the same wrapping.
	 */
	void addFlagRaw(int x, int y, int mask, int unused) {
		try {
			flags[x][y] |= mask;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.aq(" + ')');
		}
	}

	/**
	 * Sets bit 0x40000 after the world to local conversion; the byte is ignored and an outside
	 * coordinate ends in the wrapped exception.
	 */
	public void markBridgeFlag(int x, int y, byte unused) {
		try {
			int localX = x - baseX * -855602183;
			int localY = y - baseY * 2067336551;
			flags[localX][localY] |= 0x40000;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.au(" + ')');
		}
	}

	/**
	 * Adds the rectangle blocking mask with rotation 0, passing a guard that satisfies
	 * addFlagsRect; its own guard argument is ignored.
	 */
	public void addFlagsRegionChecked(int x, int y, int width, int height,
			boolean extended, int unused) {
		try {
			addFlagsRect(x, y, width, height, 0, extended, -1511877361);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.ar(" + ')');
		}
	}

	/**
	 * Decoded width, the column count of the flags array.
	 */
	public int getWidthAlt() {
		return 987821365 * sizeX;
	}

	/**
	 * Same stores as setBounds with failures wrapped; the byte is ignored and the array is not
	 * resized.
	 */
	final void setBoundsRaw(int x, int y, int width, int height, byte unused) {
		try {
			baseX = -1717418423 * x;
			baseY = 113688151 * y;
			sizeX = -1878559459 * width;
			sizeY = -281552007 * height;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.ah(" + ')');
		}
	}

	/**
	 * Same fill as initFlagsStatic for this map; a guard at or above -1138207888 breaks out on the
	 * first column, leaving the grid unchanged.
	 */
	public void initFlagsRaw(int unused) {
		try {
			for (int x = 0; x < sizeX * 987821365; x++) {
				if (unused >= -1138207888) {
					break;
				} else {
					for (int y = 0; y < sizeY * -1255104823; y++) {
						if (unused >= -1138207888) {
							throw new IllegalStateException();
						} else if (x >= 1) {
							if (unused >= -1138207888) {
								throw new IllegalStateException();
							} else if (y >= 1) {
								if (unused >= -1138207888) {
									throw new IllegalStateException();
								} else {
									if (x < sizeX * 987821365 - 5) {
										if (unused >= -1138207888) {
											throw new IllegalStateException();
										} else if (y < -1255104823 * sizeY - 5) {
											// The continue skips the edge write below, so interior
											// tiles keep the interior value.
											flags[x][y] = 1073741824;
											continue;
										} else if (unused >= -1138207888) {
											throw new IllegalStateException();
										}
									}
								}
							}
						}
						flags[x][y] = 16777215;
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.af(" + ')');
		}
	}

	/**
	 * Sets bit 0x40000 on the converted tile of the given map, wrapping any runtime failure; the
	 * byte is ignored.
	 */
	public static void markBridgeStatic(CollisionMap map, int x, int y,
			byte unused) {
		if (map == null)
			map.markBridgeFlag(x, x, unused);
		try {
			int localX = x - map.baseX * -855602183;
			int localY = y - map.baseY * 2067336551;
			map.flags[localX][localY] |= 0x40000;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ke.au(" + ')');
		}
	}

	/**
	 * Same interior and edge fill as initBoundaryFlags with no guard, so it runs whenever the
	 * decoded sizes are positive.
	 */
	public void initBoundaryFlagsAlt() {
		for (int x = 0; x < sizeX * 987821365; x++) {
			for (int y = 0; y < sizeY * -1255104823; y++) {
				if (x >= 1
						&& y >= 1
						&& x < sizeX * 987821365 - 5
						&& y < -1255104823 * sizeY - 5)
					flags[x][y] = 1073741824;
				else
					flags[x][y] = 16777215;
			}
		}
	}

}
