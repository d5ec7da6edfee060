/**
 * A section of a world-map region: a block of game tiles (plane to plane + planeCount - 1,
 * srcMinX..srcMaxX by srcMinY..srcMaxY) shown at another place on the map (dstMinX, dstMinY
 * upwards, the same size). The four section kinds differ only in their file layout: a whole
 * 64-tile region, a rectangle of regions, one 8-tile chunk, or a rectangle of chunks. The file
 * layouts are stand-ins (plane and plane count as bytes, region numbers as unsigned shorts,
 * chunk numbers within a region as bytes).
 *
 * The MapAccess queries: hasFlags tells whether a game tile (x, y, level) lies in the section and
 * getFlagsArray gives its map position {x, y}; isSolid tells whether a map position lies in the
 * section and getTile gives the game tile there; addEntity widens a region's bounds (in units of
 * 64 map tiles) to take in the section. The other MapAccess names are the same queries.
 */
public abstract class MapSection implements MapAccess {

	int plane;
	int planeCount;
	int srcMinX;
	int srcMinY;
	int srcMaxX;
	int srcMaxY;
	int dstMinX;
	int dstMinY;
	int dstMaxX;
	int dstMaxY;

	/** Sets the bounds from the source block and the destination corner. */
	void place(int srcMinX, int srcMinY, int srcMaxX, int srcMaxY, int dstMinX, int dstMinY) {
		this.srcMinX = srcMinX;
		this.srcMinY = srcMinY;
		this.srcMaxX = srcMaxX;
		this.srcMaxY = srcMaxY;
		this.dstMinX = dstMinX;
		this.dstMinY = dstMinY;
		// The destination keeps the size of the source: source x 10..17 placed at 100 gives
		// 100..107, both ends inclusive.
		this.dstMaxX = dstMinX + srcMaxX - srcMinX;
		this.dstMaxY = dstMinY + srcMaxY - srcMinY;
	}

	/** Reads the section in its kind's layout. */
	public abstract void loadState(ByteBuffer in, byte b);

	/** Writes the section in the layout loadState reads. */
	public abstract void writeState(ByteBuffer out);

	public void readState(ByteBuffer in) {
		this.loadState(in, (byte) 0);
	}

	public void addEntity(WorldMapRegion2 region, int value) {
		// Shifting by 6 turns map tiles into 64-tile units: dstMinX 200 gives 3. Each bound
		// changes only when the section lies outside it.
		if (region.minX * 822660215 > this.dstMinX >> 6) {
			region.minX = (this.dstMinX >> 6) * -187904697;
		}
		if (region.maxX * 1378092379 < this.dstMaxX >> 6) {
			region.maxX = (this.dstMaxX >> 6) * -1702583597;
		}
		if (region.minY * 836128169 > this.dstMinY >> 6) {
			region.minY = (this.dstMinY >> 6) * -166680935;
		}
		if (region.maxY * 1671048075 < this.dstMaxY >> 6) {
			region.maxY = (this.dstMaxY >> 6) * 385197091;
		}
	}

	public void applyLocation(WorldMapRegion2 region) {
		// Same as addEntity; the value argument takes no part there.
		this.addEntity(region, 0);
	}

	public boolean hasFlags(int x, int y, int level, int flagId) {
		// Levels run from plane to plane + planeCount - 1; x and y bounds are inclusive at both
		// ends. flagId takes no part.
		return level >= this.plane && level < this.plane + this.planeCount && x >= this.srcMinX && x <= this.srcMaxX && y >= this.srcMinY && y <= this.srcMaxY;
	}

	public boolean canStand(int x, int y, int z) {
		return this.hasFlags(x, y, z, 0);
	}

	public boolean isOpen(int x, int y, int z) {
		return this.hasFlags(x, y, z, 0);
	}

	public boolean isRoofed(int x, int y, int z) {
		return this.hasFlags(x, y, z, 0);
	}

	public int[] getFlagsArray(int x, int y, int level, byte md) {
		if (!this.hasFlags(x, y, level, 0)) {
			return null;
		}
		// The offset into the source is moved to the destination corner: with srcMinX 10 and
		// dstMinX 100, x 13 gives 103.
		return new int[] {x - this.srcMinX + this.dstMinX, y - this.srcMinY + this.dstMinY};
	}

	public int[] getNeighbors(int x, int y, int z) {
		return this.getFlagsArray(x, y, z, (byte) 0);
	}

	public int[] getLocalFlags(int x, int y, int z) {
		return this.getFlagsArray(x, y, z, (byte) 0);
	}

	public boolean isSolid(int x, int y, int z) {
		// Destination bounds are inclusive at both ends, as the source bounds are in hasFlags; z
		// takes no part.
		return x >= this.dstMinX && x <= this.dstMaxX && y >= this.dstMinY && y <= this.dstMaxY;
	}

	public boolean isBridged(int x, int y) {
		return this.isSolid(x, y, 0);
	}

	public boolean isWater(int x, int y) {
		return this.isSolid(x, y, 0);
	}

	public PackedCoord getTile(int x, int y, int z) {
		if (!this.isSolid(x, y, 0)) {
			return null;
		}
		// The inverse of getFlagsArray. The tile is always on plane, whatever z was passed.
		return new PackedCoord(this.plane, x - this.dstMinX + this.srcMinX, y - this.dstMinY + this.srcMinY);
	}

	public PackedCoord getTileAt2D(int x, int y) {
		return this.getTile(x, y, 0);
	}

	public PackedCoord getTileOnFloor(int x, int y) {
		return this.getTile(x, y, 0);
	}

	/** Reads the plane and the plane count. */
	void readPlanes(ByteBuffer in) {
		// One unsigned byte each, so both lie in 0..255; writePlanes writes them in the same
		// order.
		this.plane = in.readUnsignedByte(0);
		this.planeCount = in.readUnsignedByte(0);
	}

	void writePlanes(ByteBuffer out) {
		out.writeByte(this.plane, 0);
		out.writeByte(this.planeCount, 0);
	}
}
