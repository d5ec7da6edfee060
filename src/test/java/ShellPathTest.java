import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ShellPathTest {

	/** The tiles walked: from the start through each queued waypoint (newest last in walking order). */
	static int[][] walk(PlayerEntity player, int startX, int startY) {
		// pathLength is stored through a multiplier; read like this it is the waypoint count.
		int length = player.pathLength * 683716923;
		// Room for 200 tiles; a longer route would overflow this array.
		int[][] tiles = new int[200][];
		int count = 0;
		int x = startX;
		int y = startY;
		tiles[count++] = new int[] {x, y};
		// Waypoint 0 is the goal, so walking order runs from the last index down.
		for (int i = length - 1; i >= 0; --i) {
			while (x != player.pathX[i] || y != player.pathY[i]) {
				// Each step moves one tile, diagonally when both coordinates differ.
				x += Integer.signum(player.pathX[i] - x);
				y += Integer.signum(player.pathY[i] - y);
				tiles[count++] = new int[] {x, y};
			}
		}
		return java.util.Arrays.copyOf(tiles, count);
	}

	/** The player standing at a tile of the top-level view, as the player update places it. */
	static PlayerEntity player(int x, int y) {
		PlayerEntity player = new PlayerEntity(0);
		MovingEntity.placeAt(player, x, y, 0);
		return player;
	}

	// Guards minimap walking (tryWalk over PathFinder): the route reaches the tile and goes round a wall.
	@Test
	void walkGoesRoundTheWallToTheTile() {
		WorldView2 view = new WorldView2(-1, 104, 104, 25, WorldViewParams.DEFAULT);
		CollisionMap map = view.collisionMaps[0];
		// A wall on the west side of tiles x = 12, y = 5 to 15, as the scene loader adds it.
		for (int y = 5; y <= 15; ++y) {
			CollisionMap.addWallFlagsStatic(map, 12, y, 0, 0, false);
		}
		PlayerEntity player = player(10, 6);

		TaskScheduler.tryWalk(view, player, 14, 6, MoveSpeed.NORMAL, 766335465);

		int[][] tiles = walk(player, 10, 6);
		for (int i = 1; i < tiles.length; ++i) {
			int[] from = tiles[i - 1];
			int[] to = tiles[i];
			// A step from x 11 or less to x 12 or more, with either end in rows 5 to 15, passes
			// through the wall.
			boolean crosses = from[0] <= 11 && to[0] >= 12 && (from[1] >= 5 && from[1] <= 15 || to[1] >= 5 && to[1] <= 15);
			assertFalse(crosses, "steps through the wall from " + from[0] + "," + from[1]);
		}
		assertArrayEquals(new int[] {14, 6}, tiles[tiles.length - 1]);
		// pathSteps[0] is the speed for the goal waypoint.
		assertSame(MoveSpeed.NORMAL, player.pathSteps[0]);
	}

	// Guards tryWalk's rules: adjacent step, no route to own or out-of-inset tile, nearest tile to a blocked goal.
	@Test
	void shortAndImpossibleWalks() {
		WorldView2 view = new WorldView2(-1, 104, 104, 25, WorldViewParams.DEFAULT);
		CollisionMap map = view.collisionMaps[0];
		PlayerEntity player = player(20, 20);
		TaskScheduler.tryWalk(view, player, 21, 20, MoveSpeed.NORMAL, 766335465);
		// An adjacent goal gives a single waypoint: the goal itself.
		assertEquals(1, player.pathLength * 683716923);
		assertArrayEquals(new int[] {21, 20}, new int[] {player.pathX[0], player.pathY[0]});

		player = player(20, 20);
		TaskScheduler.tryWalk(view, player, 20, 20, MoveSpeed.NORMAL, 766335465);
		TaskScheduler.tryWalk(view, player, 0, 20, MoveSpeed.NORMAL, 766335465);
		// Neither the player's own tile nor x = 0, outside the inset, leaves a route.
		assertEquals(0, player.pathLength * 683716923);

		// An object on tile (30, 20): the route ends on the tile next to it, the nearest one.
		map.markBlockedTile(30, 20);
		TaskScheduler.tryWalk(view, player, 30, 20, MoveSpeed.NORMAL, 766335465);
		assertArrayEquals(new int[] {29, 20}, new int[] {player.pathX[0], player.pathY[0]});
	}
}
