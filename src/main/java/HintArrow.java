/**
 * Holds the state of one hint read from a ByteBuffer. An opcode byte sets the phase and, for
 * opcodes 2 to 6, also the mode and offset; the decoded phase then decides which further fields
 * follow in the buffer. decodeFrame, readUpdate, readPhase and readPhaseAlt run the same
 * two-switch parse, and decodeFrame first records the client's current plane. Every numeric field
 * except plane is kept encoded, and each getter undoes one multiplication; clearState and reset
 * zero the phase so the hint reads as idle.
 */
public class HintArrow {
    final static int PHASE_ZERO = 0;
    public final static int PHASE_ONE = 1;
    public final static int PHASE_TWO = 2;
    public final static int PHASE_THREE = 3;
    public final static int PHASE_FOUR = 4;
    final static int PHASE_FIVE = 5;
    final static int LIMIT_ELEVEN = 11;
    final static int MODE_TWO = 2;
    final static int MODE_FOUR = 4;

    // Field values are stored multiplied by an encoding constant and decoded on read.
    int phase = PHASE_ZERO * 399068190;
    /**
     * Each initializer multiplies zero, so a new arrow starts with all encoded fields at zero and
     * its phase checks report idle.
     */
    int count = 0 * 1538569011;
    int aux = 0 * 1122599975;
    int length = 0 * 663420783;
    int mode = 0 * -1771292736;
    int offset = 0 * 473224896;
    int extra = 0 * 1190743997;
    /**
     * plane is stored plain, not encoded, and only updatePlane sets it.
     */
    public int plane;

    public HintArrow() {
    }

    /**
     * The argument is ignored; PHASE_ZERO times any constant is zero, so this clears only phase
     * and leaves count, aux, length, extra, mode and offset as last decoded.
     */
    public void reset(byte b) {
        phase = PHASE_ZERO * -1267610458;
    }

    public int getPhase(short s) {
        return -1767929617 * phase;
    }

    public int getIndex(byte b) {
        return -883261445 * count;
    }

    public int getModeScaled(byte b) {
        return mode * -2034889953;
    }

    public int getOffset(int i) {
        return offset * 2066425043;
    }

    /**
     * For a non-null arrow this is the decoded length, the same value getLengthValue and
     * getLengthRaw return.
     */
    public static int getLength(HintArrow hintArrow, int i) {
        return null == hintArrow ? hintArrow.getExtraScaled(i) : 334577551 * hintArrow.length;
    }

    public void decodeFrame(ByteBuffer src, int i) {
        // plane is captured before parsing starts, so it is updated even when the parse below
        // throws.
        updatePlane(src);

        try {
            // Opcodes other than 1 to 6, 10 and 11 change nothing here, so the second switch then
            // reads fields for whatever phase was already held.
            switch (src.readUnsignedByte(-148990187)) {
                case 1:
                    phase = -1947949553;
                    break;
                case 2:
                    // Opcodes 2 to 6 all store one shared encoded phase and differ only in the
                    // encoded mode and offset pair they store.
                    mode = -1771292736;
                    offset = 473224896;
                    phase = 399068190;
                    break;
                case 3:
                    mode = 0;
                    offset = 473224896;
                    phase = 399068190;
                    break;
                case 4:
                    mode = 752381824;
                    offset = 473224896;
                    phase = 399068190;
                    break;
                case 5:
                    mode = -1771292736;
                    offset = 0;
                    phase = 399068190;
                    break;
                case 6:
                    mode = -1771292736;
                    offset = 946449792;
                    phase = 399068190;
                    break;
                case 10:
                    phase = -1548881363;
                    break;
                case 11:
                    phase = 798136380;
            }

            // The decoded phase picks the payload: 0 reads nothing, 1 and 3 read a count short, 2
            // reads aux and length shorts plus an extra byte, and 4 reads a count short and a
            // three-byte extra.
            switch (-1767929617 * phase) {
                case 0:
                    break;
                case 1:
                case 3:
                    // count is shared by phases 1, 3 and 4, so a later update in any of them
                    // overwrites it.
                    count = src.readUnsignedShort((short) -20013) * 1538569011;
                    break;
                case 2:
                    aux = src.readUnsignedShort((short) 11433) * 1122599975;
                    length = src.readUnsignedShort((short) 1921) * 663420783;
                    // aux and length are refreshed only by phase 2, so other phases leave their
                    // previous values in place.
                    extra = src.readUnsignedByte(1341787369) * 1190743997;
                    break;
                case 4:
                    count = src.readUnsignedShort((short) -8446) * 1538569011;
                    // extra holds a single byte after phase 2 but a three-byte value after phase
                    // 4, so its range depends on the last phase that filled it.
                    extra = src.readMedium((byte) 1) * 1190743997;
                    break;
                default:
                    // Any other decoded phase throws with an empty message, after the opcode byte
                    // has already been consumed; the wrapper below attaches the method label.
                    throw new RuntimeException("");
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "pb.aa()");
        }

    }

    /**
     * The same parse as decodeFrame, but it does not record the plane and has no wrapper, so
     * failures propagate without a method label.
     */
    public void readUpdate(ByteBuffer src) {
        switch (src.readUnsignedByte(1991208149)) {
            case 1:
                phase = -1947949553;
                break;
            case 2:
                mode = -1771292736;
                offset = 473224896;
                phase = 399068190;
                break;
            case 3:
                mode = 0;
                offset = 473224896;
                phase = 399068190;
                break;
            case 4:
                mode = 752381824;
                offset = 473224896;
                phase = 399068190;
                break;
            case 5:
                mode = -1771292736;
                offset = 0;
                phase = 399068190;
                break;
            case 6:
                mode = -1771292736;
                offset = 946449792;
                phase = 399068190;
                break;
            case 10:
                phase = -1548881363;
                break;
            case 11:
                phase = 798136380;
        }

        // As in decodeFrame, the payload read depends on the phase after the opcode switch, not on
        // the opcode itself.
        switch (-1767929617 * phase) {
            case 0:
                break;
            case 1:
            case 3:
                count = src.readUnsignedShort((short) 5104) * 1538569011;
                break;
            case 2:
                aux = src.readUnsignedShort((short) -22178) * 1122599975;
                length = src.readUnsignedShort((short) 23822) * 663420783;
                extra = src.readUnsignedByte(1985149620) * 1190743997;
                break;
            case 4:
                count = src.readUnsignedShort((short) 5378) * 1538569011;
                extra = src.readMedium((byte) 1) * 1190743997;
                break;
            default:
                throw new RuntimeException("");
        }

    }

    public static boolean isActive(HintArrow hintArrow) {
        return -2065667722 * hintArrow.phase != PHASE_ZERO * 798136380;
    }

    public int getStep() {
        return phase * -1767929617;
    }

    public void updatePlane(ByteBuffer src) {
        plane = GameEngine.mainClient.getPlane();
    }

    public static boolean isRunning(HintArrow hintArrow, int i) {
        if (null == hintArrow) {
            hintArrow.hasAux(i);
        }
        try {
            // Returns true only for a nonzero decoded phase; in that case any i other than the
            // check value throws, and the throw is wrapped with a method label.
            if (-1767929617 * hintArrow.phase != PHASE_ZERO * 798136380) {
                // callers must pass the expected check value
                if (i != -804930991) {
                    throw new IllegalStateException();
                }
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "pb.at()");
        }
    }

    public boolean hasPhase() {
        // The multiplier is odd, so the product is zero exactly when phase is zero; hasPhase and
        // isBusy therefore give the same answer.
        return -1767929617 * phase != 0;
    }

    public boolean isBusy() {
        return -1767929617 * phase != PHASE_ZERO * 798136380;
    }

    public int getMode() {
        return mode * -2034889953;
    }

    public int getPhaseScaled() {
        return phase * -1767929617;
    }

    public int getExtra() {
        // getExtraIndexed and getExtraScaled decode extra with the same multiplier, so all three
        // return one value.
        return extra * 921756565;
    }

    public int getPhaseIndex() {
        return phase * -1767929617;
    }

    public int getCountScaled() {
        return -883261445 * count;
    }

    public int getExtraIndexed(int i) {
        return extra * 921756565;
    }

    public int getCount() {
        return count * -883261445;
    }

    public int getAux() {
        return aux * 674999191;
    }

    public int getLengthValue() {
        return length * 334577551;
    }

    public int getModeValue() {
        return mode * -2034889953;
    }

    public int getModeRaw() {
        return mode * -2034889953;
    }

    public int getCountRaw() {
        return count * -883261445;
    }

    public int getOffsetValue() {
        return offset * 2066425043;
    }

    public int getLengthRaw() {
        return length * 334577551;
    }

    public static void clearState(HintArrow hintArrow) {
        if (null == hintArrow) {
            hintArrow.getStep();
        }
        // Stores zero directly, which decodes to zero under any multiplier, so every phase check
        // afterwards reports idle.
        hintArrow.phase = PHASE_ZERO * -2065667722;

    }

    /**
     * The same two-switch parse again, consuming the same bytes in the same order as readUpdate.
     */
    public void readPhase(ByteBuffer src) {
        switch (src.readUnsignedByte(975287510)) {
            case 1:
                phase = -1947949553;
                break;
            case 2:
                mode = -1771292736;
                offset = 473224896;
                phase = 399068190;
                break;
            case 3:
                mode = 0;
                offset = 473224896;
                phase = 399068190;
                break;
            case 4:
                mode = 752381824;
                offset = 473224896;
                phase = 399068190;
                break;
            case 5:
                mode = -1771292736;
                offset = 0;
                phase = 399068190;
                break;
            case 6:
                mode = -1771292736;
                offset = 946449792;
                phase = 399068190;
                break;
            case 10:
                phase = -1548881363;
                break;
            case 11:
                phase = 798136380;
        }

        switch (-1767929617 * phase) {
            case 0:
                break;
            case 1:
            case 3:
                count = src.readUnsignedShort((short) -4841) * 1538569011;
                break;
            case 2:
                aux = src.readUnsignedShort((short) -31115) * 1122599975;
                length = src.readUnsignedShort((short) -23001) * 663420783;
                extra = src.readUnsignedByte(-424000401) * 1190743997;
                break;
            case 4:
                count = src.readUnsignedShort((short) 8118) * 1538569011;
                extra = src.readMedium((byte) 1) * 1190743997;
                break;
            default:
                throw new RuntimeException("");
        }

    }

    /**
     * Another copy of the parse; readPhaseAlt and readPhase can be used interchangeably on the
     * same stream layout.
     */
    public void readPhaseAlt(ByteBuffer src) {
        switch (src.readUnsignedByte(878557281)) {
            case 1:
                phase = -1947949553;
                break;
            case 2:
                mode = -1771292736;
                offset = 473224896;
                phase = 399068190;
                break;
            case 3:
                mode = 0;
                offset = 473224896;
                phase = 399068190;
                break;
            case 4:
                mode = 752381824;
                offset = 473224896;
                phase = 399068190;
                break;
            case 5:
                mode = -1771292736;
                offset = 0;
                phase = 399068190;
                break;
            case 6:
                mode = -1771292736;
                offset = 946449792;
                phase = 399068190;
                break;
            case 10:
                phase = -1548881363;
                break;
            case 11:
                phase = 798136380;
        }

        switch (-1767929617 * phase) {
            case 0:
                break;
            case 1:
            case 3:
                count = src.readUnsignedShort((short) 22208) * 1538569011;
                break;
            case 2:
                aux = src.readUnsignedShort((short) 5028) * 1122599975;
                length = src.readUnsignedShort((short) -3295) * 663420783;
                extra = src.readUnsignedByte(173840632) * 1190743997;
                break;
            case 4:
                count = src.readUnsignedShort((short) 3110) * 1538569011;
                extra = src.readMedium((byte) 1) * 1190743997;
                break;
            default:
                throw new RuntimeException("");
        }

    }

    public boolean hasAux(int i) {
        try {
            // The multiplier is odd, so the product is nonzero exactly when aux is nonzero,
            // whatever its encoding.
            if (-1767929617 * aux != 0) {
                // callers must pass the expected check value
                if (i != -804930991) {
                    throw new IllegalStateException();
                }
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "pb.at()");
        }
    }

    public static int getAuxScaled(HintArrow hintArrow, int i) {
        // For a non-null arrow this returns the decoded aux, the same value as getAux.
        return null == hintArrow ? hintArrow.getCountIndexed(i) : hintArrow.aux * 674999191;
    }

    public int getExtraScaled(int i) {
        return extra * 921756565;
    }

    public int getCountIndexed(int i) {
        // Uses the same multiplier as getCount, getCountRaw, getCountScaled and getIndex, so all
        // five return one value.
        return count * -883261445;
    }
}
