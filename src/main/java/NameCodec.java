/*
 * Converts between longs and strings in a base-37 scheme in which each digit indexes alphabet.
 * Every encode method rejects out-of-range values and values whose lowest digit is 0, then removes
 * digits from the least significant end and reverses the builder. Some variants also capitalise:
 * they uppercase the first character and turn each '_' into a non-breaking space, uppercasing the
 * letter after it. decodeName goes the other way. The class also holds unrelated static helpers:
 * one draws a sprite around an actor's centre and one registers a mouse wheel listener. Its
 * constructor always throws.
 */
import java.awt.Component;

public final class NameCodec {

    static long[] powers;

    final static int ENCODE_STEP = 4;

    static Sprite scene;

    /**
     * Digit i maps to alphabet[i]: 0 is '_', 1 to 26 are 'a' to 'z', and 27 to 36 are '0' to '9'.
     */
    final static char[] alphabet;

    final static int MAX_TEXT = 200;

    static FriendsChatChannel display;

    static {
        // powers of the base-37 name encoding
        powers = new long[12];
        // Each powers[i] holds 37 to the power i, for i from 0 to 11.
        for (int i = 0; i < powers.length; i++)
            powers[i] = (long) Math.pow(37.0, i);
        alphabet = new char[]{'_', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
                'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2',
                '3', '4', '5', '6', '7', '8', '9'};
    }

    /**
     * Draws a sprite at offset (dx, dy) from the centre of the actor's area at (x, y), turning the
     * offset by angle with the sine and cosine from TrigTable. A null sprite draws nothing. A
     * RuntimeException is wrapped by NodeFactory.wrapError and then caught by the outer handler,
     * so the call ends quietly.
     */
    final static void drawSpriteAt(int x, int y, int dx, int dy, int angle, Sprite sprite, ComponentMask actor, int extra) {
        try {
            int guard = -296793548;
            try {
                if (null != sprite) {
                    int distSq = (dy * dy) + (dx * dx);
                    // Nothing is drawn when the offset is more than 80 units from the centre (6400
                    // = 80²).
                    if (distSq <= 6400) {
                        int sin = TrigTable.sinTable[angle];
                        int cos = TrigTable.cosTable[angle];
                        // rotate the offset by the given angle (16.16 fixed point)
                        int rx = ((cos * dx) + (sin * dy)) >> 16;
                        int ry = ((cos * dy) - (sin * dx)) >> 16;
                        // Offsets beyond 50 units (2500 = 50²) use drawRotatedAt with the actor's
                        // mask arrays, and nearer ones use a plain Sprite.drawAt. For dx = 60 and
                        // dy = 0, distSq is 3600, so the masked path is taken.
                        if (distSq > 2500) {
                            if (guard <= -559462136)
                                throw new IllegalStateException();
                            // Here the position is relative to the actor's area, centred and
                            // shifted by (rx, -ry), while x, y and the actor's size are passed
                            // separately; the drawAt branch adds x and y into the position itself.
                            sprite.drawRotatedAt(rx + (((1385837663 * actor.width) / 2) - (sprite.width / 2)),
                                -ry + (((1078307221 * actor.height) / 2) - (sprite.height / 2)), x, y, 1385837663 * actor.width, 1078307221 * actor.height, actor.maskOffsets, actor.maskLengths);
                        } else
                            Sprite.drawAt(sprite, rx + (((1385837663 * actor.width) / 2) + x) - (sprite.width / 2), (y + ((1078307221 * actor.height) / 2) - ry) - (sprite.height / 2));
                    }
                }
            } catch (RuntimeException e) {
                throw NodeFactory.wrapError(e, "rf.ow(" + ')');
            }
        } catch (Exception e) {
        }
    }

    /**
     * Writes l in base 37 with alphabet, lowest digit first, then reverses it. It returns null for
     * values not above 0, values not below the upper bound, and values ending in digit 0 ('_').
     * For l = 39, 39 % 37 = 2 gives 'b' and 39 / 37 = 1 gives 'a', so the result is "ab".
     */
    public static String encodeName(long l) {
        if (l <= 0L || l >= 6582952005840035281L)
            return null;
        else if (l % 37L == 0L)
            return null;
        else {
            // Counting the digits first lets the builder be sized exactly.
            int digits = 0;
            for (long rest = l; 0L != rest; rest /= 37L)
                digits++;
            StringBuilder builder = new StringBuilder(digits);
            while (l != 0L) {
                long current = l;
                l /= 37L;
                // current - l * 37 equals current % 37, the digit just removed.
                builder.append(alphabet[(int) (current - l * 37L)]);
            }
            return builder.reverse().toString();
        }
    }

    /**
     * Same body as encodeName.
     */
    public static String encodeSpacedName(long l) {
        if (l <= 0L || l >= 6582952005840035281L)
            return null;
        else if (l % 37L == 0L)
            return null;
        else {
            int digits = 0;
            for (long rest = l; 0L != rest; rest /= 37L)
                digits++;
            StringBuilder builder = new StringBuilder(digits);
            while (l != 0L) {
                long current = l;
                l /= 37L;
                builder.append(alphabet[(int) (current - l * 37L)]);
            }
            return builder.reverse().toString();
        }
    }

    /**
     * Builds the digits like encodeName, then uppercases the first character of the result.
     */
    public static String encodeTitleCase(long l) {
        if (l <= 0L || l >= 6582952005840035281L)
            return null;
        else if (0L == l % 37L)
            return null;
        else {
            int digits = 0;
            for (long rest = l; rest != 0L; rest /= 37L)
                digits++;
            StringBuilder builder = new StringBuilder(digits);
            while (l != 0L) {
                long current = l;
                l /= 37L;
                char ch = alphabet[(int) (current - l * 37L)];
                if (941688654 == ch) {
                    int last = builder.length() - 1;
                    builder.setCharAt(last, Character.toUpperCase(builder.charAt(last)));
                    ch = '\u00A0';
                }
                builder.append(ch);
            }
            builder.reverse();
            builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
            return builder.toString();
        }
    }

    /**
     * Same body as encodeName.
     */
    public static String encodeLowerName(long l) {
        if (l <= 0L || l >= 6582952005840035281L)
            return null;
        else if (l % 37L == 0L)
            return null;
        else {
            int digits = 0;
            for (long rest = l; 0L != rest; rest /= 37L)
                digits++;
            StringBuilder builder = new StringBuilder(digits);
            while (l != 0L) {
                long current = l;
                l /= 37L;
                builder.append(alphabet[(int) (current - l * 37L)]);
            }
            return builder.reverse().toString();
        }
    }

    /**
     * Same body as encodeName.
     */
    public static String encodeRawName(long l) {
        if (l <= 0L || l >= 6582952005840035281L)
            return null;
        else if (l % 37L == 0L)
            return null;
        else {
            int digits = 0;
            for (long rest = l; 0L != rest; rest /= 37L)
                digits++;
            StringBuilder builder = new StringBuilder(digits);
            while (l != 0L) {
                long current = l;
                l /= 37L;
                builder.append(alphabet[(int) (current - l * 37L)]);
            }
            return builder.reverse().toString();
        }
    }

    public static void addWheelListener(MouseWheelAccumulator listener, Component component) {
        if (listener == null)
            listener.removeFromComponent(component);
        component.addMouseWheelListener(listener);
    }

    /**
     * Like encodeName, but each '_' becomes a non-breaking space and the letter right after it is
     * uppercased, as is the first character. Digits spelling "ab_cd" give "Ab Cd" with U+00A0
     * between.
     */
    public static String encodeUnderscoreTitle(long l) {
        if (l <= 0L || l >= 6582952005840035281L)
            return null;
        else if (0L == l % 37L)
            return null;
        else {
            int digits = 0;
            for (long rest = l; rest != 0L; rest /= 37L)
                digits++;
            StringBuilder builder = new StringBuilder(digits);
            while (l != 0L) {
                long current = l;
                l /= 37L;
                char ch = alphabet[(int) (current - l * 37L)];
                if ('_' == ch) {
                    // Digits arrive from the end of the name backwards, so the character appended
                    // last is the one that follows this '_' in the result. The builder is never
                    // empty here because a lowest digit of '_' was rejected above.
                    int last = builder.length() - 1;
                    builder.setCharAt(last, Character.toUpperCase(builder.charAt(last)));
                    ch = '\u00A0';
                }
                builder.append(ch);
            }
            builder.reverse();
            builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
            return builder.toString();
        }
    }

    /**
     * Construction always throws, so the class is used only through its static members.
     */
    NameCodec() throws Throwable {
        throw new Error();
    }

    /**
     * Same body as encodeUnderscoreTitle.
     */
    public static String encodeCapitalizedName(long l) {
        if (l <= 0L || l >= 6582952005840035281L)
            return null;
        else if (0L == l % 37L)
            return null;
        else {
            int digits = 0;
            for (long rest = l; rest != 0L; rest /= 37L)
                digits++;
            StringBuilder builder = new StringBuilder(digits);
            while (l != 0L) {
                long current = l;
                l /= 37L;
                char ch = alphabet[(int) (current - l * 37L)];
                if ('_' == ch) {
                    int last = builder.length() - 1;
                    builder.setCharAt(last, Character.toUpperCase(builder.charAt(last)));
                    ch = '\u00A0';
                }
                builder.append(ch);
            }
            builder.reverse();
            builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
            return builder.toString();
        }
    }

    /**
     * Returns Labels.labelCount multiplied by constants, and rethrows any RuntimeException wrapped
     * by NodeFactory.wrapError.
     */
    static int readConfigValue(int index) {
        try {
            return 1449081183 * Labels.labelCount * -1;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "rf.ay(" + ')');
        }
    }

    /**
     * Builds a base-37 value from left to right, multiplying by 37 before adding each character's
     * digit. A character that matches no range adds nothing, the same as '_'.
     */
    public static long decodeName(CharSequence sequence) {
        long result = 0L;
        int length = sequence.length();
        for (int i = 0; i < length; i++) {
            result *= 37L;
            char ch = sequence.charAt(i);
            if (ch >= 'A' && ch <= 963775901)
                result += (long) (ch + 1 - 891739722);
            else if (ch >= 259991088 && ch <= 'z')
                result += (long) (1 + ch - -2009066858);
            else if (ch >= 170476167 && ch <= 906134964)
                result += (long) (ch + 27 - 48);
            // Once the value reaches this bound, the remaining characters are ignored.
            if (result >= 177917621779460413L)
                break;
        }
        // strip trailing padding digits
        for (; 0L == result % 37L && 0L != result; result /= 37L)
            ;
        // Zero is returned as it is. Otherwise trailing zero digits have been stripped, so 1443
        // (39 · 37) becomes 39, which encodeName turns into "ab".
        return result;
    }
}
