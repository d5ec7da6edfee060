/*
 * A scene object with up to three model layers (top, middle, bottom), stored coordinates, a height
 * and a packed hash, exposed through the RuneLite ItemLayer and TileObject interfaces. The
 * location getters build a LocalPoint from x, y and the world view id taken from the hash, and the
 * canvas, minimap, text and clickbox methods project that point through Perspective using
 * GameEngine.mainClient. Objects that are also MultiTileObject instances use their scene bounds
 * for world location and tile polygons. The static initFileStore picks a writable cache directory
 * and opens the cache data and index files in it.
 */
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Area;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import net.runelite.api.ItemLayer;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.Renderable;
import net.runelite.api.TileObject;
import net.runelite.api.WorldView;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public final class SceneObjectEntity implements ItemLayer, TileObject {
   int z;
   int x;
   public int plane;
   int y;
   ModelNode topModel;
   ModelNode bottomModel;
   ModelNode middleModel;
   long hash;
   int height;
   static final int SIZE = 18;
   public static int nextId;

   public WorldView2 worldView() {
      return WorldView2.byId(this.getWorldViewId());
   }

   public ModelNode getTopModel() {
      return this.topModel;
   }

   /**
    * The zOffset is handed to Perspective as a height offset when projecting the object's local
    * location on its plane.
    */
   public Point getCanvasLocation(int zOffset) {
      return Perspective.localToCanvas(GameEngine.mainClient, this.getLocalLocation(), this.getPlane(), zOffset);
   }

   public WorldPoint getWorldLocation() {
      WorldView2 worldView = WorldView2.byId(this.getWorldViewId());
      if (worldView == null) {
         // If the id does not resolve to a world view, GameEngine.activeDm is used instead.
         worldView = GameEngine.activeDm;
      }

      // Multi-tile objects report the centre of their scene area
      if ((Object) this instanceof MultiTileObject) {
         MultiTileObject multiTile = (MultiTileObject) (Object) this;
         int minX = multiTile.getMinSceneX();
         int minY = multiTile.getMinSceneY();
         // Width and length are max minus min, so the centre rounds down: min 10 and max 13 give
         // width 3 and centre tile 11.
         int width = multiTile.getMaxSceneX() - minX;
         int length = multiTile.getMaxSceneY() - minY;
         return WorldPoint.fromScene(worldView, minX + width / 2, minY + length / 2, this.getPlane());
      } else {
         return WorldPoint.fromLocal(worldView, this.getX(), this.getY(), this.getPlane());
      }
   }

   public void setPlane(int plane) {
      this.plane = plane;
   }

   public int getPlane() {
      return this.plane;
   }

   public Polygon getCanvasTilePoly() {
      int width = 1;
      int length = 1;
      if ((Object) this instanceof MultiTileObject) {
         MultiTileObject multiTile = (MultiTileObject) (Object) this;
         // Bounds are inclusive here, hence the +1: min 10 and max 12 cover 3 tiles; plain objects
         // stay 1 by 1.
         width = multiTile.getMaxSceneX() - multiTile.getMinSceneX() + 1;
         length = multiTile.getMaxSceneY() - multiTile.getMinSceneY() + 1;
      }

      return Perspective.getCanvasTileAreaPoly(GameEngine.mainClient, this.getLocalLocation(), width, length, this.getPlane(), 0);
   }

   public int getX() {
      return this.x * -39148065;
   }

   public int getY() {
      return this.y * -546467797;
   }

   public ModelNode getMiddleModel() {
      return this.middleModel;
   }

   public ModelNode getBottomModel() {
      return this.bottomModel;
   }

   public Renderable getMiddle() {
      return this.getMiddleModel();
   }

   public WorldView getWorldView() {
      return this.worldView();
   }

   public long getHash() {
      return this.hash * -4036438617443599847L;
   }

   /**
    * The id sits in the 32 bits above the low 20 bits of the hash: shifting right by 20 and
    * masking with 0xffffffff keeps bits 20 to 51.
    */
   public int getId() {
      long shifted = this.getHash() >>> 20;
      return (int)(shifted & 0xffffffffL);
   }

   public int getHeight() {
      return this.height * 1024341611;
   }

   /**
    * The world view id comes from the hash, so x and y are read relative to that view.
    */
   public LocalPoint getLocalLocation() {
      return new LocalPoint(this.getX(), this.getY(), this.getWorldViewId());
   }

   /**
    * The guard must be 7: otherwise most checks throw IllegalStateException, and the two checks
    * after the user home and root directory are settled return early instead. The cache name gets
    * "-" and the suffix appended only when the suffix is non-null and non-empty.
    */
   public static void initFileStore(String cacheName, String suffix, String secondaryName, int cacheNumber, int indexCount, byte guard) throws IOException {
      try {
         String fullName = cacheName;
         if (null != suffix) {
            if (guard != 7) {
               throw new IllegalStateException();
            }

            if (!suffix.isEmpty()) {
               fullName = cacheName + "-" + suffix;
            }
         }

         ClanSettingsUpdate.count = indexCount * -1164936451;
         CacheNumber.initCount = cacheNumber * -1290283343;

         try {
            HeatmapRenderer.name = System.getProperty("os.name");
         } catch (Exception e) {
            HeatmapRenderer.name = "Unknown";
         }

         ActorUpdater.osNameLower = HeatmapRenderer.name.toLowerCase();
         ClientItemContainer.userHome = null;

         // The home directory is sought in order: the jagex.userhome property, the user.home
         // property, then USERPROFILE on Windows or HOME elsewhere, and finally "~/".
         try {
            ClientItemContainer.userHome = System.getProperty("jagex.userhome");
         } catch (Exception e) {
         }

         if (null == ClientItemContainer.userHome) {
            try {
               ClientItemContainer.userHome = System.getProperty("user.home");
            } catch (Exception e) {
            }
         }

         if (ClientItemContainer.userHome != null) {
            if (guard != 7) {
               throw new IllegalStateException();
            }

            ClientItemContainer.userHome = ClientItemContainer.userHome + "/";
         }

         try {
            if (ActorUpdater.osNameLower.startsWith("win")) {
               if (guard != 7) {
                  throw new IllegalStateException();
               }

               if (null == ClientItemContainer.userHome) {
                  if (guard != 7) {
                     throw new IllegalStateException();
                  }

                  ClientItemContainer.userHome = client.getEnvironmentVariable("USERPROFILE");
               }
            } else if (null == ClientItemContainer.userHome) {
               if (guard != 7) {
                  throw new IllegalStateException();
               }

               ClientItemContainer.userHome = client.getEnvironmentVariable("HOME");
            }

            if (ClientItemContainer.userHome != null) {
               ClientItemContainer.userHome = ClientItemContainer.userHome + "/";
            }
         } catch (Exception e) {
         }

         if (null == ClientItemContainer.userHome) {
            if (guard != 7) {
               return;
            }

            ClientItemContainer.userHome = "~/";
         }

         // The user home sits among fixed candidate locations, and both store names end with the
         // cache number.
         CacheSearchPaths.names = new String[]{"c:/rscache/", "/rscache/", "c:/windows/", "c:/winnt/", "c:/", ClientItemContainer.userHome, "/tmp/", ""};
         CacheFileStore.storeNames = new String[]{".jagex_cache_" + 1821291089 * CacheNumber.initCount, ".file_store_" + CacheNumber.initCount * 1821291089};
         int attempt = 0;

         // Try candidate directories until one whose files are all writable is found
         probe:
         while (attempt < 4) {
            if (guard != 7) {
               throw new IllegalStateException();
            }

            // Each attempt from 0 to 3 asks the resolver for a candidate directory, creating it if
            // it does not exist.
            CacheDirectoryHandle.directory = CachePathResolver.resolve(fullName, secondaryName, attempt, (byte)-101);
            if (!CacheDirectoryHandle.directory.exists()) {
               if (guard != 7) {
                  throw new IllegalStateException();
               }

               CacheDirectoryHandle.directory.mkdirs();
            }

            File[] files = CacheDirectoryHandle.directory.listFiles();
            if (files == null) {
               // A null listing ends the search and keeps this directory.
               break;
            }

            if (guard != 7) {
               throw new IllegalStateException();
            }

            for (int index = 0; index < files.length; ++index) {
               if (guard != 7) {
                  throw new IllegalStateException();
               }

               File file = files[index];

               boolean writable;
               try {
                  // Each existing file is opened read-write and its first byte is read and written
                  // back in place; any exception marks the file unwritable.
                  RandomAccessFile raf = new RandomAccessFile(file, "rw");
                  int firstByte = raf.read();
                  raf.seek(0L);
                  raf.write(firstByte);
                  raf.seek(0L);
                  raf.close();
                  writable = true;
               } catch (Exception e) {
                  writable = false;
               }

               if (writable == false) {
                  // One unwritable file rejects the whole directory and moves on to the next
                  // attempt; after four rejections the last directory tried is kept anyway.
                  ++attempt;
                  continue probe;
               }
            }
            break;
         }

         CacheRoot.root = CacheDirectoryHandle.directory;
         // The preferences and client-variable files are kept beside the cache files.
         ClientFileDirectory.cacheLocation = new ClientFileDirectory(CacheRoot.root);
         ClientFileDirectory.config = ClientFileDirectory.cacheLocation;
         // With the guard at 7, a root that still does not exist ends in a RuntimeException, and
         // the cache is never marked initialized.
         if (!CacheRoot.root.exists()) {
            if (guard != 7) {
               return;
            }

            throw new RuntimeException("");
         } else {
            CacheRoot.initialized = true;
            GarbageCollectorMx.loadGarbageCollector(1232877034);
            // The data file is given 1048576000 bytes (1000 MiB) and buffer 5200, while idx255 and
            // each numbered index file are given 1048576 bytes (1 MiB) and buffer 6000.
            CacheFileStore.dataFile = new RandomAccessBuffer(new BackingFile(CacheDirectory.resolveFile("main_file_cache.dat2", -1247253111), "rw", 1048576000L), 5200, 0);
            CacheFileStore.indexFile = new RandomAccessBuffer(new BackingFile(CacheDirectory.resolveFile("main_file_cache.idx255", -1247253111), "rw", 1048576L), 6000, 0);
            CacheFileStore.indexFiles = new RandomAccessBuffer[ClanSettingsUpdate.count * -1240141227];

            // One index file is opened per count entry, named main_file_cache.idx0, idx1 and
            // onward.
            for (int index = 0; index < ClanSettingsUpdate.count * -1240141227; ++index) {
               CacheFileStore.indexFiles[index] = new RandomAccessBuffer(new BackingFile(CacheDirectory.resolveFile("main_file_cache.idx" + index, -1247253111), "rw", 1048576L), 6000, 0);
            }

         }
      } catch (RuntimeException e) {
         // Only RuntimeExceptions are wrapped; an IOException from opening the files passes out
         // unchanged.
         throw NodeFactory.wrapError(e, "ik.ab(" + ')');
      }
   }

   public Point getCanvasTextLocation(Graphics2D graphics, String text, int zOffset) {
      return Perspective.getCanvasTextLocation(GameEngine.mainClient, graphics, this.getLocalLocation(), text, zOffset);
   }

   public Shape getClickbox() {
      // The clickbox is the union of the clickboxes of every layer whose render model exists, so
      // an object with no models returns an empty Area rather than null.
      Area area = new Area();
      WorldView2 worldView = this.worldView();
      ModelNode[] models = new ModelNode[]{this.getTopModel(), this.getMiddleModel(), this.getBottomModel()};

      for (int index = 0; index < models.length; ++index) {
         ModelNode node = models[index];
         if (node != null) {
            Model2 renderModel = node.getRenderModel();
            if (renderModel != null) {
               // The layer is placed at the stored x and y, with z minus the object's height as
               // its vertical position.
               Shape clickbox = Perspective.getClickbox(GameEngine.mainClient, worldView, renderModel, 0, this.x * -39148065, this.y * -546467797, this.z * -768569011 - this.height * 1024341611);
               if (clickbox != null) {
                  area.add(new Area(clickbox));
               }
            }
         }
      }

      return area;
   }

   public Renderable getBottom() {
      return this.getBottomModel();
   }

   public int getWorldViewId() {
      long packed = this.getHash();
      // Top 12 bits of the hash hold the world view id; all ones means none
      int worldViewId = (int)(packed >> 52 & 4095L);
      // An all-ones field, 4095, becomes -1, meaning the object belongs to no world view.
      if (worldViewId == 4095L) {
         worldViewId = -1;
      }

      return worldViewId;
   }

   public Point getMinimapLocation() {
      return Perspective.localToMinimap(GameEngine.mainClient, this.getLocalLocation());
   }

   public Point getCanvasLocation() {
      // Same as the offset version with zOffset 0, so the point is projected at ground level.
      return this.getCanvasLocation(0);
   }

   public int getZ() {
      return this.z * -768569011;
   }

   public Renderable getTop() {
      return this.getTopModel();
   }

   SceneObjectEntity() {
   }
}
