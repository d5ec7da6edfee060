/**
 * Unit conversions of scene coordinates.
 */
public class NumberUtil {
   /** Tiles to local units, 128 to a tile. */
   static int toLocal(int tiles, byte guard) {
      // Shifting left by 7 multiplies by 128, so 3 tiles gives 384 units.
      return tiles << 7;
   }
}
