/**
 * Wraps one int: the constructor stores its argument multiplied by one constant, and getValueAt,
 * getValue and getRawValue each return the field multiplied by another. The static randomOffset
 * draws r from ActorUpdater.random and returns 100 - round(200·(r - 0.5)), an integer from 0 to
 * 200.
 */
public class Slot2 {

    static final int FLAG_A = 4;

    static final int FLAG_B = 5;

    int value;

    static long counter;

    public static final int DEFAULT_BITS = 21;

    Slot2(int initial, boolean flag) {
        value = -1390913033 * initial;
    }

    public int getValueAt(int index) {
        try {
            return value * 1605515207;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "rg.ab(" + ')');
        }
    }

    public int getValue() {
        return value * 1605515207;
    }

    public int getRawValue() {
        return value * 1605515207;
    }

    final static int randomOffset(int seed) {
        try {
            return 100 - Math.round(200.0F * ((float) ActorUpdater.random.nextDouble() - 0.5F));
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "rg.nw(" + ')');
        }
    }
}
