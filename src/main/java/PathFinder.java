/**
 * Finds walking routes on a CollisionMap by breadth-first search over its tiles, in the map's
 * local tile coordinates. A mover of size n covers n by n tiles from its south-west corner. A step
 * goes to one of the eight neighbouring tiles; a tile is closed by its block bits and each side or
 * corner by its wall bits, and a diagonal step also needs both cardinal steps it cuts across.
 */
public class PathFinder {
	/** Bits that close a whole tile: an object, a blocked floor or floor decoration. */
	static final int TILE_BLOCKED = 0x100 | 0x40000 | 0x200000;
	static final int WALL_NORTH = 0x2;
	static final int WALL_EAST = 0x8;
	static final int WALL_SOUTH = 0x20;
	static final int WALL_WEST = 0x80;
	static final int WALL_NORTH_WEST = 0x1;
	static final int WALL_NORTH_EAST = 0x4;
	static final int WALL_SOUTH_EAST = 0x10;
	static final int WALL_SOUTH_WEST = 0x40;
	/** The eight step directions, west first and then clockwise. */
	static final int[] STEP_X = { -1, -1, 0, 1, 1, 1, 0, -1 };
	static final int[] STEP_Y = { 0, 1, 1, 1, 0, -1, -1, -1 };
	/** How far around the goal a nearest reachable tile is looked for when the goal is unreachable. */
	static final int CLOSEST_RANGE = 10;

	/** Search state per tile: the direction index + 1 taken to reach it, 0 while unreached. */
	int[][] cameFrom = new int[0][0];
	int[][] distance = new int[0][0];
	int[] queueX = new int[0];
	int[] queueY = new int[0];

	/**
	 * Searches a route for a mover of the given size from srcX, srcY to the goal of strategy and
	 * writes its turning points, in walking order and ending with the last tile, to pathX and
	 * pathY (as many as they hold). Coordinates are the view's tiles, which sit at the map's base
	 * in its flags. When the goal cannot be reached and closest is set, the route leads to the
	 * reachable tile nearest to the goal instead. Returns the number of route points counting the
	 * start (the points written plus one; 1 when the mover already stands at the end of the
	 * route), as tryWalk walks all but one of them, or -1 when there is none.
	 */
	static int findPath(PathFinder finder, int srcX, int srcY, int size, RouteStrategy strategy, CollisionMap map, boolean closest, int[] pathX, int[] pathY, int guard) {
		int[][] flags = map.getFlags();
		int width = map.getSizeX(0);
		int height = CollisionMap.getSizeYStatic(map, 0);
		int baseX = map.getBaseX(0);
		int baseY = map.getBaseY((byte) 0);
		// srcX and srcY must fall inside the map after this step, or the array writes below throw.
		srcX -= baseX;
		srcY -= baseY;
		// Only cameFrom is cleared. distance is written when a tile is reached and read only for
		// reached tiles, so stale values are never used.
		finder.prepare(width, height);
		int[][] cameFrom = finder.cameFrom;
		int[][] distance = finder.distance;
		int head = 0;
		int tail = 0;
		// A tile enters the queue at most once, since cameFrom is set before queuing. That is why
		// width * height slots are enough.
		finder.queueX[tail] = srcX;
		finder.queueY[tail++] = srcY;
		// 9 marks the start as reached. It is no direction + 1, and the walk back stops at the
		// start before it reads this value.
		cameFrom[srcX][srcY] = 9;
		distance[srcX][srcY] = 0;
		int endX = -1;
		int endY = -1;

		while (head < tail) {
			int x = finder.queueX[head];
			int y = finder.queueY[head++];
			// The goal test runs when a tile is dequeued, so the first match takes the fewest
			// steps. The strategy works in absolute tiles, which is why the base is added back.
			if (strategy.matchesSlot(size, x + baseX, y + baseY, map)) {
				endX = x;
				endY = y;
				break;
			}

			for (int direction = 0; direction < 8; ++direction) {
				int nextX = x + STEP_X[direction];
				int nextY = y + STEP_Y[direction];
				// The whole n by n footprint must stay on the map, hence the + size. A tile
				// already reached is not entered again.
				if (nextX >= 0 && nextY >= 0 && nextX + size <= width && nextY + size <= height && cameFrom[nextX][nextY] == 0
						&& canStep(flags, x, y, direction, size)) {
					cameFrom[nextX][nextY] = direction + 1;
					// Diagonal and straight steps both add 1.
					distance[nextX][nextY] = distance[x][y] + 1;
					finder.queueX[tail] = nextX;
					finder.queueY[tail++] = nextY;
				}
			}
		}

		if (endX == -1) {
			if (!closest) {
				return -1;
			}

			// The reached tile nearest to the goal area, the shorter route first on a tie.
			int goalX = strategy.destX * -28988175 - baseX;
			int goalY = strategy.destY * 2074563529 - baseY;
			// A goal size of 0 or less counts as one tile.
			int goalWidth = Math.max(1, strategy.flagA * -1777377981);
			int goalHeight = Math.max(1, strategy.flagB * -2114848861);
			int best = Integer.MAX_VALUE;
			int bestDistance = Integer.MAX_VALUE;
			// The goal area is grown by CLOSEST_RANGE on each side and clipped to the map. A
			// one-tile goal at 20, 20 scans 10 to 30 both ways.
			for (int x = Math.max(0, goalX - CLOSEST_RANGE); x <= Math.min(width - 1, goalX + goalWidth - 1 + CLOSEST_RANGE); ++x) {
				for (int y = Math.max(0, goalY - CLOSEST_RANGE); y <= Math.min(height - 1, goalY + goalHeight - 1 + CLOSEST_RANGE); ++y) {
					if (cameFrom[x][y] != 0) {
						// This is the distance to the nearest edge of the goal area, 0 inside it.
						// dx 3 and dy 4 give a score of 25.
						int dx = x < goalX ? goalX - x : Math.max(0, x - (goalX + goalWidth - 1));
						int dy = y < goalY ? goalY - y : Math.max(0, y - (goalY + goalHeight - 1));
						int score = dx * dx + dy * dy;
						// On equal scores the shorter route wins. A later tile with the same score
						// and the same distance does not replace the one found first.
						if (score < best || score == best && distance[x][y] < bestDistance) {
							best = score;
							bestDistance = distance[x][y];
							endX = x;
							endY = y;
						}
					}
				}
			}

			// No tile was reached inside the box, so there is no route.
			if (endX == -1) {
				return -1;
			}
		}

		// Walks back from the end and collects the tiles where the direction changes.
		int count = 0;
		int x = endX;
		int y = endY;
		int lastDirection = -1;
		// Only the end and the tiles where the direction changes are kept. Five steps east and
		// then two north give two points: the corner and the end.
		while (x != srcX || y != srcY) {
			int direction = cameFrom[x][y] - 1;
			if (direction != lastDirection) {
				// The queue is no longer needed, so it holds the points, end first.
				finder.queueX[count] = x;
				finder.queueY[count++] = y;
				lastDirection = direction;
			}

			x -= STEP_X[direction];
			y -= STEP_Y[direction];
		}

		// Points that do not fit are dropped from the end side, so the route stops short of its
		// end.
		int written = Math.min(count, Math.min(pathX.length, pathY.length));
		for (int index = 0; index < written; ++index) {
			pathX[index] = finder.queueX[count - 1 - index] + baseX;
			pathY[index] = finder.queueY[count - 1 - index] + baseY;
		}

		// The start is counted, so a mover already standing at the end gets 1.
		return written + 1;
	}

	void prepare(int width, int height) {
		// The arrays only grow. A smaller map reuses them, and only cameFrom is cleared, over its
		// full size.
		if (this.cameFrom.length < width || this.cameFrom.length > 0 && this.cameFrom[0].length < height) {
			this.cameFrom = new int[width][height];
			this.distance = new int[width][height];
			this.queueX = new int[width * height];
			this.queueY = new int[width * height];
		} else {
			for (int x = 0; x < this.cameFrom.length; ++x) {
				java.util.Arrays.fill(this.cameFrom[x], 0);
			}
		}
	}

	/**
	 * Whether a mover of the given size may step from x, y in the given direction: every tile it
	 * covers must be able to make the same single-tile step, and no wall may run through the tiles
	 * it covers afterwards.
	 */
	static boolean canStep(int[][] flags, int x, int y, int direction, int size) {
		// Every tile of the footprint must be able to make the one-tile step.
		for (int i = 0; i < size; ++i) {
			for (int j = 0; j < size; ++j) {
				if (!canStepTile(flags, x + i, y + j, direction)) {
					return false;
				}
			}
		}

		int nextX = x + STEP_X[direction];
		int nextY = y + STEP_Y[direction];
		// No east or north wall may run inside the new footprint. Walls on its outer east and
		// north edges do not count.
		for (int i = 0; i < size; ++i) {
			for (int j = 0; j < size; ++j) {
				int tile = flags[nextX + i][nextY + j];
				if (i < size - 1 && (tile & WALL_EAST) != 0 || j < size - 1 && (tile & WALL_NORTH) != 0) {
					return false;
				}
			}
		}

		return true;
	}

	/** Whether a single tile may step from x, y in the given direction. */
	static boolean canStepTile(int[][] flags, int x, int y, int direction) {
		int dx = STEP_X[direction];
		int dy = STEP_Y[direction];
		if (dx != 0 && dy != 0) {
			// A diagonal step needs both cardinal steps it cuts across and a free corner.
			int corner = dx < 0 ? (dy < 0 ? WALL_NORTH_EAST : WALL_SOUTH_EAST) : (dy < 0 ? WALL_NORTH_WEST : WALL_SOUTH_WEST);
			// Direction 0 is west, 4 east, 2 north and 6 south.
			return canStepTile(flags, x, y, dx < 0 ? 0 : 4) && canStepTile(flags, x, y, dy < 0 ? 6 : 2)
					&& (flags[x + dx][y + dy] & (TILE_BLOCKED | corner | (dx < 0 ? WALL_EAST : WALL_WEST) | (dy < 0 ? WALL_NORTH : WALL_SOUTH))) == 0;
		}

		// A cardinal step is closed by the wall on the near side of the tile entered.
		int wall = dx < 0 ? WALL_EAST : dx > 0 ? WALL_WEST : dy < 0 ? WALL_NORTH : WALL_SOUTH;
		// No bounds check is made here. The callers keep the entered tile on the map.
		return (flags[x + dx][y + dy] & (TILE_BLOCKED | wall)) == 0;
	}
}
