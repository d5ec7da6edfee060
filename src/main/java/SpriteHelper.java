/*
 * Each instance binds a GameState and a Sound together with a ReentrantLock it creates itself. The
 * static helpers work only on their arguments. One drops a BufferHolder's data. One evaluates an
 * AnimationCurve at x by mapping x into a curve parameter and then a cubic polynomial. One packs
 * three coordinates into a single int.
 */
import java.util.concurrent.locks.ReentrantLock;

public class SpriteHelper {
    GameState gameState;

    Sound listener;

    ReentrantLock lock;

    static final int SCALE_LIMIT = 87;
    public static final int OFFSET_A = 13;
    public static final int OFFSET_B = 12;

    SpriteHelper(GameState gameState, Sound listener) {
        this.gameState = gameState;
        this.listener = listener;
        this.lock = new ReentrantLock();
    }

    /** Drops the holder's data reference. */
    public static void clearBuffer(BufferHolder buffer) {
        if (buffer == null) {
            buffer.reset();
        }
        buffer.data = null;
    }

    /** Evaluates a cubic curve at x, first solving for the curve parameter unless it is linear. */
    static float evaluateCurve(AnimationCurve curve, float x, byte checkMode) {
        try {
            if (null == curve) {
                return 0.0F;
            }

            float t;
            // x is first normalised to t over [minKey, scaleY]. Exact endpoints map straight to 0
            // and 1, and in between, minKey 2, scaleY 6, x 3 gives t 0.25.
            if (curve.minKey == x) {
                if (checkMode >= 1) {
                    throw new IllegalStateException();
                }
                t = 0.0F;
            } else if (x == curve.scaleY) {
                if (checkMode >= 1) {
                    throw new IllegalStateException();
                }
                t = 1.0F;
            } else {
                t = (x - curve.minKey) / (curve.scaleY - curve.minKey);
            }

            float result;
            // When changed is set, t is the parameter itself. Otherwise CubicSolver searches [0,1]
            // for a root of the cubic whose constant term is stepX - t. A single root becomes the
            // parameter, while zero or several roots fall back to 0.
            if (curve.changed) {
                if (checkMode >= 1) {
                    throw new IllegalStateException();
                }
                result = t;
            } else {
                float[] coefficients = new float[4];
                coefficients[3] = curve.offsetX;
                coefficients[2] = curve.baseValue;
                coefficients[1] = curve.maxKey;
                coefficients[0] = curve.stepX - t;

                float[] roots = new float[5];
                int rootCount = CubicSolver.findRoots(coefficients, 3, 0.0F, true, 1.0F, true, roots, (byte) 1);

                if (rootCount == 1) {
                    if (checkMode >= 1) {
                        throw new IllegalStateException();
                    }
                    result = roots[0];
                } else {
                    result = 0.0F;
                }
            }

            // Horner form of lastValue·r³ + stepY·r² + scaleX·r + offsetY. With r 0.5, lastValue
            // 8, stepY 4, scaleX 2 and offsetY 1, each term is 1, giving 4.
            return result * ((curve.stepY + curve.lastValue * result) * result + curve.scaleX) + curve.offsetY;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "dj.at(" + ')');
        }
    }

    /** Packs three components into one int, halving y further as plane grows. */
    static final int packPosition(int x, int y, int plane, int guard) {
        try {
            if (plane > 179) {
                if (guard <= -1007465778) {
                    throw new IllegalStateException();
                }
                y /= 2;
            }

            if (plane > 192) {
                y /= 2;
            }

            if (plane > 217) {
                if (guard <= -1007465778) {
                    throw new IllegalStateException();
                }
                y /= 2;
            }

            if (plane > 243) {
                if (guard <= -1007465778) {
                    throw new IllegalStateException();
                }
                y /= 2;
            }

            // plane/2 fills the low bits, y/32 is shifted left 7 and x/4 is shifted left 10. For x
            // 40, y 64, plane 100 the result is 50 + 256 + 10240 = 10546.
            return plane / 2 + (y / 32 << 7) + (x / 4 << 10);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "dj.an(" + ')');
        }
    }
}
