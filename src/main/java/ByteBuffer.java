import java.nio.charset.Charset;

/**
 * Big-endian byte buffer over an array with one cursor for reads and writes. The cursor is stored
 * times 715532833 and read times 140499425, as WriteBuffer does. Strings are cp1252 with a 0
 * terminator. The packet forms transform one byte: Add stores value + 128, Neg stores -value and
 * Sub stores 128 - value; the matching reads undo it. The int arguments named guard are ignored.
 */
public class ByteBuffer {

	/**
	 * Reads and writes must use this same charset, or non-ASCII text will not round-trip.
	 */
	static final Charset CP1252 = Charset.forName("windows-1252");

	/** CRC-64 table for the reflected ECMA-182 polynomial, used to hash names. */
	public static long[] crc64Table = new long[256];

	static {
		// Each entry is one byte value put through eight shift-and-xor steps.
		for (int index = 0; index < 256; ++index) {
			long value = index;
			for (int bit = 0; bit < 8; ++bit) {
				if ((value & 1L) == 1L) {
					value = value >>> 1 ^ -3932672073523589310L;
				} else {
					value >>>= 1;
				}
			}
			crc64Table[index] = value;
		}
	}

	public byte[] buffer;
	public int position;

	public ByteBuffer(int size) {
		// A new array is all zeros, so reads before any write return 0.
		this.buffer = new byte[size];
		this.position = 0;
	}

	/** approximate allows a larger array than size; this one is always exact. */
	public ByteBuffer(int size, boolean approximate) {
		// approximate is ignored here. initBuffer is the path that passes it on to the pool.
		this.buffer = new byte[size];
		this.position = 0;
	}

	public ByteBuffer(byte[] data) {
		// Wraps data without copying, so writes through this buffer change the caller's array.
		this.buffer = data;
		this.position = 0;
	}

	public void releaseBuffer() {
		this.releaseBufferAlt(-1445456723);
	}

	/** Drops the backing array; a packet takes a new one before it is written again. */
	public void releaseBufferAlt(int guard) {
		this.buffer = null;
	}

	/** Takes the next byte and moves the cursor past it. */
	final byte next() {
		// Adding 715532833 moves the stored cursor one byte; the index is the old cursor. Reading
		// past the end throws with the cursor already moved.
		return this.buffer[(this.position += 715532833) * 140499425 - 1];
	}

	final void put(int value) {
		// Only the low 8 bits of value are kept.
		this.buffer[(this.position += 715532833) * 140499425 - 1] = (byte) value;
	}

	public int readUnsignedByte(int guard) {
		return this.next() & 255;
	}

	public byte readByte(int guard) {
		return this.next();
	}

	public int readUnsignedByteAdd(int guard) {
		// Example: a stored 130 reads as 2.
		return this.next() - 128 & 255;
	}

	public int readUnsignedByteNeg(int guard) {
		// Example: a stored 0xFF reads as 1.
		return 0 - this.next() & 255;
	}

	public int readUnsignedByteSub(int guard) {
		return 128 - this.next() & 255;
	}

	public byte readByteAdd(int guard) {
		return (byte) (this.next() - 128);
	}

	public byte readByteNeg(int guard) {
		return (byte) (0 - this.next());
	}

	public byte readByteSub(int guard) {
		return (byte) (128 - this.next());
	}

	public boolean readBoolean(int guard) {
		// Only the lowest bit counts, so 2 reads as false.
		return (this.readUnsignedByte(guard) & 1) == 1;
	}

	public int readUnsignedShort(int guard) {
		// 1431065666 is two one-byte steps, and end is the new cursor.
		this.position += 1431065666;
		int end = this.position * 140499425;
		return ((this.buffer[end - 2] & 255) << 8) + (this.buffer[end - 1] & 255);
	}

	public int readShort(int guard) {
		int value = this.readUnsignedShort(guard);
		// Example: 0xFFFF reads as -1.
		return value > 32767 ? value - 65536 : value;
	}

	public int readUnsignedShortAdd(int guard) {
		this.position += 1431065666;
		int end = this.position * 140499425;
		return ((this.buffer[end - 2] & 255) << 8) + (this.buffer[end - 1] - 128 & 255);
	}

	public int readUnsignedShortSub(int guard) {
		this.position += 1431065666;
		int end = this.position * 140499425;
		return ((this.buffer[end - 2] & 255) << 8) + (128 - this.buffer[end - 1] & 255);
	}

	public int readUnsignedShortLE(int guard) {
		this.position += 1431065666;
		int end = this.position * 140499425;
		return (this.buffer[end - 2] & 255) + ((this.buffer[end - 1] & 255) << 8);
	}

	public int readUnsignedShortAddLE(int guard) {
		this.position += 1431065666;
		int end = this.position * 140499425;
		return (this.buffer[end - 2] - 128 & 255) + ((this.buffer[end - 1] & 255) << 8);
	}

	public int readUnsignedShortLESub(int guard) {
		this.position += 1431065666;
		int end = this.position * 140499425;
		return (128 - this.buffer[end - 2] & 255) + ((this.buffer[end - 1] & 255) << 8);
	}

	public int readShortLE(int guard) {
		int value = this.readUnsignedShortLE(guard);
		return value > 32767 ? value - 65536 : value;
	}

	public int readShortAddLE(int guard) {
		int value = this.readUnsignedShortAddLE(guard);
		return value > 32767 ? value - 65536 : value;
	}

	public int readMedium(int guard) {
		// Three one-byte steps.
		this.position += 2146598499;
		int end = this.position * 140499425;
		return ((this.buffer[end - 3] & 255) << 16) + ((this.buffer[end - 2] & 255) << 8) + (this.buffer[end - 1] & 255);
	}

	public int readInt(int guard) {
		// Four one-byte steps. The sum wraps negative, but the wrapped value still moves the
		// cursor four bytes.
		this.position += -1432835964;
		int end = this.position * 140499425;
		// A first byte of 128 or more gives a negative int.
		return ((this.buffer[end - 4] & 255) << 24) + ((this.buffer[end - 3] & 255) << 16) + ((this.buffer[end - 2] & 255) << 8) + (this.buffer[end - 1] & 255);
	}

	public int readIntLE(int guard) {
		this.position += -1432835964;
		int end = this.position * 140499425;
		return (this.buffer[end - 4] & 255) + ((this.buffer[end - 3] & 255) << 8) + ((this.buffer[end - 2] & 255) << 16) + ((this.buffer[end - 1] & 255) << 24);
	}

	/** Middle-endian int: the low half first, each half big-endian (the order writeIntValue uses). */
	public int readIntME(int guard) {
		this.position += -1432835964;
		int end = this.position * 140499425;
		return ((this.buffer[end - 4] & 255) << 8) + (this.buffer[end - 3] & 255) + ((this.buffer[end - 2] & 255) << 24) + ((this.buffer[end - 1] & 255) << 16);
	}

	public long readLong(int guard) {
		// The masks stop each half's sign from spreading into the other.
		long high = (long) this.readInt(guard) & 4294967295L;
		long low = (long) this.readInt(guard) & 4294967295L;
		return (high << 32) + low;
	}

	public float readFloat(int guard) {
		return Float.intBitsToFloat(this.readInt(guard));
	}

	/**
	 * One byte for 0 to 127, else two bytes holding value + 32768. WriteBuffer overrides this
	 * name with its enciphered form, so the plain aliases below call readSmartPlain.
	 */
	public int readSmart(int guard) {
		return this.readSmartPlain(guard);
	}

	final int readSmartPlain(int guard) {
		// Peeks without moving the cursor; the top bit of the first byte picks the width.
		int peek = this.buffer[this.position * 140499425] & 255;
		// Example: bytes 0x80 0x80 give 128; a lone 0x05 gives 5.
		return peek < 128 ? this.readUnsignedByte(guard) : this.readUnsignedShort(guard) - 32768;
	}

	/** One byte for -64 to 63, else two bytes for -16384 to 16383. */
	public int readSmartSigned(int guard) {
		int peek = this.buffer[this.position * 140499425] & 255;
		// Example: a lone 0x00 gives -64; bytes 0xC0 0x00 give 0.
		return peek < 128 ? this.readUnsignedByte(guard) - 64 : this.readUnsignedShort(guard) - 49152;
	}

	/**
	 * Two bytes for 0 to 32766, with 32767 standing for -1, or four bytes with the top bit set for
	 * larger values.
	 */
	public int readSmartOrMinusOne(int guard) {
		// A negative first byte has its top bit set, which marks the four-byte form.
		if (this.buffer[this.position * 140499425] < 0) {
			return this.readInt(guard) & Integer.MAX_VALUE;
		}

		int value = this.readUnsignedShort(guard);
		return value == 32767 ? -1 : value;
	}

	/** Seven bits a byte, most significant group first; a set top bit means more follow. */
	public int readVarIntRaw(int guard) {
		// next() is signed, so a byte with its top bit set shows as negative. More than five bytes
		// shift the early groups out of the int.
		int part = this.next();
		int value = 0;
		while (part < 0) {
			// & binds tighter than |, so only the low 7 bits of part join value.
			value = (value | part & 127) << 7;
			part = this.next();
		}

		// The last part is non-negative, so its 7 bits join unmasked.
		return value | part;
	}

	/** readVarIntRaw with the sign in the lowest bit. */
	public int readZigZagVarInt(int guard) {
		int value = this.readVarIntRaw(guard);
		// Example: 0 gives 0, 1 gives -1, 2 gives 1, 3 gives -2.
		return value >>> 1 ^ -(value & 1);
	}

	/** cp1252 text up to a 0 byte, which is skipped. */
	public String readString(int guard) {
		int start = this.position * 140499425;
		// With no 0 byte ahead, the scan runs off the end and throws.
		while (this.next() != 0) {
		}

		int length = this.position * 140499425 - start - 1;
		return length == 0 ? "" : new String(this.buffer, start, length, CP1252);
	}

	/** A leading 0 byte stands for null; otherwise a string as readString reads it. */
	public String readNullableString(int guard) {
		// Only the 0 byte is consumed for null, so an empty string cannot be sent in this form; it
		// reads back as null.
		if (this.buffer[this.position * 140499425] == 0) {
			this.position += 715532833;
			return null;
		}

		return this.readString(guard);
	}

	public void readBytes(byte[] dest, int offset, int length, int guard) {
		// If the data or dest runs out, the read throws partway, with some bytes copied and the
		// cursor moved.
		for (int index = offset; index < length + offset; ++index) {
			dest[index] = this.next();
		}
	}

	public void writeByte(int value, int guard) {
		this.put(value);
	}

	public void writeByteOffset(int value, int guard) {
		this.put(value + 128);
	}

	public void writeNegatedByte(int value, int guard) {
		this.put(0 - value);
	}

	public void writeByteSigned(int value, int guard) {
		this.put(128 - value);
	}

	/** A flag byte: 1 for any non-zero value, else 0. */
	public void writeBooleanFlag(int value, int guard) {
		this.put(value != 0 ? 1 : 0);
	}

	public void writeShort(int value, int guard) {
		// put keeps the low 8 bits, so bits above 15 are dropped.
		this.put(value >> 8);
		this.put(value);
	}

	public void writeShortLE(int value, int guard) {
		this.put(value);
		this.put(value >> 8);
	}

	/** Big-endian short with the Add form on the low byte. */
	public void writeShortValue(int value, int guard) {
		this.put(value >> 8);
		this.put(value + 128);
	}

	/** Little-endian short with the Add form on the low byte. */
	public void writeShortEx(int value, int guard) {
		this.put(value + 128);
		this.put(value >> 8);
	}

	public void writeMedium(int value, int guard) {
		this.put(value >> 16);
		this.put(value >> 8);
		this.put(value);
	}

	public void writeInt(int value, int guard) {
		this.put(value >> 24);
		this.put(value >> 16);
		this.put(value >> 8);
		this.put(value);
	}

	public void writeIntLE(int value, int guard) {
		this.put(value);
		this.put(value >> 8);
		this.put(value >> 16);
		this.put(value >> 24);
	}

	/** Middle-endian int, as readIntME reads it. */
	public void writeIntValue(int value, int guard) {
		// Bits 8-15, then 0-7, then 24-31, then 16-23.
		this.put(value >> 8);
		this.put(value);
		this.put(value >> 24);
		this.put(value >> 16);
	}

	public void writeLong(long value) {
		// The high half goes first, as readLong expects.
		this.writeInt((int) (value >>> 32), 0);
		this.writeInt((int) value, 0);
	}

	public void writeBytesFrom(byte[] source, int offset, int length, int guard) {
		for (int index = offset; index < length + offset; ++index) {
			this.put(source[index]);
		}
	}

	/** The form readSmart reads: values from 0 to 32767. */
	public static void writeSmartStatic(ByteBuffer buffer, int value, int guard) {
		if (value >= 0 && value < 128) {
			buffer.writeByte(value, guard);
		} else if (value >= 0 && value < 32768) {
			// Example: 200 is written as 0x80 0xC8.
			buffer.writeShort(value + 32768, guard);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/** cp1252 text and a 0 terminator; characters cp1252 lacks become '?'. */
	public static void writeStringStaticChecked(ByteBuffer buffer, String text, int guard) {
		// A 0 inside the text would end it early on read, so it is refused before any byte is
		// written.
		int nul = text.indexOf('\0');
		if (nul >= 0) {
			throw new IllegalArgumentException();
		}

		byte[] bytes = text.getBytes(CP1252);
		buffer.writeBytesFrom(bytes, 0, bytes.length, guard);
		buffer.writeByte(0, guard);
	}

	public static void writeBooleanStatic(ByteBuffer buffer, boolean value, int guard) {
		buffer.writeByte(value ? 1 : 0, guard);
	}

	// The callers name the same reads in several ways; each form below is one of the reads above.

	public int readUnsignedByte() {
		return this.readUnsignedByte(0);
	}

	public int readUnsignedByteAlt(int guard) {
		return this.readUnsignedByte(guard);
	}

	public int readOpcodeByte(int guard) {
		return this.readUnsignedByte(guard);
	}

	public int readOpcodeValue(int guard) {
		return this.readUnsignedByte(guard);
	}

	public byte readByteValue(int guard) {
		return this.readByte(guard);
	}

	public int readByteField(int guard) {
		return this.readUnsignedByte(guard);
	}

	public int readCount(int guard) {
		return this.readUnsignedByte(guard);
	}

	public int readUnsignedByteSubtract() {
		return this.readUnsignedByteSub(0);
	}

	public int readUnsignedSubtract(int guard) {
		return this.readUnsignedByteSub(guard);
	}

	public byte readByteDefault() {
		return this.readByte(0);
	}

	public byte readByteAlt2(int guard) {
		return this.readByte(guard);
	}

	/**
	 * This is the Neg form.
	 */
	public byte readNegByteOffset(int guard) {
		return this.readByteNeg(guard);
	}

	public int readUnsignedShort() {
		return this.readUnsignedShort(0);
	}

	public int readUnsignedShortAlt(int guard) {
		return this.readUnsignedShort(guard);
	}

	public int readShortValue(int guard) {
		return this.readUnsignedShort(guard);
	}

	public int readShortField(int guard) {
		return this.readUnsignedShort(guard);
	}

	public int readAltShortValue(int guard) {
		return this.readUnsignedShort(guard);
	}

	public int readToken(int guard) {
		return this.readUnsignedShort(guard);
	}

	public int readSignedShort(int guard) {
		return this.readShort(guard);
	}

	public int readShortBE(int guard) {
		return this.readShort(guard);
	}

	public int readShortOffset(int guard) {
		return this.readShort(guard);
	}

	public int readShortOffsetChecked(int guard) {
		return this.readShort(guard);
	}

	public int readMediumAlt2(int guard) {
		return this.readMedium(guard);
	}

	public int readMediumAltThree() {
		return this.readMedium(0);
	}

	public int readMediumAltFive(int guard) {
		return this.readMedium(guard);
	}

	/** readMedium sign-extended from 24 bits. */
	public int readMediumSigned(int guard) {
		int value = this.readMedium(guard);
		return value > 8388607 ? value - 16777216 : value;
	}

	/** Three bytes, least significant first. */
	public int readMediumLE(int guard) {
		this.position += 2146598499;
		int end = this.position * 140499425;
		return (this.buffer[end - 3] & 255) + ((this.buffer[end - 2] & 255) << 8) + ((this.buffer[end - 1] & 255) << 16);
	}

	/** Three bytes: the middle one first, then the low one, then the high one. */
	public int readMediumMiddle(int guard) {
		this.position += 2146598499;
		int end = this.position * 140499425;
		return ((this.buffer[end - 3] & 255) << 8) + (this.buffer[end - 2] & 255) + ((this.buffer[end - 1] & 255) << 16);
	}

	public int getInt(int guard) {
		return this.readInt(guard);
	}

	public int readIntAltTwo(int guard) {
		return this.readInt(guard);
	}

	public int readIntFromBuffer(int guard) {
		return this.readInt(guard);
	}

	public float readFloatDefault() {
		return this.readFloat(0);
	}

	public int readSmart() {
		return this.readSmartPlain(0);
	}

	public int readSmartCm(int guard) {
		return this.readSmartPlain(guard);
	}

	public int readSmartUnsigned(int guard) {
		return this.readSmartPlain(guard);
	}

	public int readLength(int guard) {
		return this.readSmartPlain(guard);
	}

	public static int readSmartStaticAlt(ByteBuffer buffer, int guard) {
		return buffer.readSmartPlain(guard);
	}

	public int readSmartSigned() {
		return this.readSmartSigned(0);
	}

	public int readSmartSignedAlt(int guard) {
		return this.readSmartSigned(guard);
	}

	public int readSmartSignedValue(int guard) {
		return this.readSmartSigned(guard);
	}

	public int readBigId(int guard) {
		return this.readSmartOrMinusOne(guard);
	}

	public String readStringTerminated(int guard) {
		return this.readString(guard);
	}

	/** UTF-8 text up to a 0 byte, which is skipped. */
	public String readStringUtf8(int guard) {
		int start = this.position * 140499425;
		while (this.next() != 0) {
		}

		// Malformed UTF-8 becomes the replacement character; it does not throw.
		return new String(this.buffer, start, this.position * 140499425 - start - 1, java.nio.charset.StandardCharsets.UTF_8);
	}

	/** The cursor as a plain index. */
	public int readPosition() {
		return this.position * 140499425;
	}

	public void setPosition(int index) {
		// No range check. A cursor past the array fails only at the next read or write.
		this.position = index * 715532833;
	}

	/**
	 * Writes the CRC-32 of every byte before the cursor as an int after them and returns it.
	 */
	public int writeCrc32Alt(int guard) {
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		// Covers bytes from 0, not from the start of any one packet.
		crc.update(this.buffer, 0, this.position * 140499425);
		// The low 32 bits of the CRC, which may be negative.
		int value = (int) crc.getValue();
		this.writeInt(value, guard);
		return value;
	}

	public void release(int guard) {
		this.releaseBufferAlt(guard);
	}

	// Read forms called by the player update decoder (EntitySync).

	public byte readSignedByte(int guard) {
		// Despite the name, this reads the Neg form.
		return this.readByteNeg(guard);
	}

	public byte readSmallByte(int guard) {
		return this.readByteSub(guard);
	}

	/**
	 * Reads one byte in the Add form, not a short.
	 */
	public byte readNegShort(int guard) {
		return this.readByteAdd(guard);
	}

	public byte readByteSubtract(int guard) {
		return this.readByteSub(guard);
	}

	public int readUnsignedByteValue(int guard) {
		return this.readUnsignedByte(guard);
	}

	public int readUnsignedShortValue(int guard) {
		return this.readUnsignedShort(guard);
	}

	/**
	 * Unsigned big-endian short with the Add form on the low byte.
	 */
	public int readShortAlt(int guard) {
		return this.readUnsignedShortAdd(guard);
	}

	public int readShortAdd(int guard) {
		return this.readUnsignedShortAdd(guard);
	}

	public int readShortSubtract(int guard) {
		return this.readUnsignedShortSub(guard);
	}

	public int readShortLittle(int guard) {
		return this.readUnsignedShortLE(guard);
	}

	public int readShortLittleAdd(int guard) {
		return this.readUnsignedShortAddLE(guard);
	}

	public int readShortMixed(int guard) {
		// Same read as readShortLittleAdd.
		return this.readUnsignedShortAddLE(guard);
	}

	/**
	 * A plain signed little-endian short; nothing is negated.
	 */
	public int readShortNegated(int guard) {
		return this.readShortLE(guard);
	}

	public int readIntValue(int guard) {
		return this.readInt(guard);
	}

	public int readIntMiddle(int guard) {
		return this.readIntME(guard);
	}

	public int readSmartValue(int guard) {
		return this.readSmartPlain(guard);
	}

	public int readSmartCoord(int guard) {
		return this.readSmartPlain(guard);
	}

	public String readStringValue(int guard) {
		return this.readString(guard);
	}

	public String readCString(int guard) {
		return this.readString(guard);
	}

	public String readTerminatedString(int guard) {
		return this.readString(guard);
	}

	public void readBytesInto(byte[] dest, int offset, int length, int guard) {
		this.readBytes(dest, offset, length, guard);
	}

	/** readSmart, as DbTableDefinition calls it. */
	public int readValue(int guard) {
		return this.readSmartPlain(guard);
	}


	/** Swaps in a fresh backing array of size bytes from BufferPool and rewinds it for writing. */
	public void initBuffer(int size, boolean approximate, int guard) {
		// The old array is let go before the pool hands out a new one.
		this.releaseBufferAlt(guard);
		// With approximate set the array may be longer than size, so writes must not go by
		// buffer.length.
		this.buffer = BufferPool.takeBuffer(size, approximate, (byte) 0);
		this.position = 0;
	}
}
