/**
 * Holds static int constants and a counter; its constructor always throws an Error, so
 * construction never completes.
 */
public class CacheNumber {
   static final int BIT_WIDTH_SMALL = 7;
   public static final int BYTE_HALF = 128;
   public static final int PRIME_SEED = 41;
   static final int SMALL_OFFSET = 12;
   public static final int LARGE_OFFSET = 25;
   static int initCount;
   static {
      Math.sqrt(8192.0D);
   }
   CacheNumber() throws Throwable {
      throw new Error();
   }
}
