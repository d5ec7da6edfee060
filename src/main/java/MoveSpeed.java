/**
 * The speed of one step of an entity's path: a slow step halves the movement speed and a fast
 * step doubles it.
 */
public class MoveSpeed {
   static final MoveSpeed SLOW = new MoveSpeed(0);
   static final MoveSpeed NORMAL = new MoveSpeed(1);
   static final MoveSpeed FAST = new MoveSpeed(2);

   final int id;

   MoveSpeed(int id) {
      this.id = id;
   }


   /** Whether the player's name is to be drawn over its head: it must have a name and not be hidden. */
   static boolean isNameVisible(PlayerEntity player, byte guard) {
      // Both conditions must hold. A hidden player with a name still gets no name drawn.
      return player.username != null && !player.isHidden;
   }
}
