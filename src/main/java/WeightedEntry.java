/**
 * One sound a sequence frame may play: the sound id, its weight among the frame's choices, the
 * loop count, the delay and the range (the low five bits non-zero make it an area sound). The
 * int fields are stored times odd constants and read times their inverses.
 */
public class WeightedEntry {
   int soundId;
   int weight;
   int loops;
   int delay;
   int range;

   WeightedEntry(int soundId, int weight, int loops, int delay, int range) {
      this.soundId = soundId * -406379581;
      this.weight = weight * 141954357;
      this.loops = loops * -730855939;
      this.delay = delay * 1705158195;
      // range is scaled like the other fields, so a reader multiplies by the inverse before
      // testing its low five bits.
      this.range = range * 1739645191;
   }
}
