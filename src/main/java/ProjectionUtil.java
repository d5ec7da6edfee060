/**
 * Perspective-projects one vertex into Model2's shared per-vertex arrays. Points nearer than depth
 * 50 are flagged rather than projected. The constructor throws Error, so the class is reached only
 * through its static method.
 */
public class ProjectionUtil {

    static final int MIN_LEVEL = 1;
    public static final int MAX_DEPTH = 10000;
    public static final int SCALE = 6;


    // Projects a point onto the screen; returns true when it lies too close to the camera.
    public static boolean projectPoint(Model2 model, int index, float x, float y, float z, int offset, int centerX, int centerY, boolean storeRaw) {
        if (model == null) {
            model.refresh();
        }

        // Depth is stored even for near points.
        Model2.depth[index] = (int)z - offset;
        if(storeRaw) {
            Model2.rawX[index] = (int)x;
            Model2.rawY[index] = (int)y;
            Model2.rawZ[index] = (int)z;
        }

        // For example, centerX 256, x 100, zoom 512 and z 200 give screenX 256 + 256 = 512.
        if(z >= 50.0F) {
            Model2.screenX[index] = centerX + x * Viewport.getZoom() / z;
            Model2.screenY[index] = centerY + y * Viewport.getZoom() / z;
            Model2.viewDepth[index] = z;
            return false;
        } else {
            // -5000 marks the vertex as off-screen for later passes.
            Model2.screenX[index] = -5000.0F;
            return true;
        }
    }

    ProjectionUtil() throws Throwable {
        throw new Error();
    }
}
