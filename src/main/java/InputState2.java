/**
 * The speed of one step of an entity's path: a slow step halves the movement speed and a fast
 * step doubles it.
 */
public class InputState2 {
   static final InputState2 SLOW = new InputState2(0);
   static final InputState2 NORMAL = new InputState2(1);
   static final InputState2 FAST = new InputState2(2);

   final int id;

   InputState2(int id) {
      this.id = id;
   }


   /** Whether the player's name is to be drawn over its head: it must have a name and not be hidden. */
   static boolean isNameVisible(EventListener player, byte guard) {
      return player.username != null && !player.isHidden;
   }
}
