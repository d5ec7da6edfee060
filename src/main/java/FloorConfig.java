/**
 * One floor of the compressed-audio setup (the piecewise-linear kind): the partitions of its
 * points, the codebooks each partition class reads them with, and the x positions of the points.
 */
public class FloorConfig {
   /** Amplitude range of the points for multipliers 1 to 4. */
   static final int[] RANGES = {256, 128, 86, 64};
   int[] partitionClasses;
   int[] classDimensions;
   int[] classSubclasses;
   int[] classMasterbooks;
   int[][] subclassBooks;
   int multiplier;
   /** X positions of the points: the two ends first, then the partitions' points. */
   int[] xList;
   /** Point indexes in ascending x order. */
   int[] sortedOrder;
   /** For each point from 2 on, the nearest earlier point below and above it in x. */
   int[] lowNeighbours;
   int[] highNeighbours;

   FloorConfig(BitReader reader) {
      // The first 16 bits are read and not used.
      reader.readBits(16, (byte)0);
      int partitions = reader.readBits(5, (byte)0);
      this.partitionClasses = new int[partitions];
      // Stays -1 when there are no partitions, which leaves the class arrays empty.
      int maxClass = -1;

      for(int i = 0; i < partitions; ++i) {
         this.partitionClasses[i] = reader.readBits(4, (byte)0);
         if(this.partitionClasses[i] > maxClass) {
            maxClass = this.partitionClasses[i];
         }
      }

      this.classDimensions = new int[maxClass + 1];
      this.classSubclasses = new int[maxClass + 1];
      this.classMasterbooks = new int[maxClass + 1];
      this.subclassBooks = new int[maxClass + 1][];

      for(int c = 0; c <= maxClass; ++c) {
         // Stored minus one, so a class has 1 to 8 dimensions.
         this.classDimensions[c] = reader.readBits(3, (byte)0) + 1;
         this.classSubclasses[c] = reader.readBits(2, (byte)0);
         if(this.classSubclasses[c] != 0) {
            this.classMasterbooks[c] = reader.readBits(8, (byte)0);
         }

         // One book per subclass: 0 subclass bits gives one book, 2 bits gives four.
         this.subclassBooks[c] = new int[1 << this.classSubclasses[c]];

         for(int j = 0; j < this.subclassBooks[c].length; ++j) {
            // Stored plus one, so -1 marks a subclass without a book.
            this.subclassBooks[c][j] = reader.readBits(8, (byte)0) - 1;
         }
      }

      this.multiplier = reader.readBits(2, (byte)0) + 1;
      int rangeBits = reader.readBits(4, (byte)0);
      // Starts at 2 for the two end points, which every floor has.
      int count = 2;

      for(int i = 0; i < partitions; ++i) {
         count += this.classDimensions[this.partitionClasses[i]];
      }

      this.xList = new int[count];
      this.xList[0] = 0;
      // For example rangeBits 7 puts the far end at x 128.
      this.xList[1] = 1 << rangeBits;
      int index = 2;

      for(int i = 0; i < partitions; ++i) {
         for(int j = 0; j < this.classDimensions[this.partitionClasses[i]]; ++j) {
            this.xList[index++] = reader.readBits(rangeBits, (byte)0);
         }
      }

      this.sortedOrder = new int[count];

      for(int i = 0; i < count; ++i) {
         this.sortedOrder[i] = i;
      }

      // Insertion sort by x; the lists are short.
      for(int i = 1; i < count; ++i) {
         int point = this.sortedOrder[i];
         int j = i - 1;

         // The strict > keeps points with equal x in the order they were read.
         while(j >= 0 && this.xList[this.sortedOrder[j]] > this.xList[point]) {
            this.sortedOrder[j + 1] = this.sortedOrder[j];
            --j;
         }

         this.sortedOrder[j + 1] = point;
      }

      this.lowNeighbours = new int[count];
      this.highNeighbours = new int[count];

      // Points 0 and 1 are the ends and need no neighbours.
      for(int i = 2; i < count; ++i) {
         int low = 0;
         int high = 1;

         // Only earlier points are searched, so applyTo has the neighbours' final values before it
         // predicts point i.
         for(int j = 0; j < i; ++j) {
            int x = this.xList[j];
            // low starts at the end at x 0 and high at the far end, so every point finds both.
            // With xList {0, 128, 64, 32}, point 3 gets low 0 and high 2.
            if(x < this.xList[i] && x > this.xList[low]) {
               low = j;
            }

            if(x > this.xList[i] && x < this.xList[high]) {
               high = j;
            }
         }

         this.lowNeighbours[i] = low;
         this.highNeighbours[i] = high;
      }
   }

   /**
    * Reads this floor's part of an audio packet. The curve is inactive when the packet says the
    * channel is silent; otherwise it holds the raw point values for FloorCurve.applyTo.
    */
   FloorCurve decodeFloor(BitReader reader, Codebook[] codebooks) {
      FloorCurve curve = new FloorCurve(this);
      // A 0 bit marks the channel silent: the curve is returned inactive, with no values.
      if(reader.readBit((byte)0) == 0) {
         return curve;
      }

      int range = RANGES[this.multiplier - 1];
      // Enough bits for values up to range - 1, as Tables.ilog counts them.
      int bits = Tables.ilog(range - 1, 0);
      int[] values = new int[this.xList.length];
      values[0] = reader.readBits(bits, (byte)0);
      values[1] = reader.readBits(bits, (byte)0);
      int offset = 2;

      for(int i = 0; i < this.partitionClasses.length; ++i) {
         int c = this.partitionClasses[i];
         int dimensions = this.classDimensions[c];
         int subclassBits = this.classSubclasses[c];
         // Each dimension takes the next subclassBits bits of choice; with 2 bits, choice 0b1110
         // picks subclass 2, then 3.
         int subclassMask = (1 << subclassBits) - 1;
         int choice = 0;
         if(subclassBits > 0) {
            choice = codebooks[this.classMasterbooks[c]].decodeScalar(reader);
         }

         for(int j = 0; j < dimensions; ++j) {
            int book = this.subclassBooks[c][choice & subclassMask];
            choice >>>= subclassBits;
            // A subclass with no book gives 0, which applyTo takes as the predicted value.
            values[offset + j] = book >= 0 ? codebooks[book].decodeScalar(reader) : 0;
         }

         offset += dimensions;
      }

      curve.values = values;
      curve.active = true;
      return curve;
   }
}
