/**
 * Flags of a 64 by 64 tile square (one map region), row-major: the cell of (x, y) is
 * flags[64 * y + x].
 */
public class TileFlagGrid {
   /**
    * 4096 cells; (3, 2) is flags[131].
    */
   final int[] flags = new int[64 * 64];
}
