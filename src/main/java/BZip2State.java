/**
 * Working tables for decoding a bzip2 stream: 6 Huffman tables of up to 258 code lengths,
 * 256-entry byte maps, and a 4096-byte move-to-front area.
 */
public final class BZip2State {

   byte[] outputBuffer;
   final int WINDOW_SIZE = 4096;
   final int BITMAP_BLOCK = 16;
   final int MAX_MATCH_LENGTH = 258;
   final int MAX_TABLES = 6;
   byte[] tempBuffer;
   final int BLOCK_CAPACITY;
   final int WORK_FACTOR = 50;
   byte[] blockData;
   int blockLength;
   int blockCount;
   int inputPosition;
   byte[] selectors;
   int outputPosition;
   int bitBuffer;
   int bitCount;
   static int[] CRC_TABLE;
   int nInUse;
   int[] selectorMtf;
   byte lastByte;
   int origPointer;
   int runLength;
   int groupCount;
   int nSelectors;
   int blockRun;
   int groupPos;
   int[] cftab;
   int nMTF;
   boolean[] inUse;
   boolean[] inUse16;
   byte[] seqToUnseq;
   byte[] mtfBuffer;
   int[] selectorBits;
   byte[][] lengths;
   int[][] codes;
   int[][] limits;
   int[][] bases;
   int[] unzftab;
   int blockCrcValue;

   public static int getCapacity(TextBuffer text) {
      return text == null?text.getLineStepRaw():text.width * -1212471829;
   }

   public static Node wrapStream(LongHashTable2 table) {
     if (table == null) {
        return table.startIteration();
     }

     table.iterIndex = 0;
     return HashUtils.nextNode(table);
   }


   BZip2State() {
      // BLOCK_CAPACITY, outputBuffer and blockData all use 18002. Changing one without the others
      // breaks that match.
      this.BLOCK_CAPACITY = 18002;
      this.outputBuffer = new byte[18002];
      this.blockData = new byte[18002];
      this.blockCount = 0;
      this.outputPosition = 0;
      this.unzftab = new int[256];
      // Holds one entry more than the 256 byte values.
      this.cftab = new int[257];
      this.inUse = new boolean[256];
      this.inUse16 = new boolean[16];
      this.seqToUnseq = new byte[256];
      this.mtfBuffer = new byte[4096];
      this.selectorBits = new int[16];
      this.lengths = new byte[6][258];
      this.codes = new int[6][258];
      this.limits = new int[6][258];
      this.bases = new int[6][258];
      this.selectorMtf = new int[6];
   }
}
