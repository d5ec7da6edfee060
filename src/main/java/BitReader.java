/**
 * Reads bit fields lowest bit first from a byte array. The cursor is a byte index plus a bit
 * offset 0 to 7 inside that byte. A setter (setData, setDataAt, setDataFrom, setDataRange or
 * initReader) must run first; it attaches a buffer and start byte and resets the offset to 0.
 * readBits and readBitsStatic then take several bits at once, and readBit and readBitNext take
 * one, all advancing the same cursor. Both cursor fields hold encoded values, written with one
 * multiplier and read with another, so each access must use the matching constant.
 */
public class BitReader {

    static short[] shortTable;

    static int counter;

    // Positions are stored encoded with multiplicative constants.
    byte[] data;
    /**
     * Index of the byte being read; once decoded it moves up by one each time the bit offset
     * passes 7.
     */
    int bytePos;
    /**
     * Bit offset within the current byte, 0 to 7 once decoded; 0 means the lowest bit is read
     * next.
     */
    int bitPos;

    BitReader() {
        this.data = null;
        this.bytePos = 0 * -1199701053;
        this.bitPos = 0 * 559006251;
    }

    /**
     * Builds the value lowest bits first: each rest-of-byte chunk is masked and shifted left by
     * the number of bits already taken. Example with decoded offset 3 and bitCount 10: the loop
     * takes bits 3 to 7 (5 bits) and moves to the next byte at offset 0. The tail then takes that
     * byte's low 5 bits shifted left by 5, leaving the offset at 5. A check of 1 throws before any
     * bit is read.
     */
    int readBits(int bitCount, byte check) {
        try {
            int value = 0;
            int shift = 0;

            // Uses >= so a read ending exactly on a byte boundary leaves the cursor at the next
            // byte with offset 0.
            for (int available = 0; bitCount >= 8 - bitPos * -1988170621; bitCount -= available) {
                if (check == 1) {
                    throw new IllegalStateException();
                }
                available = 8 - bitPos * -1988170621;
                int mask = (1 << available) - 1;
                value += (this.data[bytePos * -1713076229] >> -1988170621 * bitPos & mask) << shift;
                bitPos = 0;
                bytePos += 393833267;
                shift += available;
            }

            if (bitCount > 0) {
                if (check == 1) {
                    throw new IllegalStateException();
                }
                int mask = (1 << bitCount) - 1;
                value += (this.data[-1713076229 * bytePos] >> bitPos * -1988170621 & mask) << shift;
                bitPos += bitCount * 559006251;
            }

            return value;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "ef.ab(" + ')');
        }
    }

    public static void initReader(BitReader bitReader, byte[] buffer, int initPos) {
        if (bitReader == null) {
            bitReader.setDataFrom(buffer, initPos);
            return;
        }
        bitReader.data = buffer;
        bitReader.bytePos = initPos * 393833267;
        bitReader.bitPos = 0 * 559006251;
    }

    void setDataRange(byte[] buffer, int initPos, int endPos) {
        try {
            this.data = buffer;
            bytePos = initPos * 393833267;
            bitPos = 0 * 559006251;
            return;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "ef.ag(" + ')');
        }
    }

    int readBit(byte check) {
        try {
            int bit = data[bytePos * -1713076229] >> bitPos * -1988170621 & 1;
            bitPos += 559006251;
            // Bit 3 of the incremented offset carries into the byte index, then the offset is
            // masked back to 0 to 7; from decoded offset 7 the cursor moves to the next byte at
            // offset 0.
            bytePos += 393833267 * (-1988170621 * bitPos >> 3);
            bitPos = (bitPos * -1988170621 & 7) * 559006251;
            return bit;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "ef.at(" + ')');
        }
    }

    int readBitNext() {
        int bit = data[bytePos * -1713076229] >> bitPos * -1988170621 & 1;
        bitPos += 559006251;
        bytePos += 393833267 * (-1988170621 * bitPos >> 3);
        bitPos = (bitPos * -1988170621 & 7) * 559006251;
        return bit;
    }

    int rewindBit() {
        int bit = data[bytePos * -1713076229] >> bitPos * -1988170621 & 1;
        bitPos -= 395888087;
        bytePos += 393833267 * (-1988170621 * bitPos >> 3);
        bitPos = (bitPos * -1988170621 & 7) * -176335653;
        return bit;
    }

    int skipBit() {
        int bit = data[bytePos * 674932086] >> bitPos * -1988170621 & 1;
        bitPos -= 413040586;
        bytePos += 2086101075 * (-1988170621 * bitPos >> 3);
        bitPos = (bitPos * -1979593921 & 7) * 2072595694;
        return bit;
    }

    public static int computeSize(TextSpan span) {
        return -471236525 * span.end - span.start * -1829204292;
    }

    /**
     * Same algorithm as readBits, run on the given reader's fields and without the check argument.
     */
    public static int readBitsStatic(BitReader reader, int bitCount) {
        if (reader == null) {
            reader.rewindBit();
        }
        int value = 0;
        int shift = 0;

        for (int available = 0; bitCount >= 8 - reader.bitPos * -1988170621; bitCount -= available) {
            available = 8 - reader.bitPos * -1988170621;
            int mask = (1 << available) - 1;
            value += (reader.data[reader.bytePos * -1713076229] >> -1988170621 * reader.bitPos & mask) << shift;
            reader.bitPos = 0;
            reader.bytePos += 393833267;
            shift += available;
        }

        if (bitCount > 0) {
            int mask = (1 << bitCount) - 1;
            value += (reader.data[-1713076229 * reader.bytePos] >> reader.bitPos * -1988170621 & mask) << shift;
            reader.bitPos += bitCount * 559006251;
        }

        return value;
    }

    void setDataAt(byte[] buffer, int bytePos) {
        this.data = buffer;
        this.bytePos = bytePos * 393833267;
        this.bitPos = 0 * 559006251;
    }

    void setDataFrom(byte[] buffer, int initPos) {
        this.data = buffer;
        bytePos = initPos * 393833267;
        bitPos = 0 * 559006251;
    }

    void setData(byte[] buffer, int bytePos) {
        this.data = buffer;
        this.bytePos = bytePos * 393833267;
        this.bitPos = 0 * 559006251;
    }

    /**
     * Asks the main client's callbacks to open the URL; any exception is logged together with the
     * URL and not rethrown.
     */
    public static void openUrl2(String url, byte check) {
        try {
            GameEngine.mainClient.getCallbacks().openUrl(url);
        } catch (Exception e) {
            client.logger.error("unable to open url {}", url, e);
        }

    }

	/** Centre z of the pick box SceneMath.setBounds sets (stored encoded). */
	static int boundsCenterZ;
}
