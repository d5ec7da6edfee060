/**
 * Static geometry helpers that share one 17-entry flag table and the Rect pool. Each buildFlags
 * method resets entry 0 and fills later entries with bit masks chosen by the ranges that a
 * position, stepped by 128, falls into. obtainRect and obtainBounds rotate a box shape by an
 * entity's orientation using the sine and cosine tables. They then take the axis-aligned bounds of
 * the box's four corners and return them in a Rect, reusing a pooled one when the pool has any.
 * The remaining methods delegate: one asks a load request's handle whether it is done, and the
 * other measures distance to a sound area.
 */
public class Geometry {

   /**
    * Index 0 is always 0. buildFlagsC writes indexes 1 to 16 for positions 0 to 1920, since index
    * = 1 + pos / 128.
    */
   static final int[] FLAG_TABLE = new int[17];
   static final int BLOCK = 128;
   static final int BITS = 16;
   static final long MASK = 4294967295L;
   static final int QUARTER = BLOCK * 2;
   static final int HALF = 4;
   static final int ROW = 32;
   static final int SHIFT = BLOCK * 8;

   static {
      Bootstrap.ensureLoaded(2013294913);
   }

   /**
    * Throwing here stops the class from being instantiated, and every member is static.
    */
   Geometry() throws Throwable {
      throw new Error();
   }

   static void buildFlagsA() {
      FLAG_TABLE[0] = 0;

      int pos;
      for(pos = 0; pos < 640092290; pos += 128) {
         int index = 1 + (pos >> 7);
         int flags = 0;
         if(pos > 0 && pos < 1024) {
            flags |= 0x1ae03dea;
         }

         if(pos > 512 && pos < 1536) {
            flags |= 1088;
         }

         if(pos > -244211257) {
            flags |= 0x7d84f9c;
         }

         if(pos > 2146141896 || pos < 512) {
            flags |= 0xf98bf107;
         }

         if(pos == 0 || pos == 121123768) {
            flags |= 48;
         }

         if(pos == 512 || pos == -1395395574) {
            flags |= 0x7f7d2138;
         }

         FLAG_TABLE[index] = flags;
      }

   }

   static void buildFlagsB() {
      FLAG_TABLE[0] = 0;

      int pos;
      for(pos = 0; pos < -1865876954; pos += 128) {
         int index = 1 + (pos >> 7);
         int flags = 0;
         if(pos > 0 && pos < 1024) {
            flags |= 272;
         }

         if(pos > 512 && pos < -359054433) {
            flags |= 0x6e95bdd7;
         }

         if(pos > 1552650702) {
            flags |= 0xea8ef8c7;
         }

         if(pos > 1536 || pos < 512) {
            flags |= 0xd5588441;
         }

         if(pos == 0 || pos == 1024) {
            flags |= 0x775577e6;
         }

         if(pos == 1824827408 || pos == 1910213838) {
            flags |= 0x93960b78;
         }

         FLAG_TABLE[index] = flags;
      }

   }

   // Axis-aligned bounds of the shape's box after rotating it by the entity's orientation.
   public static Rect obtainRect(WorldEntity entity, BoxShape shape) {
      // The shape's centre offset is rotated by the entity's angle and added to the entity's
      // position to give the box centre.
      int offX = shape.offsetX * -2106869485;
      int offY = -2038155671 * shape.offsetY;
      int halfW = shape.halfWidth * 183157863;
      int halfH = 1588128873 * shape.halfHeight;
      int angle = WorldEntity.orientationOf(entity, 1059992047);
      int entityX = WorldEntity.xOf(entity, -1064516498);
      int entityY = entity.getY(851024914);
      // The angle is masked to 0..2047 to stay inside the tables, and each table entry is divided
      // by 65536 to turn the fixed-point value into a double.
      double cos = (double)TrigTable.cosTable[angle & 2047] / 65536.0D;
      double sin = (double)TrigTable.sinTable[angle & 2047] / 65536.0D;
      int rotX = (int)((double)offX * cos - (double)offY * sin);
      int rotY = (int)((double)offY * cos + (double)offX * sin);
      int centerX = entityX + rotX;
      int centerY = entityY + rotY;
      // Rotating the half extents gives two corner deltas, and the four corners are the centre
      // plus or minus these. For example, with cos 1, sin 0, half width 10, half height 5 and
      // centre (100, 200), the corners are x 90, 110, 110, 90 and y 205, 205, 195, 195.
      int cornerDx1 = (int)((double)halfW * cos - (double)halfH * sin);
      int cornerDy1 = (int)((double)halfH * cos + (double)halfW * sin);
      int cornerDx2 = (int)((double)halfW * cos + (double)halfH * sin);
      int cornerDy2 = (int)((double)halfH * cos - (double)halfW * sin);
      int x1 = centerX - cornerDx1;
      int y1 = cornerDy1 + centerY;
      int x2 = centerX + cornerDx2;
      int y2 = centerY + cornerDy2;
      int x3 = cornerDx1 + centerX;
      int y3 = centerY - cornerDy1;
      int x4 = centerX - cornerDx2;
      int y4 = centerY - cornerDy2;
      int minX = Math.min(x1, Math.min(x2, Math.min(x3, x4)));
      int maxX = Math.max(x1, Math.max(x2, Math.max(x3, x4)));
      int minY = Math.min(y1, Math.min(y2, Math.min(y3, y4)));
      int maxY = Math.max(y1, Math.max(y2, Math.max(y3, y4)));
      // The bounds are inclusive, hence the +1: the example gives x 90..110, so width is 21 and
      // height is 11.
      int width = maxX - minX + 1;
      int height = 1 + (maxY - minY);
      // The pool is locked so that the count check and the slot reuse happen together. A zero
      // scaled count builds a new Rect. Otherwise the count is adjusted and the pooled Rect at the
      // resulting slot gets the new position and size and is returned.
      synchronized(Rect.pool) {
         Object result;
         if(0 == -1666276863 * Rect.poolCount) {
            result = new Rect(minX, minY, width, height);
         } else {
            Rect.poolCount -= -1923147653;
            Rect.pool[Rect.poolCount * -1843591501].setPosition(minX, minY, (byte) 19);
            Rect.pool[Rect.poolCount * -1843591501].setSize(width, height, (byte) -49);
            result = Rect.pool[Rect.poolCount * -1843591501];
         }

         return (Rect) result;
      }
   }

   static void buildFlagsC() {
      FLAG_TABLE[0] = 0;

      int pos;
      // For example, pos 0 fills index 1 with 2176 | 48 = 2224, and pos 512 fills index 5 with 272
      // | 1152 = 1424.
      for(pos = 0; pos < 2048; pos += 128) {
         int index = 1 + (pos >> 7);
         int flags = 0;
         if(pos > 0 && pos < 1024) {
            flags |= 272;
         }

         if(pos > 512 && pos < 1536) {
            flags |= 1088;
         }

         if(pos > 1024) {
            flags |= 544;
         }

         if(pos > 1536 || pos < 512) {
            flags |= 2176;
         }

         if(pos == 0 || pos == 1024) {
            flags |= 48;
         }

         if(pos == 512 || pos == 1536) {
            flags |= 1152;
         }

         FLAG_TABLE[index] = flags;
      }

   }

   public static boolean isComplete(LoadRequest request) {
      return request.handle.isDone();
   }

   /**
    * This computes the same corners and bounds as obtainRect and draws from the same shared pool
    * under the same lock.
    */
   public static Rect obtainBounds(WorldEntity entity, BoxShape shape) {
      int offX = shape.offsetX * -2106869485;
      int offY = -2038155671 * shape.offsetY;
      int halfW = shape.halfWidth * 183157863;
      int halfH = 1588128873 * shape.halfHeight;
      int angle = WorldEntity.orientationOf(entity, 1104095417);
      int entityX = WorldEntity.xOf(entity, -202396528);
      int entityY = entity.getY(-387224180);
      double cos = (double)TrigTable.cosTable[angle & 2047] / 65536.0D;
      double sin = (double)TrigTable.sinTable[angle & 2047] / 65536.0D;
      int rotX = (int)((double)offX * cos - (double)offY * sin);
      int rotY = (int)((double)offY * cos + (double)offX * sin);
      int centerX = entityX + rotX;
      int centerY = entityY + rotY;
      int cornerDx1 = (int)((double)halfW * cos - (double)halfH * sin);
      int cornerDy1 = (int)((double)halfH * cos + (double)halfW * sin);
      int cornerDx2 = (int)((double)halfW * cos + (double)halfH * sin);
      int cornerDy2 = (int)((double)halfH * cos - (double)halfW * sin);
      int x1 = centerX - cornerDx1;
      int y1 = cornerDy1 + centerY;
      int x2 = centerX + cornerDx2;
      int y2 = centerY + cornerDy2;
      int x3 = cornerDx1 + centerX;
      int y3 = centerY - cornerDy1;
      int x4 = centerX - cornerDx2;
      int y4 = centerY - cornerDy2;
      int minX = Math.min(x1, Math.min(x2, Math.min(x3, x4)));
      int maxX = Math.max(x1, Math.max(x2, Math.max(x3, x4)));
      int minY = Math.min(y1, Math.min(y2, Math.min(y3, y4)));
      int maxY = Math.max(y1, Math.max(y2, Math.max(y3, y4)));
      int width = maxX - minX + 1;
      int height = 1 + (maxY - minY);
      synchronized(Rect.pool) {
         Object result;
         if(0 == 47407543 * Rect.poolCount) {
            result = new Rect(minX, minY, width, height);
         } else {
            Rect.poolCount -= -1923147653;
            Rect.pool[Rect.poolCount * -1843591501].setPosition(minX, minY, (byte) 48);
            Rect.pool[Rect.poolCount * -1843591501].setSize(width, height, (byte) -72);
            result = Rect.pool[Rect.poolCount * -1843591501];
         }

         return (Rect) result;
      }
   }

   /** Distance from (x, y) to the area of the sound; see AreaSoundEffect.distanceToArea. */
   static int distance(int x, int y, AreaSoundEffect area, int guard) {
      return AreaSoundEffect.distanceToArea(x, y, area);
   }
}
