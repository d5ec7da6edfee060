/**
 * Supplies int values by index, along with a count and a capacity.
 */
public interface WheelSource {

   int lookup(int index);

   int count();


   static int lengthOf(SequencePlayback buffer) {
      return buffer.subFrame * -1104781551;
   }

   int capacity();
}
