/**
 * Start and end times (milliseconds) of the 32 sound slots.
 */
public class Timestamps {
   /**
    * Slot n uses index n, 0 to 31, in both arrays.
    */
   static final long[] startTimes = new long[32];
   static final long[] endTimes = new long[32];
}
