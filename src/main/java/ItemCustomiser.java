/**
 * Applies the customisation a zone update sends for a ground item stack: a replacement model and
 * one recolour and one retexture.
 */
public class ItemCustomiser {
   static void apply(int plane, int x, int y, int itemId, int modelId, int retextureIndex, int recolorValue, int recolorIndex, int retextureValue, int quantity, int unused) {
      // Nothing happens when no stack matches the plane, tile, item and quantity. The tile is
      // redrawn only after every field is set.
      GroundItem item = GroundItem.find(plane, x, y, itemId, quantity);
      if(item != null) {
         item.modelOverride = modelId;
         item.recolorIndex = recolorIndex;
         item.recolorValue = recolorValue;
         item.retextureIndex = retextureIndex;
         item.retextureValue = retextureValue;
         SceneUpdater.updateTile(GameEngine.activeDm, plane, x, y, 0);
      }

   }
}
