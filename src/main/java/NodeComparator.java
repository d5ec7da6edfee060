/*
 * Orders SceneGroup objects by their flags field, with each side scaled by the same constant
 * before subtraction, and keeps identity equality from Object. compare and compareItems both route
 * through compareGroups. The checked variants rethrow any RuntimeException after wrapping it with
 * NodeFactory.wrapError and a short tag. A standalone byte reader and a base-10 integer parser
 * share no state with the comparison.
 */
import java.util.Comparator;

public class NodeComparator implements Comparator {

        final static int SEED_FACTOR = 52;
        public static final int MAX_KEY = 1337;
        final static int KEY_SHIFT = 11;
        public static final byte DEFAULT_FLAG = -1;
        static FireSprite sharedBuffer;
        public static int instanceCount;

        public boolean isSameAsBase(Object other) {
                return super.equals(other);
        }

        public boolean isSameRef(Object other) {
                return super.equals(other);
        }

        @Override
        public int compare(Object a, Object b) {
                try {
                        // Both arguments are cast to SceneGroup, so a non-SceneGroup argument
                        // fails with ClassCastException, which is caught and rethrown wrapped like
                        // any other runtime error.
                        return compareGroups(this, (SceneGroup) a, (SceneGroup) b, 857312692);
                } catch (RuntimeException e) {
                        throw NodeFactory.wrapError(e, "nw.compare(" + ')');
                }
        }

        @Override
        public boolean equals(Object other) {
                try {
                        // Object.equals makes only the same instance equal; isSameAsBase,
                        // isSameRef and isSameIdentity give the same answer without wrapping.
                        return super.equals(other);
                } catch (RuntimeException e) {
                        throw NodeFactory.wrapError(e, "nw.equals(" + ')');
                }
        }

        int keyDelta(SceneGroup a, SceneGroup b) {
                // Equals the constant times (a.flags - b.flags) in wrapping int arithmetic, so
                // equal flags give 0 but the result is not limited to -1, 0 or 1.
                return a.flags * -1028516851 - -1028516851 * b.flags;
        }

        public boolean isSameIdentity(Object other) {
                return super.equals(other);
        }

        public static byte readByte(ByteBuffer source) {
                // Bumps the stored position before reading, then returns the byte at one less than
                // the scaled position, minus 128 and narrowed to a byte.
                return (byte) (source.buffer[(source.position += 715532833) * 140499425 - 1] - 128);
        }

        public static int parseSequence(CharSequence text, int check) {
                try {
                        // Base-10 parse is delegated to TextUtil, and any RuntimeException it
                        // throws comes back wrapped with a tag.
                        return TextUtil.parseInt(text, 10, true, -841052123);
                } catch (RuntimeException e) {
                        throw NodeFactory.wrapError(e, "nw.ag(" + ')');
                }
        }

        public int compareItems(Object a, Object b) {
                return compareGroups(this, (SceneGroup) a, (SceneGroup) b, 857312692);
        }

        public static int compareGroups(NodeComparator comparator, SceneGroup a, SceneGroup b, int check) {
                if (comparator == null) {
                        return comparator.keyDeltaChecked(a, a, check);
                }
                try {
                        // Same scaled-difference formula as keyDelta; a null a or b raises
                        // NullPointerException here, which the handler wraps.
                        return a.flags * -1028516851 - -1028516851 * b.flags;
                } catch (RuntimeException e) {
                        throw NodeFactory.wrapError(e, "nw.ab(" + ')');
                }
        }

        int keyDifference(SceneGroup a, SceneGroup b) {
                return a.flags * -1028516851 - -1028516851 * b.flags;
        }

        NodeComparator() {
        }

        int keyDeltaChecked(SceneGroup a, SceneGroup b, int check) {
                try {
                        return a.flags * -1028516851 - -1028516851 * b.flags;
                } catch (RuntimeException e) {
                        throw NodeFactory.wrapError(e, "nw.ab(" + ')');
                }
        }

}
