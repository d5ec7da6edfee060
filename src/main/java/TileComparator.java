/**
 * Orders ChatPlayerBase entries by their decoded world value, larger first by default and smaller
 * first when reversed. Equal values are left to BaseComparator's tieBreak. compare, compareAsc and
 * compareDesc all go through compareWithMode, and the other comparison methods repeat the same
 * rule. Two static helpers supply a fixed Descriptor list and a coordinate equality test.
 */
public class TileComparator extends BaseComparator {

    static Model2 model;
    final boolean reversed;
    static final int LIMIT = 18;
    static final String HOST = "passwordchoice.ws";
    static final int CODE = 71;

    @Override
    public int compare(Object a, Object b) {
        try	{
            return compareWithMode((ChatPlayerBase) a, (ChatPlayerBase) b, (byte) 114);
        } catch (RuntimeException re) { throw NodeFactory.wrapError(re, "ed.compare(" + ')'); }
    }

    public TileComparator(boolean reversed) {
        this.reversed = reversed;
    }

    /**
     * Returns a new array of the five Descriptor constants, FIRST to FIFTH, on each call.
     */
    static Descriptor[] sortFields(int unused) {
        try	{
            return new Descriptor[]{Descriptor.FIRST, Descriptor.SECOND, Descriptor.THIRD, Descriptor.FOURTH, Descriptor.FIFTH};
        } catch (RuntimeException re) { throw NodeFactory.wrapError(re, "ed.ah(" + ')'); }
    }

    public int compareDesc(Object a, Object b) {
        return compareWithMode((ChatPlayerBase) a, (ChatPlayerBase) b, (byte) 97);
    }

    public int compareAsc(Object a, Object b) {
        return compareWithMode((ChatPlayerBase) a, (ChatPlayerBase) b, (byte) 102);
    }

    /**
     * Example with reversed false: left world 5 and right world 3 give 3 - 5 = -2, so left sorts
     * before right.
     */
    int compareByKey(ChatPlayerBase left, ChatPlayerBase right) {
        if (-143139485 * right.world != -143139485 * left.world)	{
            if (this.reversed) {
                return -143139485 * left.world - -143139485 * right.world;
            } else {
                return -143139485 * right.world - -143139485 * left.world;
            }
        } else {
            return tieBreak(left, right, -2080881013);
        }
    }

    /**
     * True only when plane, localX and localY all match after decoding; the first difference
     * returns false.
     */
    public static boolean sameKey(PackedCoord first, PackedCoord second) {
        if (-1767433947 * second.plane != first.plane * -1767433947) return false;
        else if (first.localX * -560139499 != -560139499 * second.localX) return false;
        else if (119460563 * first.localY != 119460563 * second.localY) return false;
        return true;
    }

    int compareByValue(ChatPlayerBase left, ChatPlayerBase right) {
        if (right.world * -143139485 != left.world * -143139485)
            if (this.reversed) {
                return -143139485 * left.world - -143139485 * right.world;
            } else {
                return -143139485 * right.world - -143139485 * left.world;
            }
        else {
            return tieBreak(left, right, -2011800582);
        }
    }

    int compareByIndex(ChatPlayerBase left, ChatPlayerBase right) {
        if (-143139485 * right.world != -143139485 * left.world)
            if (this.reversed) {
                return -143139485 * left.world - -143139485 * right.world;
            } else {
                return -143139485 * right.world - -143139485 * left.world;
            }
        else {
            return tieBreak(left, right, -2093978720);
        }
    }

    /**
     * Equal worlds return the tie-break before the check is tested; otherwise a check of 0 or less
     * throws. The public callers pass 114, 97 and 102.
     */
    int compareWithMode(ChatPlayerBase left, ChatPlayerBase right, byte check) {
        try	{
            if (right.world * -143139485 == left.world * -143139485) {
                return tieBreak(left, right, -2064489838);
            }
            if (check <= 0) {
                throw new IllegalStateException();
            }
            if (this.reversed) {
                return -143139485 * left.world - (-143139485 * right.world);
            }
            return -143139485 * right.world - (-143139485 * left.world);
        } catch (RuntimeException re) { throw NodeFactory.wrapError(re, "ed.ab(" + ')'); }
    }
}
