/**
 * First tile flag set of the regions kept aside (secondary set), swapped in and out by ClientStateSwap.
 */
public class TileFlagStore {
   /**
    * Null until assigned.
    */
   static byte[][] secondaryTileFlagsA;
}
