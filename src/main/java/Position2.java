/**
 * Keeps a point as x, y and z plus a tag, each field stored multiplied by a fixed constant and
 * read back multiplied by a paired one. Setters and the move methods write through the storing
 * constants and pass the new tag to setTag, which keeps only its low 11 bits. Getters, the chunk
 * helpers (the coordinate shifted right by 7), describe and toString apply the reading constants.
 * Equality compares all four read-back values through equalsPosition, which every equals-style
 * method calls with guard byte 1.
 */
public class Position2 {

   /**
    * Stored scaled; write it through setXZ, setXZRaw or the move methods, and read it through
    * getXRaw, getXPlain or xOf.
    */
   int x;
   int z;
   int y;
   static final int LIMIT = 30;
   /**
    * A stored zero reads back as zero under any constant, so a new instance starts with tag 0.
    */
   int tag = 0;
   public static final int FLAG = 2;
   static Object[] locks;


   public void setY(int value) {
      this.y = value * -1685281293;
   }

   /**
    * Holds the monitor of checker.lock for the whole MidiPlayer.update call, so the update runs
    * one at a time with any other block synchronized on that same lock object.
    */
   public static void syncUpdate(MidiPlayer checker, int first, int second) {
      synchronized(checker.lock) {
         MidiPlayer.update(checker, first, second, -61206942);
      }
   }

   public int getY(byte dummy) {
      try {
         return this.y * -1774290117;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kg.at(" + ')');
      }
   }

   /**
    * Sets only y, using the same storing constant as setY and setYRaw.
    */
   public static void assignPosition(Position2 position, int value, int dummy) {
      if(position == null) {
         position.setTagDirect(value, value);
      }

      try {
         position.y = value * -1685281293;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kg.aa(" + ')');
      }
   }

   public int getZ(int dummy) {
      try {
         return 855251639 * this.z;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kg.ag(" + ')');
      }
   }

   /**
    * Shifts the read-back x right by 7, flooring it to a 128-unit block: 300 gives 2, and -1 gives
    * -1 because the shift keeps the sign.
    */
   public int getChunkX(int dummy) {
      try {
         return -1017755391 * this.x >> 7;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kg.aj(" + ')');
      }
   }

   public int yValue() {
      return this.y * -1774290117;
   }

   /**
    * Copies the stored values unchanged; both objects use the same constants, so the copy reads
    * back exactly as the source does.
    */
   public void copyFrom(Position2 other, byte dummy) {
      try {
         this.tag = 1 * other.tag;
         this.x = other.x * 1;
         this.y = other.y * 1;
         this.z = other.z * 1;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kg.aq(" + ')');
      }
   }

   public void setXZ(int newX, int newZ, byte dummy) {
      try {
         this.x = newX * -998590719;
         this.z = newZ * 558883591;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kg.ac(" + ')');
      }
   }

   public int getChunkZ(int dummy) {
      try {
         return 855251639 * this.z >> 7;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kg.ah(" + ')');
      }
   }

   public Position2() {
      this.x = 0;
      this.z = 0;
      this.y = 0;
   }

   /**
    * Adding a delta multiplied by the storing constant equals storing the summed value, because
    * int multiplication distributes over wrapping addition. The new tag goes through setTag, so it
    * wraps: tag 2040 plus 10 becomes 2050 & 2047 = 2.
    */
   public void translate(int dx, int dy, int dz, int dtag, int dummy) {
      try {
         this.x += -998590719 * dx;
         this.y += -1685281293 * dy;
         this.z += 558883591 * dz;
         setTag(this, this.tag * -920600271 + dtag, (short)-3811);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kg.ad(" + ')');
      }
   }

   /**
    * Keeps only the low 11 bits of value, so 2048 stores as 0 and -1 as 2047; the short argument
    * does not affect the stored tag.
    */
   public static void setTag(Position2 position, int value, short dummy) {
      if(position == null) {
         position.setTagRaw(value, dummy);
      }

      try {
         position.tag = -123930671 * (value & 2047);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kg.ae(" + ')');
      }
   }

   /**
    * Checks x, y, z and tag in that order using read-back values. The first mismatch returns false
    * whatever the guard is, but each matching field also requires guard 1, otherwise an
    * IllegalStateException is thrown and rethrown wrapped by the catch.
    */
   boolean equalsPosition(Position2 other, byte guard) {
      try {
         if(other.x * -1017755391 == -1017755391 * this.x) {
            if(guard != 1) {
               throw new IllegalStateException();
            }

            if(-1774290117 * this.y == other.y * -1774290117) {
               if(guard != 1) {
                  throw new IllegalStateException();
               }

               if(855251639 * this.z == 855251639 * other.z) {
                  if(guard != 1) {
                     throw new IllegalStateException();
                  }

                  if(this.tag * -920600271 == other.tag * -920600271) {
                     if(guard != 1) {
                        throw new IllegalStateException();
                     }

                     return true;
                  }
               }
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kg.av(" + ')');
      }
   }

   /**
    * Behaves like translate; moveScaled, moveAdjusted and moveLarge differ from it only in the
    * short passed to setTag.
    */
   public void move(int dx, int dy, int dz, int dtag) {
      this.x += -998590719 * dx;
      this.y += -1685281293 * dy;
      this.z += 558883591 * dz;
      setTag(this, dtag + this.tag * -920600271, (short)17371);
   }

   public static int yOf(Position2 position) {
      return position.y * -1774290117;
   }

   /**
    * Shifts only x and z; y and tag keep their values.
    */
   public static void moveStatic(Position2 position, int dx, int dz, int dummy) {
      if(position == null) {
         position.recomputeY(dx, dx, dx);
      }

      try {
         position.x += -998590719 * dx;
         position.z += 558883591 * dz;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kg.ap(" + ')');
      }
   }

   /**
    * Anything that is not a Position2, null included, gives false; otherwise the full four-field
    * comparison runs with guard 1.
    */
   public boolean matches(Object other) {
      return other instanceof Position2?this.equalsPosition((Position2)other, (byte)1):false;
   }

   /**
    * Formats the read-back values as "x, y, z, tag", the same text that describeRaw and toString
    * produce.
    */
   public String describe() {
      return -1017755391 * this.x + ", " + -1774290117 * this.y + ", " + 855251639 * this.z + ", " + -920600271 * this.tag;
   }

   public String describeRaw() {
      return -1017755391 * this.x + ", " + -1774290117 * this.y + ", " + 855251639 * this.z + ", " + -920600271 * this.tag;
   }

   public void moveScaled(int dx, int dy, int dz, int dtag) {
      this.x += -998590719 * dx;
      this.y += -1685281293 * dy;
      this.z += 558883591 * dz;
      setTag(this, dtag + this.tag * -920600271, (short)-7183);
   }

   public int getXRaw() {
      return -1017755391 * this.x;
   }

   public int getZRaw() {
      return 855251639 * this.z;
   }

   public int getZScaled() {
      return 855251639 * this.z;
   }

   public void shiftXZ(int dx, int dz) {
      this.x += -998590719 * dx;
      this.z += 558883591 * dz;
   }

   public int chunkX() {
      return -1017755391 * this.x >> 7;
   }

   public int chunkZ() {
      return 855251639 * this.z >> 7;
   }

   public void setTagMasked(int value) {
      this.tag = -123930671 * (value & 2047);
   }

   public int chunkZAlt() {
      return 855251639 * this.z >> 7;
   }

   public static int chunkXOf(Position2 position) {
      return -1017755391 * position.x >> 7;
   }

   public int getTag() {
      return this.tag * -920600271;
   }

   public void setXZRaw(int newX, int newZ) {
      this.x = newX * -998590719;
      this.z = newZ * 558883591;
   }

   public int getTagRaw() {
      return this.tag * -920600271;
   }

   public void setTagHashed(int value) {
      this.tag = (value & 2047) * -123930671;
   }

   public int getXPlain() {
      return -1017755391 * this.x;
   }

   public void copyFieldsA(Position2 other) {
      this.tag = 1 * other.tag;
      this.x = other.x * 1;
      this.y = other.y * 1;
      this.z = other.z * 1;
   }

   public void copyFieldsB(Position2 other) {
      this.tag = 1 * other.tag;
      this.x = other.x * 1;
      this.y = other.y * 1;
      this.z = other.z * 1;
   }

   @Override
   public String toString() {
      try {
         return -1017755391 * this.x + ", " + -1774290117 * this.y + ", " + 855251639 * this.z + ", " + -920600271 * this.tag;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kg.toString(" + ')');
      }
   }

   public void setYRaw(int value) {
      this.y = value * -1685281293;
   }

   public int chunkZPlain() {
      return 855251639 * this.z >> 7;
   }

   /**
    * Returns the read-back tag alone; the coordinates play no part in the result.
    */
   public static int hashOf(Position2 position, int dummy) {
      if(position == null) {
         return position.getZInverted(dummy);
      }

      try {
         return position.tag * -920600271;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kg.af(" + ')');
      }
   }

   public void copyPosition(Position2 other) {
      this.copyFrom(other, (byte)0);
   }

   public void shiftXZBy(int dx, int dz) {
      this.x += -998590719 * dx;
      this.z += 558883591 * dz;
   }

   /**
    * Makes the same four comparisons as equalsPosition but without the guard, so matching fields
    * never throw here.
    */
   boolean equalsExact(Position2 other) {
      return other.x * -1017755391 == -1017755391 * this.x && -1774290117 * this.y == other.y * -1774290117 && 855251639 * this.z == 855251639 * other.z && this.tag * -920600271 == other.tag * -920600271;
   }

   public void moveAdjusted(int dx, int dy, int dz, int dtag) {
      this.x += -998590719 * dx;
      this.y += -1685281293 * dy;
      this.z += 558883591 * dz;
      setTag(this, dtag + this.tag * -920600271, (short)1593);
   }

   public void moveLarge(int dx, int dy, int dz, int dtag) {
      this.x += -998590719 * dx;
      this.y += -1685281293 * dy;
      this.z += 558883591 * dz;
      setTag(this, dtag + this.tag * -920600271, (short)-28436);
   }

   /**
    * The tag is part of equality, so two points at the same x, y and z with different tags are
    * unequal.
    */
   @Override
   public boolean equals(Object other) {
      try {
         return other instanceof Position2?this.equalsPosition((Position2)other, (byte)1):false;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kg.equals(" + ')');
      }
   }

   boolean equalsDetailed(Position2 other) {
      return other.x * -1017755391 == -1017755391 * this.x && -1774290117 * this.y == other.y * -1774290117 && 855251639 * this.z == 855251639 * other.z && this.tag * -920600271 == other.tag * -920600271;
   }

   public static boolean sameAs(Position2 position, Object other) {
      if(position == null) {
         position.getZScaled();
      }

      return other instanceof Position2?position.equalsPosition((Position2)other, (byte)1):false;
   }

   public int chunkXPlain() {
      return -1017755391 * this.x >> 7;
   }

   public int getYInverted(int dummy) {
      try {
         return -1774290117 * this.y;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kg.ab(" + ')');
      }
   }

   public int getZInverted(int dummy) {
      try {
         return this.z * 855251639;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kg.af(" + ')');
      }
   }

   public void setTagRaw(int value, short dummy) {
      try {
         this.tag = -123930671 * (value & 2047);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kg.ae(" + ')');
      }
   }

   public boolean matchesObject(Object other) {
      return other instanceof Position2?this.equalsPosition((Position2)other, (byte)1):false;
   }

   public static int xOf(Position2 position, int dummy) {
      if(position == null) {
         return position.getYInverted(dummy);
      }

      try {
         return -1017755391 * position.x;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kg.ab(" + ')');
      }
   }

   /**
    * Unlike setTag, stores value without the 11-bit mask, so a tag above 2047 stays until a move
    * or setTag masks it.
    */
   public void setTagDirect(int value, int dummy) {
      try {
         this.tag = value * -123930671;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kg.aa(" + ')');
      }
   }

   public static boolean sameObject(Position2 position, Object other) {
      if(position == null) {
         return position.matchesObject(other);
      }

      return other instanceof Position2?position.equalsPosition((Position2)other, (byte)1):false;
   }

   /**
    * Changes only x and z, exactly like shiftXZ; y is left as it was.
    */
   public void recomputeY(int dx, int dz, int dummy) {
      try {
         this.x += -998590719 * dx;
         this.z += 558883591 * dz;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "kg.ap(" + ')');
      }
   }
}
