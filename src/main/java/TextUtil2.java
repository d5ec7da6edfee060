/**
 * Static text helpers. Two identical converters turn a char sequence into one byte per char,
 * replacing anything above 0x7f with '?'. A lookup returns an actor's action text at an index only
 * when it is non-blank. The class cannot be instantiated.
 */
public final class TextUtil2 {

    public static final int LIMIT = 7;

    static int value;

    /**
     * Each char maps to exactly one byte, so the result length equals s.length() and a surrogate
     * pair becomes two '?' bytes. An empty sequence gives an empty array.
     */
    public static byte[] toAscii(CharSequence s) {
        int length = s.length();
        byte[] buffer = new byte[length];
        for (int index = 0; index < length; index++) {
            char c = s.charAt(index);
            if (c > '\u007f') {
                buffer[index] = (byte) 63;
            } else
                buffer[index] = (byte) c;
        }
        return buffer;
    }

    /**
     * Same mapping as toAscii.
     */
    public static byte[] toAsciiCopy(CharSequence charSequence) {
        int length = charSequence.length();
        byte[] bytes = new byte[length];
        for (int index = 0; index < length; index++) {
            char c = charSequence.charAt(index);
            if (c > '\u007f')
                bytes[index] = (byte) 63;
            else
                bytes[index] = (byte) c;
        }
        return bytes;
    }

    /**
     * Returns player.actions[i] when it has non-whitespace text, else null. If bit i of the actor
     * flags is set, the null-name check is skipped. guard must be 0, or the method throws once the
     * actions array is found. A negative i passes the length check and fails on the array read,
     * which is rethrown through wrapError.
     */
    static String getNonBlankString(Actor player, int i, byte guard) {
        try {
            boolean visible = (0
                    != (SampleRecorder.getActorFlags(player, 579773432) >> i & 0x1));
            if (visible && guard != 0)
                throw new IllegalStateException();
            if (!visible && null == player.name)
                return null;
            if (null == player.actions)
                return null;
            if (guard != 0)
                throw new IllegalStateException();
            if (player.actions.length <= i)
                return null;
            if (guard != 0)
                throw new IllegalStateException();
            if (player.actions[i] == null)
                return null;
            if (guard != 0)
                throw new IllegalStateException();
            if (!player.actions[i].trim().isEmpty())
                return player.actions[i];
            if (guard != 0)
                throw new IllegalStateException();
            return null;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "qv.ol(" + ')');
        }
    }

    /**
     * Always throws, so the class is used only through its statics.
     */
    TextUtil2() throws Throwable {
        throw new Error();
    }

	/** Write position in GameApplet's 32-slot ring of frame times, stored times 105267719 and read times -747926601. */
	static int counter;
}
