/**
 * Orders ChatPlayerBase entries for sorting. When both entries have a nonzero scaled world value,
 * they are ordered by index, ascending or descending according to the flag fixed at construction;
 * otherwise the inherited compareDefault decides. compare, compareTuples and compareReversed all
 * route through compareWithDirection with guard 150, so they produce the same order. compareByKey
 * and the static compareChained apply the same rule but test the world fields with a different
 * multiplier. Runtime failures in the guarded paths are rethrown through NodeFactory.wrapError
 * with a short location tag.
 */
public class AscendingTupleComparator extends BaseComparator {
   final boolean ascending;
   static final int UNSIGNED_SHORT_RANGE = 65536;
   static final int DEFAULT_INDEX = 0;

    public static void applyFlag(TlsSocket sink, boolean flag) {
        if (sink == null) {
            sink.setEnableSessionCreation(flag);
        }
    }

    public int compareTuples(Object o, Object o1) {
        // Gives the same result as compare, but without the try block that rewraps failures.
        return this.compareWithDirection((ChatPlayerBase)o, (ChatPlayerBase)o1, (short)150);
    }

    public static int compareChained(AscendingTupleComparator comparator, ChatPlayerBase left, ChatPlayerBase right) {
        if (comparator == null) {
            return comparator.compareByKey(left, left);
        } else if(-594913699 * left.world != 0 && 0 != -1541735377 * right.world) {
            // The descending case swaps the operands rather than negating the difference, so one
            // subtraction gives the reversed sign.
            return comparator.ascending ? 81147133 * left.index - right.index * 81147133 : right.index * 81147133 - left.index * 81147133;
        } else {
            return comparator.compareDefault(left, right, -2055114575);
        }
    }

    // guard must be 150; any other value throws
    int compareWithDirection(ChatPlayerBase left, ChatPlayerBase right, short guard) {
        try {
            // The index comparison runs only when both world checks pass; a zero on either side
            // drops to the compareDefault call below.
            if(-143139485 * left.world != 0) {
                if(guard != 150) {
                    throw new IllegalStateException();
                }

                if(0 != -143139485 * right.world) {
                    if(guard != 150) {
                        throw new IllegalStateException();
                    }

                    return this.ascending ? 81147133 * left.index - right.index * 81147133 : right.index * 81147133 - left.index * 81147133;
                }
            }

            // Entries where either scaled world value is zero are left to the base comparator's
            // ordering.
            return this.compareDefault(left, right, -2040180254);
        } catch (RuntimeException ex) {
            throw NodeFactory.wrapError(ex, "ep.ab(" + ')');
        }
    }

    @Override
    public int compare(Object o, Object o1) {
        try {
            return this.compareWithDirection((ChatPlayerBase)o, (ChatPlayerBase)o1, (short)150);
        } catch (RuntimeException ex) {
            throw NodeFactory.wrapError(ex, "ep.compare(" + ')');
        }
    }

    public int compareReversed(Object o, Object o1) {
        return this.compareWithDirection((ChatPlayerBase)o, (ChatPlayerBase)o1, (short)150);
    }

    /**
     * The int argument is ignored, and a new three-element array is built on every call, so
     * callers may modify it freely.
     */
    static SortMode[] defaultModes(int i) {
        try {
            return new SortMode[]{SortMode.PRIMARY, SortMode.SECONDARY, SortMode.TERTIARY};
        } catch (RuntimeException ex) {
            throw NodeFactory.wrapError(ex, "ep.ah(" + ')');
        }
    }

    public AscendingTupleComparator(boolean ascending) {
        this.ascending = ascending;
    }

   int compareByKey(ChatPlayerBase left, ChatPlayerBase right) {
      if(-594913699 * left.world != 0 && 0 != -1541735377 * right.world) {
         return this.ascending?81147133 * left.index - right.index * 81147133: right.index * 81147133 - left.index * 81147133;
      } else {
         return this.compareDefault(left, right, -2055114575);
      }
   }
}
