import java.util.ArrayList;

/**
 * One tile of a scene: its location flag and the entities placed over it for the frame being
 * built. An entity that spans several tiles is listed on each of them.
 */
public class SceneTile {
   final int plane;
   final int x;
   final int y;

   // Stored multiplied by 2023494939 (see AnimLoadThreadFactory.setLocationFlag).
   public int locationFlag;

   /**
    * An entity that spans several tiles is listed on each of them, so removing it means removing
    * it from every one.
    */
   final ArrayList entities = new ArrayList();

   /** The ground items lying on the tile (see SceneUpdater.updateTile); null for none. */
   LinkedNodeList groundItems;

   /**
    * Plane and coordinates are final and are set only here.
    */
   SceneTile(int plane, int x, int y) {
      this.plane = plane;
      this.x = x;
      this.y = y;
   }


   /** The objects placed on the tile, one of each kind; null for none. */
   WallObject wallObject;
   DecorationObject decorationObject;
   GroundObject groundObject;
   FloorObject floorObject;

   /** The objects (locs) on the tile by layer, 0 to 3, as ObjectLookup.find gives them; null for none. */
   final SceneObject[] objects = new SceneObject[4];
}
