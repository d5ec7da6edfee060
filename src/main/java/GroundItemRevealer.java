/**
 * Applies the ground item reveal of a zone update: a stack only its owner could see becomes
 * visible to everyone.
 */
public class GroundItemRevealer {
   static void queueTileEvent(WorldView2 view, int plane, int x, int y, int quantity, int itemId, byte unused) {
      LinkedNodeList items = view.groundItems[plane][x][y];
      if(items != null) {
         for(GroundItem item = (GroundItem)items.first(); item != null; item = (GroundItem)items.next()) {
            // Unlike GroundItem.find, a negative quantity is no wildcard here; it must equal the
            // stack's quantity.
            if((itemId & 32767) == item.itemId * -902100307 && quantity == item.quantity * -537901135) {
               item.ownerPrivate = false;
               SceneUpdater.updateTile(view, plane, x, y, 0);
               // Only the first match is revealed, and the tile is refreshed once.
               return;
            }
         }
      }

   }
}
