/**
 * Checks on the players of fading songs.
 */
public class TrackPlayer {
   /** True while player still has its song playing. */
   static boolean check(MidiPlayer player, int guard) {
      // The guard is passed on unchanged.
      return MidiPlayer.isAvailable(player, guard);
   }

   TrackPlayer() {
   }
}
