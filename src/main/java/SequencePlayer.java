/**
 * Starts, rewinds and restarts the sequence an animation state (SequencePlayback) plays, in the form
 * the world entity update calls them (GameUtil).
 */
public class SequencePlayer {
   /** Starts the sequence id (-1 stops it). */
   static void play(SequencePlayback state, int sequenceId, int unused) {
      // The third argument is always 0 here, whatever is passed as unused.
      SequencePlayback.setSequence(state, sequenceId, 0);
   }

   /** Back to the first frame. */
   static void resetFrame(SequencePlayback state, int guard) {
      // The guard is passed through unchanged.
      SequencePlayback.resetFrames(state, guard);
   }

   /** Restarts the current frame's ticks. */
   static void restart(SequencePlayback state, int guard) {
      // The guard is passed through unchanged.
      SequencePlayback.resetTicks(state, guard);
   }
}
