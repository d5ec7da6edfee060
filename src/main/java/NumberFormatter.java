/**
 * Static helpers with no instances. formatNumber writes an int as decimal text. getSize scales a
 * TextBuffer's alignment. drawEntity places a model in a WorldView2 scene, offset from the camera
 * along an angle, at a distance set by the viewport height and the frame counter.
 */
public class NumberFormatter {

    static final int LIMIT_A = 25;
    static final int LIMIT_B = 1076101390;
    static final int BUFFER_SIZE = 256;

    NumberFormatter() throws Throwable {
        // Throwing here means the class cannot be instantiated.
        throw new Error();
    }

    public static String formatNumber(int value, boolean padded, byte mode) {
        try {
            // Padded non-negative values go through IntFormatter in base 10. Negative or unpadded
            // values fall through to Integer.toString. Padded input with mode 2 throws.
            if (padded) {
                if (mode == 2)
                    throw new IllegalStateException();
                if (value >= 0)
                    return IntFormatter.toRadixString(value, 10, padded, -1589619253);
            }

            return java.lang.Integer.toString(value);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fc.af(" + ')');
        }
    }

    public static int getSize(TextBuffer data) {
        return 593474945 * data.alignment;
    }

    static void drawEntity(WorldView2 view, int angle, Model2 model, int unused) {
        try {
            int scaleBase = 334;
            // scale is the viewport height over a base of 334, so a height of 668 gives 2.0.
            float scale = (float) (client.viewportHeight * 991579481) / (float) scaleBase;
            int pitch = ClientConstants.frameCounter * 2139939671;
            // The distance never drops below 512. For example, pitch 100 with scale 1.0 gives 1400
            // - 400 = 1000.
            int distance = Math.max(512, (int) (1400.0F - pitch * 4.0F / scale));
            // angle & 2047 keeps the index within the 2048-entry trig tables; dividing the table
            // value by 65536 gives the fraction of distance to move on each axis.
            int x = CameraState.cameraX * 2116644007 - (int) ((double) distance * ((double) TrigTable.sinTable[angle & 2047] / 65536.0D));
            int y = 1327006193 * ChatLineQueue.lastMessageIndex - (int) ((double) TrigTable.cosTable[angle & 2047] / 65536.0D * distance);
            // Shifting right by 7 divides x and y by 128 before they are packed into the marker
            // tag.
            long tag = SceneMath.packMarker(view.plane * 1633830575, x >> 7, y >> 7, 5, false, -1, view.id * 342219453);
            SceneDrawer.drawModel(view.scene, view.plane * 1633830575, x, y, -159980405 * AccessFlags.counter, 60, model, angle, tag, false);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fc.jd(" + ')');
        }
    }
}
