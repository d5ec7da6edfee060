/**
 * Indexed item access, plus static helpers that add a blended curve point and close a holder's
 * stream.
 */
public interface PoolAccess {

   Object getItem(int index);

   static void pushPoint(CurveBuilder builder, int[] indices, float[] values, int index, int weightIndex, float amount) {
      builder.addSegment(indices, values, index, builder.weights[weightIndex], amount, CurveBuilder.blend(values[index], amount));
   }

   static void releaseStream(StreamHolder holder) {
      if (holder.stream != null) {
         try {
            holder.stream.close(1271184491);
         } catch (Exception ignored) {
            ;
         }

         // Close errors are ignored, and the field is cleared so that a repeated call does
         // nothing.
         holder.stream = null;
      }
   }

   Object getSlot(int index);

   Object getEntry(int index, byte check);
}
