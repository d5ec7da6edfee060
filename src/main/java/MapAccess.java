/**
 * Declares queries over a three-dimensional tile map: solidity, standing, openness, roofing and
 * flag checks per tile, water and bridge checks on 2D positions, lookups that return a
 * PackedCoord, ByteBuffer state transfer and region entity updates.
 */
public interface MapAccess {
	void writeState(ByteBuffer out);

	void loadState(ByteBuffer in, byte b);

	int[] getNeighbors(int x, int y, int z);

	void addEntity(WorldMapRegion2 region, int value);

	void readState(ByteBuffer in);

	boolean hasFlags(int x, int y, int z, int flagId);

	int[] getFlagsArray(int x, int y, int lvl, byte md);

	PackedCoord getTile(int x, int y, int z);

	int[] getLocalFlags(int x, int y, int z);

	void applyLocation(WorldMapRegion2 b);

	boolean isSolid(int x, int y, int z);

	boolean isBridged(int x, int y);

	boolean isWater(int x, int y);

	boolean canStand(int x, int y, int z);

	boolean isOpen(int x, int y, int z);

	PackedCoord getTileAt2D(int x, int y);

	PackedCoord getTileOnFloor(int x, int y);

	boolean isRoofed(int x, int y, int z);
}
