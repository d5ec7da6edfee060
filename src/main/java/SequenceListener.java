/**
 * Hears each new frame a sequence reaches while CollisionMap.advanceSequence plays it (used to
 * start the frame's sounds).
 */
public interface SequenceListener {
   /**
    * Called once for each new frame reached, not on every tick that a frame is held.
    */
   void onFrame(SequenceDef sequence, int frame, short check);


   /** The same as onFrame with the check 255. */
   void drawSelected(SequenceDef sequence, int frame);

   /** The same as onFrame with the check 255. */
   void drawVariant(SequenceDef sequence, int frame);

   /** The same as onFrame with the check 255. */
   void drawDefault(SequenceDef sequence, int frame);
}
