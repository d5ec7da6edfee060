/**
 * Starts, rewinds and restarts the sequence an animation state (PacketBuffer) plays, in the form
 * the world entity update calls them (GameUtil).
 */
public class SequencePlayer {
   /** Starts the sequence id (-1 stops it). */
   static void play(PacketBuffer state, int sequenceId, int unused) {
      PacketBuffer.setSequence(state, sequenceId, 0);
   }

   /** Back to the first frame. */
   static void resetFrame(PacketBuffer state, int guard) {
      PacketBuffer.resetFrames(state, guard);
   }

   /** Restarts the current frame's ticks. */
   static void restart(PacketBuffer state, int guard) {
      PacketBuffer.resetTicks(state, guard);
   }
}
