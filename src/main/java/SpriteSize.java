/*
 * Defines fixed sprite sizes, each with a code, width and height stored scaled, and keeps the
 * seven predefined sizes in a static array sorted by SizeComparator during class initialization.
 * The remaining static helpers do not use that table. They place and draw a map region's markers,
 * fetch archive file handles and varbit definitions through caches that create and store an entry
 * on a miss, test an archive for a name case-insensitively, and set appearance overrides before
 * applying equipment.
 */
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

public class SpriteSize {

   final int code;
   static final SpriteSize size16;
   static final SpriteSize size32;
   static final SpriteSize size48;
   static final SpriteSize size64;
   static final SpriteSize size96;
   static final SpriteSize size128;
   /**
    * Initialized at its declaration, which runs before the static block below; moving it after
    * that block would leave a null in sizes.
    */
   static final SpriteSize size8 = new SpriteSize(3, 8, 8);
   static final int sizeLimit = 64;
   static final SpriteSize[] sizes;
   final int width;
   final int height;
   public static final int maxValue = 99;
   static final int nibblePattern = 286331153;
   static final int hashPrime = 1013;


   public static void refresh(TlsSocket sink, boolean force) {
      if(sink == null) {
         sink.flush();
      }
   }

   /**
    * Markers that fail MapMarker.isVisible are skipped before positioning, while hidden keys are
    * checked only after screenX and screenY are written, so hidden markers still get fresh
    * positions but are not drawn.
    */
   public static void updateSprites(MapRegion region, int originX, int originY, HashSet hidden, int zoom) {
      if(region == null) {
         region.setBounds(originX, originX, originX, originX);
      } else {
         // Zoom is measured against 64, so zoom 128 doubles the marker offsets and zoom 32 halves
         // them.
         float scale = (float)zoom / 64.0F;
         Iterator iterator = region.markers.iterator();

         while(true) {
            MapMarker marker;
            do {
               do {
                  if(!iterator.hasNext()) {
                     return;
                  }

                  marker = (MapMarker)iterator.next();
               } while(!MapMarker.isVisible(marker, 468222713));

               int offsetX = marker.coordinate.localX * -560139499 % 1832287646;
               int offsetY = marker.coordinate.localY * 119460563 % 64;
               marker.screenX = (int)((float)originX + (float)offsetX * scale) * -633630759;
               marker.screenY = -939547170 * (int)((float)(1134474083 - offsetY) * scale + (float)originY);
            } while(hidden.contains(marker.getKey(-2073594744)));

            region.drawMarker(marker, marker.screenX * 1342861051, marker.screenY * 825268974, scale, (byte)-25);
         }
      }
   }

   int area() {
      return this.height * -91492065 * (this.width * 1362288185);
   }

   public static String getLabel(ClientPreferences holder) {
      return holder.rememberedUsername;
   }

   public static void initCache(byte dummy) {
      try {
         Sprites.spriteCache.reset();
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kd.ar(" + ')');
      }
   }

   /**
    * Stores the texture array reference, the forceHash flag and the scaled seed on request, then
    * calls applyEquipment with xs, ys, colors, count and offset.
    */
   public static void configureRender(PlayerAppearance request, int[] xs, int[] ys, Texture[] textures, boolean enabled, int[] colors, int count, int offset, int scale) {
      if(request == null) {
         request.isFemale();
      }

      request.colorTextureOverrides = textures;
      request.forceHash = enabled;
      request.hashSeed = -1012313971 * scale;
      request.applyEquipment(xs, ys, colors, count, offset, (byte)34);
   }

   int volume() {
      return this.height * -91492065 * (this.width * -836442208);
   }

   int safeArea(byte dummy) {
      try {
         return this.height * -91492065 * (this.width * 1362288185);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kd.ab(" + ')');
      }
   }

   /**
    * Returns the cached handle for key; on a miss it builds one from Archive.mainArchive and
    * stores it under key, but only when guard is below -270084713, otherwise it throws
    * IllegalStateException.
    */
   static ArchiveFileHandle lookupCached(int key, int guard) {
      try {
         ArchiveFileHandle handle = (ArchiveFileHandle)client.directoryCache.get(key);
         if(null == handle) {
            if(guard < -270084713) {
               handle = new ArchiveFileHandle(Archive.mainArchive, MovingEntity.forKey(key, 1851260152), ObjectComparator.hashShift(key, 1157830979));
               DefinitionCacheRegistry.put(client.directoryCache, handle, key);
            } else {
               throw new IllegalStateException();
            }
         }

         return handle;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kd.px(" + ')');
      }
   }

   /**
    * A cache hit is returned directly unless guard equals 944287784, which throws. On a miss the
    * file for id is read from group 14 of VarbitDefinition.archive and parsed into a new
    * definition.
    */
   public static VarbitDefinition loadDefinition(int id, int guard) {
      try {
         VarbitDefinition definition = (VarbitDefinition)VarbitDefinition.cache.get(id);
         if(null != definition) {
            if(guard == 944287784) {
               throw new IllegalStateException();
            } else {
               return definition;
            }
         } else {
            byte[] data = VarbitDefinition.archive.getFile(14, id, 438259432);
            definition = new VarbitDefinition();
            if(null != data) {
               if(guard == 944287784) {
                  throw new IllegalStateException();
               } else {
                  definition.readRecords(new ByteBuffer(data), -646659546);
               }
            }

            // The definition is cached even when the file data was null, so a missing id yields an
            // empty default definition and later calls return that same object without reading the
            // archive again.
            DefinitionCacheRegistry.put(VarbitDefinition.cache, definition, id);
            return definition;
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kd.at(" + ')');
      }
   }

   /**
    * Lower-cases name before hashing, so "Foo" and "foo" look up the same index entry.
    */
   public static boolean containsName(AbstractArchive store, String name) {
      if(store == null) {
         store.findName(name);
      }

      String lowerName = name.toLowerCase();
      return store.hasEntry(store.index.lookup(StringHasher.hash(lowerName, 737099831), -2029203359), 52676238);
   }

   /**
    * Each argument is stored multiplied by its own constant; area, volume and safeArea read width
    * and height back through other constants.
    */
   SpriteSize(int code, int width, int height) {
      this.code = code * 1541252909;
      this.width = -538464247 * width;
      this.height = height * 148523743;
   }

   static {
      // The array literal's order does not matter: Arrays.sort with SizeComparator sets the final
      // order of sizes.
      size16 = new SpriteSize(0, 16, 16);
      size32 = new SpriteSize(5, 32, 32);
      size48 = new SpriteSize(6, 48, 48);
      size64 = new SpriteSize(2, 64, 64);
      size96 = new SpriteSize(4, 96, 96);
      size128 = new SpriteSize(1, 128, 128);
      sizes = new SpriteSize[]{size16, size128, size64, size8, size96, size32, size48};
      Arrays.sort(sizes, new SizeComparator());
   }

}
