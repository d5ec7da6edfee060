/*
 * Holds a list of ObjectRecord entries parsed from a ByteBuffer, and shared comparators that
 * callers pass in to reorder that list in place. The constructor reads a version, an interactive
 * flag and a count, then that many records. The three sort methods share one rule for direction,
 * and applyVolume maps a 0..100 level to a renderer brightness.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EntryList {
    final static int SORT_THRESHOLD = 57;
    public final List entries;
    public static Comparator defaultComparator = new ObjectComparator();
    public static Comparator levelComparator;
    public static Comparator idComparator;
    public static Comparator sizeComparator;
    static byte[][][] heightMap;

    static final boolean DEBUG_ENABLED = false;

    static {
        new LoginNotice();
        levelComparator = new RecordKeyComparator();
        idComparator = new RecordComparator();
        sizeComparator = new PriorityComparator();
    }

    /**
     * reversed false sorts by the inverse of the comparator (descending) and reversed true sorts
     * ascending; Collections.sort is stable, so equal entries keep their relative order.
     */
    public void sortEntries(Comparator comparator, boolean reversed) {
        if (!reversed) {
            Collections.sort(entries, Collections.reverseOrder(comparator));
        } else {
            Collections.sort(entries, comparator);
        }
    }

    public EntryList(ByteBuffer buffer, boolean extended) {
        // The header must be read in this order, version, flag byte, count, since each read
        // advances the buffer; a count of zero gives an empty list.
        int version = buffer.readUnsignedShort((short) 14624);
        // Only a byte of exactly 1 counts as interactive; any other value reads as false.
        boolean interactive = (buffer.readUnsignedByte(179403960) == 1);
        int count = buffer.readUnsignedShort((short) -4165);
        entries = new ArrayList(count);

        for (int i = 0; i < count; ++i) {
            // Each record gets the flag and version from the header, so all entries are parsed
            // with the same settings.
            entries.add(new ObjectRecord(buffer, (byte) (interactive ? 1 : 0), version));
        }

    }

    public void sortEntriesChecked(Comparator comparator, boolean reversed, byte b) {
        try {
            if (!reversed) {
                Collections.sort(entries, Collections.reverseOrder(comparator));
            } else {
                // On the ascending path a b of 11 or more throws, and the error is wrapped like
                // the others.
                if (b >= 11) {
                    throw new IllegalStateException();
                }
                Collections.sort(entries, comparator);
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "pd.ab()");
        }

    }

    public void sortEntriesOrdered(Comparator comparator, boolean reversed) {
        if (!reversed) {
            Collections.sort(entries, Collections.reverseOrder(comparator));
        } else {
            Collections.sort(entries, comparator);
        }

    }

    static final void applyVolume(int level, byte b) {
        try {
            // Clamps level to 0..100 and maps it inversely onto 0.5..1.0: level 0 gives 1.0, 50
            // gives 0.75, 100 gives 0.5, and 150 is first clamped to 100.
            float vol = (float) (100 - Math.max(Math.min(level, 100), 0)) / 200.0F + 0.5F;
            Renderer.setBrightness(vol);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "pd.nh()");
        }
    }
}
