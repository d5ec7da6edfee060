/*
 * Extends ByteBuffer with an IsaacCipher keystream and a bit cursor. Keyed writes add the next
 * cipher output to each byte, and keyed reads subtract it and mask the result to 0–255. Both ends
 * must therefore draw cipher values in the same order, and a cipher must be set before any keyed
 * call. Bit access runs separately: the mark methods start the bit cursor from the byte position,
 * readBits reads from it, and alignToByte moves the byte position back onto a whole byte. position
 * and bitPosition are kept multiplied by constants, and every access applies a paired multiplier.
 * releaseBuffer drops the cipher and the bit cursor.
 */
import net.runelite.api.PacketBuffer;

public class WriteBuffer extends ByteBuffer implements PacketBuffer {

   /**
    * Entry n has the low n bits set, from 0 to 32; BIT_MASKS[3] is 7 and entry 32 is -1, all bits
    * set.
    */
   static final int[] BIT_MASKS = new int[]{0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535, 131071, 262143, 524287, 1048575, 2097151, 4194303, 8388607, 16777215, 33554431, 67108863, 134217727, 268435455, 536870911, 1073741823, Integer.MAX_VALUE, -1};
   /**
    * Null until keys or a cipher are set and again after release; each keyed call advances it.
    */
   IsaacCipher cipher;
   /**
    * Cursor for readBits, held multiplied like position.
    */
   int bitPosition;


   public static void setCipherKeys(WriteBuffer packet, int[] keys, short check) {
      if(packet == null) {
         packet.setCipherKeysAlt(keys, check);
      }

      try {
         // A new cipher replaces the old one, so the keystream starts over from these keys.
         packet.cipher = new IsaacCipher(keys);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wn.at(" + ')');
      }
   }

   public static int readUnsignedSmart(WriteBuffer packet) {
      int value = packet.buffer[(packet.position -= 87262655) * -1094472489 - 1] - IsaacCipher.nextResult(packet.cipher, -1629881310) & 0x20a3194c;
      return value < 128?value:(value - 589846782 << 8) + (packet.buffer[(packet.position += 1100656549) * 140499425 - 1] - IsaacCipher.nextResult(packet.cipher, -1629881310) & 0xa3a0dc35);
   }

   /**
    * The byte cast keeps the low 8 bits of the sum, and a reader that subtracts the same cipher
    * output and masks with 255 gets the value back. Example: 200 plus 4660 is 4860 (0x12FC),
    * stored as 0xFC; reading gives -4 - 4660 = -4664, and -4664 & 255 = 200.
    */
   public void writeByteKeyed(int value) {
      this.buffer[(this.position += 715532833) * 140499425 - 1] = (byte)(value + IsaacCipher.nextResult(this.cipher, -1629881310));
   }

   /**
    * Each byte takes one cipher output, in order. A check at or below -1292698994 returns before
    * reading anything.
    */
   public void readBytesKeyed(byte[] dest, int offset, int length, int check) {
      try {
         for(int index = 0; index < length; ++index) {
            if(check <= -1292698994) {
               return;
            }

            dest[index + offset] = (byte)(this.buffer[(this.position += 715532833) * 140499425 - 1] - IsaacCipher.nextResult(this.cipher, -1629881310));
         }

      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wn.aq(" + ')');
      }
   }

   public int readUnsignedByteKeyed() {
      // Subtraction binds tighter than &, so the mask applies to the difference and the result
      // always lies in 0..255.
      return this.buffer[(this.position += 715532833) * 140499425 - 1] - IsaacCipher.nextResult(this.cipher, -1629881310) & 255;
   }

   @Override
   public void releaseBufferAlt(int check) {
      try {
         // The parent is released first; clearing the cipher means a reused buffer must be keyed
         // again before keyed calls.
         super.releaseBufferAlt(-1445456723);
         this.cipher = null;
         this.bitPosition = 0;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wn.ab(" + ')');
      }
   }

   public int readByteChecked(int header) {
      try {
         // Decodes exactly as readUnsignedByteKeyed does.
         return this.buffer[(this.position += 715532833) * 140499425 - 1] - IsaacCipher.nextResult(this.cipher, -1629881310) & 255;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wn.ah(" + ')');
      }
   }

   public boolean hasRemainingBits(byte check) {
      try {
         // Peeks at the byte at the current position using peekResult, leaving both the position
         // and the keystream untouched. The result is true when the decoded byte is 128 or more,
         // that is, when its top bit is set. With a check of 57 or more a lower byte throws
         // instead of returning false.
         if((this.buffer[this.position * 140499425] - this.cipher.peekResult(-1173594855) & 255) < 128) {
            if(check >= 57) {
               throw new IllegalStateException();
            }

            return false;
         }

         return true;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wn.af(" + ')');
      }
   }

   public void setKeys(int[] keys) {
      this.cipher = new IsaacCipher(keys);
   }

   @Override
   public void releaseBuffer() {
      super.releaseBufferAlt(-1445456723);
      this.cipher = null;
      this.bitPosition = 0;
   }

   /**
    * For a non-null packet this is the same keyed read as readBytesKeyed, without the check guard.
    */
   public static void readBytesStatic(WriteBuffer packet, byte[] dest, int offset, int length) {
      if (packet == null) {
         packet.bytesRemaining(offset);
      }

      for(int index = 0; index < length; ++index) {
         dest[index + offset] = (byte)(packet.buffer[(packet.position += 715532833) * 140499425 - 1] - IsaacCipher.nextResult(packet.cipher, -1629881310));
      }

   }

   public int bitsRemaining(int length, int check) {
      try {
         // Bits left in a body of length bytes. Example: a 10-byte body with the cursor at bit 37
         // leaves 80 - 37 = 43.
         return 8 * length - -2095636297 * this.bitPosition;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wn.ad(" + ')');
      }
   }

   public void alignToByte(byte check) {
      try {
         // (7 + bits) / 8 rounds up to the next whole byte: bit 37 gives byte 5, and bit 40 also
         // gives byte 5.
         this.position = (7 + -2095636297 * this.bitPosition) / 8 * 715532833;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wn.ap(" + ')');
      }
   }

   public void writeByteKeyedAlt(int value) {
      this.buffer[(this.position -= 2135345095) * 140499425 - 1] = (byte)(value + IsaacCipher.nextResult(this.cipher, -1629881310));
   }

   public static boolean hasMoreBits(WriteBuffer packet) {
      // The same peek as hasRemainingBits, without the check argument.
      return (packet.buffer[packet.position * 140499425] - packet.cipher.peekResult(-1826667884) & 255) >= 128;
   }

   public int remaining(int length, byte check) {
      try {
         // Length minus the read position, as bytes left in a body of that length.
         return length - 140499425 * this.position;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wn.av(" + ')');
      }
   }

   public void setCipher(IsaacCipher cipher) {
      // Stores the given object itself, so every holder of that cipher advances the same
      // keystream.
      this.cipher = cipher;
   }

   public void markBitPosition(int position) {
      try {
         // Starts bit reading at the current byte position.
         this.bitPosition = 785944888 * this.position;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wn.ac(" + ')');
      }
   }

   public void setKeysAlt(int[] keys) {
      this.cipher = new IsaacCipher(keys);
   }

   public int readUnsignedSmartAlt() {
      int value = this.buffer[(this.position += 1416192441) * 140499425 - 1] - IsaacCipher.nextResult(this.cipher, -1629881310) & 0xe02a2da0;
      return value < -123353856?value:(value - 128 << 8) + (this.buffer[(this.position += 715532833) * 438109116 - 1] - IsaacCipher.nextResult(this.cipher, -1629881310) & 255);
   }

   public static int readBitsStatic(WriteBuffer packet) {
      return packet.buffer[(packet.position += 1376300828) * -208456776 - 1] - IsaacCipher.nextResult(packet.cipher, -1629881310) & 0x182cf8c;
   }

   /**
    * The same keyed write as writeByteKeyed, reached through a static call.
    */
   public static void writeByteKeyedStatic(WriteBuffer packet, int value) {
      packet.buffer[(packet.position += 715532833) * 140499425 - 1] = (byte)(value + IsaacCipher.nextResult(packet.cipher, -1629881310));
   }

   public void markBytePosition() {
      this.bitPosition = 785944888 * this.position;
   }
   public void markBytePositionAlt() {
      this.bitPosition = 785944888 * this.position;
   }

   public void alignToByteAlt() {
      this.position = (7 + -2095636297 * this.bitPosition) / 8 * 715532833;
   }

   public int bitsRemainingOffset(int length) {
      return 8 * length - -2095636297 * this.bitPosition;
   }

   public int bitsRemainingOther(int length) {
      return 8 * length - -2095636297 * this.bitPosition;
   }

   public int bitsRemainingThird(int length) {
      return 8 * length - -2095636297 * this.bitPosition;
   }

   public int bytesRemaining(int length) {
      return length - 609406512 * this.position;
   }

   public static int bitsRemainingStatic(WriteBuffer packet, int length) {
      // For a non-null packet this gives the same count as bitsRemaining.
      return packet == null?packet.bitsRemainingOther(length):8 * length - -2095636297 * packet.bitPosition;
   }

   public void writeByteKeyedThird(int value, byte flags) {
      try {
         this.buffer[(this.position += 715532833) * 140499425 - 1] = (byte)(value + IsaacCipher.nextResult(this.cipher, -1629881310));
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wn.aj(" + ')');
      }
   }

   public int bytesRemainingAlt(int length) {
      return length - -710816398 * this.position;
   }

   /**
    * Returns null when the file is missing and the check is positive. Otherwise
    * EntitySync.decodeArchive processes the data and the result of SpriteLoader.loadSprite is
    * returned.
    */
   public static FireSprite loadAndCheck(AbstractArchive store, int id, byte check) {
      try {
         byte[] data = AbstractArchive.loadFile(store, id, 1731303580);
         byte loaded;
         if(data == null) {
            if(check <= 0) {
               throw new IllegalStateException();
            }

            loaded = 0;
         } else {
            EntitySync.decodeArchive(data, 1918717345);
            loaded = 1;
         }

         if(loaded == 0) {
            if(check <= 0) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            return SpriteLoader.loadSprite(421737762);
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wn.ae(" + ')');
      }
   }

   public static int readSmartStatic(WriteBuffer packet, int check) {
      if(packet == null) {
         return packet.readSmart(check);
      }

      try {
         // A smart value: a first byte below 128 is the whole value, otherwise (first - 128) << 8
         // plus a second byte. Example: 0x81 0x05 gives 256 + 5 = 261. A check of -154508597 or
         // more makes the one-byte case throw instead of returning.
         int value = packet.buffer[(packet.position += 715532833) * 140499425 - 1] - IsaacCipher.nextResult(packet.cipher, -1629881310) & 255;
         if(value < 128) {
            if(check >= -154508597) {
               throw new IllegalStateException();
            } else {
               return value;
            }
         } else {
            return (value - 128 << 8) + (packet.buffer[(packet.position += 715532833) * 140499425 - 1] - IsaacCipher.nextResult(packet.cipher, -1629881310) & 255);
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wn.ae(" + ')');
      }
   }

   public void setCipherKeysAlt(int[] keys, short check) {
      try {
         this.cipher = new IsaacCipher(keys);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wn.at(" + ')');
      }
   }

   public int readSmart(int check) {
      try {
         // Same decoding as readSmartStatic; each byte read takes one cipher output.
         int value = this.buffer[(this.position += 715532833) * 140499425 - 1] - IsaacCipher.nextResult(this.cipher, -1629881310) & 255;
         if(value < 128) {
            if(check >= -154508597) {
               throw new IllegalStateException();
            } else {
               return value;
            }
         } else {
            return (value - 128 << 8) + (this.buffer[(this.position += 715532833) * 140499425 - 1] - IsaacCipher.nextResult(this.cipher, -1629881310) & 255);
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wn.ae(" + ')');
      }
   }

   /**
    * Only the cipher is replaced; position is left as it is.
    */
   public void setCipherAndPosition(IsaacCipher cipher, int check) {
      try {
         this.cipher = cipher;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wn.ag(" + ')');
      }
   }

   public int readUnsignedByteKeyedAlt() {
      // Decodes exactly as readUnsignedByteKeyed does.
      return this.buffer[(this.position += 715532833) * 140499425 - 1] - IsaacCipher.nextResult(this.cipher, -1629881310) & 255;
   }

   public int readUnsignedByteKeyedAlt2() {
      return this.buffer[(this.position += 715532833) * 140499425 - 1] - IsaacCipher.nextResult(this.cipher, -1629881310) & 255;
   }

   /**
    * Writes value as two little-endian shorts, the high half first: bytes 16-23, 24-31, 0-7 and
    * 8-15.
    */
   public void writeIntLEPair(int value, int check) {
      // The check value is passed unchanged to every writeByte call.
      this.writeByte(value >> 16, check);
      this.writeByte(value >> 24, check);
      this.writeByte(value, check);
      this.writeByte(value >> 8, check);
   }

   /** Writes the size byte that leads a variable body. */
   public void writeLength(int length, int check) {
      this.writeByte(length, check);
   }

   /**
    * Writes length into the size byte that precedes the last length bytes written: the sender
    * reserves that byte first and fills it in once the body is complete.
    */
   public void writeLengthByte(int length, int check) {
      // Example: after the size byte, five body bytes were written, so with length 5 the index
      // lands six bytes before the position, on the reserved byte.
      this.buffer[this.position * 140499425 - length - 1] = (byte)length;
   }

   /**
    * Reads length bytes into dest from offset + length - 1 down to offset, so they land in
    * reverse order.
    */
   public void readBytesReversed(byte[] dest, int offset, int length, byte check) {
      for(int index = offset + length - 1; index >= offset; --index) {
         // No cipher output is subtracted here, so these bytes come back exactly as stored.
         dest[index] = this.buffer[(this.position += 715532833) * 140499425 - 1];
      }
   }

   public WriteBuffer(int size) {
      super(size);
   }

   // reads count bits from the current bit position, most significant bit first
   public int readBits(int count, byte check) {
      try {
         // byteIndex is the byte that holds the cursor, and bitsInByte is how many of its bits,
         // from the top down, are still unread.
         int byteIndex = -2095636297 * this.bitPosition >> 3;
         int bitsInByte = 8 - (-2095636297 * this.bitPosition & 7);
         int value = 0;
         // The cursor moves past all count bits before they are read, so the loop works only from
         // the local copies.
         this.bitPosition += -41829113 * count;

         // Each pass takes the rest of the current byte and shifts it left by the bits still
         // needed. Example: cursor 5 and count 6 take 3 bits from the first byte, shifted left by
         // 3; the last 3 come from the top of the next byte.
         for(; count > bitsInByte; bitsInByte = 8) {
            if(check >= 1) {
               throw new IllegalStateException();
            }

            value += (this.buffer[byteIndex++] & BIT_MASKS[bitsInByte]) << count - bitsInByte;
            count -= bitsInByte;
         }

         // An exact fit uses the byte's low bits as they are, with no shift.
         if(bitsInByte == count) {
            if(check >= 1) {
               throw new IllegalStateException();
            } else {
               value += this.buffer[byteIndex] & BIT_MASKS[bitsInByte];
               return value;
            }
         } else {
            // Shifts out the lower bits that are not read yet; in the example, a next byte of
            // 0b10100000 yields 5, added to 48 from the first byte for 53.
            value += this.buffer[byteIndex] >> bitsInByte - count & BIT_MASKS[count];
            return value;
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wn.aa(" + ')');
      }
   }
}
