/*
 * Keeps world views in a long-keyed table, together with per-key underlay and overlay settings
 * that fall back to defaults when a key has none. Creating a view links it into the table under
 * its id and adds one step to a counter; removing a view drops its settings, releases it, unlinks
 * it and takes that step back. The view with id -1 is the top-level one: clear re-links it after
 * wiping everything else, and position lookups return it when no other view contains the point.
 * Removal through destroyWorldViewStatic also posts an unload event and tells the frame drawer.
 * Many methods are aliases of the same create, lookup, settings or removal logic.
 */
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Iterator;

import net.runelite.api.events.WorldViewUnloaded;

/**
 * Iteration yields the WorldView2 nodes of worldViews, including the top-level view linked under
 * -1.
 */
public class WorldViewManager implements Iterable {
   /**
    * Underlay settings keyed by boxed Integer; a missing key reads as defaultUnderlay.
    */
   final HashMap underlays;

   final HashMap overlays;

   /**
    * Views keyed by their id; the top-level view is linked under -1.
    */
   final LongHashTable2 worldViews = new LongHashTable2(16);

   // Kept multiplied by 1527564449; the readers multiply it back out.
   int worldViewCount;

   static final int SIZE = 128;

   MinimapClickMode defaultUnderlay;

   AccessFlags defaultOverlay;

   /**
    * Top-level view, created with id -1. clear resets it and links it back into the table instead
    * of dropping it.
    */
   WorldView2 currentWorldView;

   static final int SIZE_MASK = 127;

   static int[] scratchIndices;

   /** Scene ids of the regions in use (primary set), swapped by ClientStateSwap. */
   static int[] primarySceneIdsB;

   static FireSprite sharedRenderer;

   static final int HASH_SEED = 1076101504;

   static DiskArchive sharedCache;

   /**
    * clear runs here to set the defaults. With an empty table and no current view it only empties
    * the collections and sets MinimapClickMode.FIRST and AccessFlags.ALL_SET.
    */
   WorldViewManager() {
      this.underlays = new HashMap<>(16);
      this.overlays = new HashMap<>(16);
      this.worldViewCount = 0;
      this.clear((byte)-48);
   }

   void applyDefaults(MinimapClickMode underlay, AccessFlags overlay, byte unused) {
      try {
         this.defaultUnderlay = underlay;
         this.defaultOverlay = overlay;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cr.av(" + ')');
      }
   }

   /**
    * Returns the stored underlay for key, or defaultUnderlay when none is stored. A key mapped to
    * null also gets the default, since HashMap.get returns null in both cases.
    */
   MinimapClickMode getUnderlay(int key, int check) {
      try {
         MinimapClickMode stored = (MinimapClickMode)this.underlays.get(key);
         MinimapClickMode result;
         if(null != stored) {
            if(check >= -39765325) {
               throw new IllegalStateException();
            }

            result = stored;
         } else {
            result = this.defaultUnderlay;
         }

         return result;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cr.az(" + ')');
      }
   }

   /**
    * Each view goes through destroyWorldViewStatic, which posts its unload notice, before the
    * table and both settings maps are emptied. A check of 1 returns at the first view without
    * clearing anything.
    */
   void clear(byte check) {
      try {
         Iterator iterator = this.worldViews.iterator();

         while(iterator.hasNext()) {
            if(check == 1) {
               return;
            }

            destroyWorldViewStatic(this, (WorldView2)iterator.next(), -199661605);
         }

         this.worldViews.clear();
         this.worldViewCount = 0;
         this.underlays.clear();
         this.overlays.clear();
         this.defaultUnderlay = MinimapClickMode.FIRST;
         this.defaultOverlay = AccessFlags.ALL_SET;
         if(null != this.currentWorldView) {
            if(check == 1) {
               throw new IllegalStateException();
            }

            // The kept top-level view is reset and linked back under -1. The counter is set to the
            // same step one add contributes, so it counts just that view.
            this.currentWorldView.reset(-2068872742);
            this.worldViews.linkNode(this.currentWorldView, -1L);
            this.worldViewCount = 1527564449;
         }

      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cr.ak(" + ')');
      }
   }

   public static void setDefaultsOf(WorldViewManager maps, MinimapClickMode underlay, AccessFlags overlay, byte check) {
      if(maps == null) {
         maps.applyDefaults(underlay, overlay, check);
         return;
      }

      try {
         maps.defaultUnderlay = underlay;
         maps.defaultOverlay = overlay;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cr.av(" + ')');
      }
   }

   /**
    * Looks up the view whose id equals client.currentWorldViewId, which need not be
    * currentWorldView.
    */
   WorldView2 getClientWorldViewChecked(int unused) {
      try {
         return this.getWorldView(2110948989 * client.currentWorldViewId, -228362051);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cr.ae(" + ')');
      }
   }

   public WorldView2 getWorldView(int id, int unused) {
      try {
         return (WorldView2)this.worldViews.getNode(id);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cr.ah(" + ')');
      }
   }

   /**
    * Boxing gives the same Integer keys that put used, so both maps lose the entry.
    */
   void clearSettings(int key) {
      this.underlays.remove(Integer.valueOf(key));
      this.overlays.remove(Integer.valueOf(key));
   }

   /**
    * Reads level key from the top-level view's levels table, not from the client's current view.
    */
   public static WorldEntity getLevelAtStatic(WorldViewManager maps, int key, int unused) {
      if(maps == null) {
         maps.getClientLevelAt(key, key);
      }

      try {
         return (WorldEntity)maps.getCurrentWorldView(1307967073).levels.get(key);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cr.ac(" + ')');
      }
   }

   /**
    * Looks the view up by id and hands it to destroyWorldViewStatic; a null view is skipped by
    * both the unload notice and the removal step.
    */
   void destroyWorldViewById(int id, int unused) {
      try {
         destroyWorldViewStatic(this, (WorldView2)this.worldViews.getNode(id), -666450250);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cr.ag(" + ')');
      }
   }

   /**
    * Stores both settings for a key together; a later put for the same key replaces both.
    */
   void putSettings(int key, MinimapClickMode underlay, AccessFlags overlay, byte unused) {
      try {
         this.underlays.put(key, underlay);
         this.overlays.put(key, overlay);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cr.as(" + ')');
      }
   }

   void removeSettings(int key, int unused) {
      try {
         this.underlays.remove(Integer.valueOf(key));
         this.overlays.remove(Integer.valueOf(key));
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cr.ar(" + ')');
      }
   }

   /**
    * Builds the view, links it under id and adds one step to the counter. Linking uses linkNode,
    * whereas insertWorldViewAt uses insertNode.
    */
   public static WorldView2 newWorldView(WorldViewManager maps, int id, int sizeX, int sizeY, int sizeZ, WorldViewParams params, int unused) {
      if(maps == null) {
         maps.insertWorldViewAt(id, id, id, id, params, id);
      }

      try {
         WorldView2 view = new WorldView2(id, sizeX, sizeY, sizeZ, params);
         maps.worldViews.linkNode(view, id);
         maps.worldViewCount += 1527564449;
         return view;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cr.at(" + ')');
      }
   }

   /**
    * Same fallback rule as getUnderlay: a stored overlay if present, otherwise defaultOverlay.
    */
   AccessFlags getOverlay(int key, short check) {
      try {
         AccessFlags stored = (AccessFlags)this.overlays.get(key);
         AccessFlags result;
         if(stored != null) {
            if(check <= 255) {
               throw new IllegalStateException();
            }

            result = stored;
         } else {
            result = this.defaultOverlay;
         }

         return result;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cr.au(" + ')');
      }
   }

   WorldEntity getClientLevelAt(int key, int unused) {
      try {
         return (WorldEntity)this.getClientWorldViewChecked(1307967073).levels.get(key);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cr.ac(" + ')');
      }
   }

   MinimapClickMode getUnderlayFallback(int key) {
      MinimapClickMode stored = (MinimapClickMode)this.underlays.get(key);
      return null != stored?stored:this.defaultUnderlay;
   }

   public static WorldView2 addWorldView(WorldViewManager maps, int id, int sizeX, int sizeY, int sizeZ, WorldViewParams params) {
      if(maps == null) {
         maps.insertWorldViewAt(id, id, id, id, params, id);
      }

      WorldView2 view = new WorldView2(id, sizeX, sizeY, sizeZ, params);
      maps.worldViews.linkNode(view, id);
      maps.worldViewCount += 1527564449;
      return view;
   }

   public WorldView2 getWorldViewByIndex(int index) {
      return this.getWorldView(index, 808661968);
   }

   /**
    * Creates a new view under id -1 and makes it currentWorldView. Any earlier current view is not
    * removed from the table here.
    */
   WorldView2 setActiveWorldView(int sizeX, int sizeY, int sizeZ, int unused) {
      try {
         this.currentWorldView = newWorldView(this, -1, sizeX, sizeY, sizeZ, WorldViewParams.DEFAULT, -1538458793);
         return this.currentWorldView;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cr.ab(" + ')');
      }
   }

   /**
    * Drops the view's settings under its id, releases it, unlinks it and lowers the counter.
    * Unlike destroyWorldViewStatic, it posts no unload notice.
    */
   void removeWorldView(WorldView2 view) {
      if(null != view) {
         this.underlays.remove(Integer.valueOf(view.id * 342219453));
         this.overlays.remove(Integer.valueOf(view.id * 342219453));
         view.release((byte)-11);
         view.unlink();
         this.worldViewCount -= 1527564449;
      }
   }

   /**
    * Converts the tracked entity's x and y in the client's current view to a scene vector, then
    * overwrites z with the entity's own z.
    */
   Vector3 buildMinimap(int unused) {
      try {
         WorldView2 view = this.getClientWorldViewChecked(-71975085);
         WorldEntity entity = view.getEntity(client.trackedEntityIndex * 695919107, 1190592204);
         Vector3 position = SceneMath.toVector(view, entity.getX(-1691186649), entity.getY(1777919612), 934875663);
         position.z = entity.getZ(1424340983);
         return position;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cr.ap(" + ')');
      }
   }

   public Iterator allWorldViews() {
      return this.worldViews.iterator();
   }

   void releaseWorldView(int id) {
      destroyWorldViewStatic(this, (WorldView2)this.worldViews.getNode(id), 1466228401);
   }

   public Iterator iterateWorldViews() {
      return this.worldViews.iterator();
   }

   void setSettings(int key, MinimapClickMode underlay, AccessFlags overlay) {
      this.underlays.put(key, underlay);
      this.overlays.put(key, overlay);
   }

   WorldView2 getClientWorldView() {
      return this.getWorldView(2110948989 * client.currentWorldViewId, -102477576);
   }

   // Returns the view whose bounds contain the point, skipping the top-level view (id -1), which is the fallback.
   WorldView2 findWorldViewAt(int x, int y, int check) {
      try {
         Iterator iterator = this.iterator();

         while(iterator.hasNext()) {
            if(check >= -1444040365) {
               throw new IllegalStateException();
            }

            WorldView2 view = (WorldView2)iterator.next();
            if(-1 == 342219453 * view.id) {
               continue;
            }

            // Bounds are half-open: minX <= x < minX + width, and the same for y. With baseX 64
            // and width 32, x from 64 to 95 is accepted.
            int minX = view.baseX * 1409092661;
            int minY = 267347979 * view.baseY;
            int maxX = view.width * 1095188513 + minX;
            int maxY = minY + view.height * -1077011335;
            if(x >= minX) {
               if(check >= -1444040365) {
                  throw new IllegalStateException();
               }

               if(y >= minY && x < maxX) {
                  if(check >= -1444040365) {
                     throw new IllegalStateException();
                  }

                  if(y < maxY) {
                     if(check >= -1444040365) {
                        throw new IllegalStateException();
                     }

                     return view;
                  }
               }
            }
         }

         return this.currentWorldView;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cr.aq(" + ')');
      }
   }

   public static WorldEntity getClientLevelStatic(WorldViewManager maps, int key) {
      if(maps == null) {
         maps.getClientLevelAtOnly(key);
      }

      try {
         // Uses the client's current world view id as the level key inside the top-level view's
         // levels.
         return (WorldEntity)maps.getCurrentWorldView(1443254763).levels.get(client.currentWorldViewId * 2110948989);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cr.aa(" + ')');
      }
   }

   /**
    * createActiveWorldView and createCurrentWorldView behave like setActiveWorldView, without the
    * error wrapping.
    */
   WorldView2 createActiveWorldView(int sizeX, int sizeY, int sizeZ) {
      this.currentWorldView = newWorldView(this, -1, sizeX, sizeY, sizeZ, WorldViewParams.DEFAULT, -1890811702);
      return this.currentWorldView;
   }

   WorldView2 createCurrentWorldView(int sizeX, int sizeY, int sizeZ) {
      this.currentWorldView = newWorldView(this, -1, sizeX, sizeY, sizeZ, WorldViewParams.DEFAULT, -1815652606);
      return this.currentWorldView;
   }

   /**
    * countWorldViews, getWorldViewCount and getWorldViewCountRaw all return the plain count.
    */
   public static int countWorldViews(WorldViewManager maps) {
      return maps.worldViewCount * -1415636127;
   }

   /**
    * findWorldViewById and lookupWorldView are plain table lookups by id.
    */
   public static WorldView2 findWorldViewById(WorldViewManager maps, int id) {
      return (WorldView2)maps.worldViews.getNode(id);
   }

   public static WorldView2 lookupWorldView(WorldViewManager maps, int id) {
      return (WorldView2)maps.worldViews.getNode(id);
   }

   WorldEntity getLevel(int key) {
      return (WorldEntity)this.getCurrentWorldView(-581084327).levels.get(key);
   }

   WorldEntity getCurrentLevel(int key) {
      return (WorldEntity)this.getCurrentWorldView(1624687029).levels.get(key);
   }

   WorldEntity getClientLevelAtOnly(int key) {
      return (WorldEntity)this.getClientWorldViewChecked(1624687029).levels.get(key);
   }

   WorldView2 getPrimaryWorldView() {
      return this.currentWorldView;
   }

   void assignDefaults(MinimapClickMode underlay, AccessFlags overlay) {
      this.defaultUnderlay = underlay;
      this.defaultOverlay = overlay;
   }

   void updateDefaults(MinimapClickMode underlay, AccessFlags overlay) {
      this.defaultUnderlay = underlay;
      this.defaultOverlay = overlay;
   }

   /**
    * createWorldView, appendWorldView, registerWorldView and spawnWorldView repeat newWorldView's
    * body: build, link under id, add one step.
    */
   WorldView2 createWorldView(int id, int sizeX, int sizeY, int sizeZ, WorldViewParams params) {
      WorldView2 view = new WorldView2(id, sizeX, sizeY, sizeZ, params);
      this.worldViews.linkNode(view, id);
      this.worldViewCount += 1527564449;
      return view;
   }

   WorldView2 attachWorldView(int id, int sizeX, int sizeY, int sizeZ, WorldViewParams params) {
      return newWorldView(this, id, sizeX, sizeY, sizeZ, params, -1538458793);
   }

   WorldView2 getCurrentWorldView(int unused) {
      try {
         return this.currentWorldView;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cr.af(" + ')');
      }
   }

   public WorldView2 findWorldViewAtPosition(int x, int y) {
      return this.findWorldViewAt(x, y, -1552023333);
   }

   /**
    * The unload notice is posted before the null test and the removal, so listeners get the view
    * while it is still linked and its settings are still stored.
    */
   public static void destroyWorldViewStatic(WorldViewManager maps, WorldView2 view, int check) {
      if(maps == null) {
         maps.removeWorldViewSafe(view, check);
      }

      maps.notifyWorldViewUnloaded(view);

      try {
         if(null != view) {
            if(check == -1638628881) {
               throw new IllegalStateException();
            }

            maps.underlays.remove(Integer.valueOf(view.id * 342219453));
            maps.overlays.remove(Integer.valueOf(view.id * 342219453));
            view.release((byte)-118);
            view.unlink();
            maps.worldViewCount -= 1527564449;
         }

      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cr.aj(" + ')');
      }
   }

   WorldView2 appendWorldView(int id, int sizeX, int sizeY, int sizeZ, WorldViewParams params) {
      WorldView2 view = new WorldView2(id, sizeX, sizeY, sizeZ, params);
      this.worldViews.linkNode(view, id);
      this.worldViewCount += 1527564449;
      return view;
   }

   WorldView2 registerWorldView(int id, int sizeX, int sizeY, int sizeZ, WorldViewParams params) {
      WorldView2 view = new WorldView2(id, sizeX, sizeY, sizeZ, params);
      this.worldViews.linkNode(view, id);
      this.worldViewCount += 1527564449;
      return view;
   }

   WorldView2 spawnWorldView(int id, int sizeX, int sizeY, int sizeZ, WorldViewParams params) {
      WorldView2 view = new WorldView2(id, sizeX, sizeY, sizeZ, params);
      this.worldViews.linkNode(view, id);
      this.worldViewCount += 1527564449;
      return view;
   }

   /**
    * Uses insertNode rather than linkNode; the counter still rises by one step.
    */
   WorldView2 insertWorldViewAt(int id, int sizeX, int sizeY, int sizeZ, WorldViewParams params, int unused) {
      try {
         WorldView2 view = new WorldView2(id, sizeX, sizeY, sizeZ, params);
         this.worldViews.insertNode(view, id);
         this.worldViewCount += 1527564449;
         return view;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cr.at(" + ')');
      }
   }

   /**
    * Same steps as destroyWorldViewStatic, except that the view leaves the table through
    * unlinkNoHook instead of unlink.
    */
   void removeWorldViewSafe(WorldView2 view, int check) {
      this.notifyWorldViewUnloaded(view);

      try {
         if(null != view) {
            if(check == -1638628881) {
               throw new IllegalStateException();
            }

            this.underlays.remove(Integer.valueOf(view.id * 342219453));
            this.overlays.remove(Integer.valueOf(view.id * 342219453));
            view.release((byte)-118);
            ((Node)view).unlinkNoHook();
            this.worldViewCount -= 1527564449;
         }

      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cr.aj(" + ')');
      }
   }

   WorldView2 getClientWorldViewId() {
      return this.getWorldView(2110948989 * client.currentWorldViewId, 1787215620);
   }

   void dropSettings(int key) {
      this.underlays.remove(Integer.valueOf(key));
      this.overlays.remove(Integer.valueOf(key));
   }

   void forgetSettings(int key) {
      this.underlays.remove(Integer.valueOf(key));
      this.overlays.remove(Integer.valueOf(key));
   }

   void eraseSettings(int key) {
      this.underlays.remove(Integer.valueOf(key));
      this.overlays.remove(Integer.valueOf(key));
   }

   int getWorldViewCountRaw(int unused) {
      try {
         return this.worldViewCount * -1415636127;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cr.ad(" + ')');
      }
   }

   /**
    * unregisterWorldView and discardWorldView repeat removeWorldView, differing only in the
    * argument passed to release.
    */
   void unregisterWorldView(WorldView2 view) {
      if(null != view) {
         this.underlays.remove(Integer.valueOf(view.id * 342219453));
         this.overlays.remove(Integer.valueOf(view.id * 342219453));
         view.release((byte)-13);
         view.unlink();
         this.worldViewCount -= 1527564449;
      }
   }

   void discardWorldView(WorldView2 view) {
      if(null != view) {
         this.underlays.remove(Integer.valueOf(view.id * 342219453));
         this.overlays.remove(Integer.valueOf(view.id * 342219453));
         view.release((byte)-83);
         view.unlink();
         this.worldViewCount -= 1527564449;
      }
   }

   void dropWorldView(int id) {
      destroyWorldViewStatic(this, (WorldView2)this.worldViews.getNode(id), -769763670);
   }

   /**
    * worldViewIterator, allWorldViews, iterateWorldViews and iteratorOf all return the table's own
    * iterator, as iterator does.
    */
   public Iterator worldViewIterator() {
      return this.worldViews.iterator();
   }

   WorldView2 getActiveWorldView() {
      return this.currentWorldView;
   }

   @Override
   public Iterator iterator() {
      try {
         return this.worldViews.iterator();
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cr.iterator(" + ')');
      }
   }

   public static Iterator iteratorOf(WorldViewManager maps) {
      return maps.worldViews.iterator();
   }

   /**
    * Destroys the applet; the window event is not read.
    */
   public static void closeFrame(GameApplet applet, WindowEvent event) {
      if(applet == null) {
         applet.flagResize();
      }

      applet.destroy();
   }

   // Two selector bits choose a value width of 0, 5, 8 or 11 bits.
   public static int readPackedInt(EntitySync decoder, WriteBuffer buffer) {
      if(decoder == null) {
         decoder.readCount(buffer, 0);
      }

      // Selector 0 uses only the 2 selector bits and yields 0. Selector 2 reads 8 more bits, so a
      // value of 200 takes 10 bits in all.
      int selector = buffer.readBits(2, (byte)-83);
      int value;
      if(selector == 0) {
         value = 0;
      } else if(1 == selector) {
         value = buffer.readBits(5, (byte)-111);
      } else if(selector == 2) {
         value = buffer.readBits(8, (byte)-90);
      } else {
         // Selector 3 reaches this branch and reads 11 bits, so values up to 2047 fit.
         value = buffer.readBits(11, (byte)-93);
      }

      return value;
   }

   Vector3 buildMinimapView() {
      WorldView2 view = this.getClientWorldViewChecked(-71975085);
      WorldEntity entity = view.getEntity(client.trackedEntityIndex * 695919107, -1637832161);
      Vector3 position = SceneMath.toVector(view, entity.getX(-507447961), entity.getY(1777919612), 2095936919);
      position.z = entity.getZ(-42804083);
      return position;
   }

   Vector3 buildMinimapTarget() {
      WorldView2 view = this.getClientWorldViewChecked(-71975085);
      WorldEntity entity = view.getEntity(client.trackedEntityIndex * 695919107, -827894421);
      Vector3 position = SceneMath.toVector(view, entity.getX(-184082967), entity.getY(1777919612), 1654121056);
      position.z = entity.getZ(163473109);
      return position;
   }

   public MinimapClickMode findUnderlay(int key) {
      return this.getUnderlay(key, -41210452);
   }

   int getWorldViewCount() {
      return this.worldViewCount * -1415636127;
   }

   MinimapClickMode getUnderlayOrDefault(int key) {
      MinimapClickMode stored = (MinimapClickMode)this.underlays.get(key);
      return null != stored?stored:this.defaultUnderlay;
   }

   AccessFlags getOverlayOrDefault(int key) {
      AccessFlags stored = (AccessFlags)this.overlays.get(key);
      return stored != null?stored:this.defaultOverlay;
   }

   /**
    * The WorldViewUnloaded event is posted only for views that have a scene, but the frame drawer,
    * when set, is told about every non-null view.
    */
   public void notifyWorldViewUnloaded(WorldView2 view) {
      if(view != null) {
         if(view.scene != null) {
            GameEngine.mainClient.getCallbacks().post(new WorldViewUnloaded(view));
         }

         if(client.frameDrawer != null) {
            client.frameDrawer.despawnWorldView(view);
         }

      }
   }

   WorldEntity getClientLevel() {
      return (WorldEntity)this.getCurrentWorldView(1205146026).levels.get(client.currentWorldViewId * 2110948989);
   }

   AccessFlags getOverlayFor(int key) {
      AccessFlags stored = (AccessFlags)this.overlays.get(key);
      return stored != null?stored:this.defaultOverlay;
   }

   /**
    * Static form of getOverlayFor: a stored overlay, or the manager's defaultOverlay when none is
    * stored.
    */
   public static AccessFlags getOverlayStatic(WorldViewManager maps, int key) {
      AccessFlags stored = (AccessFlags)maps.overlays.get(key);
      return stored != null?stored:maps.defaultOverlay;
   }
}
