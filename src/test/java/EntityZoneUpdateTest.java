import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The zone updates (ActionUtil.handleZonePacket): each kind of update lands in the active view's tables. */
class EntityZoneUpdateTest {
	static final int CHECK = -200000000;
	/** Tile (43, 53): zone base (40, 48) plus the packed offset 0x35. */
	static final int PACKED = 0x35;

	WorldView2 view;
	PacketWriter2 savedWriter;
	ClientPreferences savedPreferences;

	@BeforeEach
	void setUp() throws Exception {
		view = EntityHost.freshWorld();
		view.baseX = EntityHost.enc(3136, 1409092661);
		view.baseY = EntityHost.enc(3200, 267347979);
		savedWriter = client.packetWriter;
		savedPreferences = ActorUpdater.preferences;
		client.packetWriter = new PacketWriter2();
		// -1: no forced plane, so updates use the view's plane.
		client.forcedPlane = EntityHost.enc(-1, 559710253);
		// The zone base (40, 48) that PACKED offsets from.
		SceneBase.baseX = EntityHost.enc(40, 75800003);
		SceneLoader.loadCount = EntityHost.enc(48, -1104630569);
	}

	@AfterEach
	void tearDown() {
		client.packetWriter = savedWriter;
		ActorUpdater.preferences = savedPreferences;
		SpotAnimationDefinition.objectCache.remove(1000);
		SpotAnimationDefinition.objectCache.remove(1001);
		ObjectTypes.cache.remove(1530);
		EntityHost.restore();
	}

	/** A buffer to write one update's body into. */
	ByteBuffer body() {
		return new ByteBuffer(100);
	}

	/** Hands the body to the decoder as the current packet and checks that all of it was read. */
	void handle(PacketType2 type, ByteBuffer body) {
		byte[] bytes = EntityHost.bytesOf(body);
		WriteBuffer buffer = client.packetWriter.writeBuffer;
		// The body is written at 0 and the position rewound, so the decoder reads it from its
		// start.
		buffer.position = 0;
		buffer.writeBytesFrom(bytes, 0, bytes.length, 0);
		buffer.position = 0;
		ActionUtil.handleZonePacket(type, CHECK);
		// Every update must consume its whole body; a negative type length skips the size check.
		assertEquals(bytes.length, buffer.position * 140499425);
		if (type.length >= 0) {
			assertEquals(type.length, bytes.length);
		}
	}

	static void shortSub(ByteBuffer b, int value) {
		// High byte, then low byte through writeByteSigned.
		b.writeByte(value >> 8, 0);
		b.writeByteSigned(value, 0);
	}

	static void shortLESub(ByteBuffer b, int value) {
		b.writeByteSigned(value, 0);
		b.writeByte(value >> 8, 0);
	}

	// Guards the ground item add and remove updates: the stack lands on its tile's list and the scene tile, and leaves both.
	@Test
	void groundItemIsAddedAndRemoved() {
		ByteBuffer add = body();
		add.writeShortLE(995, 0);
		add.writeShortEx(1000, 0);
		add.writeShort(300, 0);
		add.writeByteOffset(1, 0);
		add.writeNegatedByte(31, 0);
		add.writeByteSigned(PACKED, 0);
		add.writeByteSigned(0, 0);
		add.writeShortEx(100, 0);
		handle(PacketType2.ITEM_ADD, add);
		LinkedNodeList items = view.groundItems[0][43][53];
		assertNotNull(items);
		GroundItem item = (GroundItem) items.first();
		assertEquals(995, item.itemId * -902100307);
		assertEquals(1000, item.quantity * -537901135);
		// The scene tile holds the same list object, not a copy.
		assertSame(items, view.scene.tiles[0][43][53].groundItems);

		ByteBuffer remove = body();
		// The remove body orders its fields differently from the add: quantity, tile, item id.
		remove.writeShortValue(1000, 0);
		remove.writeByte(PACKED, 0);
		remove.writeShort(995, 0);
		handle(PacketType2.ITEM_REMOVE, remove);
		assertNull(view.groundItems[0][43][53]);
		assertNull(view.scene.tiles[0][43][53].groundItems);
	}

	// Guards the object add and remove updates: each records the change for its tile layer in the
	// view; an object whose definition has an ambient sound also gets its area sound there.
	@Test
	void objectIsAddedAndRemoved() {
		ObjectType ambient = new ObjectType(1530);
		ambient.set(7, 4, 2, 0, 0, 0, 0, 2, 1);
		DefinitionCacheRegistry.put(ObjectTypes.cache, ambient, 1530);
		ByteBuffer add = body();
		add.writeByteOffset(31, 0);
		add.writeShort(1530, 0);
		add.writeByteOffset(1, 0);
		add.writeByte(2, 0);
		ByteBuffer.writeStringStaticChecked(add, "Open", 0);
		// 10 << 2 | 1 = 41: type 10 above, orientation 1 in the low two bits.
		add.writeNegatedByte(10 << 2 | 1, 0);
		add.writeByteSigned(PACKED, 0);
		handle(PacketType2.OBJECT_ADD, add);
		PendingSpawn spawn = (PendingSpawn) view.pendingObjects.first();
		assertNotNull(spawn);
		assertEquals(43, spawn.x);
		assertEquals(53, spawn.y);
		assertEquals(2, spawn.layer);
		assertEquals(1530, spawn.objectId);
		assertEquals(10, spawn.objectType);
		assertEquals(1, spawn.orientation);
		assertEquals("Open", spawn.ops[2]);
		AreaSoundEffect area = (AreaSoundEffect) view.getAreas(0).first();
		assertEquals(7, area.getSoundEffectId());
		assertEquals(0, area.getPlane());
		// One tile wide on x (5504 to 5632); max y (53 + 2) * 128 = 7040.
		assertEquals(43 * 128, area.getMinX((byte) 0));
		assertEquals(44 * 128, area.getMaxX((byte) 0));
		assertEquals(55 * 128, area.getMaxYAlt(0));

		ByteBuffer remove = body();
		remove.writeByteSigned(PACKED, 0);
		remove.writeByteOffset(10 << 2 | 1, 0);
		handle(PacketType2.OBJECT_REMOVE, remove);
		// Removal records id -1 on the same spawn instead of adding a second entry.
		assertSame(spawn, view.pendingObjects.first());
		assertNull(view.pendingObjects.next());
		assertEquals(-1, spawn.objectId);
	}

	// Guards the projectile update: a projectile from the tile, in the view's coordinates, timed from the game cycle.
	@Test
	void projectileIsLaunched() {
		DefinitionCacheRegistry.put(SpotAnimationDefinition.objectCache, new SpotAnimationDefinition(), 1000);
		client.gameCycle = EntityHost.enc(500, -1149647067);
		ByteBuffer b = body();
		b.writeByteOffset(16, 0);
		shortSub(b, 77);
		b.writeShort(31, 0);
		shortLESub(b, 60);
		b.writeIntValue(PackedCoord.pack(1, 3190, 3260, 0), 0);
		b.writeShortEx(64, 0);
		b.writeShortEx(12, 0);
		b.writeShort(43, 0);
		b.writeByteOffset(PACKED, 0);
		shortSub(b, 30);
		b.writeShort(1000, 0);
		// client.projectiles is shared, so the test counts the new one and unlinks it at the end.
		int before = count(client.projectiles);
		handle(PacketType2.PROJECTILE, b);
		assertEquals(before + 1, count(client.projectiles));
		Projectile projectile = null;
		for (Object node = client.projectiles.first(); node != null; node = client.projectiles.next()) {
			projectile = (Projectile) node;
		}
		// View base plus tile: 3136 + 43 = 3179 and 3200 + 53 = 3253.
		assertEquals(3136 + 43, projectile.startX);
		assertEquals(3200 + 53, projectile.startY);
		assertEquals(3190, projectile.targetX);
		assertEquals(3260, projectile.targetY);
		assertEquals(1, projectile.targetPlane);
		assertEquals(77, projectile.targetIndex);
		assertEquals(12, projectile.sourceIndex);
		// Game cycle 500 plus the delays 30 and 60.
		assertEquals(530, projectile.startCycle);
		assertEquals(560, projectile.endCycle);
		assertEquals(1000, projectile.graphicId);
		projectile.unlink();
	}

	static int count(LinkedNodeList list) {
		int n = 0;
		for (Object node = list.first(); node != null; node = list.next()) {
			++n;
		}
		return n;
	}

	// Guards the area sound update: a sound in range of the local player is queued for the active
	// view, at its plane and tile, with its range.
	@Test
	void areaSoundInRangeIsQueued() {
		ClientPreferences preferences = new ClientPreferences();
		preferences.areaVolume = EntityHost.enc(100, -142494829);
		ActorUpdater.preferences = preferences;
		PlayerEntity local = new PlayerEntity(1);
		// Local player at (45, 50): 2 and 3 tiles from the sound at (43, 53), inside its range of
		// 4.
		local.pathX[0] = 45;
		local.pathY[0] = 50;
		PlayerEntity savedLocal = ClanSetNameEffect.cachedDef;
		ClanSetNameEffect.cachedDef = local;
		int before = SoundEffectQueue.count * 1880050749;
		ByteBuffer b = body();
		shortLESub(b, 200);
		b.writeByteOffset(0, 0);
		b.writeByteSigned(4, 0);
		b.writeByteSigned(PACKED, 0);
		b.writeByteOffset(1, 0);
		b.writeByte(255, 0);
		try {
			handle(PacketType2.AREA_SOUND, b);
		} finally {
			ClanSetNameEffect.cachedDef = savedLocal;
		}
		assertEquals(before + 1, SoundEffectQueue.count * 1880050749);
		assertEquals(200, SoundEffectQueue.soundIds[before]);
		assertEquals(-1, SoundEffectQueue.worldViewIds[before]);
		assertEquals(1, SoundEffectQueue.loopCounts[before]);
		// 43 << 8 | 53 = 11061.
		assertEquals(43 << 8 | 53, SoundEffectQueue.packedCoords[before]);
		assertEquals(4, SoundEffectQueue.ranges[before]);
		// The queue is shared, so its count is put back.
		SoundEffectQueue.count = EntityHost.enc(before, 1880050749);
	}

	// Guards the spot graphic update: a graphics object on the tile's centre, in the view's list, from the delay on.
	@Test
	void spotGraphicIsPlaced() {
		DefinitionCacheRegistry.put(SpotAnimationDefinition.objectCache, new SpotAnimationDefinition(), 1001);
		client.gameCycle = EntityHost.enc(500, -1149647067);
		ByteBuffer b = body();
		b.writeShort(10, 0);
		b.writeShort(1001, 0);
		b.writeNegatedByte(0, 0);
		b.writeByteOffset(PACKED, 0);
		handle(PacketType2.GRAPHICS_OBJECT, b);
		ClientGraphicsObject graphic = (ClientGraphicsObject) view.graphicsObjects.first();
		assertNotNull(graphic);
		assertEquals(1001, graphic.graphicsId * 2053750813);
		// Tile centres: 43 * 128 + 64 = 5568, 53 * 128 + 64 = 6848; start 500 + 10.
		assertEquals(43 * 128 + 64, graphic.localX * EntityHost.enc(1, -591238835));
		assertEquals(53 * 128 + 64, graphic.localY * EntityHost.enc(1, 752873645));
		assertEquals(510, graphic.startCycle * EntityHost.enc(1, 894706887));
	}

	// Guards the rules all zone updates keep: an update for a tile outside the view is read whole and dropped, and a forced plane overrides the view's plane.
	@Test
	void outOfViewTilesAreDroppedAndForcedPlaneIsUsed() {
		ByteBuffer add = body();
		add.writeShortLE(995, 0);
		add.writeShortEx(1, 0);
		add.writeShort(300, 0);
		add.writeByteOffset(0, 0);
		add.writeNegatedByte(0, 0);
		// Offset 0x55: tile (45, 53) with the zone base at 40, but x 105 with it at 100, outside
		// the view.
		add.writeByteSigned(0x55, 0);
		add.writeByteSigned(0, 0);
		add.writeShortEx(0, 0);
		SceneBase.baseX = EntityHost.enc(100, 75800003);
		handle(PacketType2.ITEM_ADD, add);
		for (LinkedNodeList[][] plane : view.groundItems) {
			for (LinkedNodeList[] column : plane) {
				for (LinkedNodeList items : column) {
					assertNull(items);
				}
			}
		}

		SceneBase.baseX = EntityHost.enc(40, 75800003);
		// Plane 2 is forced, so the same item lands on plane 2 though its body says 0.
		client.forcedPlane = EntityHost.enc(2, 559710253);
		try {
			handle(PacketType2.ITEM_ADD, add);
		} finally {
			// Reset even on failure, so later tests see no forced plane.
			client.forcedPlane = EntityHost.enc(-1, 559710253);
		}
		assertNull(view.groundItems[0][45][53]);
		assertNotNull(view.groundItems[2][45][53]);
	}
}
