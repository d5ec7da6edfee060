/**
 * Checks on the players of fading songs.
 */
public class TrackPlayer {
   /** True while player still has its song playing. */
   static boolean check(FlagChecker player, int guard) {
      return FlagChecker.isAvailable(player, guard);
   }

   TrackPlayer() {
   }
}
