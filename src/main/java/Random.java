/**
 * Random numbers for timing.
 */
public class Random {
   /** A uniform value from min up to, not including, max; min when the range is empty. */
   static int nextIn(int min, int max, int guard) {
      if(max <= min) {
         return min;
      }

      // Math.random() stays below 1, so max is never returned. Min 5 and max 8 give 5, 6 or 7.
      return min + (int)(Math.random() * (double)(max - min));
   }
}
