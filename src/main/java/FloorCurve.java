/**
 * One packet's floor: the point values read by FloorConfig.decodeFloor, turned into the spectral
 * envelope that the decoded residue is multiplied by.
 */
public class FloorCurve {
   /** Amplitude for each floor step of about 0.55 dB, from -140 dB at 0 to 1.0 at 255. */
   static final float[] INVERSE_DB = new float[256];

   static {
      for(int i = 0; i < 256; ++i) {
         // Each step is a factor of about 1.065; step 255 gives exactly 1.0 and step 0 about 1e-7.
         INVERSE_DB[i] = (float)Math.pow(1.0649863D, (double)(i - 255));
      }
   }

   final FloorConfig config;
   /** False when the packet marks the channel silent. */
   boolean active;
   int[] values;

   FloorCurve(FloorConfig config) {
      this.config = config;
   }

   public static boolean isActive(FloorCurve curve, int guard) {
      return curve.active;
   }

   /**
    * Multiplies the first count spectral values by the floor: the points are predicted from their
    * neighbours and corrected by the read values, then joined by lines, each value indexing
    * INVERSE_DB.
    */
   public static void applyTo(FloorCurve curve, float[] spectrum, int count, byte guard) {
      FloorConfig config = curve.config;
      int points = config.xList.length;
      int range = FloorConfig.RANGES[config.multiplier - 1];
      int[] finalY = new int[points];
      boolean[] used = new boolean[points];
      finalY[0] = curve.values[0];
      finalY[1] = curve.values[1];
      used[0] = true;
      used[1] = true;

      for(int i = 2; i < points; ++i) {
         int low = config.lowNeighbours[i];
         int high = config.highNeighbours[i];
         // The neighbours are earlier points, so their finalY values are already set.
         int predicted = renderPoint(config.xList[low], finalY[low], config.xList[high], finalY[high], config.xList[i]);
         int value = curve.values[i];
         int highRoom = range - predicted;
         // room is twice the smaller distance to 0 or to range; with range 256 and predicted 200,
         // highRoom is 56 and room 112.
         int room = (highRoom < predicted ? highRoom : predicted) * 2;
         if(value != 0) {
            // A nonzero value marks the point and both its neighbours as used, so all three join
            // the line.
            used[low] = true;
            used[high] = true;
            used[i] = true;
            if(value >= room) {
               // Past the room on both sides the value counts from the far end of the range.
               if(highRoom > predicted) {
                  finalY[i] = value;
               } else {
                  finalY[i] = predicted - value + highRoom - 1;
               }
            } else if((value & 1) != 0) {
               finalY[i] = predicted - (value + 1) / 2;
            } else {
               finalY[i] = predicted + value / 2;
            }
         } else {
            // Zero keeps the prediction, and the point stays unused unless a later point marks it.
            finalY[i] = predicted;
         }
      }

      int[] line = new int[count];
      int lastX = 0;
      // The first point in x order, which the line starts from at x 0.
      int lastY = finalY[config.sortedOrder[0]] * config.multiplier;

      for(int k = 1; k < points; ++k) {
         int point = config.sortedOrder[k];
         if(used[point]) {
            int x = config.xList[point];
            // Scaled by the multiplier into the 0 to 255 step range; for example range 128 with
            // multiplier 2 reaches 256.
            int y = finalY[point] * config.multiplier;
            renderLine(lastX, lastY, x, y, line);
            lastX = x;
            lastY = y;
         }
      }

      // The last used point's level runs flat to the end of the output.
      renderLine(lastX, lastY, count, lastY, line);

      for(int i = 0; i < count; ++i) {
         int step = line[i];
         // Clamped so the step is always a valid INVERSE_DB index.
         if(step < 0) {
            step = 0;
         } else if(step > 255) {
            step = 255;
         }

         spectrum[i] *= INVERSE_DB[step];
      }
   }

   /** The y of the line through (x0, y0) and (x1, y1) at x, rounded toward y0. */
   static int renderPoint(int x0, int y0, int x1, int y1, int x) {
      int dy = y1 - y0;
      int adx = x1 - x0;
      // Integer division truncates, so the offset rounds toward y0; from 0 to 10 over 3, x 1 gives
      // 3.
      int offset = Math.abs(dy) * (x - x0) / adx;
      return dy < 0 ? y0 - offset : y0 + offset;
   }

   /** Integer line from x0 up to, not including, x1; positions outside the output are skipped. */
   static void renderLine(int x0, int y0, int x1, int y1, int[] output) {
      int dy = y1 - y0;
      int adx = x1 - x0;
      // Segments of zero or negative length draw nothing.
      if(adx <= 0) {
         return;
      }

      // base is the whole step per x and ady the remainder, spread by error; 0 to 10 over 4 gives
      // 0, 2, 5, 7.
      int base = dy / adx;
      int step = dy < 0 ? base - 1 : base + 1;
      int ady = Math.abs(dy) - Math.abs(base) * adx;
      int y = y0;
      int error = 0;
      // A segment that starts past the output, as when count is below the floor's x range, writes
      // nothing.
      if(x0 < output.length) {
         output[x0] = y;
      }

      for(int x = x0 + 1; x < x1 && x < output.length; ++x) {
         error += ady;
         if(error >= adx) {
            error -= adx;
            y += step;
         } else {
            y += base;
         }

         output[x] = y;
      }
   }
}
