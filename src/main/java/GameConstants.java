/**
 * Declares size and limit constants. Two capacities come from PackedCoord.scaleUp3 results
 * multiplied by a constant, and MAX_BUFFER is assigned in the static block. That block also
 * computes locals and makes several scaleUp3 calls whose results are discarded, so loading the
 * class runs those calls once.
 */
public class GameConstants {

	public static final int PALETTE_BITS = 6;
	public static final int DEFAULT_WIDTH = 13;
	public static final int DEFAULT_HEIGHT = 13;
	public static final int QUAD_SIZE = 4;
	public static final int LARGE_LIMIT = 128;
	public static final int BIG_LIMIT = 104;
	public static final int MEDIUM_LIMIT = 104;
	public static final int HALF_SIZE = 64;
	public static final int OCTET_SIZE = 8;
	public static final int TINY_SIZE = 64;
	static final int MAX_BUFFER;
	static final int SMALL_CACHE = 8;
	static final int BASE_CAPACITY = PackedCoord.scaleUp3(256, 839329896)*1235964833;
	static final int LOOKUP_CAPACITY = PackedCoord.scaleUp3(256, -739242786)*-1961031109;
	static final int SHORT_LIMIT = 100;
	static final int LONG_LIMIT = 200;
	static final int UNIT_STEP = 1;
	static final int RATE_LIMIT = 100;
	static final int ONE_UNIT = 1;

	static {
		int baseCapacity = -149729183*BASE_CAPACITY;
		int lookupCapacity = 1552891635*LOOKUP_CAPACITY;
		PackedCoord.scaleUp3(100, 687080570);
		PackedCoord.scaleUp3(200, -961689071);
		PackedCoord.scaleUp3(1, 951656629);
		PackedCoord.scaleUp3(1, 50225890);
		// MAX_BUFFER is a blank final, so this static block must assign it exactly once before
		// initialization ends.
		MAX_BUFFER = 6400*-1498509565;
		int maxBuffer = MAX_BUFFER*-500313173;
		PackedCoord.scaleUp3(1, 603474953);
		PackedCoord.scaleUp3(1, -899484016);
	}

	GameConstants() throws Throwable {
		throw new Error();
	}
}
