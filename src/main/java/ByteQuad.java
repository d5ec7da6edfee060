/**
 * Holds four byte values that are written together, copied between instances, or cleared to kind,
 * slot and group -1 with level 0; a positive level is what the set and active checks test. The
 * static create passes a builder to ModelBuilder.toModel with fixed arguments.
 */
public class ByteQuad {
   byte kind = -1;
   byte slot;
   byte group;
   byte level;

   public void reset() {
      this.kind = -1;
      this.slot = -1;
      this.group = -1;
      this.level = 0;
   }

   // A null source is dereferenced on purpose here, so it fails with a NullPointerException.
   public static Model2 create(ModelBuilder source) {
      return source == null?source.toModel():ModelBuilder.toModel(source, 128, '\uaaaa', 0, -1, 0);
   }

   public void setValues(byte kind, byte slot, byte group, byte level) {
      this.kind = kind;
      this.slot = slot;
      this.group = group;
      this.level = level;
   }

   public void setRaw(byte kind, byte slot, byte group, byte level) {
      this.kind = kind;
      this.slot = slot;
      this.group = group;
      this.level = level;
   }

   /**
    * Kind gets -1 from its initializer, so a new instance matches the cleared state that reset,
    * clearAll and restoreDefaults produce.
    */
   public ByteQuad() {
      this.slot = -1;
      this.group = -1;
      this.level = 0;
   }

   public static boolean isLevelSet(ByteQuad quad) {
      // Throws NullPointerException on a null quad; a negative level such as -3 reports false, the
      // same as zero.
      return quad.level > 0;
   }

   void copyFrom(ByteQuad other) {
      this.kind = other.kind;
      this.slot = other.slot;
      this.group = other.group;
      this.level = other.level;
   }

   public void setFields(byte kind, byte slot, byte group, byte level) {
      this.kind = kind;
      this.slot = slot;
      this.group = group;
      this.level = level;
   }

   public boolean isSet() {
      return this.level > 0;
   }

   public void setParts(byte kind, byte slot, byte group, byte level) {
      this.kind = kind;
      this.slot = slot;
      this.group = group;
      this.level = level;
   }

   public void clearAll() {
      this.kind = -1;
      this.slot = -1;
      this.group = -1;
      this.level = 0;
   }

   public void copyFromOther(ByteQuad other) {
      // Copies all four fields through mirrorFrom; passing this instance itself leaves every value
      // unchanged.
      this.mirrorFrom(other);
   }

   public void restoreDefaults() {
      this.kind = -1;
      this.slot = -1;
      this.group = -1;
      this.level = 0;
   }

   void mirrorFrom(ByteQuad other) {
      this.kind = other.kind;
      this.slot = other.slot;
      this.group = other.group;
      this.level = other.level;
   }

   public boolean isActive() {
      return this.level > 0;
   }
}
