/*
 * Orders ObjectRecord values by config.priority, after both sides are multiplied by the same
 * constant. compare and the other entry points all reach the same three-way test. compare,
 * compareWith and compareAlt each pass a flag above -1742701352, so the flag check never throws on
 * these paths. The equality methods fall back to Object identity. resetState and compareViaHelper
 * are standalone static helpers.
 */
import java.util.Comparator;

final class PriorityComparator implements Comparator {

    static final int PRIORITY_LOW = 3;
    static final int PRIORITY_HIGH = 4;

    /**
     * Returns -1, 0 or 1 from the scaled priorities. The products are int multiplications that
     * wrap on overflow, so the order follows the products, not the raw priorities. A flag at or
     * below -1742701352 throws on the less and equal branches only.
     */
    int compareNodes(ObjectRecord first, ObjectRecord second, int flag) {
        try {
            int result;
            if(first.config.priority * -1735180909 < -1735180909 * second.config.priority) {
                if(flag <= -1742701352) {
                    throw new IllegalStateException();
                }

                result = -1;
            } else if(-1735180909 * second.config.priority == first.config.priority * -1735180909) {
                if(flag <= -1742701352) {
                    throw new IllegalStateException();
                }

                result = 0;
            } else {
                result = 1;
            }

            return result;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "pz.ab(" + ')');
        }
    }

    /**
     * Marks the record inactive and sets its pending count to zero.
     */
    public static void resetState(TimeRecord record) {
        if (record == null) {
            record.resetAlt();
        }

        record.active = false;
        record.pendingCount = 0;
    }

    @Override
    public int compare(Object first, Object second) {
        try {
            // A non-ObjectRecord argument raises ClassCastException, which is a RuntimeException
            // and so comes back wrapped.
            return this.compareNodes((ObjectRecord)first, (ObjectRecord)second, 709599701);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "pz.compare(" + ')');
        }
    }

    @Override
    public boolean equals(Object other) {
        try {
            // Inherited identity equality: only the same instance is equal.
            return super.equals(other);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "pz.equals(" + ')');
        }
    }

    public int compareWith(Object first, Object second) {
        return this.compareNodes((ObjectRecord)first, (ObjectRecord)second, -1680234297);
    }

    public int compareAlt(Object first, Object second) {
        return this.compareNodes((ObjectRecord)first, (ObjectRecord)second, -1574590065);
    }

    public boolean identical(Object other) {
        return super.equals(other);
    }

    /**
     * Same three-way test as compareNodes, without a flag.
     */
    int compareRank(ObjectRecord first, ObjectRecord second) {
        return first.config.priority * -1735180909 < -1735180909 * second.config.priority ? -1 : (-1735180909 * second.config.priority == first.config.priority * -1735180909 ? 0 : 1);
    }

    /**
     * Casts both arguments to FriendEntry and returns queue.compareWithFlag on them.
     */
    public static int compareViaHelper(KeyComparator queue, Object first, Object second) {
        if (queue == null) {
            queue.compare(first, first);
        }

        return queue.compareWithFlag((FriendEntry)first, (FriendEntry)second, 384757310);
    }

    /**
     * Same test as compareRank.
     */
    int compareBySize(ObjectRecord first, ObjectRecord second) {
        return first.config.priority * -1735180909 < -1735180909 * second.config.priority ? -1 : (-1735180909 * second.config.priority == first.config.priority * -1735180909 ? 0 : 1);
    }

    /**
     * Same test as compareRank.
     */
    int compareBySizeAlt(ObjectRecord first, ObjectRecord second) {
        return first.config.priority * -1735180909 < -1735180909 * second.config.priority ? -1 : (-1735180909 * second.config.priority == first.config.priority * -1735180909 ? 0 : 1);
    }

    /**
     * Returns comparator.identical(other), which is identity equality.
     */
    public static boolean equalsHelper(PriorityComparator comparator, Object other) {
        if (comparator == null) {
            comparator.identical(other);
        }

        return comparator.identical(other);
    }

    public boolean isSameAs(Object other) {
        return super.equals(other);
    }
}
