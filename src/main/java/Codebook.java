/**
 * One codebook of the compressed-audio setup: a prefix code over the entries and, when the book
 * has a lookup table, the vector each entry stands for. Read in the order the setup stores it.
 */
public class Codebook {
   /** Values in each vector. */
   int dimensions;
   /** Number of entries; an entry of length 0 is unused. */
   int entries;
   /**
    * Codeword length in bits of each entry; 0 marks an unused entry.
    */
   int[] lengths;
   /** The vector of each entry, null when the book has no lookup table. */
   float[][] vectors;
   /** The decode tree: children of node n at 2n and 2n+1, a leaf holds ~entry. */
   int[] tree;
   /**
    * How many entries have a nonzero length, and the index of the last such entry. decodeScalar
    * relies on these for single-entry books.
    */
   int usedEntries;
   int lastUsed;

   Codebook(BitReader reader) {
      // 24-bit sync pattern, then the shape of the book.
      reader.readBits(24, (byte)0);
      this.dimensions = reader.readBits(16, (byte)0);
      this.entries = reader.readBits(24, (byte)0);
      this.lengths = new int[this.entries];
      boolean ordered = reader.readBit((byte)0) != 0;
      if(ordered) {
         int entry = 0;
         // An ordered book lists runs of entries per length, starting at this length and going up
         // by one per run.
         int length = reader.readBits(5, (byte)0) + 1;

         while(entry < this.entries) {
            // The bit width of the run size depends on how many entries are still left.
            int count = reader.readBits(Tables.ilog(this.entries - entry, 0), (byte)0);

            for(int i = 0; i < count; ++i) {
               this.lengths[entry++] = length;
            }

            ++length;
         }
      } else {
         boolean sparse = reader.readBit((byte)0) != 0;

         for(int i = 0; i < this.entries; ++i) {
            // In a sparse book a 0 flag bit marks an unused entry, and no length is read for it.
            if(sparse && reader.readBit((byte)0) == 0) {
               this.lengths[i] = 0;
            } else {
               this.lengths[i] = reader.readBits(5, (byte)0) + 1;
            }
         }
      }

      // The tree is built from the lengths alone, before any lookup fields are read.
      this.buildTree();
      int lookupType = reader.readBits(4, (byte)0);
      if(lookupType > 0) {
         float minimum = unpackFloat(reader.readBits(32, (byte)0));
         float delta = unpackFloat(reader.readBits(32, (byte)0));
         int valueBits = reader.readBits(4, (byte)0) + 1;
         boolean sequence = reader.readBit((byte)0) != 0;
         // Type 1 stores lookup1Values values shared by all dimensions. Other types store one
         // value per entry and dimension.
         int lookupValues = lookupType == 1 ? lookup1Values(this.entries, this.dimensions) : this.entries * this.dimensions;
         int[] multiplicands = new int[lookupValues];

         for(int i = 0; i < lookupValues; ++i) {
            multiplicands[i] = reader.readBits(valueBits, (byte)0);
         }

         this.vectors = new float[this.entries][this.dimensions];

         for(int entry = 0; entry < this.entries; ++entry) {
            float last = 0.0F;
            int divisor = 1;

            for(int d = 0; d < this.dimensions; ++d) {
               int index;
               if(lookupType == 1) {
                  // Type 1 books share one value list across all dimensions.
                  index = entry / divisor % lookupValues;
                  // The entry is read as digits in base lookupValues, lowest digit first. With 3
                  // values, entry 5 gives indices 2, 1, 0.
                  divisor *= lookupValues;
               } else {
                  index = entry * this.dimensions + d;
               }

               // With sequence set, each value adds the one before it, so the vector is a running
               // sum.
               float value = (float)multiplicands[index] * delta + minimum + last;
               this.vectors[entry][d] = value;
               if(sequence) {
                  last = value;
               }
            }
         }
      }
   }

   /**
    * Gives each used entry, in entry order, the lowest free codeword of its length, as a path in a
    * binary tree read one bit at a time from the top bit of the codeword.
    */
   void buildTree() {
      // Each codeword bit can claim at most one pair of child slots, so this bounds the indices
      // insert hands out.
      int nodes = 2;
      for(int i = 0; i < this.entries; ++i) {
         if(this.lengths[i] > 0) {
            ++this.usedEntries;
            this.lastUsed = i;
            nodes += 2 * this.lengths[i];
         }
      }

      this.tree = new int[nodes * 2 + 2];
      boolean[] full = new boolean[this.tree.length];
      // The next unused pair of child slots; slot 1 is the root. It is held in an array so
      // recursive calls share it.
      int[] nextFree = {2};

      for(int i = 0; i < this.entries; ++i) {
         int length = this.lengths[i];
         // Lengths that cannot all be fitted into the tree make insert fail, and the constructor
         // then throws.
         if(length > 0 && !this.insert(1, 0, length, i, full, nextFree)) {
            throw new RuntimeException();
         }
      }
   }

   boolean insert(int node, int depth, int length, int entry, boolean[] full, int[] nextFree) {
      // A full subtree has no free codeword of any length.
      if(full[node]) {
         return false;
      }

      if(depth == length) {
         // The node already leads to other codewords, so it cannot become a leaf.
         if(this.tree[node] != 0) {
            return false;
         }

         this.tree[node] = ~entry;
         full[node] = true;
         return true;
      }

      // A leaf here is a shorter codeword, and nothing may extend it.
      if(this.tree[node] < 0) {
         return false;
      }

      if(this.tree[node] == 0) {
         this.tree[node] = nextFree[0];
         nextFree[0] += 2;
      }

      int child = this.tree[node];
      // The 0 branch is tried before the 1 branch, which gives the lowest free codeword of this
      // length.
      boolean placed = this.insert(child, depth + 1, length, entry, full, nextFree) || this.insert(child + 1, depth + 1, length, entry, full, nextFree);
      // A node is full once both its children are, which lets later inserts skip it.
      full[node] = full[child] && full[child + 1];
      return placed;
   }

   /** Reads one codeword and returns its entry number. */
   int decodeScalar(BitReader reader) {
      int node = 1;

      while(true) {
         int child = this.tree[node];
         if(child < 0) {
            return ~child;
         }

         if(child == 0) {
            // A book with a single used entry has a one-bit code whose other branch is empty.
            if(this.usedEntries == 1) {
               return this.lastUsed;
            }

            throw new RuntimeException();
         }

         // Child pairs sit side by side: bit 0 goes to child and bit 1 to child+1.
         node = child + reader.readBit((byte)0);
      }
   }

   /** The largest r with r to the power dimensions not above entries. */
   static int lookup1Values(int entries, int dimensions) {
      // The floating estimate can be one off either way, so the loops below correct it with exact
      // integer powers. For example, 8 entries in 3 dimensions gives 2.
      int root = (int)Math.floor(Math.pow((double)entries, 1.0D / (double)dimensions));

      while(pow(root + 1, dimensions) <= entries) {
         ++root;
      }

      while(root > 0 && pow(root, dimensions) > entries) {
         --root;
      }

      return root;
   }

   static long pow(int base, int exponent) {
      long result = 1L;
      // Multiplying stops once the result passes Integer.MAX_VALUE, so the long never overflows
      // and still compares as too large.
      for(int i = 0; i < exponent && result <= Integer.MAX_VALUE; ++i) {
         result *= (long)base;
      }

      return result;
   }

   /** The setup's 32-bit float form: 21-bit mantissa, 10-bit exponent biased by 788, sign bit. */
   static float unpackFloat(int bits) {
      int mantissa = bits & 0x1fffff;
      // These are bits 21 to 30, giving 0 to 1023. Exponent 788 with mantissa 1 gives 1.0.
      int exponent = (bits & 0x7fe00000) >>> 21;
      // The sign bit negates the mantissa, so the magnitude is not in two's complement.
      if(bits < 0) {
         mantissa = -mantissa;
      }

      return (float)((double)mantissa * Math.pow(2.0D, (double)(exponent - 788)));
   }
}
