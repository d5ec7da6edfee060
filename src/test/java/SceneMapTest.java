import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Map regions, the world map and the projection of scene points to the screen. */
class SceneMapTest {

	static ByteBuffer out() {
		return new ByteBuffer(1024);
	}

	/** A region header in TileLocation.readFields' layout: two planes, chunk (tileY 2, tileZ 3), data in group 40, file 6. */
	static TileLocation header() {
		ByteBuffer out = out();
		out.writeByte(0, 0);
		out.writeByte(0, 0);
		out.writeByte(2, 0);
		out.writeShort(0, 0);
		out.writeShort(0, 0);
		out.writeByte(0, 0);
		out.writeByte(0, 0);
		out.writeShort(12, 0);
		out.writeShort(50, 0);
		out.writeByte(2, 0);
		out.writeByte(3, 0);
		out.writeShort(40, 0);
		out.writeShort(6, 0);
		TileLocation location = new TileLocation();
		location.readFields(new ByteBuffer(SceneDrawingTest.bytes(out)));
		return location;
	}

	/** The region's tile file: version 1, its key, then one tile entry per chunk tile (dx outer, dy inner). */
	static byte[] tiles(int tileZ) {
		ByteBuffer out = out();
		out.writeByte(1, 0);
		out.writeByte(12, 0);
		out.writeByte(50, 0);
		out.writeByte(2, 0);
		out.writeByte(tileZ, 0);
		for (int dx = 0; dx < 8; ++dx) {
			for (int dy = 0; dy < 8; ++dy) {
				if (dx == 0 && dy == 0) {
					out.writeByte(6, 0);
					out.writeShort(11, 0);
					out.writeByte(1, 0);
					out.writeShort(21, 0);
					out.writeByte(5 << 2 | 3, 0);
					out.writeByte(1, 0);
					out.writeShort(1234, 0);
					out.writeByte(10 << 2 | 1, 0);
				} else if (dx == 0 && dy == 1) {
					out.writeByte(3, 0);
					out.writeShort(31, 0);
					out.writeShort(32, 0);
				} else if (dx == 7 && dy == 7) {
					out.writeByte(4 | 8, 0);
					out.writeShort(5, 0);
					out.writeByte(0, 0);
					out.writeByte(1, 0);
					out.writeShort(7, 0);
					out.writeByte(22 << 2, 0);
				} else {
					out.writeByte(0, 0);
				}
			}
		}
		return SceneDrawingTest.bytes(out);
	}

	// Guards map region loading: a region header names its file, and loadFromStore reads the underlays, overlays with shape and rotation, and object placements of its chunk's tiles.
	@Test
	void regionLoadsTerrainAndObjects() {
		TileLocation region = header();
		region.loadFromStore(new SceneDrawingTest.Archive().put(40, 6, tiles(3)).seal(), (byte) 0);
		assertTrue(region.isReady());
		assertEquals(11, region.underlays[0][16][24]);
		assertEquals(21, region.overlayIds[0][16][24]);
		assertEquals(5, region.shapes[0][16][24]);
		assertEquals(3, region.rotations[0][16][24]);
		MapObject placed = region.objects[0][16][24][0];
		assertEquals(1234, placed.id);
		assertEquals(10, placed.shape);
		assertEquals(1, placed.rotation);
		assertEquals(31, region.overlayIds[0][16][25]);
		assertEquals(32, region.underlays[0][16][25]);
		assertEquals(5, region.underlays[0][23][31]);
		assertNull(region.objects[0][23][31]);
		assertEquals(7, region.objects[1][23][31][0].id);
		assertEquals(22, region.objects[1][23][31][0].shape);
		assertEquals(0, region.underlays[0][17][24]);

		TileLocation other = header();
		assertThrows(RuntimeException.class, () -> other.loadFromStore(new SceneDrawingTest.Archive().put(40, 6, tiles(4)).seal(), (byte) 0));
		assertFalse(other.isReady());
		other.loadFromStore(new SceneDrawingTest.Archive().put(40, 7, tiles(3)).seal(), (byte) 0);
		assertFalse(other.isReady());
	}

	/**
	 * A world-map area in WorldMapRegion2.decode's layout with two sections: all of region (50, 50)
	 * on planes 0 to 3 shown at region (10, 20), and chunks 2 to 3 by 0 of region (51, 50) on plane
	 * 1 shown at region (12, 20).
	 */
	static WorldMapRegion2 worldMapArea() {
		ByteBuffer out = out();
		ByteBuffer.writeStringStaticChecked(out, "Town", 0);
		ByteBuffer.writeStringStaticChecked(out, "Main", 0);
		out.writeInt(PackedCoord.pack(0, 3210, 3220, 0), 0);
		out.writeInt(0, 0);
		out.writeInt(0, 0);
		out.writeByte(0, 0);
		out.writeByte(1, 0);
		out.writeByte(0, 0);
		out.writeByte(2, 0);
		out.writeByte(0, 0);
		out.writeByte(0, 0);
		out.writeByte(4, 0);
		for (int value : new int[] {50, 50, 10, 20}) {
			out.writeShort(value, 0);
		}
		out.writeByte(3, 0);
		out.writeByte(1, 0);
		out.writeByte(1, 0);
		for (int[] chunk : new int[][] {{51, 2}, {50, 0}, {51, 3}, {50, 0}, {12, 0}, {20, 0}}) {
			out.writeShort(chunk[0], 0);
			out.writeByte(chunk[1], 0);
		}
		WorldMapRegion2 area = new WorldMapRegion2();
		area.decode(new ByteBuffer(SceneDrawingTest.bytes(out)), 3);
		return area;
	}

	// Guards the world map: a decoded area knows its name and bounds, which map points it covers, where a game tile is shown on the map and which game tile a map point shows.
	@Test
	void worldMapAreaMapsTilesBothWays() {
		WorldMapRegion2 area = worldMapArea();
		assertEquals("Town", area.getName((byte) 0));
		assertTrue(area.isMembers(0));
		assertEquals(10, WorldMapRegion2.getMinX(area, (byte) 0));
		assertEquals(12, area.getMaxX());
		assertEquals(20, area.getMinY());
		assertTrue(area.surfaceContainsPosition(650, 1300));
		assertTrue(area.surfaceContainsPosition(770, 1281));
		assertFalse(area.surfaceContainsPosition(720, 1300));
		assertFalse(area.surfaceContainsPosition(650, 1400));
		assertArrayEquals(new int[] {650, 1300}, area.getTileData(3210, 3220, 2));
		assertArrayEquals(new int[] {773, 1285}, WorldMapRegion2.lookupTileData(area, 3285, 3205, 1, 0));
		assertNull(area.getTileData(3285, 3205, 2));
		PackedCoord tile = WorldMapRegion2.findPosition(area, 650, 1300);
		assertEquals(3210, tile.localX * -560139499);
		assertEquals(3220, tile.localY * 119460563);
		assertNull(WorldMapRegion2.findPosition(area, 720, 1300));
	}

	// Guards the projection of a scene point: Renderer.drawAt puts the screen position of a point above the ground in client.markerX/Y, or -1 outside the view's tiles or before the near plane.
	@Test
	void scenePointProjectsToTheScreen() {
		WorldView2 view = new WorldView2(0, 16, 16, 25, null);
		for (int[][] plane : view.tileHeights) {
			for (int[] column : plane) {
				java.util.Arrays.fill(column, -40);
			}
		}
		Projection.configure(0.0F, 1.0F, 0.0F, 1.0F, 256, 167, 512, 0);
		Projection.setView(0.0F, 0.0F, 0.0F, 0.0F, 0, 0, 0, 0);
		Renderer.drawAt(view, 640, 1024, 60, 0, (short) 0);
		assertEquals(576, client.markerX * -995717877);
		assertEquals(117, client.markerY * 1951337775);
		Renderer.drawAt(view, 640, 100, 60, 0, (short) 0);
		assertEquals(-1, client.markerX * -995717877);
		Projection.setView(0.0F, 0.0F, 1000.0F, 0.0F, 0, 0, 0, 0);
		Renderer.drawAt(view, 640, 1024, 60, 0, (short) 0);
		assertEquals(-1, client.markerY * 1951337775);
		Projection.configure(0.0F, 1.0F, 0.0F, 1.0F, 0, 0, 512, 0);
	}

	// Guards picking: Effect.isVisible tells whether the mouse lies over a model placed in the view.
	@Test
	void mousePicksAModelUnderIt() {
		Model2 model = SceneDrawingTest.triangle(20, 64);
		Projection.configure(0.0F, 1.0F, 0.0F, 1.0F, 50, 50, 512, 0);
		SceneMath.originX = 55 * 1378848551;
		SceneMath.originY = 45 * -1737741135;
		assertTrue(Effect.isVisible(model, 0, 0, 0, 1000, 0));
		assertFalse(Effect.isVisible(model, 0, 300, 0, 1000, 0));
		SceneMath.originX = 0;
		assertFalse(Effect.isVisible(model, 0, 0, 0, 1000, 0));
		SceneMath.originY = 0;
		Projection.configure(0.0F, 1.0F, 0.0F, 1.0F, 0, 0, 512, 0);
	}

	// Guards the region key forms: getPackedKey and getPackedIndex pack the same four fields as
	// hashCode; clearFlagBits takes only the 0x40000 bit off a tile.
	@Test
	void regionKeysAndTileFlags() {
		TileLocation region = header();
		assertEquals(3 << 24 | 2 << 16 | 50 << 8 | 12, region.hashCode());
		assertEquals(region.hashCode(), region.getPackedKey());
		assertEquals(region.hashCode(), region.getPackedIndex());

		CollisionMap map = new CollisionMap(104, 104, false);
		map.flags[10][12] = 0x40000 | 0x100 | 0x2;
		CollisionMap.clearFlagBits(map, 10, 12);
		assertEquals(0x100 | 0x2, map.flags[10][12]);
	}
}
