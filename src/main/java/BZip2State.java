/**
 * Decodes bzip2 data into a caller's byte array through one shared decoder state. decompress loads
 * the input, output and bit reader into that state, then decodeStream reads block after block. For
 * each block it reads the byte map, the selectors and the code lengths, and createDecodeTables
 * builds the lookup tables. nextSymbol then yields move-to-front symbols, which decodeStream
 * expands into blockTable, unwinds through the inverse Burrows–Wheeler links and writes out
 * through put, undoing the four-byte run step on the way. The bit buffer, selector cursor and
 * tables live in fields that these methods share, so a decode has to start at decompress.
 */
public final class BZip2State {

   /**
    * Decoded table number for each selector, filled by decodeStream and read by nextSymbol; its
    * 18002 entries match the largest selector count decodeStream accepts.
    */
   byte[] outputBuffer;
   final int WINDOW_SIZE = 4096;
   final int BITMAP_BLOCK = 16;
   final int MAX_MATCH_LENGTH = 258;
   final int MAX_TABLES = 6;
   byte[] tempBuffer;
   final int BLOCK_CAPACITY;
   final int WORK_FACTOR = 50;
   /**
    * Raw move-to-front selector values as read from the stream, before decodeStream turns them
    * into table numbers in outputBuffer.
    */
   byte[] blockData;
   int blockLength;
   int blockCount;
   int inputPosition;
   byte[] selectors;
   int outputPosition;
   /**
    * Bits fetched from input but not yet consumed; only the low bitCount bits are meaningful.
    */
   int bitBuffer;
   int bitCount;
   static int[] CRC_TABLE;
   /**
    * Number of distinct byte values used in the current block, which is also the length of the
    * used part of seqToUnseq.
    */
   int nInUse;
   /**
    * Move-to-front list of table numbers used to decode the selectors; it is reset to
    * 0..groupCount-1 for each block.
    */
   int[] selectorMtf;
   byte lastByte;
   /**
    * Row of the original data in the sorted block; decodeStream rejects it unless it is below the
    * decoded byte count.
    */
   int origPointer;
   /**
    * How many equal bytes in a row have just been written; at 4 the next decoded byte is a repeat
    * count.
    */
   int runLength;
   int groupCount;
   int nSelectors;
   /**
    * Index of the selector in use, starting at -1 so the first nextSymbol call moves to selector
    * 0.
    */
   int blockRun;
   /**
    * Symbols left in the current 50-symbol group; at 0 nextSymbol moves to the next selector.
    */
   int groupPos;
   /**
    * Running start offsets per byte value, one more entry than byte values so index 256 holds the
    * total.
    */
   int[] cftab;
   int nMTF;
   boolean[] inUse;
   /**
    * One flag per range of 16 byte values, saying whether that range's 16-bit map follows in the
    * stream.
    */
   boolean[] inUse16;
   byte[] seqToUnseq;
   /**
    * Move-to-front list of byte indices; only its first 256 entries are reset and used per block.
    */
   byte[] mtfBuffer;
   int[] selectorBits;
   /**
    * Code length per table and symbol; the four arrays are indexed [table][symbol or length].
    */
   byte[][] lengths;
   int[][] codes;
   int[][] limits;
   int[][] bases;
   /**
    * Count of each byte value in the current block, used to build cftab.
    */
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
     return ClanSetMemberRankEffect.nextNode(table);
   }


   /** The one state all decoding goes through; decompress holds its monitor. */
   static final BZip2State state = new BZip2State();
   /** Block sorting table: per output position its byte and, above it, the next position. */
   static int[] blockTable;
   byte[] input;
   byte[] output;
   int outputLimit;
   /**
    * Shortest code length of each table, the bit count nextSymbol reads before it starts extending
    * a code.
    */
   final int[] minLengths = new int[6];

   /**
    * Decodes a bzip2 stream whose 4-byte file header ("BZh" and the block size digit 1) was left
    * out, starting at offset in data, into out. Returns the number of bytes written, at most
    * outLength.
    */
   public static int decompress(byte[] out, int outLength, byte[] data, int dataLength, int offset) {
      // state and blockTable are static, so holding the monitor keeps two callers from mixing
      // their bit buffers, tables and output cursors.
      synchronized(state) {
         state.input = data;
         state.inputPosition = offset;
         state.output = out;
         state.outputPosition = 0;
         state.outputLimit = outLength;
         // A previous call may have left unread bits behind, so the bit reader is cleared before
         // any byte of this input is taken.
         state.bitBuffer = 0;
         state.bitCount = 0;
         try {
            decodeStream(state);
            return state.outputPosition;
         } finally {
            // Clearing the references in finally drops the caller's arrays even when decoding
            // throws, so the shared state does not keep them alive.
            state.input = null;
            state.output = null;
         }
      }
   }

   /**
    * Appends whole bytes below the buffered bits until enough are held, then returns the top count
    * of them, most significant bit first. Example: with nothing buffered, count 3 and next byte
    * 0xB4 (10110100), bitCount becomes 8 then 5 and the result is 0xB4 >> 5 & 7 = 5. No call asks
    * for more than 24 bits, so at most 31 live bits sit in the int and the left shift loses none;
    * reading past the input throws ArrayIndexOutOfBoundsException.
    */
   static int readBits(BZip2State s, int count) {
      while(s.bitCount < count) {
         s.bitBuffer = s.bitBuffer << 8 | s.input[s.inputPosition++] & 255;
         s.bitCount += 8;
      }

      s.bitCount -= count;
      return s.bitBuffer >> s.bitCount & (1 << count) - 1;
   }

   static boolean readBit(BZip2State s) {
      return readBits(s, 1) != 0;
   }

   static void put(BZip2State s, int value) {
      // A full output throws rather than truncating, so decompress never returns a count above
      // outLength.
      if(s.outputPosition >= s.outputLimit) {
         throw new RuntimeException("");
      }

      s.output[s.outputPosition++] = (byte)value;
   }

   /**
    * Block after block: the 48-bit block magic, the block CRC, the randomised bit (not
    * supported), the start pointer, the byte map, the Huffman tables and selectors, then the
    * move-to-front coded symbols. The stream ends at the end-of-stream magic.
    */
   static void decodeStream(BZip2State s) {
      // Allocated once and reused by every call; its 100000 entries cap how many bytes one block
      // may decode to, as checked before each store.
      if(blockTable == null) {
         blockTable = new int[100000];
      }

      int[] tt = blockTable;
      byte[] selector = s.outputBuffer;
      byte[] selectorValues = s.blockData;

      while(true) {
         // Only the first byte of each 48-bit magic is checked: 0x17 opens the end-of-stream
         // marker and 0x31 opens a block.
         int magic = readBits(s, 8);
         if(magic == 0x17) {
            return;
         }

         if(magic != 0x31) {
            throw new RuntimeException("");
         }

         // The remaining five magic bytes are skipped without being compared.
         for(int index = 0; index < 5; ++index) {
            readBits(s, 8);
         }

         // Read as two 16-bit halves because readBits builds its mask as (1 << count) - 1, which
         // is 0 for a count of 32.
         s.blockCrcValue = readBits(s, 16) << 16 | readBits(s, 16);
         if(readBit(s)) {
            throw new RuntimeException("");
         }

         s.origPointer = readBits(s, 24);

         // Two-level byte map: the 16 range flags come first, then 16 bits for each flagged range.
         // Example: if only range 4 is flagged and its bits 1 and 2 are set, bytes 65 and 66 are
         // in use.
         for(int index = 0; index < 16; ++index) {
            s.inUse16[index] = readBit(s);
         }

         for(int index = 0; index < 256; ++index) {
            s.inUse[index] = false;
         }

         for(int index = 0; index < 16; ++index) {
            if(s.inUse16[index]) {
               for(int bit = 0; bit < 16; ++bit) {
                  if(readBit(s)) {
                     s.inUse[index * 16 + bit] = true;
                  }
               }
            }
         }

         s.nInUse = 0;

         // Lists the used byte values in ascending order, so index i of the move-to-front list
         // stands for the i-th used byte; with bytes 65 and 66 this gives {65, 66}.
         for(int index = 0; index < 256; ++index) {
            if(s.inUse[index]) {
               s.seqToUnseq[s.nInUse++] = (byte)index;
            }
         }

         // Symbols 0 and 1 code runs, 2..nInUse code move-to-front positions 1..nInUse-1, and
         // nInUse+1 ends the block, giving nInUse + 2 in all.
         int alphaSize = s.nInUse + 2;
         s.groupCount = readBits(s, 3);
         s.nSelectors = readBits(s, 15);
         // The bounds match the six-entry selectorMtf and the 18002-byte selector arrays, so the
         // checks also keep the loops below inside their arrays.
         if(s.groupCount < 2 || s.groupCount > 6 || s.nSelectors < 1 || s.nSelectors > 18002) {
            throw new RuntimeException("");
         }

         // Each selector is unary: the count of 1 bits before a 0, which must stay below
         // groupCount.
         for(int index = 0; index < s.nSelectors; ++index) {
            int value = 0;

            while(readBit(s)) {
               ++value;
               if(value >= s.groupCount) {
                  throw new RuntimeException("");
               }
            }

            selectorValues[index] = (byte)value;
         }

         for(int group = 0; group < s.groupCount; ++group) {
            s.selectorMtf[group] = group;
         }

         // Undoes move-to-front on the selectors. Example: with list {0, 1, 2} and value 2, table
         // 2 is chosen and the list becomes {2, 0, 1}.
         for(int index = 0; index < s.nSelectors; ++index) {
            int value = selectorValues[index];
            int first = s.selectorMtf[value];

            while(value > 0) {
               s.selectorMtf[value] = s.selectorMtf[value - 1];
               --value;
            }

            s.selectorMtf[0] = first;
            selector[index] = (byte)first;
         }

         // Lengths are delta coded: a 5-bit start, then per symbol bit pairs 10 (add one) and 11
         // (subtract one) until a 0 bit. The value carries over to the next symbol. Example: start
         // 5 and bits 1 0 1 0 0 give length 7. It is checked to lie in 1..20 before every step.
         for(int group = 0; group < s.groupCount; ++group) {
            int length = readBits(s, 5);

            for(int symbol = 0; symbol < alphaSize; ++symbol) {
               while(true) {
                  if(length < 1 || length > 20) {
                     throw new RuntimeException("");
                  }

                  if(!readBit(s)) {
                     break;
                  }

                  if(!readBit(s)) {
                     ++length;
                  } else {
                     --length;
                  }
               }

               s.lengths[group][symbol] = (byte)length;
            }
         }

         for(int group = 0; group < s.groupCount; ++group) {
            // Start values lie outside the allowed 1..20, so the first symbol sets both bounds.
            int minLength = 32;
            int maxLength = 0;

            for(int symbol = 0; symbol < alphaSize; ++symbol) {
               int length = s.lengths[group][symbol];
               if(length > maxLength) {
                  maxLength = length;
               }

               if(length < minLength) {
                  minLength = length;
               }
            }

            createDecodeTables(s.limits[group], s.bases[group], s.codes[group], s.lengths[group], minLength, maxLength, alphaSize);
            s.minLengths[group] = minLength;
         }

         int endOfBlock = s.nInUse + 1;
         // Setting groupPos to 0 makes the first nextSymbol call load the first selector's table.
         s.groupPos = 0;
         s.blockRun = -1;

         // Counts and the move-to-front list restart for each block; position i first holds index
         // i.
         for(int index = 0; index < 256; ++index) {
            s.unzftab[index] = 0;
            s.mtfBuffer[index] = (byte)index;
         }

         int count = 0;
         int symbol = nextSymbol(s);

         while(symbol != endOfBlock) {
            if(symbol <= 1) {
               // Run symbols form a bijective base-2 number: symbol 0 adds the weight, symbol 1
               // adds twice the weight, and the weight doubles per symbol. Starting at -1 and
               // adding one afterwards leaves the plain sum. Example: 0 then 1 gives 1 + 4 = 5
               // copies. A weight above 2^20 is rejected so a run cannot grow without bound.
               int run = -1;
               int weight = 1;

               do {
                  run += symbol == 0 ? weight : weight * 2;
                  weight *= 2;
                  if(weight > 1 << 20) {
                     throw new RuntimeException("");
                  }

                  symbol = nextSymbol(s);
               } while(symbol <= 1);

               ++run;
               // A run repeats the byte at the front of the list without moving it.
               int value = s.seqToUnseq[s.mtfBuffer[0] & 255] & 255;
               s.unzftab[value] += run;
               if(count + run > tt.length) {
                  throw new RuntimeException("");
               }

               while(run-- > 0) {
                  tt[count++] = value;
               }
            } else {
               // Symbol n moves list position n - 1 to the front. Example: list {7, 3, 9, …} and
               // symbol 3 give position 2, output index 9 and list {9, 7, 3, …}.
               int position = symbol - 1;
               byte front = s.mtfBuffer[position];
               System.arraycopy(s.mtfBuffer, 0, s.mtfBuffer, 1, position);
               s.mtfBuffer[0] = front;
               int value = s.seqToUnseq[front & 255] & 255;
               ++s.unzftab[value];
               if(count >= tt.length) {
                  throw new RuntimeException("");
               }

               tt[count++] = value;
               symbol = nextSymbol(s);
            }
         }

         if(s.origPointer < 0 || s.origPointer >= count) {
            throw new RuntimeException("");
         }

         // cftab[v] becomes the number of bytes below v, the first row of v in the sorted column.
         // Example: two bytes 97 and one 98 give cftab[97] = 0 and cftab[98] = 2.
         s.cftab[0] = 0;

         for(int index = 1; index <= 256; ++index) {
            s.cftab[index] = s.cftab[index - 1] + s.unzftab[index - 1];
         }

         // Each entry keeps its byte in the low 8 bits while the index of the row that follows is
         // stored above them. Indices stay below 100000, so index << 8 fits in the int.
         for(int index = 0; index < count; ++index) {
            int value = tt[index] & 255;
            tt[s.cftab[value]] |= index << 8;
            ++s.cftab[value];
         }

         int position = tt[s.origPointer] >> 8;
         int previous = -1;
         s.runLength = 0;

         // Each step follows one link: the low 8 bits give the next output byte and the upper bits
         // the next entry, so count steps rebuild the block in order.
         for(int index = 0; index < count; ++index) {
            position = tt[position];
            int value = position & 255;
            position >>= 8;
            // After four equal bytes the next value is a repeat count. Example: bytes A A A A 3
            // produce seven A. Resetting previous to -1 makes a following A start a new run.
            if(s.runLength == 4) {
               for(int repeat = 0; repeat < value; ++repeat) {
                  put(s, previous);
               }

               s.runLength = 0;
               previous = -1;
            } else {
               put(s, value);
               if(value == previous) {
                  ++s.runLength;
               } else {
                  previous = value;
                  s.runLength = 1;
               }
            }
         }

         s.lastByte = (byte)previous;
      }
   }

   /** Canonical Huffman decoding tables of one group, from its code lengths. */
   static void createDecodeTables(int[] limit, int[] base, int[] perm, byte[] length, int minLength, int maxLength, int alphaSize) {
      // Lists symbols by code length and then by symbol value, the canonical order; perm is the
      // table that nextSymbol indexes.
      int next = 0;

      for(int bits = minLength; bits <= maxLength; ++bits) {
         for(int symbol = 0; symbol < alphaSize; ++symbol) {
            if(length[symbol] == bits) {
               perm[next++] = symbol;
            }
         }
      }

      // Entries 0..22 cover code lengths up to 20 plus the offset of one used below.
      for(int bits = 0; bits < 23; ++bits) {
         base[bits] = 0;
         limit[bits] = 0;
      }

      // Counts symbols per length one slot up, so after the prefix sum base[b] is the number of
      // symbols shorter than b.
      for(int symbol = 0; symbol < alphaSize; ++symbol) {
         ++base[length[symbol] + 1];
      }

      for(int bits = 1; bits < 23; ++bits) {
         base[bits] += base[bits - 1];
      }

      // limit[b] becomes the largest code of length b. Example: lengths {1, 2, 2} give limit[1] =
      // 0 (code 0) and limit[2] = 3 (codes 2 and 3).
      int code = 0;

      for(int bits = minLength; bits <= maxLength; ++bits) {
         code += base[bits + 1] - base[bits];
         limit[bits] = code - 1;
         code <<= 1;
      }

      // base[b] becomes the first code of length b minus the number of shorter symbols, so code -
      // base[b] indexes perm. In the example base[2] = 2 - 1 = 1 and code 3 maps to perm[2].
      // base[minLength] stays 0.
      for(int bits = minLength + 1; bits <= maxLength; ++bits) {
         base[bits] = (limit[bits - 1] + 1 << 1) - base[bits];
      }
   }

   /** The next move-to-front symbol; each run of 50 symbols uses the table its selector names. */
   static int nextSymbol(BZip2State s) {
      // A block whose symbols outrun its selectors is rejected.
      if(s.groupPos == 0) {
         ++s.blockRun;
         if(s.blockRun >= s.nSelectors) {
            throw new RuntimeException("");
         }

         s.groupPos = 50;
      }

      --s.groupPos;
      int group = s.outputBuffer[s.blockRun];
      int length = s.minLengths[group];
      // Extends the code one bit at a time until it is no larger than the limit for its length.
      // Example with the tables above: bit 1 gives code 1 > limit[1] = 0, the next bit 1 gives 3
      // <= limit[2], and the index is 3 - 1 = 2.
      int code = readBits(s, length);

      while(code > s.limits[group][length]) {
         ++length;
         if(length > 20) {
            throw new RuntimeException("");
         }

         code = code << 1 | readBits(s, 1);
      }

      int index = code - s.bases[group][length];
      // Keeps a malformed code from indexing outside the 258-entry table.
      if(index < 0 || index >= 258) {
         throw new RuntimeException("");
      }

      return s.codes[group][index];
   }

   /**
    * Arrays are sized to the stream's bounds: 18002 selectors, six tables of 258 symbols and 256
    * byte values.
    */
   BZip2State() {
      this.BLOCK_CAPACITY = 18002;
      this.outputBuffer = new byte[18002];
      this.blockData = new byte[18002];
      this.blockCount = 0;
      this.outputPosition = 0;
      this.unzftab = new int[256];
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
