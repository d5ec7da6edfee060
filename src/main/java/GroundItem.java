import net.runelite.api.events.ItemQuantityChanged;

/**
 * A ground item: a stack of one item lying on a tile, in the tile's list of the world view
 * (WorldView2.groundItems). It shows from visibleTime and despawns at despawnTime; ownership says
 * whose it is and the visibility flags which options it offers.
 */
public class GroundItem extends Node {
   // Stored * 62974245, read * -902100307.
   int itemId;

   // Stored * 1104388433, read * -537901135.
   int quantity;

   // Cycles, stored * 456893363 and * -1237495231.
   int visibleTime;
   int despawnTime;

   // Stored * 486797461.
   int ownership;

   /**
    * Cleared by GroundItemRevealer when the stack becomes visible to everyone.
    */
   boolean ownerPrivate;

   int visibilityFlags;

   // Customisation sent by the zone update: a model replacing the item's, and one recolour and one
   // retexture (index into the item's colours or textures, and the value); -1 for none.
   int modelOverride = -1;
   /**
    * -1 means no recolour or no retexture.
    */
   int recolorIndex = -1;
   int recolorValue;
   int retextureIndex = -1;
   int retextureValue;

   GroundItem() {
   }

   /**
    * Stored as given; the second argument is not read.
    */
   void setVisibilityFlagsChecked(int flags, int unused) {
      this.visibilityFlags = flags;
   }

   /**
    * Tells the plug-in host the stack's quantity is about to change to the new value.
    */
   void onQuantityChanged(int quantity) {
      // Posted before the field changes, so the event carries the old quantity from this.quantity
      // and the new one from the argument.
      GameEngine.mainClient.getCallbacks().post(new ItemQuantityChanged(this, this.quantity * -537901135, quantity));
   }

   /**
    * The definition of the object (loc) with that id.
    */
   static ObjectType getItemDefinition(int id, byte guard) {
      // The guard is passed on unchanged to ObjectTypes.get.
      return ObjectTypes.get(id, guard);
   }

   /**
    * The first stack of the item (low 15 bits of the id) with that quantity on the tile of the
    * current world view, or null.
    */
   static GroundItem find(int plane, int x, int y, int itemId, int quantity) {
      // The tile's list is null when nothing was ever placed there.
      LinkedNodeList items = GameEngine.activeDm.groundItems[plane][x][y];
      if(items != null) {
         for(GroundItem item = (GroundItem)items.first(); item != null; item = (GroundItem)items.next()) {
            // Only the low 15 bits of the id are compared, so ids 5 and 32773 match the same
            // stacks. A negative quantity matches any stack.
            if((itemId & 32767) == item.itemId * -902100307 && (quantity < 0 || quantity == item.quantity * -537901135)) {
               return item;
            }
         }
      }

      return null;
   }

   /**
    * Changes the quantity of the stack of the item that has oldQuantity on the tile.
    */
   static void updateItemCount(int plane, int x, int y, int itemId, int oldQuantity, int newQuantity, int unused) {
      GroundItem item = find(plane, x, y, itemId, oldQuantity);
      if(item != null) {
         // Must come before the write below, or the event would report the new quantity as the old
         // one.
         item.onQuantityChanged(newQuantity);
         item.quantity = newQuantity * 1104388433;
         // Refreshes the tile so the scene shows the new quantity.
         SceneUpdater.updateTile(GameEngine.activeDm, plane, x, y, 0);
      }

   }

   /** Colour and texture replacements for the item's model, or null (Formulas.setPointer). */
   Texture renderable;

   /** Whether only the owner sees the stack. */
   boolean isPrivate() {
      return this.ownerPrivate;
   }
}
