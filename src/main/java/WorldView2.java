import net.runelite.api.WorldView;

/**
 * One world view: a square of tiles with its own scene, collision maps, height map and the
 * players, NPCs, world entities, ground items, graphics objects, projectiles and area sounds that
 * stand in it. The top-level view has id -1; every other view belongs to a world entity. Views are
 * linked into WorldViewManager under their id.
 */
public class WorldView2 extends Node implements WorldView {
   static final int PLANES = 4;

   // Stored multiplied by -1746308971; read back with 342219453.
   public int id;

   // Stored multiplied by 706924623; read back with 1633830575.
   public int plane;

   // Stored multiplied by 1973872157; read back with 1409092661.
   public int baseX;

   // Stored multiplied by -1840389213; read back with 267347979.
   public int baseY;

   // Stored multiplied by 127419361; read back with 1095188513.
   public int sizeX;

   // Stored multiplied by -467300919; read back with -1077011335.
   public int sizeY;

   public final WorldViewParams params;

   public WorldScene scene;

   public int[][][] tileHeights;

   public byte[][][] tileSettings;

   /** Per-tile marks of the map; ChatLineQueue.extendTileEdges sets the border tiles to 127. */
   public byte[][][] tileMarks;

   /**
    * The render cycle at which a player was last submitted on a tile, so that a second player on
    * the same tile is drawn without its bounds.
    */
   public int[][] tileCycles;

   public CollisionMap[] collisionMaps;

   /** Players keyed by their index. */
   public NodeHashTable players;

   /** NPCs keyed by their index. */
   public NodeHashTable npcs;

   /** Indexes of the NPCs in view, in update order. */
   public IntStack npcIndexes;

   /** World entities (WorldEntity) keyed by their id; each carries a world view of its own. */
   public NodeHashTable worldEntities;

   /** Ids of the world entities in view, in update order. */
   public IntStack worldEntityIds;

   /** Ground items per plane and tile. */
   public LinkedNodeList[][][] groundItems;

   public LinkedNodeList graphicsObjects;

   public LinkedNodeList projectiles;

   public LinkedNodeList areaSounds;

   /** Object changes sent by zone updates that the scene has yet to apply (PendingSpawn). */
   public LinkedNodeList pendingObjects;

   // The names the player update decoder (EntitySync) uses for the same tables and values.
   public NodeHashTable sinks;
   // The name ClientUtil uses for players.
   public NodeHashTable listeners;
   // The names WorldViewManager and the world entity updates (InterfaceUtil, GameUtil) use for
   // worldEntities and worldEntityIds.
   public NodeHashTable levels;
   public NodeHashTable tasks;
   public NodeHashTable entities;
   public IntStack activeTaskIds;
   public IntStack entityIds;
   public NodeHashTable objectMap;
   public IntStack indexStack;
   public int[][] flagGrid;
   public WorldScene graph;
   public int width;
   public int height;
   public int playerIndex;
   // The names the zone updates (ActionUtil) and NumberFormatter use for id.
   public int worldId;

   WorldView2(int id, int sizeX, int sizeY, int sizeZ, WorldViewParams params) {
      this.id = id * -1746308971;
      this.sizeX = sizeX * 127419361;
      this.sizeY = sizeY * -467300919;
      // These aliases copy the already-multiplied id and sizes, so they share that storage form.
      // Readers must use the same read-back factors: findWorldViewAt reads width with the sizeX
      // factor.
      this.playerIndex = this.id;
      this.worldId = this.id;
      this.width = this.sizeX;
      this.height = this.sizeY;
      this.params = params;
      // Heights are kept per tile corner, so each axis has one more entry than there are tiles.
      // For example, a 104 by 104 view holds 105 by 105 heights, and getTileHeight reads the
      // corners at tileX + 1 and tileY + 1.
      this.tileHeights = new int[PLANES][sizeX + 1][sizeY + 1];
      this.tileSettings = new byte[PLANES][sizeX][sizeY];
      this.tileMarks = new byte[PLANES][sizeX + 1][sizeY + 1];
      // The scene is built from tileHeights, so the height array has to be allocated before this
      // call.
      this.scene = new WorldScene(PLANES, sizeX, sizeY, sizeZ, this.tileHeights);
      // graph names the same scene object, so clearing the scene in release affects both names.
      this.graph = this.scene;
      this.collisionMaps = new CollisionMap[PLANES];

      // The collision maps must exist before reset runs below, because reset calls resetFlags on
      // every plane.
      for(int level = 0; level < PLANES; ++level) {
         // Only the top-level view borders its map with blocked tiles.
         this.collisionMaps[level] = new CollisionMap(sizeX, sizeY, id == -1);
      }

      // The index stacks are made once here and are never replaced. The aliases set next therefore
      // stay valid across every reset.
      this.npcIndexes = new IntStack(65536);
      this.indexStack = this.npcIndexes;
      this.worldEntityIds = new IntStack(2048);
      this.activeTaskIds = this.worldEntityIds;
      this.entityIds = this.worldEntityIds;
      // Allocates the tile lists, tile cycles, node lists and entity tables that the constructor
      // itself leaves unset.
      this.reset(0);
   }

   /**
    * Empties the view for reuse: the tile lists, the tile cycles, the index lists and the entity
    * tables, and returns the collision maps to their starting flags. The id, size, base and scene
    * are kept.
    */
   void reset(int unused) {
      // The per-tile arrays below use the tile counts, not the corner counts used for the heights.
      int width = this.sizeX * 1095188513;
      int length = this.sizeY * -1077011335;
      this.groundItems = new LinkedNodeList[PLANES][width][length];
      this.tileCycles = new int[width][length];
      this.graphicsObjects = new LinkedNodeList();
      this.projectiles = new LinkedNodeList();
      this.areaSounds = new LinkedNodeList();
      this.pendingObjects = new LinkedNodeList();
      // The tables are replaced with new ones instead of being emptied. That is why the alias
      // names below have to be assigned again after every reset.
      this.players = new NodeHashTable(2048);
      this.npcs = new NodeHashTable(1024);
      this.worldEntities = new NodeHashTable(16);
      // Without these assignments, the other names would keep pointing at the tables from before
      // the reset.
      this.sinks = this.players;
      this.listeners = this.players;
      this.levels = this.worldEntities;
      this.tasks = this.worldEntities;
      this.entities = this.worldEntities;
      this.objectMap = this.npcs;
      this.flagGrid = this.tileCycles;
      // The stacks are cleared in place rather than reallocated, so npcIndexes, indexStack,
      // worldEntityIds, activeTaskIds and entityIds keep naming the same objects.
      IntStack.clearStatic(this.npcIndexes, (byte)0);
      IntStack.clearStatic(this.worldEntityIds, (byte)0);

      for(int level = 0; level < PLANES; ++level) {
         this.collisionMaps[level].resetFlags();
      }

   }

   /**
    * Drops everything the view holds before it is unlinked from WorldViewManager: the contents as in
    * reset, then the scene's tiles.
    */
   void release(byte unused) {
      this.reset(-1);
      // The scene is cleared after reset, once the entity tables and tile lists have already been
      // dropped.
      this.scene.clear();
   }

   /**
    * The area sounds placed in this view.
    */
   LinkedNodeList getAreas(int unused) {
      return this.areaSounds;
   }

   WorldEntity getEntity(int id, int unused) {
      return (WorldEntity)this.worldEntities.get((long)id);
   }

   /**
    * Finds a linked view by id in the client's registry; -1 is the top-level view. Null when no
    * such view is linked.
    */
   public static WorldView2 byId(int id) {
      return WorldViewManager.findWorldViewById(client.worldViews, id);
   }


   public int getBaseX() {
      // Multiplies the stored value back out to the tile coordinate.
      return this.baseX * 1409092661;
   }

   public int getBaseY() {
      return this.baseY * 267347979;
   }

   /**
    * Ground height at a fine position (128 units per tile) on a plane, interpolated between the
    * heights of the tile's four corners. A tile marked as a bridge (bit 2 of its setting on plane
    * 1) takes its heights from the plane above. Outside the view the height is 0.
    */
   static int getTileHeight(WorldView2 view, int x, int y, int plane, int unused) {
      // A shift by 7 divides by 128, the fine units per tile. For example, x = 300 gives tileX 2,
      // and x & 127 gives fineX 44.
      int tileX = x >> 7;
      int tileY = y >> 7;
      if(tileX >= 0 && tileY >= 0 && tileX < view.sizeX * 1095188513 && tileY < view.sizeY * -1077011335) {
         int level = plane;
         // plane < 3 keeps level + 1 within the four planes. The bridge bit is always read from
         // plane 1, whatever plane is queried.
         if(plane < 3 && (view.tileSettings[1][tileX][tileY] & 2) == 2) {
            level = plane + 1;
         }

         int fineX = x & 127;
         int fineY = y & 127;
         int[][] heights = view.tileHeights[level];
         // The addition binds tighter than the shift, so the weighted sum is taken before dividing
         // by 128. For example, corner heights 0 and 128 with fineX 32 give (0 * 96 + 128 * 32) >>
         // 7 = 32.
         int south = heights[tileX][tileY] * (128 - fineX) + heights[tileX + 1][tileY] * fineX >> 7;
         int north = heights[tileX][tileY + 1] * (128 - fineX) + heights[tileX + 1][tileY + 1] * fineX >> 7;
         // Blends the south and north edge heights by fineY in the same way, giving the bilinear
         // height inside the tile.
         return south * (128 - fineY) + north * fineY >> 7;
      } else {
         return 0;
      }
   }

   /**
    * Ground height under an entity of the given size (in tiles) centred at a fine position: the
    * highest of the heights at the corners of its footprint.
    */
   static int getTileHeight(WorldView2 view, int x, int y, int plane, int size, byte unused) {
      // half is half the footprint in fine units. For example, size 2 gives 128, and the sampled
      // corners span x - 128 to x + 127.
      int half = size * 64;
      int height = getTileHeight(view, x - half, y - half, plane, 0);
      // The - 1 keeps the far corners inside the footprint instead of on the first unit of the
      // next tile.
      height = Math.max(height, getTileHeight(view, x + half - 1, y - half, plane, 0));
      height = Math.max(height, getTileHeight(view, x - half, y + half - 1, plane, 0));
      return Math.max(height, getTileHeight(view, x + half - 1, y + half - 1, plane, 0));
   }


   /** The view's "walk here" request (menu action 23). */
   public final WorldClickHandler worldHandler = new WorldClickHandler();
}
