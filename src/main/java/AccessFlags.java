/**
 * Which of three permissions a world view grants, as a mask: bit 1 the first, bit 2 the second,
 * bit 4 the third. WorldViewManager keeps one per view (ALL_SET by default).
 */
public class AccessFlags extends KeyedCode {
   static final AccessFlags EMPTY = new AccessFlags(0, 0);
   static final AccessFlags NONE = new AccessFlags(1, 0);
   /**
    * ALL_SET's 7 grants all three permissions; FULL's 15 also sets bit 8, which hasFlags never
    * tests.
    */
   static final AccessFlags ALL_SET = new AccessFlags(2, 7);
   static final AccessFlags FULL = new AccessFlags(3, 15);

   // Stored * 240517295, read * -449489329.
   final int mask;

   AccessFlags(int id, int mask) {
      super(id);
      this.mask = mask * 240517295;
   }

   /**
    * True when the mask grants every permission asked for.
    */
   boolean hasFlags(int mask, boolean first, boolean second, boolean third, int unused) {
      // A permission not asked for always passes, so with all three flags unset the result is true
      // for any mask.
      return (!first || (mask & 1) != 0) && (!second || (mask & 2) != 0) && (!third || (mask & 4) != 0);
   }

   /** The camera's height in the scene, stored times 1555522339 and read times -159980405. */
   static int counter;
}
