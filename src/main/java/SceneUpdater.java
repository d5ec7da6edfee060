/**
 * Keeps a world view's scene in step with its ground item lists.
 */
public class SceneUpdater {
   /**
    * Hands the tile's current ground item list to the scene tile, or clears it when the list is
    * empty; the list is dropped from the view when empty.
    */
   static void updateTile(WorldView2 view, int plane, int x, int y, int unused) {
      LinkedNodeList items = view.groundItems[plane][x][y];
      // An empty list is dropped here, so a scene tile is never handed a list with no items.
      if(items != null && items.first() == null) {
         items = null;
         view.groundItems[plane][x][y] = null;
      }

      if(items != null) {
         view.scene.getOrCreateTile(plane, x, y).groundItems = items;
      } else if(view.scene.tiles[plane][x][y] != null) {
         view.scene.tiles[plane][x][y].groundItems = null;
      }

   }
}
