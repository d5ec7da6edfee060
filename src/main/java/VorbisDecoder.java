/*
 * Decodes a sound stored as a small header plus a list of compressed packets into 16-bit samples
 * wrapped in a Sound. One of the read methods first fills the header fields and splits the packet
 * bytes using length runs in which 255 means more follows. One of the setup readers then takes the
 * block sizes, precomputed trigonometric tables, codebooks, floors, residues, mappings and modes
 * from a separate byte array through the shared bitReader. A clip builder resets the overlap
 * state, runs decodePacket over the packets in order and clamps the returned floats into a short
 * array sized by bufferLength; prevOutput, prevLength, blockSizeSetup and prevFlag carry each
 * packet's tail into the next, so packets must be decoded in sequence from index 0. The remaining
 * static helpers (actor chain walking, script opcodes, playlist range, mix) share no state with
 * the decoder.
 */
import java.util.ArrayList;

public class VorbisDecoder {
   /**
    * Loop start read from the header, returned by the getLoopStart variants and passed to each
    * Sound built here.
    */
   int loopStart;
   /**
    * Loop end read from the header; a negative value has already been replaced by its complement
    * and looping set, so the getters return the non-negative form.
    */
   int loopEnd;
   /**
    * Reader used by the setup parsers; packet decoding builds its own reader per packet, so this
    * one is only used during setup.
    */
   BitReader bitReader;
   /**
    * One flag per mode, read from the setup; true selects the long block size for packets coded in
    * that mode.
    */
   boolean[] blockFlags;
   boolean looping;
   /**
    * Codebooks from the setup, handed to both floor and residue decoding.
    */
   Codebook[] codebooks;
   FloorConfig[] floors;
   ResidueConfig[] residues;
   /**
    * Mapping entries; a mode's number in mappings indexes this array to find the floor and
    * residues used by a packet.
    */
   VorbisMapping[] submaps;
   /**
    * Per-mode mapping number, read as 8 bits; the array's length also fixes how many bits encode
    * the mode at the start of each packet.
    */
   int[] mappings;
   /**
    * Short block size, a power of two from the first 4-bit field of the setup.
    */
   int blockSizeShort;
   /**
    * Long block size from the second 4-bit field; scratch and prevOutput are allocated at this
    * size so either block length fits.
    */
   int blockSize;
   /**
    * True when the previous packet's floor was inactive, telling the next decode not to add that
    * packet's tail.
    */
   boolean prevFlag;
   /**
    * First header integer; passed as the first Sound argument and returned by getSampleCount and
    * getSampleRate.
    */
   int sampleCount;
   /**
    * Length of the previous block; zero before the first packet, which makes the first decode
    * return null.
    */
   int prevLength;
   /**
    * Raw packet bytes in stream order, one array per packet.
    */
   byte[][] packets;
   /**
    * Number of samples past the previous block's midpoint that still overlap the next block, that
    * is its rightOffset minus half its length.
    */
   int blockSizeSetup;
   /**
    * Length of the short array a clip builder allocates; decoded samples beyond it are dropped.
    */
   int bufferLength;
   /**
    * Working buffer for the current block: the first half receives the spectrum, then the whole
    * array is turned into time samples in place.
    */
   float[] scratch;
   /**
    * Holds the short block's twiddle table; windowShortRight holds the short pre-window table and
    * windowLongRight the short rotation table.
    */
   float[] windowShortLeft;
   float[] windowShortRight;
   float[] windowLongLeft;
   float[] windowLongRight;
   /**
    * Long block pre-window table; windowLongCurve holds the long twiddle table and windowLongLeft
    * the long rotation table.
    */
   float[] windowLongCurveLeft;
   float[] windowLongCurve;
   /**
    * Bit-reversal permutations with one entry per eighth of a block, used to reorder butterfly
    * outputs.
    */
   int[] bitReverseShort;
   int[] bitReverseLong;
   /**
    * Time samples of the previous block, kept so its second half can be overlap-added to the next
    * block's first half.
    */
   float[] prevOutput;
   static final int HEADER_SIZE = 44;

   /**
    * Reads four header integers, a packet count, then each packet as a length run followed by its
    * bytes, replacing any earlier packets; a marker other than the expected value throws
    * IllegalStateException, which the catch then wraps.
    */
   void read(ByteBuffer src, int marker) {
      try {
         this.sampleCount = src.readInt((short)256) * 154890495;
         this.bufferLength = src.readInt((short)256) * 2091731609;
         this.loopStart = src.readInt((short)256) * 1697847583;
         this.loopEnd = src.readInt((short)256) * 133478757;
         // A negative loop end marks a looping sound: its bitwise complement is the real end, so
         // -1001 becomes 1000 and looping becomes true.
         if(1347407981 * this.loopEnd < 0) {
            if(marker != 502822611) {
               throw new IllegalStateException();
            }

            this.loopEnd = 133478757 * ~(1347407981 * this.loopEnd);
            this.looping = true;
         }

         // The count is used as read; a negative count makes the array allocation throw.
         int packetCount = src.readInt((short)256);
         this.packets = new byte[packetCount][];

         for(int index = 0; index < packetCount; ++index) {
            if(marker != 502822611) {
               throw new IllegalStateException();
            }

            int size = 0;

            // packet sizes are stored as runs of bytes, 255 meaning "more follows"
            int chunk;
            // Each length byte is added to the size and a 255 means another byte follows: 255,
            // 255, 10 give 520, and a packet of exactly 255 bytes needs a trailing 0.
            do {
               chunk = src.readUnsignedByte(-452653039);
               size += chunk;
            } while(chunk >= 255);

            if(marker != 502822611) {
               throw new IllegalStateException();
            }

            byte[] packet = new byte[size];
            // Copies exactly size bytes, so the next length run starts right after this packet's
            // data.
            src.readBytes(packet, 0, size, -1953698350);
            this.packets[index] = packet;
         }

      } catch (RuntimeException e) {
         // Any runtime failure is rethrown through NodeFactory.wrapError with a tag naming this
         // method.
         throw NodeFactory.wrapError(e, "eg.aj(" + ')');
      }
   }

   /**
    * Decodes one packet into the samples it completes, returning null for the first packet because
    * there is no previous block to overlap yet. It reads the mode, derives the two window slopes,
    * decodes floor and residues into scratch, transforms scratch into a time block, overlap-adds
    * it with prevOutput, then saves this block for the next call. It relies on a setup reader
    * having filled the tables and on packets arriving in order; every caller shown passes a
    * negative marker, so the marker >= 2 checks do not throw for them.
    */
   public static float[] decodePacket(VorbisDecoder decoder, int packetIndex, byte marker) {
      if(decoder == null) {
         return decoder.decodePacketChannel(packetIndex, marker);
      } else {
         try {
            BitReader br = new BitReader();
            // Each packet gets a fresh reader starting at its byte 0, leaving the setup's
            // bitReader untouched.
            br.setDataRange(decoder.packets[packetIndex], 0, -1052187310);
            // Allocated at the long size even for short blocks; only the first left entries are
            // used.
            decoder.scratch = new float[-304251111 * decoder.blockSize];
            // The first bit of each packet is read and ignored.
            br.readBit((byte)50);
            // The width is Tables.ilog of the highest mode index; the index read picks both the
            // block flag and the mapping.
            int mode = br.readBits(Tables.ilog(decoder.mappings.length - 1, -822233573), (byte)-22);
            boolean longBlock = decoder.blockFlags[mode];
            int left;
            // left is the whole block length; half of it is the number of spectral values, and a
            // quarter of it feeds the output length below.
            if(longBlock) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               left = -304251111 * decoder.blockSize;
            } else {
               left = -281927065 * decoder.blockSizeShort;
            }

            // Only long blocks carry the two extra bits; for short blocks both stay false and are
            // never consulted, because every region test checks longBlock first.
            boolean leftShortBlock = false;
            boolean rightShortBlock = false;
            if(longBlock) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               boolean prevShort;
               // A set bit keeps the left slope across the whole first half; a clear bit narrows
               // it to short-block width.
               if(br.readBit((byte)94) != 0) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  prevShort = true;
               } else {
                  prevShort = false;
               }

               leftShortBlock = prevShort;
               boolean nextShort;
               // Likewise for the right side: a clear bit narrows the right slope, a set bit keeps
               // it across the whole second half.
               if(br.readBit((byte)104) != 0) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  nextShort = true;
               } else {
                  nextShort = false;
               }

               rightShortBlock = nextShort;
            }

            // leftStart is the block midpoint; it becomes leftEnd when the slope spans the full
            // first half.
            int leftStart = left >> 1;
            int leftEnd;
            int leftDur;
            int leftOffset;
            // Narrow left slope centred on the first quarter: with left 2048 and short size 256
            // this gives leftOffset 448, leftEnd 576 and leftDur 128, so the overlap-add starts at
            // 448 and samples from 576 to the midpoint keep full weight.
            if(longBlock && !leftShortBlock) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               leftOffset = (left >> 2) - (-281927065 * decoder.blockSizeShort >> 2);
               leftEnd = (left >> 2) + (-281927065 * decoder.blockSizeShort >> 2);
               leftDur = -281927065 * decoder.blockSizeShort >> 1;
            } else {
               // Full-width left slope from 0 to the midpoint, e.g. 0 to 128 over 128 samples for
               // a 256 block.
               leftOffset = 0;
               leftEnd = leftStart;
               leftDur = left >> 1;
            }

            int rightStart;
            int rightDur;
            int rightOffset;
            if(longBlock) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               // Narrow right slope centred on the third quarter: with left 2048 and short size
               // 256 this gives rightStart 1472, rightOffset 1600 and rightDur 128.
               if(!rightShortBlock) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  rightStart = left - (left >> 2) - (-281927065 * decoder.blockSizeShort >> 2);
                  rightOffset = left - (left >> 2) + (-281927065 * decoder.blockSizeShort >> 2);
                  rightDur = -281927065 * decoder.blockSizeShort >> 1;
               } else {
                  // Full-width right slope from the midpoint to the block end.
                  rightStart = leftStart;
                  rightOffset = left;
                  rightDur = left >> 1;
               }
            } else {
               rightStart = leftStart;
               rightOffset = left;
               rightDur = left >> 1;
            }

            // The mode's mapping number selects a submap, which names the floor and the residues
            // for this packet.
            VorbisMapping setup = decoder.submaps[decoder.mappings[mode]];
            int floorId = setup.extraBits;
            int floorIndex = setup.firstValues[floorId];
            // The floor index is firstValues[extraBits]; the floor decoder is handed the packet
            // reader before any residue decoder, so whatever it reads comes earlier in the packet.
            FloorCurve floor = decoder.floors[floorIndex].decodeFloor(br, decoder.codebooks);
            boolean nonzero;
            // The flag handed to each residue decoder is true exactly when the floor came back
            // inactive.
            if(!FloorCurve.isActive(floor, 1876736271)) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               nonzero = true;
            } else {
               nonzero = false;
            }

            int influence;
            // Residues are decoded in entry order from the same reader, each given scratch and
            // half the block length; changing the order would misread the bitstream.
            for(influence = 0; influence < setup.entryCount; ++influence) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               decoder.residues[setup.secondValues[influence]].decodeResidue(decoder.scratch, left >> 1, nonzero, br, decoder.codebooks);
            }

            // An active floor curve is applied over the first half of scratch only after every
            // residue has been added.
            if(FloorCurve.isActive(floor, 659184066)) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               floorId = setup.extraBits;
               floorIndex = setup.firstValues[floorId];
               FloorCurve.applyTo(floor, decoder.scratch, left >> 1, (byte)40);
            }

            int half;
            // With an inactive floor the upper half is cleared and the transform and slopes are
            // skipped; prevFlag, set at the end, then keeps this block out of the next overlap.
            if(!FloorCurve.isActive(floor, 1777830202)) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               for(half = left >> 1; half < left; ++half) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  decoder.scratch[half] = 0.0F;
               }
            } else {
               // inverse MDCT of the decoded spectrum
               half = left >> 1;
               // influence is a quarter and startShiftAmount an eighth of the block; for a 256
               // block half is 128, influence 64 and startShiftAmount 32.
               influence = left >> 2;
               int startShiftAmount = left >> 3;
               // buf aliases scratch, so every stage below rewrites the same array in place.
               float[] buf = decoder.scratch;

               int windowA;
               // The spectrum is halved, then the upper half is filled as its negated mirror, so
               // buf[half + j] equals -buf[half - 1 - j].
               for(windowA = 0; windowA < half; ++windowA) {
                  buf[windowA] *= 0.5F;
               }

               for(windowA = half; windowA < left; ++windowA) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  buf[windowA] = -buf[left - windowA - 1];
               }

               float[] chosenTwiddle;
               // Each table is chosen by block size so its length matches: twiddle and pre-window
               // hold half a block of entries, rotation a quarter, bit reversal an eighth.
               if(longBlock) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  chosenTwiddle = decoder.windowLongCurve;
               } else {
                  chosenTwiddle = decoder.windowShortLeft;
               }

               float[] twiddle = chosenTwiddle;
               float[] chosenWindow;
               if(longBlock) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  chosenWindow = decoder.windowLongCurveLeft;
               } else {
                  chosenWindow = decoder.windowShortRight;
               }

               float[] window = chosenWindow;
               float[] rotation = longBlock?decoder.windowLongLeft:decoder.windowLongRight;
               int[] chosenReverse;
               if(longBlock) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  chosenReverse = decoder.bitReverseLong;
               } else {
                  chosenReverse = decoder.bitReverseShort;
               }

               int[] bitReverse = chosenReverse;

               // First butterfly: for k below a quarter it pairs entries 4k and 4k+2 with the odd
               // entries counted from the end, rotates the differences by twiddle pair k and
               // writes them over the end entries; k = 0 uses cos 0 = 1 and -sin 0 = 0, so it
               // stores the two plain differences.
               for(int k = 0; k < influence; ++k) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  float d0 = buf[4 * k] - buf[left - k * 4 - 1];
                  float d1 = buf[k * 4 + 2] - buf[left - k * 4 - 3];
                  float c = twiddle[k * 2];
                  float s = twiddle[1 + k * 2];
                  buf[left - 4 * k - 1] = c * d0 - s * d1;
                  buf[left - 4 * k - 3] = s * d0 + c * d1;
               }

               // Second stage pairs odd entries of the upper half with the same offsets in the
               // lower half: sums stay in the upper half, rotated differences go to the lower
               // half, with twiddles read from the end of the table backwards.
               for(int k = 0; k < startShiftAmount; ++k) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  float a0 = buf[4 * k + (half + 3)];
                  float a1 = buf[half + 1 + 4 * k];
                  float a2 = buf[k * 4 + 3];
                  float a3 = buf[1 + 4 * k];
                  buf[k * 4 + (3 + half)] = a2 + a0;
                  buf[1 + half + 4 * k] = a3 + a1;
                  float c = twiddle[half - 4 - 4 * k];
                  float s = twiddle[half - 3 - 4 * k];
                  buf[4 * k + 3] = (a0 - a2) * c - s * (a1 - a3);
                  buf[1 + k * 4] = c * (a1 - a3) + s * (a0 - a2);
               }

               // log is Tables.ilog of left - 1 and sets the number of butterfly passes below to
               // log - 3.
               int log = Tables.ilog(left - 1, -2135311842);

               // Pass i cuts the block into 2 << i groups whose top and bottom halves lie span
               // apart and walks each half in steps of 4 over odd entries with twiddle stride 8 <<
               // i; for left 256, pass 0 has 2 groups, span 64, 16 steps, stride 8, and pass 1 has
               // 4 groups, span 32, 8 steps, stride 16.
               for(int i = 0; i < log - 3; ++i) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  int span = left >> i + 2;
                  int step = 8 << i;

                  for(int group = 0; group < 2 << i; ++group) {
                     if(marker >= 2) {
                        throw new IllegalStateException();
                     }

                     // Groups tile the whole block from the end downwards: for left 256 in pass 0,
                     // group 1 has top 128 and bottom 64.
                     int top = left - 2 * span * group;
                     int bottom = left - (2 * group + 1) * span;

                     for(int j = 0; j < left >> i + 4; ++j) {
                        if(marker >= 2) {
                           throw new IllegalStateException();
                        }

                        int off = 4 * j;
                        float a0 = buf[top - 1 - off];
                        float a1 = buf[top - 3 - off];
                        float a2 = buf[bottom - 1 - off];
                        float a3 = buf[bottom - 3 - off];
                        buf[top - 1 - off] = a0 + a2;
                        buf[top - 3 - off] = a1 + a3;
                        float c = twiddle[step * j];
                        float s = twiddle[1 + step * j];
                        buf[bottom - 1 - off] = (a0 - a2) * c - s * (a1 - a3);
                        buf[bottom - 3 - off] = (a1 - a3) * c + (a0 - a2) * s;
                     }
                  }
               }

               // Indices 0 and the last are skipped because reversing all-zero or all-one bits
               // leaves them in place; the i < rev test swaps each pair once.
               for(int i = 1; i < startShiftAmount - 1; ++i) {
                  int rev = bitReverse[i];
                  if(i < rev) {
                     if(marker >= 2) {
                        throw new IllegalStateException();
                     }

                     // Each index stands for a group of 8 floats and only its odd members move;
                     // with left 256, i = 1 and rev 16 swap the odd floats of 8..15 with those of
                     // 128..135.
                     int from = 8 * i;
                     int to = rev * 8;
                     float t0 = buf[1 + from];
                     buf[1 + from] = buf[1 + to];
                     buf[to + 1] = t0;
                     float t1 = buf[from + 3];
                     buf[from + 3] = buf[to + 3];
                     buf[3 + to] = t1;
                     float t2 = buf[5 + from];
                     buf[5 + from] = buf[to + 5];
                     buf[5 + to] = t2;
                     float t3 = buf[from + 7];
                     buf[7 + from] = buf[to + 7];
                     buf[to + 7] = t3;
                  }
               }

               // Gathers the odd entries into the first half; reading 2i + 1 never hits an entry
               // already overwritten, since only indices below i have been written.
               for(int i = 0; i < half; ++i) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  buf[i] = buf[2 * i + 1];
               }

               // Unpacks each 4-float group of the lower half into the upper half, two values
               // counted down from the end and two counted down from three quarters; reads stay
               // below half and writes at or above it, so they cannot collide.
               for(int i = 0; i < startShiftAmount; ++i) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  buf[left - 1 - i * 2] = buf[i * 4];
                  buf[left - 2 - i * 2] = buf[1 + 4 * i];
                  buf[left - influence - 1 - 2 * i] = buf[4 * i + 2];
                  buf[left - influence - 2 - 2 * i] = buf[3 + 4 * i];
               }

               // Rotation stage: pairs from the start of the upper half are combined with pairs
               // from its end using the rotation table; front pairs cover half up to three
               // quarters and back pairs three quarters up to the end, so each step touches four
               // distinct slots.
               for(int i = 0; i < startShiftAmount; ++i) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  int upper = left - 2 - i * 2;
                  int lower = left - 1 - i * 2;
                  float c = rotation[2 * i];
                  float s = rotation[1 + 2 * i];
                  float r0 = buf[2 * i + half];
                  float r1 = buf[half + 2 * i + 1];
                  float r2 = buf[upper];
                  float r3 = buf[lower];
                  // m0 and m1 are the rotated sum and difference terms; each output is half of a
                  // sum or difference with them, so all four slots are written from the four
                  // values read first.
                  float m0 = (r1 + r3) * c + (r0 - r2) * s;
                  buf[half + i * 2] = 0.5F * (m0 + (r2 + r0));
                  buf[left - 2 - 2 * i] = (r0 + r2 - m0) * 0.5F;
                  float m1 = s * (r1 + r3) - c * (r0 - r2);
                  buf[2 * i + half + 1] = (m1 + (r1 - r3)) * 0.5F;
                  buf[left - 1 - i * 2] = 0.5F * (r3 + -r1 + m1);
               }

               // Pre-window: each pair in the upper half is rotated by a window pair, giving one
               // result at the front of the lower half and one mirrored from its end.
               for(int i = 0; i < influence; ++i) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  buf[i] = window[2 * i] * buf[half + i * 2] + buf[i * 2 + 1 + half] * window[2 * i + 1];
                  buf[half - 1 - i] = buf[half + 2 * i] * window[1 + i * 2] - buf[half + (1 + i * 2)] * window[i * 2];
               }

               // These four loops spread the lower-half result w over the whole block: the last
               // quarter becomes -w[i], the first quarter w[quarter + i], the second -w[half - 1 -
               // i] and the third -w[quarter - 1 - i]; the last quarter is written first because
               // the next loop overwrites w's first quarter.
               for(int i = 0; i < influence; ++i) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  buf[i + (left - influence)] = -buf[i];
               }

               for(int i = 0; i < influence; ++i) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  buf[i] = buf[influence + i];
               }

               for(int i = 0; i < influence; ++i) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  buf[influence + i] = -buf[influence - i - 1];
               }

               // Reads the last quarter written two loops earlier, in reverse order.
               for(int i = 0; i < influence; ++i) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  buf[half + i] = buf[left - i - 1];
               }

               // apply the slope of the overlap window on both sides
               for(int i = leftOffset; i < leftEnd; ++i) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  // Rising slope: f = sin(π/2 · (i - leftOffset + 0.5) / leftDur) and the weight
                  // is sin(π/2 · f²); with leftDur 128 the first sample gets about 0.00006 and the
                  // last nearly 1.
                  float f = (float)Math.sin(0.5D * ((0.5D + (double)(i - leftOffset)) / (double)leftDur) * 3.141592653589793D);
                  buf[i] *= (float)Math.sin(1.5707963267948966D * (double)f * (double)f);
               }

               for(int i = rightStart; i < rightOffset; ++i) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  // Falling slope: the added π/2 turns the inner sine into a cosine, so the weight
                  // falls from nearly 1 at rightStart to nearly 0 at rightOffset.
                  float f = (float)Math.sin(3.141592653589793D * (0.5D * ((0.5D + (double)(i - rightStart)) / (double)rightDur)) + 1.5707963267948966D);
                  buf[i] *= (float)Math.sin((double)f * 1.5707963267948966D * (double)f);
               }
            }

            // overlap-add with the tail of the previous block
            float[] output = null;
            // prevLength is zero for the first packet, so output stays null; the clip builders
            // skip null results.
            if(441599165 * decoder.prevLength > 0) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               // The output runs from the previous block's midpoint to this block's midpoint, a
               // quarter of each block: 2048 after 2048 gives 1024, and 256 after 2048 gives 576.
               output = new float[(left + decoder.prevLength * 441599165) >> 2];
               if(!decoder.prevFlag) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  for(int i = 0; i < -430896017 * decoder.blockSizeSetup; ++i) {
                     if(marker >= 2) {
                        throw new IllegalStateException();
                     }

                     int source = (441599165 * decoder.prevLength >> 1) + i;
                     // The previous block's samples from its midpoint up to its rightOffset are
                     // added at the start; after a 2048 block this reads prevOutput[1024 + i].
                     output[i] += decoder.prevOutput[source];
                  }
               }

               // This block's first half from leftOffset is added so its midpoint lands on the
               // last output sample; for 2048 after 2048, indices 448 to 1023 map to themselves
               // and overlap the previous tail on 448 to 575.
               if(FloorCurve.isActive(floor, 1076410173)) {
                  for(int i = leftOffset; i < left >> 1; ++i) {
                     if(marker >= 2) {
                        throw new IllegalStateException();
                     }

                     // For 256 after 2048 the output has 576 samples, so indices 0 to 127 land on
                     // 448 to 575, matching the previous block's narrowed right slope.
                     output[i + (output.length - (left >> 1))] += decoder.scratch[i];
                  }
               }
            }

            // The buffers are swapped so prevOutput holds this block for the next call; the old
            // array ends up in scratch, which the next call replaces anyway.
            float[] previous = decoder.prevOutput;
            decoder.prevOutput = decoder.scratch;
            decoder.scratch = previous;
            // prevLength, blockSizeSetup and prevFlag together describe this block's tail for the
            // next overlap-add.
            decoder.prevLength = -641149291 * left;
            // Tail length past the midpoint: 1600 - 1024 = 576 for a long block with a narrowed
            // right slope, 256 - 128 = 128 for a short one.
            decoder.blockSizeSetup = -311831921 * (rightOffset - (left >> 1));
            boolean inactive;
            if(!FloorCurve.isActive(floor, 1671537467)) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               inactive = true;
            } else {
               inactive = false;
            }

            decoder.prevFlag = inactive;
            return output;
         } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "eg.af(" + ')');
         }
      }
   }

   /**
    * Decodes every packet in order into one short array and wraps it in a Sound with the header
    * values; a read method and a setup reader must have run first.
    */
   Sound buildClip() {
      // Resetting prevLength makes the first packet produce no output, so a tail left from an
      // earlier decode is not mixed in.
      this.prevLength = 0;
      this.prevOutput = new float[-304251111 * this.blockSize];
      // Samples beyond bufferLength are dropped; if the packets yield fewer, the remaining entries
      // stay zero.
      short[] samples = new short[-1213634135 * this.bufferLength];
      int pos = 0;

      for(int index = 0; index < this.packets.length; ++index) {
         float[] decoded = decodePacket(this, index, (byte)-40);
         if(decoded != null) {
            int count = decoded.length;
            // Trims the count so pos never runs past the end of samples.
            if(count > -1213634135 * this.bufferLength - pos) {
               count = -1213634135 * this.bufferLength - pos;
            }

            for(int k = 0; k < count; ++k) {
               // Scaled by 32768, truncated toward zero and clamped to the 16-bit range: 0.5 gives
               // 16384, 1.0 gives 32768 and is clamped to 32767, -1.0 stays -32768.
               short sample = (short)MathUtil.clamp(-32768, 32767, (int)(decoded[k] * 32768.0F), -1998643253);
               samples[pos++] = sample;
            }
         }
      }

      // Drops the long-size buffer once decoding is done; the next decode allocates a new one.
      this.prevOutput = null;
      // looping comes from the header read; the final argument is false here.
      return new Sound(1575194367 * this.sampleCount, samples, 1626940127 * this.loopStart, 1347407981 * this.loopEnd, this.looping, false);
   }

   /**
    * Returns the header's loop start; the marker is not used.
    */
   int getLoopStart(int marker) {
      try {
         return 1626940127 * this.loopStart;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "eg.at(" + ')');
      }
   }

   /**
    * Parses the setup data from offset: the two block sizes, precomputed tables for each size,
    * then codebooks, floors, residues, mappings and modes, each list preceded by its count. It
    * must run before any packet is decoded, since decodePacket indexes every array it fills.
    */
   void readSetup(byte[] data, int offset) {
      BitReader br = this.bitReader;
      br.setDataRange(data, offset, -1052187310);
      // Each size is 1 shifted by a 4-bit value, so 8 gives 256 and 11 gives 2048.
      this.blockSizeShort = 1688983895 * (1 << br.readBits(4, (byte)107));
      this.blockSize = 500264233 * (1 << br.readBits(4, (byte)-14));

      // Pass 0 builds tables for the short size and pass 1 for the long size, so both sizes must
      // be read before this loop.
      for(int pass = 0; pass < 2; ++pass) {
         int n = pass != 0?-304251111 * this.blockSize:-281927065 * this.blockSizeShort;
         int half = n >> 1;
         int quarter = n >> 2;
         int eighth = n >> 3;
         float[] twiddle = new float[half];

         // Twiddle pairs (cos, -sin) of 4πk/n for k below n/4, filling half a block of entries.
         for(int k = 0; k < quarter; ++k) {
            twiddle[2 * k] = (float)Math.cos(3.141592653589793D * (double)(4 * k) / (double)n);
            twiddle[1 + 2 * k] = -((float)Math.sin(3.141592653589793D * (double)(k * 4) / (double)n));
         }

         float[] window = new float[half];

         // Pre-window pairs (cos, sin) of π(2k + 1)/(2n) for k below n/4.
         for(int k = 0; k < quarter; ++k) {
            window[2 * k] = (float)Math.cos(3.141592653589793D * (double)(1 + 2 * k) / (double)(2 * n));
            window[1 + 2 * k] = (float)Math.sin(3.141592653589793D * (double)(2 * k + 1) / (double)(2 * n));
         }

         float[] rotation = new float[quarter];

         // Rotation pairs (cos, -sin) of π(4k + 2)/n for k below n/8, filling a quarter of a block
         // of entries.
         for(int k = 0; k < eighth; ++k) {
            rotation[2 * k] = (float)Math.cos(3.141592653589793D * (double)(k * 4 + 2) / (double)n);
            rotation[2 * k + 1] = -((float)Math.sin(3.141592653589793D * (double)(2 + k * 4) / (double)n));
         }

         // bit-reversal permutation for the FFT stage
         int[] bitReverse = new int[eighth];
         // Reverses the low bits of each index below n/8, with the width from Tables.ilog(n/8 -
         // 1); with five bits, index 1 becomes 16 and 6 (00110) becomes 12 (01100).
         int bits = Tables.ilog(eighth - 1, 1111203124);

         for(int k = 0; k < eighth; ++k) {
            int value = k;
            int reversed = 0;

            for(int b = bits; b > 0; --b) {
               reversed = reversed << 1 | value & 1;
               value >>>= 1;
            }

            bitReverse[k] = reversed;
         }

         // Long tables go to windowLongCurve, windowLongCurveLeft, windowLongLeft and
         // bitReverseLong; short ones to windowShortLeft, windowShortRight, windowLongRight and
         // bitReverseShort, which is where decodePacket looks for them.
         if(pass != 0) {
            this.windowLongCurve = twiddle;
            this.windowLongCurveLeft = window;
            this.windowLongLeft = rotation;
            this.bitReverseLong = bitReverse;
         } else {
            this.windowShortLeft = twiddle;
            this.windowShortRight = window;
            this.windowLongRight = rotation;
            this.bitReverseShort = bitReverse;
         }
      }

      // Counts are stored minus one, so 8 bits allow 1 to 256 codebooks and the later 6-bit counts
      // allow 1 to 64 entries.
      int codebookCount = br.readBits(8, (byte)32) + 1;
      this.codebooks = new Codebook[codebookCount];

      for(int i = 0; i < codebookCount; ++i) {
         this.codebooks[i] = new Codebook(br);
      }

      // Each time entry is read as 16 bits and discarded, only to advance the reader past it.
      int timeCount = br.readBits(6, (byte)56) + 1;

      for(int i = 0; i < timeCount; ++i) {
         br.readBits(16, (byte)-53);
      }

      int floorCount = br.readBits(6, (byte)-21) + 1;
      this.floors = new FloorConfig[floorCount];

      for(int i = 0; i < floorCount; ++i) {
         // Floors, residues and mappings are each built from the same reader in turn, so their
         // constructors must run in this order.
         this.floors[i] = new FloorConfig(br);
      }

      int residueCount = br.readBits(6, (byte)0) + 1;
      this.residues = new ResidueConfig[residueCount];

      for(int i = 0; i < residueCount; ++i) {
         this.residues[i] = new ResidueConfig(br);
      }

      int submapCount = br.readBits(6, (byte)53) + 1;
      this.submaps = new VorbisMapping[submapCount];

      for(int i = 0; i < submapCount; ++i) {
         this.submaps[i] = new VorbisMapping(br);
      }

      // Each mode holds a block flag bit, two 16-bit fields that are skipped and an 8-bit mapping
      // number.
      int modeCount = br.readBits(6, (byte)-83) + 1;
      this.blockFlags = new boolean[modeCount];
      this.mappings = new int[modeCount];

      for(int i = 0; i < modeCount; ++i) {
         this.blockFlags[i] = br.readBit((byte)35) != 0;
         br.readBits(16, (byte)-35);
         br.readBits(16, (byte)30);
         this.mappings[i] = br.readBits(8, (byte)104);
      }

   }

   /**
    * Same decoding as buildClip with failures wrapped by NodeFactory.wrapError; a marker other
    * than the expected value throws on the first packet, and with no packets it returns a Sound of
    * zeros.
    */
   Sound decodeSound(int marker) {
      try {
         this.prevLength = 0;
         this.prevOutput = new float[-304251111 * this.blockSize];
         short[] samples = new short[-1213634135 * this.bufferLength];
         int pos = 0;

         for(int index = 0; index < this.packets.length; ++index) {
            if(marker != 1009522985) {
               throw new IllegalStateException();
            }

            float[] decoded = decodePacket(this, index, (byte)-19);
            if(decoded != null) {
               int count = decoded.length;
               if(count > -1213634135 * this.bufferLength - pos) {
                  if(marker != 1009522985) {
                     throw new IllegalStateException();
                  }

                  count = -1213634135 * this.bufferLength - pos;
               }

               for(int k = 0; k < count; ++k) {
                  if(marker != 1009522985) {
                     throw new IllegalStateException();
                  }

                  short sample = (short)MathUtil.clamp(-32768, 32767, (int)(decoded[k] * 32768.0F), -1617072527);
                  samples[pos++] = sample;
               }
            }
         }

         this.prevOutput = null;
         return new Sound(1575194367 * this.sampleCount, samples, 1626940127 * this.loopStart, 1347407981 * this.loopEnd, this.looping, false);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "eg.ah(" + ')');
      }
   }

   /**
    * Returns the header's loop end; the marker is not used.
    */
   int getLoopEnd(byte marker) {
      try {
         return 1347407981 * this.loopEnd;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "eg.ag(" + ')');
      }
   }

   /**
    * Same value as getLoopEnd(byte).
    */
   int getLoopEnd() {
      return 1347407981 * this.loopEnd;
   }

   /**
    * Returns the first header integer.
    */
   int getSampleCount() {
      return 1575194367 * this.sampleCount;
   }

   /**
    * Same value as getSampleCount.
    */
   int getSampleCountAlt() {
      return 1575194367 * this.sampleCount;
   }

   /**
    * Same decoding as decodePacket without marker checks or the wrapping catch, naming the block
    * length wideBlock; failures propagate as thrown.
    */
   public static float[] decodePacketAlt(VorbisDecoder decoder, int packetIndex) {
      if(decoder == null) {
         decoder.getSampleCount();
      }

      // A fresh reader per packet, as in decodePacket.
      BitReader br = new BitReader();
      br.setDataRange(decoder.packets[packetIndex], 0, -1052187310);
      decoder.scratch = new float[-304251111 * decoder.blockSize];
      br.readBit((byte)69);
      int mode = br.readBits(Tables.ilog(decoder.mappings.length - 1, -1151499182), (byte)47);
      boolean longBlock = decoder.blockFlags[mode];
      // wideBlock is the full length of this packet's block, long or short by the mode's flag.
      int wideBlock = longBlock?-304251111 * decoder.blockSize:-281927065 * decoder.blockSizeShort;
      boolean leftShortBlock = false;
      boolean rightShortBlock = false;
      if(longBlock) {
         boolean prevShort = br.readBit((byte)62) != 0;
         leftShortBlock = prevShort;
         boolean nextShort = br.readBit((byte)57) != 0;
         rightShortBlock = nextShort;
      }

      int leftStart = wideBlock >> 1;
      int leftEnd;
      int leftDur;
      int leftOffset;
      if(longBlock && !leftShortBlock) {
         leftOffset = (wideBlock >> 2) - (-281927065 * decoder.blockSizeShort >> 2);
         leftEnd = (wideBlock >> 2) + (-281927065 * decoder.blockSizeShort >> 2);
         leftDur = -281927065 * decoder.blockSizeShort >> 1;
      } else {
         leftOffset = 0;
         leftEnd = leftStart;
         leftDur = wideBlock >> 1;
      }

      int rightStart;
      int rightDur;
      int rightOffset;
      // Equivalent to decodePacket's nested test: only a long block whose right bit is clear
      // narrows the right slope.
      if(longBlock && !rightShortBlock) {
         rightStart = wideBlock - (wideBlock >> 2) - (-281927065 * decoder.blockSizeShort >> 2);
         rightOffset = wideBlock - (wideBlock >> 2) + (-281927065 * decoder.blockSizeShort >> 2);
         rightDur = -281927065 * decoder.blockSizeShort >> 1;
      } else {
         rightStart = leftStart;
         rightOffset = wideBlock;
         rightDur = wideBlock >> 1;
      }

      VorbisMapping setup = decoder.submaps[decoder.mappings[mode]];
      int floorId = setup.extraBits;
      int floorIndex = setup.firstValues[floorId];
      FloorCurve floor = decoder.floors[floorIndex].decodeFloor(br, decoder.codebooks);
      // True exactly when the floor is inactive, and handed to each residue decoder.
      boolean nonzero = !FloorCurve.isActive(floor, -449454927);

      int influence;
      for(influence = 0; influence < setup.entryCount; ++influence) {
         decoder.residues[setup.secondValues[influence]].decodeResidue(decoder.scratch, wideBlock >> 1, nonzero, br, decoder.codebooks);
      }

      if(FloorCurve.isActive(floor, 1284869650)) {
         floorId = setup.extraBits;
         floorIndex = setup.firstValues[floorId];
         FloorCurve.applyTo(floor, decoder.scratch, wideBlock >> 1, (byte)12);
      }

      int half;
      // Inactive floor: the upper half is cleared and the transform and slopes are skipped.
      if(!FloorCurve.isActive(floor, -951891776)) {
         for(half = wideBlock >> 1; half < wideBlock; ++half) {
            decoder.scratch[half] = 0.0F;
         }
      } else {
         // inverse MDCT of the decoded spectrum
         half = wideBlock >> 1;
         // Quarter and eighth of the block, as in decodePacket.
         influence = wideBlock >> 2;
         int startShiftAmount = wideBlock >> 3;
         float[] buf = decoder.scratch;

         int windowA;
         for(windowA = 0; windowA < half; ++windowA) {
            buf[windowA] *= 0.5F;
         }

         for(windowA = half; windowA < wideBlock; ++windowA) {
            buf[windowA] = -buf[wideBlock - windowA - 1];
         }

         float[] chosenTwiddle;
         if(longBlock) {
            chosenTwiddle = decoder.windowLongCurve;
         } else {
            chosenTwiddle = decoder.windowShortLeft;
         }

         float[] twiddle = chosenTwiddle;
         float[] chosenWindow;
         if(longBlock) {
            chosenWindow = decoder.windowLongCurveLeft;
         } else {
            chosenWindow = decoder.windowShortRight;
         }

         float[] window = chosenWindow;
         float[] rotation = longBlock?decoder.windowLongLeft:decoder.windowLongRight;
         int[] chosenReverse;
         if(longBlock) {
            chosenReverse = decoder.bitReverseLong;
         } else {
            chosenReverse = decoder.bitReverseShort;
         }

         int[] bitReverse = chosenReverse;

         // The stages from here to the slopes match decodePacket's transform step for step; their
         // order matters because each stage reads what the previous one wrote.
         for(int k = 0; k < influence; ++k) {
            float d0 = buf[4 * k] - buf[wideBlock - k * 4 - 1];
            float d1 = buf[k * 4 + 2] - buf[wideBlock - k * 4 - 3];
            float c = twiddle[k * 2];
            float s = twiddle[1 + k * 2];
            buf[wideBlock - 4 * k - 1] = c * d0 - s * d1;
            buf[wideBlock - 4 * k - 3] = s * d0 + c * d1;
         }

         for(int k = 0; k < startShiftAmount; ++k) {
            float a0 = buf[4 * k + (half + 3)];
            float a1 = buf[half + 1 + 4 * k];
            float a2 = buf[k * 4 + 3];
            float a3 = buf[1 + 4 * k];
            buf[k * 4 + (3 + half)] = a2 + a0;
            buf[1 + half + 4 * k] = a3 + a1;
            float c = twiddle[half - 4 - 4 * k];
            float s = twiddle[half - 3 - 4 * k];
            buf[4 * k + 3] = (a0 - a2) * c - s * (a1 - a3);
            buf[1 + k * 4] = c * (a1 - a3) + s * (a0 - a2);
         }

         int log = Tables.ilog(wideBlock - 1, -501553464);

         // log - 3 butterfly passes, each doubling the group count and halving the span.
         for(int i = 0; i < log - 3; ++i) {
            int span = wideBlock >> i + 2;
            int step = 8 << i;

            for(int group = 0; group < 2 << i; ++group) {
               int top = wideBlock - 2 * span * group;
               int bottom = wideBlock - (2 * group + 1) * span;

               for(int j = 0; j < wideBlock >> i + 4; ++j) {
                  int off = 4 * j;
                  float a0 = buf[top - 1 - off];
                  float a1 = buf[top - 3 - off];
                  float a2 = buf[bottom - 1 - off];
                  float a3 = buf[bottom - 3 - off];
                  buf[top - 1 - off] = a0 + a2;
                  buf[top - 3 - off] = a1 + a3;
                  float c = twiddle[step * j];
                  float s = twiddle[1 + step * j];
                  buf[bottom - 1 - off] = (a0 - a2) * c - s * (a1 - a3);
                  buf[bottom - 3 - off] = (a1 - a3) * c + (a0 - a2) * s;
               }
            }
         }

         // Swaps the odd floats of 8-float groups whose indices are bit reverses of each other,
         // once per pair.
         for(int i = 1; i < startShiftAmount - 1; ++i) {
            int rev = bitReverse[i];
            if(i < rev) {
               int from = 8 * i;
               int to = rev * 8;
               float t0 = buf[1 + from];
               buf[1 + from] = buf[1 + to];
               buf[to + 1] = t0;
               float t1 = buf[from + 3];
               buf[from + 3] = buf[to + 3];
               buf[3 + to] = t1;
               float t2 = buf[5 + from];
               buf[5 + from] = buf[to + 5];
               buf[5 + to] = t2;
               float t3 = buf[from + 7];
               buf[7 + from] = buf[to + 7];
               buf[to + 7] = t3;
            }
         }

         for(int i = 0; i < half; ++i) {
            buf[i] = buf[2 * i + 1];
         }

         // Reads stay in the lower half and writes in the upper half.
         for(int i = 0; i < startShiftAmount; ++i) {
            buf[wideBlock - 1 - i * 2] = buf[i * 4];
            buf[wideBlock - 2 - i * 2] = buf[1 + 4 * i];
            buf[wideBlock - influence - 1 - 2 * i] = buf[4 * i + 2];
            buf[wideBlock - influence - 2 - 2 * i] = buf[3 + 4 * i];
         }

         for(int i = 0; i < startShiftAmount; ++i) {
            int upper = wideBlock - 2 - i * 2;
            int lower = wideBlock - 1 - i * 2;
            float c = rotation[2 * i];
            float s = rotation[1 + 2 * i];
            float r0 = buf[2 * i + half];
            float r1 = buf[half + 2 * i + 1];
            float r2 = buf[upper];
            float r3 = buf[lower];
            float m0 = (r1 + r3) * c + (r0 - r2) * s;
            buf[half + i * 2] = 0.5F * (m0 + (r2 + r0));
            buf[wideBlock - 2 - 2 * i] = (r0 + r2 - m0) * 0.5F;
            float m1 = s * (r1 + r3) - c * (r0 - r2);
            buf[2 * i + half + 1] = (m1 + (r1 - r3)) * 0.5F;
            buf[wideBlock - 1 - i * 2] = 0.5F * (r3 + -r1 + m1);
         }

         // Pre-window from the upper half into both ends of the lower half.
         for(int i = 0; i < influence; ++i) {
            buf[i] = window[2 * i] * buf[half + i * 2] + buf[i * 2 + 1 + half] * window[2 * i + 1];
            buf[half - 1 - i] = buf[half + 2 * i] * window[1 + i * 2] - buf[half + (1 + i * 2)] * window[i * 2];
         }

         // The last quarter must be filled before the first quarter is overwritten by the next
         // loop.
         for(int i = 0; i < influence; ++i) {
            buf[i + (wideBlock - influence)] = -buf[i];
         }

         for(int i = 0; i < influence; ++i) {
            buf[i] = buf[influence + i];
         }

         for(int i = 0; i < influence; ++i) {
            buf[influence + i] = -buf[influence - i - 1];
         }

         for(int i = 0; i < influence; ++i) {
            buf[half + i] = buf[wideBlock - i - 1];
         }

         // apply the slope of the overlap window on both sides
         for(int i = leftOffset; i < leftEnd; ++i) {
            // Rising power-sine weight over leftOffset to leftEnd.
            float f = (float)Math.sin(0.5D * ((0.5D + (double)(i - leftOffset)) / (double)leftDur) * 3.141592653589793D);
            buf[i] *= (float)Math.sin(1.5707963267948966D * (double)f * (double)f);
         }

         for(int i = rightStart; i < rightOffset; ++i) {
            float f = (float)Math.sin(3.141592653589793D * (0.5D * ((0.5D + (double)(i - rightStart)) / (double)rightDur)) + 1.5707963267948966D);
            buf[i] *= (float)Math.sin((double)f * 1.5707963267948966D * (double)f);
         }
      }

      // overlap-add with the tail of the previous block
      float[] output = null;
      // No previous block means a null result for this packet.
      if(441599165 * decoder.prevLength > 0) {
         output = new float[(wideBlock + decoder.prevLength * 441599165) >> 2];
         if(!decoder.prevFlag) {
            for(int i = 0; i < -430896017 * decoder.blockSizeSetup; ++i) {
               int source = (441599165 * decoder.prevLength >> 1) + i;
               output[i] += decoder.prevOutput[source];
            }
         }

         if(FloorCurve.isActive(floor, 474175454)) {
            for(int i = leftOffset; i < wideBlock >> 1; ++i) {
               // Places this block's midpoint on the last output sample.
               output[i + (output.length - (wideBlock >> 1))] += decoder.scratch[i];
            }
         }
      }

      float[] previous = decoder.prevOutput;
      decoder.prevOutput = decoder.scratch;
      decoder.scratch = previous;
      // Saves this block's length and tail length for the next call.
      decoder.prevLength = -641149291 * wideBlock;
      decoder.blockSizeSetup = -311831921 * (rightOffset - (wideBlock >> 1));
      // An inactive floor here keeps this block's tail out of the next output.
      decoder.prevFlag = !FloorCurve.isActive(floor, 1891121045);
      return output;
   }

   /**
    * Same value as getLoopStart(int).
    */
   int getLoopStart() {
      return 1626940127 * this.loopStart;
   }

   /**
    * Walks up from actor through a number of parent links taken from bits 17 to 19 of its flags,
    * resolving each parentId through Cache.sceneHolder. It returns null when that number is zero
    * or any link fails to resolve; a marker of 8 turns those null cases into an
    * IllegalStateException.
    */
   static Actor followChain(Actor actor, byte marker) {
      try {
         // Three bits give 0 to 7 hops; flags with bit 18 set and bits 17 and 19 clear give 2.
         int depth = SampleRecorder.getActorFlags(actor, 1566232794) >> 17 & 7;
         if(0 == depth) {
            if(marker == 8) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            for(int i = 0; i < depth; ++i) {
               // Each hop replaces actor, so after the loop it is the ancestor depth levels up.
               actor = Cache.sceneHolder.resolveEntry(actor.parentId * 1515971413, -1884609767);
               if(actor == null) {
                  if(marker == 8) {
                     throw new IllegalStateException();
                  }

                  return null;
               }
            }

            return actor;
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "eg.oq(" + ')');
      }
   }

   /**
    * Same value as getLoopStart().
    */
   int getLoopStartAlt() {
      return 1626940127 * this.loopStart;
   }

   /**
    * Same value as getLoopEnd().
    */
   int getLoopEndAlt() {
      return 1347407981 * this.loopEnd;
   }

   /**
    * Same parsing as read, without the marker check or error wrapping.
    */
   void readFramesPlain(ByteBuffer src) {
      this.sampleCount = src.readInt((short)256) * 154890495;
      this.bufferLength = src.readInt((short)256) * 2091731609;
      this.loopStart = src.readInt((short)256) * 1697847583;
      this.loopEnd = src.readInt((short)256) * 133478757;
      if(1347407981 * this.loopEnd < 0) {
         this.loopEnd = 133478757 * ~(1347407981 * this.loopEnd);
         this.looping = true;
      }

      int packetCount = src.readInt((short)256);
      this.packets = new byte[packetCount][];

      for(int index = 0; index < packetCount; ++index) {
         int size = 0;

         int chunk;
         do {
            chunk = src.readUnsignedByte(-927739850);
            size += chunk;
         } while(chunk >= 255);

         byte[] packet = new byte[size];
         src.readBytes(packet, 0, size, -1980753656);
         this.packets[index] = packet;
      }

   }

   /**
    * Same parsing as readFramesPlain, differing only in the extra arguments passed to the buffer
    * reads.
    */
   void readFramesAlt(ByteBuffer src) {
      this.sampleCount = src.readInt((short)256) * 154890495;
      this.bufferLength = src.readInt((short)256) * 2091731609;
      this.loopStart = src.readInt((short)256) * 1697847583;
      this.loopEnd = src.readInt((short)256) * 133478757;
      if(1347407981 * this.loopEnd < 0) {
         this.loopEnd = 133478757 * ~(1347407981 * this.loopEnd);
         this.looping = true;
      }

      int packetCount = src.readInt((short)256);
      this.packets = new byte[packetCount][];

      for(int index = 0; index < packetCount; ++index) {
         int size = 0;

         int chunk;
         do {
            chunk = src.readUnsignedByte(904745008);
            size += chunk;
         } while(chunk >= 255);

         byte[] packet = new byte[size];
         src.readBytes(packet, 0, size, -1579522590);
         this.packets[index] = packet;
      }

   }

   /**
    * Reads the location's extent field.
    */
   public static int getPosition(TileLocation location) {
      return -605792399 * location.extent;
   }

   /**
    * Same parsing as readFramesPlain.
    */
   void readFramesWide(ByteBuffer src) {
      this.sampleCount = src.readInt((short)256) * 154890495;
      this.bufferLength = src.readInt((short)256) * 2091731609;
      this.loopStart = src.readInt((short)256) * 1697847583;
      this.loopEnd = src.readInt((short)256) * 133478757;
      if(1347407981 * this.loopEnd < 0) {
         this.loopEnd = 133478757 * ~(1347407981 * this.loopEnd);
         this.looping = true;
      }

      int packetCount = src.readInt((short)256);
      this.packets = new byte[packetCount][];

      for(int index = 0; index < packetCount; ++index) {
         int size = 0;

         int chunk;
         do {
            chunk = src.readUnsignedByte(820135930);
            size += chunk;
         } while(chunk >= 255);

         byte[] packet = new byte[size];
         src.readBytes(packet, 0, size, -1244935040);
         this.packets[index] = packet;
      }

   }

   /**
    * Same decoding and conversion as buildClip.
    */
   Sound buildClipFromPackets() {
      this.prevLength = 0;
      this.prevOutput = new float[-304251111 * this.blockSize];
      short[] samples = new short[-1213634135 * this.bufferLength];
      int pos = 0;

      for(int index = 0; index < this.packets.length; ++index) {
         float[] decoded = decodePacket(this, index, (byte)-102);
         if(decoded != null) {
            int count = decoded.length;
            if(count > -1213634135 * this.bufferLength - pos) {
               count = -1213634135 * this.bufferLength - pos;
            }

            for(int k = 0; k < count; ++k) {
               short sample = (short)MathUtil.clamp(-32768, 32767, (int)(decoded[k] * 32768.0F), -1863199763);
               samples[pos++] = sample;
            }
         }
      }

      this.prevOutput = null;
      return new Sound(1575194367 * this.sampleCount, samples, 1626940127 * this.loopStart, 1347407981 * this.loopEnd, this.looping, false);
   }

   /**
    * Same setup parsing as readSetup, filling the same fields in the same order.
    */
   void readSetupB(byte[] data, int offset) {
      BitReader br = this.bitReader;
      br.setDataRange(data, offset, -1052187310);
      this.blockSizeShort = 1688983895 * (1 << br.readBits(4, (byte)-7));
      this.blockSize = 500264233 * (1 << br.readBits(4, (byte)-22));

      for(int pass = 0; pass < 2; ++pass) {
         int n = pass != 0?-304251111 * this.blockSize:-281927065 * this.blockSizeShort;
         int half = n >> 1;
         int quarter = n >> 2;
         int eighth = n >> 3;
         float[] twiddle = new float[half];

         for(int k = 0; k < quarter; ++k) {
            twiddle[2 * k] = (float)Math.cos(3.141592653589793D * (double)(4 * k) / (double)n);
            twiddle[1 + 2 * k] = -((float)Math.sin(3.141592653589793D * (double)(k * 4) / (double)n));
         }

         float[] window = new float[half];

         for(int k = 0; k < quarter; ++k) {
            window[2 * k] = (float)Math.cos(3.141592653589793D * (double)(1 + 2 * k) / (double)(2 * n));
            window[1 + 2 * k] = (float)Math.sin(3.141592653589793D * (double)(2 * k + 1) / (double)(2 * n));
         }

         float[] rotation = new float[quarter];

         for(int k = 0; k < eighth; ++k) {
            rotation[2 * k] = (float)Math.cos(3.141592653589793D * (double)(k * 4 + 2) / (double)n);
            rotation[2 * k + 1] = -((float)Math.sin(3.141592653589793D * (double)(2 + k * 4) / (double)n));
         }

         int[] bitReverse = new int[eighth];
         int bits = Tables.ilog(eighth - 1, -543072564);

         for(int k = 0; k < eighth; ++k) {
            int value = k;
            int reversed = 0;

            for(int b = bits; b > 0; --b) {
               reversed = reversed << 1 | value & 1;
               value >>>= 1;
            }

            bitReverse[k] = reversed;
         }

         if(pass != 0) {
            this.windowLongCurve = twiddle;
            this.windowLongCurveLeft = window;
            this.windowLongLeft = rotation;
            this.bitReverseLong = bitReverse;
         } else {
            this.windowShortLeft = twiddle;
            this.windowShortRight = window;
            this.windowLongRight = rotation;
            this.bitReverseShort = bitReverse;
         }
      }

      int codebookCount = br.readBits(8, (byte)-81) + 1;
      this.codebooks = new Codebook[codebookCount];

      for(int i = 0; i < codebookCount; ++i) {
         this.codebooks[i] = new Codebook(br);
      }

      int timeCount = br.readBits(6, (byte)39) + 1;

      for(int i = 0; i < timeCount; ++i) {
         br.readBits(16, (byte)-20);
      }

      int floorCount = br.readBits(6, (byte)-31) + 1;
      this.floors = new FloorConfig[floorCount];

      for(int i = 0; i < floorCount; ++i) {
         this.floors[i] = new FloorConfig(br);
      }

      int residueCount = br.readBits(6, (byte)38) + 1;
      this.residues = new ResidueConfig[residueCount];

      for(int i = 0; i < residueCount; ++i) {
         this.residues[i] = new ResidueConfig(br);
      }

      int submapCount = br.readBits(6, (byte)-18) + 1;
      this.submaps = new VorbisMapping[submapCount];

      for(int i = 0; i < submapCount; ++i) {
         this.submaps[i] = new VorbisMapping(br);
      }

      int modeCount = br.readBits(6, (byte)62) + 1;
      this.blockFlags = new boolean[modeCount];
      this.mappings = new int[modeCount];

      for(int i = 0; i < modeCount; ++i) {
         this.blockFlags[i] = br.readBit((byte)92) != 0;
         br.readBits(16, (byte)-96);
         br.readBits(16, (byte)67);
         this.mappings[i] = br.readBits(8, (byte)60);
      }

   }

   /**
    * Same setup parsing as readSetup.
    */
   void readSetupC(byte[] data, int offset) {
      BitReader br = this.bitReader;
      br.setDataRange(data, offset, -1052187310);
      this.blockSizeShort = 1688983895 * (1 << br.readBits(4, (byte)-98));
      this.blockSize = 500264233 * (1 << br.readBits(4, (byte)28));

      for(int pass = 0; pass < 2; ++pass) {
         int n = pass != 0?-304251111 * this.blockSize:-281927065 * this.blockSizeShort;
         int half = n >> 1;
         int quarter = n >> 2;
         int eighth = n >> 3;
         float[] twiddle = new float[half];

         for(int k = 0; k < quarter; ++k) {
            twiddle[2 * k] = (float)Math.cos(3.141592653589793D * (double)(4 * k) / (double)n);
            twiddle[1 + 2 * k] = -((float)Math.sin(3.141592653589793D * (double)(k * 4) / (double)n));
         }

         float[] window = new float[half];

         for(int k = 0; k < quarter; ++k) {
            window[2 * k] = (float)Math.cos(3.141592653589793D * (double)(1 + 2 * k) / (double)(2 * n));
            window[1 + 2 * k] = (float)Math.sin(3.141592653589793D * (double)(2 * k + 1) / (double)(2 * n));
         }

         float[] rotation = new float[quarter];

         for(int k = 0; k < eighth; ++k) {
            rotation[2 * k] = (float)Math.cos(3.141592653589793D * (double)(k * 4 + 2) / (double)n);
            rotation[2 * k + 1] = -((float)Math.sin(3.141592653589793D * (double)(2 + k * 4) / (double)n));
         }

         int[] bitReverse = new int[eighth];
         int bits = Tables.ilog(eighth - 1, -1784489379);

         for(int k = 0; k < eighth; ++k) {
            int value = k;
            int reversed = 0;

            for(int b = bits; b > 0; --b) {
               reversed = reversed << 1 | value & 1;
               value >>>= 1;
            }

            bitReverse[k] = reversed;
         }

         if(pass != 0) {
            this.windowLongCurve = twiddle;
            this.windowLongCurveLeft = window;
            this.windowLongLeft = rotation;
            this.bitReverseLong = bitReverse;
         } else {
            this.windowShortLeft = twiddle;
            this.windowShortRight = window;
            this.windowLongRight = rotation;
            this.bitReverseShort = bitReverse;
         }
      }

      int codebookCount = br.readBits(8, (byte)-9) + 1;
      this.codebooks = new Codebook[codebookCount];

      for(int i = 0; i < codebookCount; ++i) {
         this.codebooks[i] = new Codebook(br);
      }

      int timeCount = br.readBits(6, (byte)54) + 1;

      for(int i = 0; i < timeCount; ++i) {
         br.readBits(16, (byte)19);
      }

      int floorCount = br.readBits(6, (byte)24) + 1;
      this.floors = new FloorConfig[floorCount];

      for(int i = 0; i < floorCount; ++i) {
         this.floors[i] = new FloorConfig(br);
      }

      int residueCount = br.readBits(6, (byte)4) + 1;
      this.residues = new ResidueConfig[residueCount];

      for(int i = 0; i < residueCount; ++i) {
         this.residues[i] = new ResidueConfig(br);
      }

      int submapCount = br.readBits(6, (byte)3) + 1;
      this.submaps = new VorbisMapping[submapCount];

      for(int i = 0; i < submapCount; ++i) {
         this.submaps[i] = new VorbisMapping(br);
      }

      int modeCount = br.readBits(6, (byte)97) + 1;
      this.blockFlags = new boolean[modeCount];
      this.mappings = new int[modeCount];

      for(int i = 0; i < modeCount; ++i) {
         this.blockFlags[i] = br.readBit((byte)32) != 0;
         br.readBits(16, (byte)-41);
         br.readBits(16, (byte)35);
         this.mappings[i] = br.readBits(8, (byte)37);
      }

   }

   /**
    * Handles three script opcodes that read an id from the int stack and look it up with
    * NpcDefinition.lookup, writing results back to the int or object stack. It returns 1 when the
    * opcode is one of them and 2 otherwise; the stack positions come from UrlResource.counter for
    * ints and ChatMessage.idCounter for objects, each adjusted before use, and a marker at or
    * below a fixed bound throws.
    */
   static int runOpcode(int opcode, ClientScript ctx, boolean isStatic, int marker) {
      try {
         if(6754 == opcode) {
            if(marker <= 106718086) {
               throw new IllegalStateException();
            } else {
               // The int stack counter is moved first and the id is read at the resulting index.
               int stackIndex = (UrlResource.counter -= -1306234141) * -154508597;
               int[] ints = ScriptStacks.values;
               NpcDefinition entry = NpcDefinition.lookup(ints[stackIndex], -2070581221);
               Object[] objects = ScriptStacks.objectStack;
               int objectIndex = (ChatMessage.idCounter -= 2035776463) * -825469743 - 1;
               String name;
               // An unknown id stores an empty string instead of a name.
               if(null != entry) {
                  if(marker <= 106718086) {
                     throw new IllegalStateException();
                  }

                  name = entry.name;
               } else {
                  name = "";
               }

               objects[objectIndex] = name;
               return 1;
            }
         } else if(opcode == 6764) {
            if(marker <= 106718086) {
               throw new IllegalStateException();
            } else {
               UrlResource.counter -= 1682499014;
               NpcDefinition entry = NpcDefinition.lookup(ScriptStacks.values[UrlResource.counter * -154508597], -2070581221);
               int index = ScriptStacks.values[1 + UrlResource.counter * -154508597];
               ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = entry.getFirstValue(index, (byte)-12);
               ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = entry.getSecondValue(index, (byte)-8);
               return 1;
            }
         } else if(opcode == 6765) {
            if(marker <= 106718086) {
               throw new IllegalStateException();
            } else {
               NpcDefinition entry = NpcDefinition.lookup(ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597], -2070581221);
               int[] ints = ScriptStacks.values;
               int slot = (UrlResource.counter -= 1306234141) * -154508597 - 1;
               int value;
               if(null != entry) {
                  if(marker <= 106718086) {
                     throw new IllegalStateException();
                  }

                  value = entry.count * -560977649;
               } else {
                  value = 0;
               }

               ints[slot] = value;
               return 1;
            }
         } else {
            // 2 tells the caller the opcode is not one of the three handled here.
            return 2;
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "eg.ca(" + ')');
      }
   }

   /**
    * Stores the reader that the setup parsers read from; packet decoding does not use it.
    */
   VorbisDecoder(BitReader bitReader) {
      this.bitReader = bitReader;
   }

   /**
    * Replaces the contents of Playlist.entries with the list's elements and stores the four range
    * values in Playlist's static fields; because the old entries are cleared first, passing
    * Playlist.entries itself leaves it empty.
    */
   public static void setRange(ArrayList list, int start, int end, int low, int high, int marker) {
      try {
         Playlist.entries.clear();
         Playlist.entries.addAll(list);
         Playlist.start = -1893584859 * start;
         Playlist.end = -803571053 * end;
         Playlist.low = -1147429565 * low;
         Playlist.high = -1886104779 * high;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "eg.ad(" + ')');
      }
   }

   /**
    * Static form of the setup parsing: fills decoder's block sizes, tables, codebooks, floors,
    * residues, mappings and modes from data at offset. A marker of 123 or more stops it, either by
    * an exception wrapped by NodeFactory.wrapError or by returning with only part of the setup
    * filled.
    */
   public static void load(VorbisDecoder decoder, byte[] data, int offset, byte marker) {
      if(decoder == null) {
         decoder.readSetupD(data, offset, marker);
      } else {
         try {
            BitReader br = decoder.bitReader;
            // Parsing starts at offset within data, through decoder's own reader.
            br.setDataRange(data, offset, -1052187310);
            decoder.blockSizeShort = 1688983895 * (1 << br.readBits(4, (byte)-27));
            decoder.blockSize = 500264233 * (1 << br.readBits(4, (byte)-35));

            for(int pass = 0; pass < 2; ++pass) {
               if(marker >= 123) {
                  throw new IllegalStateException();
               }

               // Short size on pass 0, long size on pass 1, using the sizes read just above.
               int n = pass != 0?-304251111 * decoder.blockSize:-281927065 * decoder.blockSizeShort;
               int half = n >> 1;
               int quarter = n >> 2;
               int eighth = n >> 3;
               float[] twiddle = new float[half];

               for(int k = 0; k < quarter; ++k) {
                  if(marker >= 123) {
                     throw new IllegalStateException();
                  }

                  twiddle[2 * k] = (float)Math.cos(3.141592653589793D * (double)(4 * k) / (double)n);
                  twiddle[1 + 2 * k] = -((float)Math.sin(3.141592653589793D * (double)(k * 4) / (double)n));
               }

               float[] window = new float[half];

               for(int k = 0; k < quarter; ++k) {
                  if(marker >= 123) {
                     return;
                  }

                  window[2 * k] = (float)Math.cos(3.141592653589793D * (double)(1 + 2 * k) / (double)(2 * n));
                  window[1 + 2 * k] = (float)Math.sin(3.141592653589793D * (double)(2 * k + 1) / (double)(2 * n));
               }

               float[] rotation = new float[quarter];

               for(int k = 0; k < eighth; ++k) {
                  rotation[2 * k] = (float)Math.cos(3.141592653589793D * (double)(k * 4 + 2) / (double)n);
                  rotation[2 * k + 1] = -((float)Math.sin(3.141592653589793D * (double)(2 + k * 4) / (double)n));
               }

               int[] bitReverse = new int[eighth];
               // Bit width for reversing indices below an eighth of the block.
               int bits = Tables.ilog(eighth - 1, -977683219);

               for(int k = 0; k < eighth; ++k) {
                  int value = k;
                  int reversed = 0;

                  for(int b = bits; b > 0; --b) {
                     if(marker >= 123) {
                        return;
                     }

                     reversed = reversed << 1 | value & 1;
                     value >>>= 1;
                  }

                  bitReverse[k] = reversed;
               }

               if(pass != 0) {
                  decoder.windowLongCurve = twiddle;
                  decoder.windowLongCurveLeft = window;
                  decoder.windowLongLeft = rotation;
                  decoder.bitReverseLong = bitReverse;
               } else {
                  decoder.windowShortLeft = twiddle;
                  decoder.windowShortRight = window;
                  decoder.windowLongRight = rotation;
                  decoder.bitReverseShort = bitReverse;
               }
            }

            // Codebook count is stored minus one.
            int codebookCount = br.readBits(8, (byte)7) + 1;
            decoder.codebooks = new Codebook[codebookCount];

            for(int i = 0; i < codebookCount; ++i) {
               if(marker >= 123) {
                  throw new IllegalStateException();
               }

               decoder.codebooks[i] = new Codebook(br);
            }

            int timeCount = br.readBits(6, (byte)16) + 1;

            // Skips each 16-bit time entry.
            for(int i = 0; i < timeCount; ++i) {
               br.readBits(16, (byte)-21);
            }

            int floorCount = br.readBits(6, (byte)-51) + 1;
            decoder.floors = new FloorConfig[floorCount];

            for(int i = 0; i < floorCount; ++i) {
               if(marker >= 123) {
                  return;
               }

               decoder.floors[i] = new FloorConfig(br);
            }

            int residueCount = br.readBits(6, (byte)74) + 1;
            decoder.residues = new ResidueConfig[residueCount];

            for(int i = 0; i < residueCount; ++i) {
               if(marker >= 123) {
                  throw new IllegalStateException();
               }

               decoder.residues[i] = new ResidueConfig(br);
            }

            int submapCount = br.readBits(6, (byte)58) + 1;
            decoder.submaps = new VorbisMapping[submapCount];

            for(int i = 0; i < submapCount; ++i) {
               if(marker >= 123) {
                  throw new IllegalStateException();
               }

               decoder.submaps[i] = new VorbisMapping(br);
            }

            // Modes come last, after all the lists they refer to.
            int modeCount = br.readBits(6, (byte)-19) + 1;
            decoder.blockFlags = new boolean[modeCount];
            decoder.mappings = new int[modeCount];

            for(int i = 0; i < modeCount; ++i) {
               if(marker >= 123) {
                  throw new IllegalStateException();
               }

               decoder.blockFlags[i] = br.readBit((byte)123) != 0;
               br.readBits(16, (byte)-13);
               br.readBits(16, (byte)45);
               decoder.mappings[i] = br.readBits(8, (byte)107);
            }

         } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "eg.ae(" + ')');
         }
      }
   }

   /**
    * Returns d·b + a·c; the marker is unused, e.g. mix(1, 2, 3, 4) = 4·2 + 1·3 = 11.
    */
   static final float mix(float a, float b, float c, float d, int marker) {
      try {
         return d * b + a * c;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "eg.ab(" + ')');
      }
   }

   /**
    * Returns the same header value as getSampleCount; the marker is not used.
    */
   int getSampleRate(byte marker) {
      try {
         return 1575194367 * this.sampleCount;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "eg.ab(" + ')');
      }
   }

   /**
    * Static form of buildClip for the given decoder, with the same reset, truncation and clamping.
    */
   public static Sound buildClipStatic(VorbisDecoder decoder) {
      if(decoder == null) {
         decoder.buildClipFromPackets();
      }

      decoder.prevLength = 0;
      decoder.prevOutput = new float[-304251111 * decoder.blockSize];
      short[] samples = new short[-1213634135 * decoder.bufferLength];
      int pos = 0;

      for(int index = 0; index < decoder.packets.length; ++index) {
         float[] decoded = decodePacket(decoder, index, (byte)-50);
         if(decoded != null) {
            int count = decoded.length;
            if(count > -1213634135 * decoder.bufferLength - pos) {
               count = -1213634135 * decoder.bufferLength - pos;
            }

            for(int k = 0; k < count; ++k) {
               short sample = (short)MathUtil.clamp(-32768, 32767, (int)(decoded[k] * 32768.0F), -1858806467);
               samples[pos++] = sample;
            }
         }
      }

      decoder.prevOutput = null;
      return new Sound(1575194367 * decoder.sampleCount, samples, 1626940127 * decoder.loopStart, 1347407981 * decoder.loopEnd, decoder.looping, false);
   }

   /**
    * Instance form of decodePacket with the same steps, marker checks and state updates, operating
    * on this.
    */
   float[] decodePacketChannel(int packetIndex, byte marker) {
      try {
         BitReader br = new BitReader();
         br.setDataRange(this.packets[packetIndex], 0, -1052187310);
         // A new scratch each call, so the array swapped into scratch at the end is not reused.
         this.scratch = new float[-304251111 * this.blockSize];
         br.readBit((byte)50);
         int mode = br.readBits(Tables.ilog(this.mappings.length - 1, -822233573), (byte)-22);
         boolean longBlock = this.blockFlags[mode];
         int left;
         if(longBlock) {
            if(marker >= 2) {
               throw new IllegalStateException();
            }

            left = -304251111 * this.blockSize;
         } else {
            left = -281927065 * this.blockSizeShort;
         }

         boolean leftShortBlock = false;
         boolean rightShortBlock = false;
         if(longBlock) {
            if(marker >= 2) {
               throw new IllegalStateException();
            }

            boolean prevShort;
            if(br.readBit((byte)94) != 0) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               prevShort = true;
            } else {
               prevShort = false;
            }

            leftShortBlock = prevShort;
            boolean nextShort;
            if(br.readBit((byte)104) != 0) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               nextShort = true;
            } else {
               nextShort = false;
            }

            rightShortBlock = nextShort;
         }

         int leftStart = left >> 1;
         int leftEnd;
         int leftDur;
         int leftOffset;
         if(longBlock && !leftShortBlock) {
            if(marker >= 2) {
               throw new IllegalStateException();
            }

            leftOffset = (left >> 2) - (-281927065 * this.blockSizeShort >> 2);
            leftEnd = (left >> 2) + (-281927065 * this.blockSizeShort >> 2);
            leftDur = -281927065 * this.blockSizeShort >> 1;
         } else {
            leftOffset = 0;
            leftEnd = leftStart;
            leftDur = left >> 1;
         }

         int rightStart;
         int rightDur;
         int rightOffset;
         // Right slope is narrowed only for a long block whose right bit is clear.
         if(longBlock) {
            if(marker >= 2) {
               throw new IllegalStateException();
            }

            if(!rightShortBlock) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               rightStart = left - (left >> 2) - (-281927065 * this.blockSizeShort >> 2);
               rightOffset = left - (left >> 2) + (-281927065 * this.blockSizeShort >> 2);
               rightDur = -281927065 * this.blockSizeShort >> 1;
            } else {
               rightStart = leftStart;
               rightOffset = left;
               rightDur = left >> 1;
            }
         } else {
            rightStart = leftStart;
            rightOffset = left;
            rightDur = left >> 1;
         }

         VorbisMapping setup = this.submaps[this.mappings[mode]];
         int floorId = setup.extraBits;
         int floorIndex = setup.firstValues[floorId];
         // The floor is decoded before any residue, from the same reader.
         FloorCurve floor = this.floors[floorIndex].decodeFloor(br, this.codebooks);
         boolean nonzero;
         if(!FloorCurve.isActive(floor, 1876736271)) {
            if(marker >= 2) {
               throw new IllegalStateException();
            }

            nonzero = true;
         } else {
            nonzero = false;
         }

         int influence;
         for(influence = 0; influence < setup.entryCount; ++influence) {
            if(marker >= 2) {
               throw new IllegalStateException();
            }

            // Residues are decoded in entry order into the first half of scratch.
            this.residues[setup.secondValues[influence]].decodeResidue(this.scratch, left >> 1, nonzero, br, this.codebooks);
         }

         if(FloorCurve.isActive(floor, 659184066)) {
            if(marker >= 2) {
               throw new IllegalStateException();
            }

            floorId = setup.extraBits;
            floorIndex = setup.firstValues[floorId];
            FloorCurve.applyTo(floor, this.scratch, left >> 1, (byte)40);
         }

         int half;
         // Inactive floor: upper half cleared, no transform, no slopes.
         if(!FloorCurve.isActive(floor, 1777830202)) {
            if(marker >= 2) {
               throw new IllegalStateException();
            }

            for(half = left >> 1; half < left; ++half) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               this.scratch[half] = 0.0F;
            }
         } else {
            // inverse MDCT of the decoded spectrum
            half = left >> 1;
            influence = left >> 2;
            int startShiftAmount = left >> 3;
            float[] buf = this.scratch;

            int windowA;
            for(windowA = 0; windowA < half; ++windowA) {
               buf[windowA] *= 0.5F;
            }

            for(windowA = half; windowA < left; ++windowA) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               buf[windowA] = -buf[left - windowA - 1];
            }

            float[] chosenTwiddle;
            if(longBlock) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               chosenTwiddle = this.windowLongCurve;
            } else {
               chosenTwiddle = this.windowShortLeft;
            }

            float[] twiddle = chosenTwiddle;
            float[] chosenWindow;
            if(longBlock) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               chosenWindow = this.windowLongCurveLeft;
            } else {
               chosenWindow = this.windowShortRight;
            }

            float[] window = chosenWindow;
            float[] rotation = longBlock?this.windowLongLeft:this.windowLongRight;
            int[] chosenReverse;
            if(longBlock) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               chosenReverse = this.bitReverseLong;
            } else {
               chosenReverse = this.bitReverseShort;
            }

            int[] bitReverse = chosenReverse;

            // First butterfly over the quarter-block pairs.
            for(int k = 0; k < influence; ++k) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               float d0 = buf[4 * k] - buf[left - k * 4 - 1];
               float d1 = buf[k * 4 + 2] - buf[left - k * 4 - 3];
               float c = twiddle[k * 2];
               float s = twiddle[1 + k * 2];
               buf[left - 4 * k - 1] = c * d0 - s * d1;
               buf[left - 4 * k - 3] = s * d0 + c * d1;
            }

            for(int k = 0; k < startShiftAmount; ++k) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               float a0 = buf[4 * k + (half + 3)];
               float a1 = buf[half + 1 + 4 * k];
               float a2 = buf[k * 4 + 3];
               float a3 = buf[1 + 4 * k];
               buf[k * 4 + (3 + half)] = a2 + a0;
               buf[1 + half + 4 * k] = a3 + a1;
               float c = twiddle[half - 4 - 4 * k];
               float s = twiddle[half - 3 - 4 * k];
               buf[4 * k + 3] = (a0 - a2) * c - s * (a1 - a3);
               buf[1 + k * 4] = c * (a1 - a3) + s * (a0 - a2);
            }

            int log = Tables.ilog(left - 1, -2135311842);

            // log - 3 butterfly passes with growing twiddle stride.
            for(int i = 0; i < log - 3; ++i) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               int span = left >> i + 2;
               int step = 8 << i;

               for(int group = 0; group < 2 << i; ++group) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  int top = left - 2 * span * group;
                  int bottom = left - (2 * group + 1) * span;

                  for(int j = 0; j < left >> i + 4; ++j) {
                     if(marker >= 2) {
                        throw new IllegalStateException();
                     }

                     int off = 4 * j;
                     float a0 = buf[top - 1 - off];
                     float a1 = buf[top - 3 - off];
                     float a2 = buf[bottom - 1 - off];
                     float a3 = buf[bottom - 3 - off];
                     buf[top - 1 - off] = a0 + a2;
                     buf[top - 3 - off] = a1 + a3;
                     float c = twiddle[step * j];
                     float s = twiddle[1 + step * j];
                     buf[bottom - 1 - off] = (a0 - a2) * c - s * (a1 - a3);
                     buf[bottom - 3 - off] = (a1 - a3) * c + (a0 - a2) * s;
                  }
               }
            }

            for(int i = 1; i < startShiftAmount - 1; ++i) {
               int rev = bitReverse[i];
               if(i < rev) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  int from = 8 * i;
                  int to = rev * 8;
                  float t0 = buf[1 + from];
                  buf[1 + from] = buf[1 + to];
                  buf[to + 1] = t0;
                  float t1 = buf[from + 3];
                  buf[from + 3] = buf[to + 3];
                  buf[3 + to] = t1;
                  float t2 = buf[5 + from];
                  buf[5 + from] = buf[to + 5];
                  buf[5 + to] = t2;
                  float t3 = buf[from + 7];
                  buf[7 + from] = buf[to + 7];
                  buf[to + 7] = t3;
               }
            }

            // Gathers odd entries into the first half, reading ahead of the write position.
            for(int i = 0; i < half; ++i) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               buf[i] = buf[2 * i + 1];
            }

            for(int i = 0; i < startShiftAmount; ++i) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               buf[left - 1 - i * 2] = buf[i * 4];
               buf[left - 2 - i * 2] = buf[1 + 4 * i];
               buf[left - influence - 1 - 2 * i] = buf[4 * i + 2];
               buf[left - influence - 2 - 2 * i] = buf[3 + 4 * i];
            }

            for(int i = 0; i < startShiftAmount; ++i) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               int upper = left - 2 - i * 2;
               int lower = left - 1 - i * 2;
               float c = rotation[2 * i];
               float s = rotation[1 + 2 * i];
               float r0 = buf[2 * i + half];
               float r1 = buf[half + 2 * i + 1];
               float r2 = buf[upper];
               float r3 = buf[lower];
               float m0 = (r1 + r3) * c + (r0 - r2) * s;
               buf[half + i * 2] = 0.5F * (m0 + (r2 + r0));
               buf[left - 2 - 2 * i] = (r0 + r2 - m0) * 0.5F;
               float m1 = s * (r1 + r3) - c * (r0 - r2);
               buf[2 * i + half + 1] = (m1 + (r1 - r3)) * 0.5F;
               buf[left - 1 - i * 2] = 0.5F * (r3 + -r1 + m1);
            }

            // Pre-window rotation into both ends of the lower half.
            for(int i = 0; i < influence; ++i) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               buf[i] = window[2 * i] * buf[half + i * 2] + buf[i * 2 + 1 + half] * window[2 * i + 1];
               buf[half - 1 - i] = buf[half + 2 * i] * window[1 + i * 2] - buf[half + (1 + i * 2)] * window[i * 2];
            }

            for(int i = 0; i < influence; ++i) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               buf[i + (left - influence)] = -buf[i];
            }

            for(int i = 0; i < influence; ++i) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               buf[i] = buf[influence + i];
            }

            for(int i = 0; i < influence; ++i) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               buf[influence + i] = -buf[influence - i - 1];
            }

            for(int i = 0; i < influence; ++i) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               buf[half + i] = buf[left - i - 1];
            }

            // Rising power-sine weight over leftOffset to leftEnd.
            for(int i = leftOffset; i < leftEnd; ++i) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               float f = (float)Math.sin(0.5D * ((0.5D + (double)(i - leftOffset)) / (double)leftDur) * 3.141592653589793D);
               buf[i] *= (float)Math.sin(1.5707963267948966D * (double)f * (double)f);
            }

            // Falling power-sine weight over rightStart to rightOffset.
            for(int i = rightStart; i < rightOffset; ++i) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               float f = (float)Math.sin(3.141592653589793D * (0.5D * ((0.5D + (double)(i - rightStart)) / (double)rightDur)) + 1.5707963267948966D);
               buf[i] *= (float)Math.sin((double)f * 1.5707963267948966D * (double)f);
            }
         }

         float[] output = null;
         // The first packet after a reset yields null.
         if(441599165 * this.prevLength > 0) {
            if(marker >= 2) {
               throw new IllegalStateException();
            }

            output = new float[(left + this.prevLength * 441599165) >> 2];
            if(!this.prevFlag) {
               if(marker >= 2) {
                  throw new IllegalStateException();
               }

               for(int i = 0; i < -430896017 * this.blockSizeSetup; ++i) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  // Reads the previous block from its midpoint onwards.
                  int source = (441599165 * this.prevLength >> 1) + i;
                  output[i] += this.prevOutput[source];
               }
            }

            if(FloorCurve.isActive(floor, 1076410173)) {
               for(int i = leftOffset; i < left >> 1; ++i) {
                  if(marker >= 2) {
                     throw new IllegalStateException();
                  }

                  // Aligns this block's midpoint with the last output sample.
                  output[i + (output.length - (left >> 1))] += this.scratch[i];
               }
            }
         }

         // prevOutput takes over this block for the next call.
         float[] previous = this.prevOutput;
         this.prevOutput = this.scratch;
         this.scratch = previous;
         this.prevLength = -641149291 * left;
         this.blockSizeSetup = -311831921 * (rightOffset - (left >> 1));
         boolean inactive;
         if(!FloorCurve.isActive(floor, 1671537467)) {
            if(marker >= 2) {
               throw new IllegalStateException();
            }

            inactive = true;
         } else {
            inactive = false;
         }

         // Stores whether this block's floor was inactive, for the next call's overlap test.
         this.prevFlag = inactive;
         return output;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "eg.af(" + ')');
      }
   }

   /**
    * Static form of buildClipCached for the given decoder.
    */
   public static Sound buildClipStaticCached(VorbisDecoder decoder) {
      if(decoder == null) {
         return decoder.buildClipCached();
      } else {
         decoder.prevLength = 0;
         decoder.prevOutput = new float[-304251111 * decoder.blockSize];
         short[] samples = new short[-1213634135 * decoder.bufferLength];
         int pos = 0;

         for(int index = 0; index < decoder.packets.length; ++index) {
            float[] decoded = decodePacket(decoder, index, (byte)-91);
            if(decoded != null) {
               int count = decoded.length;
               if(count > -1213634135 * decoder.bufferLength - pos) {
                  count = -1213634135 * decoder.bufferLength - pos;
               }

               for(int k = 0; k < count; ++k) {
                  short sample = (short)MathUtil.clamp(-32768, 32767, (int)(decoded[k] * 32768.0F), -1913057961);
                  samples[pos++] = sample;
               }
            }
         }

         decoder.prevOutput = null;
         return new Sound(1575194367 * decoder.sampleCount, samples, 1626940127 * decoder.loopStart, 1347407981 * decoder.loopEnd, decoder.looping, false);
      }
   }

   /**
    * Same setup parsing as load, on this instance, with the same marker handling.
    */
   void readSetupD(byte[] data, int offset, byte marker) {
      try {
         BitReader br = this.bitReader;
         br.setDataRange(data, offset, -1052187310);
         this.blockSizeShort = 1688983895 * (1 << br.readBits(4, (byte)-27));
         this.blockSize = 500264233 * (1 << br.readBits(4, (byte)-35));

         // A marker of 123 or more throws here before any table is built.
         for(int pass = 0; pass < 2; ++pass) {
            if(marker >= 123) {
               throw new IllegalStateException();
            }

            int n = pass != 0?-304251111 * this.blockSize:-281927065 * this.blockSizeShort;
            int half = n >> 1;
            int quarter = n >> 2;
            int eighth = n >> 3;
            float[] twiddle = new float[half];

            for(int k = 0; k < quarter; ++k) {
               if(marker >= 123) {
                  throw new IllegalStateException();
               }

               twiddle[2 * k] = (float)Math.cos(3.141592653589793D * (double)(4 * k) / (double)n);
               twiddle[1 + 2 * k] = -((float)Math.sin(3.141592653589793D * (double)(k * 4) / (double)n));
            }

            float[] window = new float[half];

            for(int k = 0; k < quarter; ++k) {
               if(marker >= 123) {
                  // This check returns instead of throwing, leaving the tables of this pass
                  // unassigned.
                  return;
               }

               window[2 * k] = (float)Math.cos(3.141592653589793D * (double)(1 + 2 * k) / (double)(2 * n));
               window[1 + 2 * k] = (float)Math.sin(3.141592653589793D * (double)(2 * k + 1) / (double)(2 * n));
            }

            float[] rotation = new float[quarter];

            for(int k = 0; k < eighth; ++k) {
               rotation[2 * k] = (float)Math.cos(3.141592653589793D * (double)(k * 4 + 2) / (double)n);
               rotation[2 * k + 1] = -((float)Math.sin(3.141592653589793D * (double)(2 + k * 4) / (double)n));
            }

            int[] bitReverse = new int[eighth];
            int bits = Tables.ilog(eighth - 1, -977683219);

            for(int k = 0; k < eighth; ++k) {
               int value = k;
               int reversed = 0;

               for(int b = bits; b > 0; --b) {
                  if(marker >= 123) {
                     return;
                  }

                  reversed = reversed << 1 | value & 1;
                  value >>>= 1;
               }

               bitReverse[k] = reversed;
            }

            if(pass != 0) {
               this.windowLongCurve = twiddle;
               this.windowLongCurveLeft = window;
               this.windowLongLeft = rotation;
               this.bitReverseLong = bitReverse;
            } else {
               this.windowShortLeft = twiddle;
               this.windowShortRight = window;
               this.windowLongRight = rotation;
               this.bitReverseShort = bitReverse;
            }
         }

         int codebookCount = br.readBits(8, (byte)7) + 1;
         this.codebooks = new Codebook[codebookCount];

         for(int i = 0; i < codebookCount; ++i) {
            if(marker >= 123) {
               throw new IllegalStateException();
            }

            this.codebooks[i] = new Codebook(br);
         }

         int timeCount = br.readBits(6, (byte)16) + 1;

         for(int i = 0; i < timeCount; ++i) {
            br.readBits(16, (byte)-21);
         }

         int floorCount = br.readBits(6, (byte)-51) + 1;
         this.floors = new FloorConfig[floorCount];

         for(int i = 0; i < floorCount; ++i) {
            if(marker >= 123) {
               // Returning here leaves floors partly filled and residues, submaps and modes from
               // any earlier setup.
               return;
            }

            this.floors[i] = new FloorConfig(br);
         }

         int residueCount = br.readBits(6, (byte)74) + 1;
         this.residues = new ResidueConfig[residueCount];

         for(int i = 0; i < residueCount; ++i) {
            if(marker >= 123) {
               throw new IllegalStateException();
            }

            this.residues[i] = new ResidueConfig(br);
         }

         int submapCount = br.readBits(6, (byte)58) + 1;
         this.submaps = new VorbisMapping[submapCount];

         for(int i = 0; i < submapCount; ++i) {
            if(marker >= 123) {
               throw new IllegalStateException();
            }

            this.submaps[i] = new VorbisMapping(br);
         }

         int modeCount = br.readBits(6, (byte)-19) + 1;
         this.blockFlags = new boolean[modeCount];
         this.mappings = new int[modeCount];

         for(int i = 0; i < modeCount; ++i) {
            if(marker >= 123) {
               throw new IllegalStateException();
            }

            this.blockFlags[i] = br.readBit((byte)123) != 0;
            br.readBits(16, (byte)-13);
            br.readBits(16, (byte)45);
            this.mappings[i] = br.readBits(8, (byte)107);
         }

      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "eg.ae(" + ')');
      }
   }

   /**
    * Same decoding and conversion as buildClip.
    */
   Sound buildClipCached() {
      this.prevLength = 0;
      this.prevOutput = new float[-304251111 * this.blockSize];
      short[] samples = new short[-1213634135 * this.bufferLength];
      int pos = 0;

      for(int index = 0; index < this.packets.length; ++index) {
         float[] decoded = decodePacket(this, index, (byte)-91);
         if(decoded != null) {
            int count = decoded.length;
            if(count > -1213634135 * this.bufferLength - pos) {
               count = -1213634135 * this.bufferLength - pos;
            }

            for(int k = 0; k < count; ++k) {
               short sample = (short)MathUtil.clamp(-32768, 32767, (int)(decoded[k] * 32768.0F), -1913057961);
               samples[pos++] = sample;
            }
         }
      }

      this.prevOutput = null;
      return new Sound(1575194367 * this.sampleCount, samples, 1626940127 * this.loopStart, 1347407981 * this.loopEnd, this.looping, false);
   }
}
