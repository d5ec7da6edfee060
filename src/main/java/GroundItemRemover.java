/**
 * Removes a ground item stack from a tile of the current world view (zone update).
 */
public class GroundItemRemover {
   /**
    * Removes the first stack of the item with that quantity from the tile and refreshes the tile.
    */
   static void remove(int plane, int x, int y, int itemId, int quantity, int unused) {
      GroundItem item = GroundItem.find(plane, x, y, itemId, quantity);
      if(item != null) {
         // Only the first match is removed; other stacks with the same item and quantity stay.
         item.unlink();
         SceneUpdater.updateTile(GameEngine.activeDm, plane, x, y, 0);
      }

   }
}
