/**
 * An axis-aligned box around a model in model space: its centre (offsetX, offsetY, offsetZ) and
 * half-extents (extentX, extentY, extentZ). Model2.getTile builds one per orientation for the
 * pick tests of SceneMath. The fields are stored encoded: offsetX read times 601625695, offsetY
 * times -1697834177, offsetZ times 753550289, extentX times -331204281, extentY times -843151579
 * and extentZ times 257748505.
 */
public class Tile {

	int offsetX;
	int offsetY;
	int offsetZ;
	int extentX;
	int extentY;
	int extentZ;

	Tile(int centerX, int centerY, int centerZ, int halfX, int halfY, int halfZ) {
		this.offsetX = centerX * -1745401953;
		this.offsetY = centerY * 1912100031;
		this.offsetZ = centerZ * 715322673;
		this.extentX = halfX * -2135056265;
		this.extentY = halfY * 1353333933;
		this.extentZ = halfZ * 1475120681;
	}

	/** The box spanning minX..maxX, minY..maxY, minZ..maxZ. */
	static Tile ofRange(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
		return new Tile((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2, (maxX - minX + 1) / 2, (maxY - minY + 1) / 2, (maxZ - minZ + 1) / 2);
	}
}
