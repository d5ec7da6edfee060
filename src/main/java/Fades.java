/**
 * Timing of volume fades.
 */
public class Fades {
   /**
    * The length of a fade over change volume steps when a fade over the full volume takes
    * fullDuration: a smaller change takes proportionally less time. 0 when fullVolume is 0.
    */
   static int computeDuration(int fullDuration, int change, int fullVolume, byte guard) {
      if(fullVolume <= 0) {
         return 0;
      }

      // Worked in long so the product cannot overflow; 1000 ms with a change of 64 out of 256
      // gives 250 ms.
      return (int)((long)fullDuration * (long)Math.min(change, fullVolume) / (long)fullVolume);
   }
}
