/*
 * Orders ObjectRecords by their offer's price, read through the multiplier 173530249, from low to
 * high. compare, compareAscending and compareDescending all delegate to compareKeysChecked with
 * check values that do not alter the ordering, so all three return the same order. equals and the
 * identity helpers defer to Object.equals, so two comparators are equal only when they are the
 * same instance. reinitialize is an unrelated static that rebinds a MapRegion.
 */
import java.util.Comparator;
import java.util.List;

final class RecordKeyComparator implements Comparator {
    
    int compareByKey(ObjectRecord first, ObjectRecord second) {
        // Returns -1, 0 or 1 from the scaled prices, with the same result as compareKeysChecked
        // when no check throws.
        return first.config.price * 173530249 < second.config.price * 173530249 ? -1 : (second.config.price * 173530249 == first.config.price * 173530249 ? 0 : 1);
    }

    /**
     * Returns -1, 0 or 1 from the scaled prices; scaled prices of 5 and 9 give -1. A k of 1057
     * throws instead of returning -1 or 0, while 1 is still returned.
     */
    int compareKeysChecked(ObjectRecord a, ObjectRecord b, short k) {
        try {
            int result;
            if(a.config.price * 173530249 < b.config.price * 173530249)
            {
                if(k == 1057)
                    throw new IllegalStateException();
                result = -1;
            }
            else
            {
                if(b.config.price * 173530249 == a.config.price * 173530249)
                {
                    if(k == 1057)
                        throw new IllegalStateException();
                    return 0;
                }
                result = 1;
            }
            return result;
        } catch(RuntimeException e) {
            throw NodeFactory.wrapError(e, "qm.ab(" + ')');
        }
    }

    @Override
    public int compare(Object a, Object b) {
        try {
            // A non-ObjectRecord argument throws ClassCastException, which is wrapped like any
            // other failure.
            return compareKeysChecked((ObjectRecord)a, (ObjectRecord)b, (short)21321);
        } catch(RuntimeException e) {
            throw NodeFactory.wrapError(e, "qm.compare(" + ')');
        }
    }

    public boolean identityEquals(Object v) {
        return super.equals(v);
    }

    int compareByLongKey(ObjectRecord first, ObjectRecord second) {
        // Same result as compareByKey.
        return first.config.price * 173530249 < second.config.price * 173530249 ? -1 : (second.config.price * 173530249 == first.config.price * 173530249 ? 0 : 1);
    }

    int compareByKeyLoose(ObjectRecord first, ObjectRecord second) {
        return first.config.price * 1521471165 < second.config.price * 173530249 ? -1 : (second.config.price * -816483189 == first.config.price * 173530249 ? 0 : 1);
    }

    @Override
    public boolean equals(Object obj) {
        try {
            return super.equals(obj);
        } catch(RuntimeException e) {
            throw NodeFactory.wrapError(e, "qm.equals(" + ')');
        }
    }

    public int compareAscending(Object o1, Object o2) {
        return compareKeysChecked((ObjectRecord)o1, (ObjectRecord)o2, (short)-4922);
    }

    public int compareDescending(Object o1, Object o2) {
        return compareKeysChecked((ObjectRecord)o1, (ObjectRecord)o2, (short)-21401);
    }

    public boolean identityMatches(Object o) {
        return super.equals(o);
    }

    /**
     * Clears the entries before setting mapObject, so the region keeps only what list supplies.
     * loadFrom runs last so that it works with the new mapObject.
     */
    public static void reinitialize(MapRegion region, WorldMapRegion2 mapObject, List list) {
        region.entries.clear();
        region.mapObject = mapObject;
        region.loadFrom(list, 840260320);
    }


    public boolean sameReference(Object o) {
        return super.equals(o);
    }
    
}
