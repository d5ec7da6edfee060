import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.runelite.api.events.WorldViewUnloaded;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** World views: the registry by id, the world entity updates (InterfaceUtil.updateTasks) and mapping points out of an entity's view. */
class EntityWorldViewTest {
	static final int ENTITY = 7;

	WorldView2 top;
	PacketWriter2 savedWriter;
	ClientPreferences savedPreferences;

	@BeforeEach
	void setUp() throws Exception {
		top = EntityHost.freshWorld();
		savedWriter = client.packetWriter;
		savedPreferences = ActorUpdater.preferences;
		client.packetWriter = new PacketWriter2();
		ActorUpdater.preferences = new ClientPreferences();
	}

	@AfterEach
	void tearDown() {
		client.packetWriter = savedWriter;
		ActorUpdater.preferences = savedPreferences;
		EntityHost.restore();
	}

	/** Runs one world entity update of the top-level view (version 6) from the bytes written. */
	void updateTasks(ByteBuffer body) {
		byte[] bytes = EntityHost.bytesOf(body);
		client.packetWriter.bytesQueued = EntityHost.enc(bytes.length, 1910035737);
		InterfaceUtil.updateTasks(top, EntityHost.packet(bytes), 6, (byte) -120);
	}

	/** An update that spawns the entity: a 16 by 8 tile view at (1000, 2000), turned a quarter. */
	void spawnEntity() {
		ByteBuffer b = new ByteBuffer(100);
		b.writeByte(0, 0); // no entity kept from before
		b.writeShort(ENTITY, 0);
		b.writeByte(2, 0);
		b.writeByte(1, 0);
		b.writeShort(99, 0); // template
		b.writeShort(1000, 0);
		b.writeShort(2000, 0);
		b.writeShort(0, 0);
		b.writeShort(512, 0);
		b.writeByte(1, 0); // mode
		b.writeByte(0, 0); // no mask
		updateTasks(b);
	}

	// Guards world view creation and lookup: the top-level view under -1, an entity's view under its id, and dropping it.
	@Test
	void viewsAreRegisteredAndFoundById() throws Exception {
		WorldViewManager maps = EntityHost.freshRegistry();
		WorldView2 view = maps.setActiveWorldView(104, 104, 25, 0);
		assertSame(view, WorldView2.byId(-1));
		assertEquals(-1, view.id * 342219453);
		assertEquals(104, view.sizeX * 1095188513);
		WorldView2 entityView = WorldViewManager.newWorldView(maps, ENTITY, 16, 8, 25, WorldViewParams.DEFAULT, 0);
		assertSame(entityView, WorldView2.byId(ENTITY));
		assertEquals(ENTITY, entityView.id * 342219453);
		List<Object> unloaded = new ArrayList<>();
		Consumer<WorldViewUnloaded> listener = unloaded::add;
		EntityHost.CALLBACKS.subscribe(WorldViewUnloaded.class, listener);
		try {
			maps.destroyWorldViewById(ENTITY, 0);
		} finally {
			EntityHost.CALLBACKS.unsubscribe(WorldViewUnloaded.class, listener);
		}
		assertNull(WorldView2.byId(ENTITY));
		assertSame(view, WorldView2.byId(-1));
		assertEquals(1, unloaded.size());
	}

	// Guards the world entity updates: spawning an entity with its own view, moving it over the cycles of a tick, removing it with its view.
	@Test
	void worldEntitySpawnsMovesAndLeaves() {
		client.cycle = EntityHost.enc(100, -1149647067);
		spawnEntity();
		WorldEntity entity = top.getEntity(ENTITY, 0);
		assertNotNull(entity);
		assertEquals(1000, entity.getX(0));
		assertEquals(2000, entity.getY(0));
		assertEquals(512, WorldEntity.orientationOf(entity, 0));
		assertSame(entity.worldView, WorldView2.byId(ENTITY));
		assertEquals(16, entity.worldView.sizeX * 1095188513);
		assertEquals(-1, entity.worldViewId * 251123639);

		ByteBuffer move = new ByteBuffer(20);
		move.writeByte(1, 0);
		move.writeByte(3, 0); // move
		move.writeByte(0x11, 0); // byte deltas for x and ground y
		move.writeByte(64, 0);
		move.writeByte(-32, 0);
		move.writeByte(0, 0);
		updateTasks(move);
		client.cycle = EntityHost.enc(115, -1149647067);
		VarClientStore.updateWorldEntities((byte) 0);
		assertEquals(1032, entity.getX(0));
		assertEquals(1984, entity.getY(0));
		client.cycle = EntityHost.enc(130, -1149647067);
		VarClientStore.updateWorldEntities((byte) 0);
		assertEquals(1064, entity.getX(0));
		assertEquals(1968, entity.getY(0));

		ByteBuffer remove = new ByteBuffer(4);
		remove.writeByte(1, 0);
		remove.writeByte(0, 0);
		updateTasks(remove);
		assertNull(top.getEntity(ENTITY, 0));
		assertNull(WorldView2.byId(ENTITY));
		assertEquals(0, top.activeTaskIds.getSizeWith(0));
	}

	// Guards mapping a point of an entity's view into the view it stands in: turned by its orientation about the view's centre, moved to its position.
	@Test
	void scenePointIsTurnedByTheEntity() {
		spawnEntity();
		WorldView2 entityView = WorldView2.byId(ENTITY);
		// the centre of the 16 by 8 view is the entity's position
		Vector3 centre = SceneMath.toScenePoint(entityView, 16 * 64, 8 * 64, 0);
		assertEquals(1000.0F, centre.x);
		assertEquals(2000.0F, centre.y);
		// one tile along the view's x axis, turned a quarter, lies one tile along the parent's y axis
		Vector3 east = SceneMath.toScenePoint(entityView, 16 * 64 + 128, 8 * 64, 0);
		assertEquals(1000.0F, east.x);
		assertEquals(2128.0F, east.y);
		// a point of the top-level view is left as it is
		Vector3 plain = SceneMath.toScenePoint(top, 300, 400, 0);
		assertEquals(300.0F, plain.x);
		assertEquals(400.0F, plain.y);
	}

	// Guards the position moves: recomputeY shifts x and z like moveStatic and leaves y.
	@Test
	void positionMoveShiftsXAndZ() {
		Position2 position = new Position2();
		position.setXZ(1000, 2000, (byte) 0);
		position.setY(5);
		position.recomputeY(32, -16, 0);
		assertEquals(1032, position.getXRaw());
		assertEquals(1984, position.getZRaw());
		assertEquals(5, position.getY((byte) 0));
	}
}
