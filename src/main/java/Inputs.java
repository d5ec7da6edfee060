/**
 * Counts of queued input.
 */
public class Inputs {
   /** Sound requests waiting to be started. */
   static int pending;
}
