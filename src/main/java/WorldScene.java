import java.util.ArrayList;

/**
 * The scene of a world view: a grid of tiles per plane, and the moving entities (players, NPCs,
 * graphics objects, projectiles) placed on it for the frame being built. Positions are in fine
 * units of 128 per tile. The entities are placed anew every frame, so clearEntities drops them
 * all before the next one.
 */
public class WorldScene {
   /**
    * The plug-in host's render filter: given an entity and whether the interface is being drawn
    * (overheads, menus) rather than the scene, false hides it. Null shows everything.
    */
   public static java.util.function.BiPredicate<MovingEntity, Boolean> renderFilter;

   final int planes;
   final int sizeX;
   final int sizeY;

   /** Draw distance in tiles, taken from the detail preference when the view was made. */
   final int drawDistance;

   final int[][][] tileHeights;

   public SceneTile[][][] tiles;

   /** The entities placed for the current frame, in the order they were added. */
   final ArrayList placements = new ArrayList();

   /**
    * One entity placed on the scene: its fine position and height, the tiles it covers and its
    * tag.
    */
   static final class Placement {
      final ModelNode entity;
      final int plane;
      final int x;
      final int y;
      final int height;
      final int orientation;
      final long tag;
      final boolean dynamic;
      final int minTileX;
      final int minTileY;
      final int maxTileX;
      final int maxTileY;

      Placement(ModelNode entity, int plane, int x, int y, int height, int orientation, long tag, boolean dynamic, int minTileX, int minTileY, int maxTileX, int maxTileY) {
         this.entity = entity;
         this.plane = plane;
         this.x = x;
         this.y = y;
         this.height = height;
         this.orientation = orientation;
         this.tag = tag;
         this.dynamic = dynamic;
         this.minTileX = minTileX;
         this.minTileY = minTileY;
         this.maxTileX = maxTileX;
         this.maxTileY = maxTileY;
      }
   }

   WorldScene(int planes, int sizeX, int sizeY, int drawDistance, int[][][] tileHeights) {
      this.planes = planes;
      this.sizeX = sizeX;
      this.sizeY = sizeY;
      this.drawDistance = drawDistance;
      this.tileHeights = tileHeights;
      // Allocates the tile grid; the fields above must be set first, since clear sizes the grid
      // from them.
      this.clear();
   }

   /**
    * Drops every tile and every placed entity.
    */
   void clear() {
      // Placements are dropped with the tiles, since they refer to tiles of the old grid.
      this.tiles = new SceneTile[this.planes][this.sizeX][this.sizeY];
      this.placements.clear();
   }

   /**
    * Takes the placed entities off their tiles, ready for the next frame.
    */
   void clearEntities() {
      for(int i = 0; i < this.placements.size(); ++i) {
         Placement placement = (Placement)this.placements.get(i);

         for(int x = placement.minTileX; x <= placement.maxTileX; ++x) {
            for(int y = placement.minTileY; y <= placement.maxTileY; ++y) {
               // The tile may have been replaced by resetTile since placing; the new one never
               // held this placement.
               SceneTile tile = this.tiles[placement.plane][x][y];
               if(tile != null) {
                  // Each tile holds the same Placement object that place added, so this is the one
                  // to remove.
                  tile.entities.remove(placement);
               }
            }
         }
      }

      // Emptied only after the loop, which still needs each placement's tile bounds.
      this.placements.clear();
   }

   /**
    * Replaces the tile at (x, y) on the plane with an empty one that keeps the location flag
    * given (stored encoded, as setLocationFlag writes it).
    */
   void resetTile(int plane, int x, int y, int locationFlag) {
      SceneTile tile = new SceneTile(plane, x, y);
      tile.locationFlag = locationFlag;
      this.tiles[plane][x][y] = tile;
   }

   SceneTile getOrCreateTile(int plane, int x, int y) {
      SceneTile tile = this.tiles[plane][x][y];
      if(tile == null) {
         // Tiles are made on first use, so an empty tile costs nothing until something is placed
         // on it.
         tile = this.tiles[plane][x][y] = new SceneTile(plane, x, y);
      }

      return tile;
   }

   /**
    * Places the entity over the tiles from (minTileX, minTileY) to (maxTileX, maxTileY).
    * Returns false, placing nothing, when a corner lies outside the scene.
    */
   boolean place(ModelNode entity, int plane, int x, int y, int height, int orientation, long tag, boolean dynamic, int minTileX, int minTileY, int maxTileX, int maxTileY) {
      if(entity == null) {
         // A null entity counts as done, not as failure; nothing is placed.
         return true;
      } else if(minTileX >= 0 && minTileY >= 0 && maxTileX < this.sizeX && maxTileY < this.sizeY && plane >= 0 && plane < this.planes) {
         Placement placement = new Placement(entity, plane, x, y, height, orientation, tag, dynamic, minTileX, minTileY, maxTileX, maxTileY);

         for(int tileX = minTileX; tileX <= maxTileX; ++tileX) {
            for(int tileY = minTileY; tileY <= maxTileY; ++tileY) {
               this.getOrCreateTile(plane, tileX, tileY).entities.add(placement);
            }
         }

         // Recorded so that clearEntities can find every tile this entity was added to.
         this.placements.add(placement);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Places an entity at fine position (x, y) covering every tile within extent fine units of
    * it. For example x 200 with extent 60 covers tiles 1 and 2.
    */
   static boolean addEntity(WorldScene scene, int plane, int x, int y, int height, int extent, ModelNode entity, int orientation, long tag, boolean dynamic) {
      // Subtraction binds before the shift, so this is (x - extent) >> 7, a floored division by
      // 128. For example, x 30 with extent 60 gives -1, and place returns false.
      return scene.place(entity, plane, x, y, height, orientation, tag, dynamic, x - extent >> 7, y - extent >> 7, x + extent >> 7, y + extent >> 7);
   }

   /**
    * Places an entity at fine position (x, y) over the given tile bounds; used for players that
    * share a tile, whose bounds were worked out from their size.
    */
   static boolean addEntityBounded(WorldScene scene, int plane, int x, int y, int height, int extent, ModelNode entity, int orientation, long tag, int minTileX, int minTileY, int maxTileX, int maxTileY) {
      // Always placed as dynamic, whatever the caller's entity.
      return scene.place(entity, plane, x, y, height, orientation, tag, true, minTileX, minTileY, maxTileX, maxTileY);
   }

   /**
    * addEntity under the name the NPC pass of EntitySync uses.
    */
   static boolean submit(WorldScene scene, int plane, int x, int y, int height, int extent, ModelNode entity, int orientation, long tag, boolean dynamic) {
      return addEntity(scene, plane, x, y, height, extent, entity, orientation, tag, dynamic);
   }


   /** Overlay changes (SortedTileComparator.applyOverlay) under way, and done since the scene was built. */
   static int overlayChangesPending;
   static int overlayChangesDone;

   /** Marks the start of an overlay change at (x, y, z). */
   static void beforeApplyOverlay(int x, int y, int z, int placement, int orientation, int category, int extra) {
      // Each call must be matched by afterApplyOverlay, or pending stays above zero.
      ++overlayChangesPending;
   }

   /** Marks the end of the overlay change started by beforeApplyOverlay. */
   static void afterApplyOverlay(int x, int y, int z, int placement, int orientation, int category, int extra) {
      --overlayChangesPending;
      ++overlayChangesDone;
   }

   /** The tile at (x, y) on plane z, or null when there is none or it lies outside the scene. */
   SceneTile tileAt(int x, int y, int z) {
      // Checked before indexing, so out-of-range or negative coordinates give null instead of
      // throwing.
      if(z < 0 || z >= this.planes || x < 0 || x >= this.sizeX || y < 0 || y >= this.sizeY) {
         return null;
      }
      return this.tiles[z][x][y];
   }

   WallObject getWallObject(int x, int y, int z) {
      SceneTile tile = this.tileAt(x, y, z);
      return tile == null ? null : tile.wallObject;
   }

   DecorationObject getDecorationObject(int x, int y, int z) {
      SceneTile tile = this.tileAt(x, y, z);
      return tile == null ? null : tile.decorationObject;
   }

   GroundObject getGroundObject(int x, int y, int z) {
      SceneTile tile = this.tileAt(x, y, z);
      return tile == null ? null : tile.groundObject;
   }

   FloorObject getFloorObject(int x, int y, int z) {
      SceneTile tile = this.tileAt(x, y, z);
      return tile == null ? null : tile.floorObject;
   }

   /**
    * Whether the entity is to be drawn, as the render filter decides.
    */
   static boolean shouldRender(MovingEntity entity, boolean drawingUi) {
      // With no filter, or a null entity, the entity is drawn; the filter itself is never called
      // with a null entity.
      return renderFilter == null || entity == null || renderFilter.test(entity, drawingUi);
   }
}
