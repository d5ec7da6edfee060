import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Actor movement between tiles: the per-cycle update (HealthBar.updateEntity) walking a player along its path. */
class EntityMovementTest {
	/**
	 * Animation ids set on the player in setUp, each registered in the sequence cache so a pose
	 * lookup finds it; the pose getter returns one of these ids.
	 */
	static final int STAND = 808, WALK = 819, WALK_BACK = 820, WALK_LEFT = 821, WALK_RIGHT = 822, RUN = 824;

	WorldView2 view;
	PlayerEntity player;

	@BeforeEach
	void setUp() throws Exception {
		view = EntityHost.freshWorld();
		// Every pose the update can pick needs a cached sequence; tearDown removes the same ids so
		// other tests never see them.
		for (int id : new int[] {STAND, WALK, WALK_BACK, WALK_LEFT, WALK_RIGHT, RUN}) {
			SequenceDef sequence = new SequenceDef();
			sequence.calculateTotalLength(1917842166);
			DefinitionCacheRegistry.put(SequenceDef.sequenceCache, sequence, id);
		}
		player = new PlayerEntity(3);
		player.standAnim = EntityHost.enc(STAND, 1613531013);
		player.walkAnim = EntityHost.enc(WALK, -1898113267);
		player.walkBackAnim = EntityHost.enc(WALK_BACK, 948906663);
		player.walkLeftAnim = EntityHost.enc(WALK_LEFT, 2011468013);
		player.walkRightAnim = EntityHost.enc(WALK_RIGHT, -257198315);
		player.runAnim = EntityHost.enc(RUN, -1185665527);
		// Starts each test on tile (50, 60) of plane 0, whose centre is 50 * 128 + 64 = 6464 on x.
		MovingEntity.placeAt(player, 50, 60, 0);
	}

	@AfterEach
	void tearDown() {
		for (int id : new int[] {STAND, WALK, WALK_BACK, WALK_LEFT, WALK_RIGHT, RUN}) {
			SequenceDef.sequenceCache.remove(id);
		}
		EntityHost.restore();
	}

	void tick() {
		HealthBar.updateEntity(view, player, 1, (byte) 25);
	}

	/**
	 * The getters read each field with the same constant setUp and the tests write it with.
	 */
	int x() {
		return player.x * 685317211;
	}

	int pose() {
		return player.secondaryId * 1613531013;
	}

	int orientation() {
		return player.orientation * 2081229199;
	}

	// Guards walking one tile: 4 units a cycle towards the waypoint (2 while still turning, 32 a cycle), then standing on it.
	@Test
	void playerWalksOneTileAndStands() {
		// One waypoint one tile east; the player starts facing south (orientation 0).
		player.placeInWorld(view, 51, 60, MoveType.PRIMARY, 0);
		tick();
		// The first cycle moves 4 units, from the tile centre 6464 to 6468.
		assertEquals(50 * 128 + 64 + 4, x());
		// facing south, heading east: a quarter turn to the right
		assertEquals(WALK_RIGHT, pose());
		// Turning right from 0 by 32 a cycle wraps to 2016; reaching 1536 takes 512 / 32 = 16
		// cycles in all.
		assertEquals(2048 - 32, orientation());
		// The remaining 15 turning cycles move only 2 each, so x is 6468 + 30 = 6498 when the turn
		// is done.
		for (int cycle = 1; cycle < 16; ++cycle) {
			tick();
		}
		assertEquals(1536, orientation());
		assertEquals(50 * 128 + 64 + 4 + 15 * 2, x());
		// 6592 - 6498 = 94 units are left at 4 a cycle; after 23 cycles 2 remain, and the 24th
		// stops on the waypoint rather than passing it.
		for (int cycle = 0; cycle < 24; ++cycle) {
			tick();
		}
		assertEquals(51 * 128 + 64, x());
		assertEquals(60 * 128 + 64, player.y * 846066717);
		assertEquals(0, player.pathLength * 683716923);
		// The path is already empty, but the stand pose is only picked on the next cycle.
		tick();
		assertEquals(STAND, pose());
		assertEquals(51 * 128 + 64, x());
	}

	// Guards the speed rules of a path: a run step doubles the speed and runs, a long path catches up at 8, a far waypoint is jumped to.
	@Test
	void speedFollowsStepTypeAndPathLength() {
		// Facing east beforehand means no turn is pending, so the first cycle moves at full speed.
		player.orientation = EntityHost.enc(1536, 2081229199);
		player.targetOrientation = EntityHost.enc(1536, 900283595);
		player.placeInWorld(view, 52, 60, MoveType.TERTIARY, 0);
		tick();
		// One run step: twice the walk speed of 4, so 6464 + 8.
		assertEquals(50 * 128 + 64 + 8, x());
		assertEquals(RUN, pose());

		MovingEntity.placeAt(player, 50, 60, 0);
		// Four queued walk steps: the long path makes the player catch up at 8 and show the run
		// pose though no step is a run.
		for (int tile = 51; tile <= 54; ++tile) {
			player.placeInWorld(view, tile, 60, MoveType.PRIMARY, 0);
		}
		tick();
		assertEquals(50 * 128 + 64 + 8, x());
		assertEquals(RUN, pose());

		MovingEntity.placeAt(player, 50, 60, 0);
		// A waypoint five tiles away is not walked: the player lands on it at once, its path
		// emptied and standing.
		player.sendEvent(55, 60, MoveSpeed.NORMAL, 0);
		tick();
		assertEquals(55 * 128 + 64, x());
		assertEquals(0, player.pathLength * 683716923);
		assertEquals(STAND, pose());
	}
}
