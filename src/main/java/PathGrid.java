/**
 * Holds two grids of the same shape, costs and distances, plus two flat int arrays (keys and
 * buckets) with a mask and an origin point. The constructor sizes everything once, and reset,
 * clear and resetGuarded refill the grids in place so one instance can be reused. Origin and mask
 * are stored multiplied by one constant and read back through a paired constant, so each accessor
 * of a field must use the same pair as its neighbours. The getters return the live arrays, so a
 * caller's writes change this grid directly.
 */
public class PathGrid {

   final int[] keys;
   final int[] buckets;
   /**
    * Every size query and refill loop reads the shape from costs (rows from costs.length, columns
    * from each row), so distances must keep exactly the same shape or the loops overrun it or
    * leave cells stale.
    */
   final int[][] costs;
   final int[][] distances;
   /**
    * Set from the array size minus one and stored scaled; read it only through getMask, maskValue,
    * maskPlain or maskRaw.
    */
   final int mask;
   /**
    * Origin values are stored scaled; write them only through setOrigin or setOriginXY so the
    * getters' constants read them back correctly.
    */
   int originX;
   int originY;


   public static void setSlot(StringCache cache, int slot) {
      if(cache == null) {
         cache.getString(slot);
      }

      cache.flags = slot * 1669453371;
   }

   /**
    * Any runtime failure is rethrown through NodeFactory.wrapError with this method's tag; the
    * other tagged accessors follow the same pattern.
    */
   int safeRowCount(int dummy) {
      try {
         return this.costs.length;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kf.ah(" + ')');
      }
   }

   /**
    * Zeroes every cost and fills every distance with 99999999, walking rows and columns by the
    * costs grid.
    */
   void reset() {
      int row = 0;

      while(true) {
         if(row < this.costs.length) {
            for(int col = 0; col < this.costs[row].length; ++col) {
               this.costs[row][col] = 0;
               this.distances[row][col] = 99999999;
            }

            ++row;
            continue;
         }

         return;
      }
   }

   void setOrigin(int x, int y, short dummy) {
      try {
         this.originX = x * -327693877;
         this.originY = 1214004189 * y;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kf.at(" + ')');
      }
   }

   int getOriginX(byte dummy) {
      try {
         return this.originX * -1482026013;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kf.ag(" + ')');
      }
   }

   /**
    * Same refill as reset, except that a guard at or below -1222608540 returns before the first
    * row is touched and leaves the grid as it was; with zero rows it returns at once for any
    * guard.
    */
   void resetGuarded(int guard) {
      try {
         int row = 0;

         while(true) {
            if(row < this.costs.length) {
               boolean valid = -1222608540 < guard;
               if(!valid) {
                  return;
               }

               for(int col = 0; col < this.costs[row].length; ++col) {
                  valid = guard > -1222608540;
                  if(!valid) {
                     throw new IllegalStateException();
                  }

                  this.costs[row][col] = 0;
                  this.distances[row][col] = 99999999;
               }

               ++row;
               continue;
            }

            return;
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kf.ab(" + ')');
      }
   }

   int peekOriginX() {
      return this.originX * -1482026013;
   }

   void setOriginXY(int x, int y) {
      this.originX = x * -327693877;
      this.originY = y * 1214004189;
   }

   int[][] getCosts(int dummy) {
      try {
         return this.costs;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kf.ae(" + ')');
      }
   }

   int[][] getDistances(int dummy) {
      try {
         return this.distances;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kf.aq(" + ')');
      }
   }

   int[] getBuckets(byte dummy) {
      try {
         return this.buckets;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kf.ac(" + ')');
      }
   }

   int[] getKeys(byte dummy) {
      try {
         return this.keys;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kf.aa(" + ')');
      }
   }

   /**
    * Both grids get rows by columns cells, and keys and buckets are sized by passing a quarter of
    * the cell count (integer division, so a 3 by 5 grid passes 15 / 4 = 3) to
    * ConcurrentMidiTask.nextPowerOfTwo.
    */
   PathGrid(int rows, int columns) {
      this.costs = new int[rows][columns];
      this.distances = new int[rows][columns];
      int size = ConcurrentMidiTask.nextPowerOfTwo(rows * columns / 4, 1314518387);
      this.buckets = new int[size];
      this.keys = new int[size];
      this.mask = (size - 1) * 481960843;
   }

   void clear() {
      int row = 0;

      while(true) {
         if(row < this.costs.length) {
            for(int col = 0; col < this.costs[row].length; ++col) {
               this.costs[row][col] = 0;
               this.distances[row][col] = 99999999;
            }

            ++row;
            continue;
         }

         return;
      }
   }

   int getRowCount() {
      return this.costs.length;
   }

   /**
    * Like reset, but distances are filled with 1908501052 instead of 99999999, so the two refills
    * leave different distance values behind.
    */
   void resetDistances() {
      int row = 0;

      while(true) {
         if(row < this.costs.length) {
            for(int col = 0; col < this.costs[row].length; ++col) {
               this.costs[row][col] = 0;
               this.distances[row][col] = 1908501052;
            }

            ++row;
            continue;
         }

         return;
      }
   }

   /**
    * Turns a positive long into text by reading it as base-37 digits, each digit indexing
    * NameCodec.alphabet. Any RuntimeException is rethrown through NodeFactory.wrapError.
    */
   public static String decodeName(long encoded) {
      try {
         // Values at or below zero or at or above the bound return null, and so does any value
         // whose lowest base-37 digit is zero.
         if(encoded > 0L && encoded < 6582952005840035281L) {
            if(0L == encoded % 37L) {
               return null;
            }

            int length = 0;

            // Counts the digits first so the builder is sized once; for example 75 goes 75, 2, 0,
            // giving length 2.
            for(long remaining = encoded; remaining != 0L; remaining /= 37L) {
               ++length;
            }

            StringBuilder builder = new StringBuilder(length);

            // Digits come out lowest first and are reversed at the end; 75 = 2 * 37 + 1 appends
            // alphabet[1], then alphabet[2], and reads back as alphabet[2] followed by
            // alphabet[1].
            while(encoded != 0L) {
               long previous = encoded;
               encoded /= 37L;
               char ch = NameCodec.alphabet[(int)(previous - encoded * 37L)];
               // Because of the later reverse, the character appended just before the underscore
               // lands right after it in the result, so that character is upper-cased and the
               // underscore becomes char 160, the no-break space.
               if('_' == ch) {
                  int last = builder.length() - 1;
                  builder.setCharAt(last, Character.toUpperCase(builder.charAt(last)));
                  ch = 160;
               }

               builder.append(ch);
            }

            builder.reverse();
            // The result has at least one character since encoded was positive, so the first
            // character is always upper-cased without a bounds problem.
            builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
            return builder.toString();
         } else {
            return null;
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kf.ag(" + ')');
      }
   }

   int readOriginX() {
      return this.originX * -1482026013;
   }

   int[] bucketsOrKeys() {
      return this.keys;
   }

   int cursorYValue() {
      return -1202523019 * this.originY;
   }

   int cursorYRaw() {
      return -1202523019 * this.originY;
   }

   int getMask(int dummy) {
      try {
         return this.mask * -226759645;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kf.ap(" + ')');
      }
   }

   int countRows() {
      return this.costs.length;
   }

   /**
    * Reads the length of row 0, so a grid built with zero rows throws
    * ArrayIndexOutOfBoundsException here and in the other column counters.
    */
   int countColumns() {
      return this.costs[0].length;
   }

   int countColumnsAlt() {
      return this.costs[0].length;
   }

   int[][] distanceView() {
      return this.distances;
   }

   int[] bucketView() {
      return this.buckets;
   }

   int maskValue() {
      return this.mask * -226759645;
   }

   int[] keysCopy() {
      return this.keys;
   }

   int[] keysRaw() {
      return this.keys;
   }

   int maskPlain() {
      return this.mask * -226759645;
   }

   int maskRaw() {
      return this.mask * -226759645;
   }

   int getOriginY(byte dummy) {
      try {
         return this.originY * -1202523019;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kf.aj(" + ')');
      }
   }

   int safeColumnCount(int dummy) {
      try {
         return this.costs[0].length;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kf.af(" + ')');
      }
   }

   int columnCount() {
      return this.costs[0].length;
   }

}
