/**
 * Orders ChatPlayerBase entries by rank, ascending or descending according to the flag set at
 * construction, and falls back to the inherited compareDefault when the two ranks are equal.
 * compare, compareScores and compareRanks all go through the static compareByRank, which matches
 * compareSigned except that the comparator is passed in explicitly. compareFields, compareIndexed
 * and compareByAge apply the same rule without a guard check. The class also holds two unrelated
 * helpers: extractBits20 shifts bits out of a long, and setLabel writes shared static state in
 * Labels.
 */
public class OrderComparator extends BaseComparator {
   static final int ORDER_SLOTS = 26;
   final boolean ascending;
   static final int ORDER_SEED = 1076101507;
   static final int ORDER_WIDTH = 32;
   static final double ORDER_SCALE = 3.834951969714103E-4D;

    public static int compareByAge(OrderComparator comparator, ChatPlayerBase left, ChatPlayerBase right) {
        if (comparator == null) {
            return comparator.compareFields(left, left);
        } else if (-1828883265 * left.rank != right.rank * -1828883265) {
            return comparator.ascending ? -1828883265 * left.rank - -1828883265 * right.rank : -1828883265 * right.rank - -1828883265 * left.rank;
        } else {
            return comparator.compareDefault(left, right, -2130867159);
        }
    }

    // guard 999255503 makes the comparison throw
    public static int compareByRank(OrderComparator comparator, ChatPlayerBase left, ChatPlayerBase right, int guard) {
        if(comparator == null) {
            comparator.compareSigned(left, left, guard);
        }

        try {
            // Both ranks are multiplied by the same odd constant, which is a one-to-one mapping on
            // 32-bit ints, so this test is true exactly when the stored rank fields differ.
            if(-1828883265 * left.rank != right.rank * -1828883265) {
                if(guard == 999255503) {
                    throw new IllegalStateException();
                }

                // A positive result puts left after right; the descending branch swaps the
                // operands to reverse that.
                int result;
                if(comparator.ascending) {
                    if(guard == 999255503) {
                        throw new IllegalStateException();
                    }

                    result = -1828883265 * left.rank - -1828883265 * right.rank;
                } else {
                    result = -1828883265 * right.rank - -1828883265 * left.rank;
                }

                return result;
            } else {
                // Equal ranks are left to compareDefault, so ties are settled by the base
                // comparator instead of returning zero.
                return comparator.compareDefault(left, right, -2038910507);
            }
        } catch (RuntimeException ex) {
            throw NodeFactory.wrapError(ex, "er.ab(" + ')');
        }
    }

    public int compareScores(Object o, Object o1) {
        // The guard passed here is not 999255503, so the rank path runs without throwing.
        return compareByRank(this, (ChatPlayerBase)o, (ChatPlayerBase)o1, 1057895142);
    }

    public static int extractBits20(long l) {
        try {
            // The shift drops the low 20 bits and the mask keeps the next 32, so bits 20 through
            // 51 of l come out; for example, l = 0x300000 gives 3.
            return (int)(l >>> 20 & 4294967295L);
        } catch (RuntimeException ex) {
            throw NodeFactory.wrapError(ex, "er.aj(" + ')');
        }
    }

    public int compareRanks(Object o, Object o1) {
        return compareByRank(this, (ChatPlayerBase)o, (ChatPlayerBase)o1, -1953942825);
    }

    public static int compareIndexed(OrderComparator comparator, ChatPlayerBase left, ChatPlayerBase right) {
        if(comparator == null) {
            comparator.compareFields(left, left);
        }

        if(-1828883265 * left.rank != right.rank * -1828883265) {
            return comparator.ascending?-1828883265 * left.rank - -1828883265 * right.rank: -1828883265 * right.rank - -1828883265 * left.rank;
        } else {
            return comparator.compareDefault(left, right, -2072227526);
        }
    }

    static void setLabel(int i, String label, int extra) {
        try {
            // These are shared static fields, so the most recent call determines what every reader
            // of Labels sees. The extra argument is unused.
            Labels.text = label;
            // The id field holds i multiplied by a constant, not i itself.
            Labels.id = 311421985 * i;
        } catch (RuntimeException ex) {
            throw NodeFactory.wrapError(ex, "er.bj(" + ')');
        }
    }

    @Override
    public int compare(Object o, Object o1) {
        try {
            // Uses a non-throwing guard and adds the "er.compare" tag to failures, on top of the
            // "er.ab" tag added inside compareByRank.
            return compareByRank(this, (ChatPlayerBase)o, (ChatPlayerBase)o1, 1492295797);
        } catch (RuntimeException ex) {
            throw NodeFactory.wrapError(ex, "er.compare(" + ')');
        }
    }

    public OrderComparator(boolean ascending) {
        this.ascending = ascending;
    }

    /**
     * Instance form of compareByRank: it has the same branches and guard rule, but uses this in
     * place of a passed comparator.
     */
    int compareSigned(ChatPlayerBase left, ChatPlayerBase right, int guard) {
        try {
            if(-1828883265 * left.rank != right.rank * -1828883265) {
               if(guard == 999255503) {
                  throw new IllegalStateException();
               }

               int result;
               if(this.ascending) {
                  if(guard == 999255503) {
                     throw new IllegalStateException();
                  }

                  result = -1828883265 * left.rank - -1828883265 * right.rank;
               } else {
                  result = -1828883265 * right.rank - -1828883265 * left.rank;
               }

               return result;
            } else {
               return this.compareDefault(left, right, -2038910507);
            }
        } catch (RuntimeException ex) {
           throw NodeFactory.wrapError(ex, "er.ab(" + ')');
        }
    }

    int compareFields(ChatPlayerBase left, ChatPlayerBase right) {
      if(-1828883265 * left.rank != right.rank * -1828883265) {
         return this.ascending?-1828883265 * left.rank - -1828883265 * right.rank: -1828883265 * right.rank - -1828883265 * left.rank;
      } else {
         return this.compareDefault(left, right, -2072227526);
      }
   }
}
