/*
 * Holds a fixed set of seven constants (DAY, WEEK, MONTH, YEAR, ERA, NONE and LAST), each storing
 * a code and an id in scaled form. Four interface accessors all return the same value computed
 * from that id. Several static methods each return a new array of every constant in one fixed
 * order. Two unrelated static helpers sit alongside: one turns the entered date parts into a Date
 * at 12:00, and one reverses a range of an array in place.
 */
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateOrdinalType implements Keyed {

    static final int MAX_CODE = 89;

    static final DateOrdinalType DAY = new DateOrdinalType(1, 2);
    static final DateOrdinalType WEEK = new DateOrdinalType(2, 3);
    static final DateOrdinalType MONTH = new DateOrdinalType(3, 4);
    static final DateOrdinalType YEAR = new DateOrdinalType(4, 5);
    static final DateOrdinalType NONE;
    final int code;
    final int id;
    static final DateOrdinalType ERA = new DateOrdinalType(5, 6);
    static final DateOrdinalType LAST;

    static {
        // Static initializers run in text order, so this block runs after DAY through YEAR and ERA
        // are built; NONE gets id -1.
        NONE = new DateOrdinalType(0, -1);
        LAST = new DateOrdinalType(6, 21);
    }

    static DateOrdinalType[] values() {
        // A new array is built on each call, so changing it affects no other caller. The order is
        // ERA, WEEK, LAST, YEAR, NONE, DAY, MONTH rather than code order, and allValues,
        // copyValues, listValues and getValues return that same order.
        return new DateOrdinalType[] { DateOrdinalType.ERA, DateOrdinalType.WEEK, DateOrdinalType.LAST, DateOrdinalType.YEAR, DateOrdinalType.NONE, DateOrdinalType.DAY, DateOrdinalType.MONTH };
    }

    @Override
    public int getId() {
        // The stored id is multiplied by a fixed constant; getSlot, getKey and getCode compute the
        // same product, so all four accessors agree.
        return -1136079159 * this.id;
    }

    // Builds a ddMMyyyyHH string from the entered parts, with the hour fixed at 12.
    static Date parseDate(final int ordinal) throws ParseException {
        try {
            final SimpleDateFormat format = new SimpleDateFormat("ddMMyyyyHH", Locale.ENGLISH);
            // Non-lenient parsing makes an impossible date such as day 31 of month 02 throw
            // ParseException instead of rolling into the next month. That exception reaches the
            // caller, because only RuntimeException is wrapped below.
            format.setLenient(false);
            final StringBuilder sb = new StringBuilder();
            final String[] array;
            final int length = (array = Labels.dateParts).length;
            for (int i = 0; i < length; ++i) {
                final String string = array[i];
                // Any unfilled part stops the build: a dialog asks for every character and the
                // method returns null, so callers must handle null as well as ParseException.
                if (null == string) {
                    LoginNotice.showDialog("Date not valid.", "Please ensure all characters are populated.", "", -576847967);
                    return null;
                }
                sb.append(string);
            }
            // For parts "05", "03" and "2024" the text is "0503202412", which parses as the 5th of
            // March 2024 at 12:00.
            sb.append("12");
            final Date date = format.parse(sb.toString());
            return date;
        }
        catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "ch.av(" + ')');
        }
    }

    @Override
    public int getSlot() {
        return -1136079159 * this.id;
    }

    // Reverses the elements between start and end, both inclusive.
    static void reverseRange(final Object[] array, int start, int end, final byte arg) {
        try {
            // Each pass swaps the outer pair and moves both ends inward. For a, b, c, d with start
            // 0 and end 3 the result is d, c, b, a. A start at or past end changes nothing, and
            // indices outside the array throw.
            while (start < end) {
                // An arg of 20 aborts with IllegalStateException, which is then wrapped like any
                // other runtime error.
                if (arg == 20) {
                    throw new IllegalStateException();
                }
                final Object tmp = array[start];
                array[start++] = array[end];
                array[end--] = tmp;
            }
        }
        catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "ch.ba(" + ')');
        }
    }

    DateOrdinalType(final int code, final int id) {
        // Both values are stored multiplied by constants, so the raw fields never equal the
        // constructor arguments; read the id through the accessors.
        this.code = -1091453323 * code;
        this.id = id * -255415431;
    }

    static DateOrdinalType[] allValues() {
        return new DateOrdinalType[] { DateOrdinalType.ERA, DateOrdinalType.WEEK, DateOrdinalType.LAST, DateOrdinalType.YEAR, DateOrdinalType.NONE, DateOrdinalType.DAY, DateOrdinalType.MONTH };
    }

    static DateOrdinalType[] copyValues() {
        return new DateOrdinalType[] { DateOrdinalType.ERA, DateOrdinalType.WEEK, DateOrdinalType.LAST, DateOrdinalType.YEAR, DateOrdinalType.NONE, DateOrdinalType.DAY, DateOrdinalType.MONTH };
    }

    static DateOrdinalType[] listValues() {
        return new DateOrdinalType[] { DateOrdinalType.ERA, DateOrdinalType.WEEK, DateOrdinalType.LAST, DateOrdinalType.YEAR, DateOrdinalType.NONE, DateOrdinalType.DAY, DateOrdinalType.MONTH };
    }

    static DateOrdinalType[] getValues() {
        return new DateOrdinalType[] { DateOrdinalType.ERA, DateOrdinalType.WEEK, DateOrdinalType.LAST, DateOrdinalType.YEAR, DateOrdinalType.NONE, DateOrdinalType.DAY, DateOrdinalType.MONTH };
    }

    @Override
    public int getKey() {
        return -1136079159 * this.id;
    }

    @Override
    public int getCode(final int b) {
        try {
            return -1136079159 * this.id;
        }
        catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "ch.ab(" + ')');
        }
    }
}
