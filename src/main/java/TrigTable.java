/**
 * Precomputes sine and cosine over 2048 angle steps as ints scaled by 65536, plus a 512 by 512
 * atan2 grid. It offers wrapped lookups, signed angle differences and an atan2 that uses the same
 * formula as the grid; angles wrap by masking with FULL_CIRCLE - 1.
 */
public class TrigTable {
   static final int[] sinTable = new int[2048];
   public static final double ANGLE_SCALE = 325.94932345220167;
   public static final int HALF_CIRCLE = 1024;
   public static final int FULL_CIRCLE = 2048;
   public static final int SIXTEENTH_CIRCLE = 128;
   public static final int THREE_EIGHTHS_CIRCLE = 768;
   public static final int SMALL_STEP = 16;
   static final int QUARTER_CIRCLE = 512;
   public static final int[] cosTable = new int[2048];
   static final int[][] atan2Table = new int[512][512];

   static {
      double angleStep = (Math.PI * 2D) / (double)FULL_CIRCLE;
      int i;
      for(i = 0; i < FULL_CIRCLE; ++i) {
         sinTable[i] = (int)(Math.sin((double)i * angleStep) * 65536.0);
         cosTable[i] = (int)(Math.cos(angleStep * (double)i) * 65536.0);
      }

      // Covers y and x offsets from -256 to 255.
      for(i = -256; i < 256; ++i) {
         for(int j = -256; j < 256; ++j) {
            // Subtraction binds tighter than the mask, so the stored value is (rounded angle -
            // QUARTER_CIRCLE) & 2047, with the row giving y and the column x; atan2(0, 1) is 0,
            // which gives 1536.
            atan2Table[i + 256][j + 256] = (int)Math.round(Math.atan2((double)i, (double)j) * ANGLE_SCALE) - QUARTER_CIRCLE & FULL_CIRCLE - 1;
         }
      }

   }

   TrigTable() throws Throwable {
      throw new Error();
   }

   public static double cosValue(int angle) {
      // Divides the fixed-point entry back down, so cosValue(0) returns 1.0.
      return (double)cosTable[angle & FULL_CIRCLE - 1] / 65536.0;
   }

   public static int sinValue(int angle) {
      return sinTable[angle & FULL_CIRCLE - 1];
   }

   public static int sinUnchecked(int angle) {
      return sinTable[angle & FULL_CIRCLE - 1];
   }

   public static int sinWrapped(int angle) {
      return sinTable[angle & FULL_CIRCLE - 1];
   }

   public static int angleDifferenceSigned(int from, int to) {
      // The result lies in -1023..1024; example: from 10 to 2000 masks to 1990, which is above
      // HALF_CIRCLE, so -58 is returned, the shorter way round.
      int diff = to - from & FULL_CIRCLE - 1;
      if(diff > HALF_CIRCLE) {
         diff -= FULL_CIRCLE;
      }

      return diff;
   }

   public static int atan2Angle(int y, int x) {
      return (int)Math.round(Math.atan2((double)y, (double)x) * ANGLE_SCALE) - QUARTER_CIRCLE & FULL_CIRCLE - 1;
   }

   public static int angleDifference(int from, int to) {
      int diff = to - from & FULL_CIRCLE - 1;
      if(diff > HALF_CIRCLE) {
         diff -= FULL_CIRCLE;
      }

      return diff;
   }
}
