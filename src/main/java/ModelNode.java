/*
 * Adapts a node into something the renderer can draw. Each draw path follows the same steps:
 * return early when render mode is 1 and isEnabled(16) is false; fetch a model from
 * getModelBuilder; copy that model's height into modelHeight; set the model's kind from getState;
 * render; then reset the kind to DEFAULT_KIND. The coordinate-based paths pass positions relative
 * to an origin to model.render, and the matrix-based paths pass a Mat4 to model.drawBuffered. The
 * base getModelBuilder returns null, so nothing is drawn unless a subclass overrides it.
 */
import net.runelite.api.Model;
import net.runelite.api.Renderable;

public abstract class ModelNode extends BaseNode implements Renderable {

    /**
     * The draw paths copy model.modelHeight in unchanged, while setModelHeight and getModelHeight
     * apply a multiplier on write and on read. A value set through one route goes through
     * different arithmetic than a value read through the other.
     */
    public int modelHeight = -2067216760;

    void drawTranslated(int x, int y, int z, int px, int py, int pz, int ox, int oy, int oz, long tag, int flags, int extra, boolean flag) {
        // The base isEnabled always returns true, so this early return can only happen when a
        // subclass overrides it.
        if (GraphicsEngine.settings.renderMode == 1 && !isEnabled((byte) 16)) {
            return;
        }

        Model2 model = getModelBuilder(-1484163733);
        if (model != null) {
            modelHeight = model.modelHeight * 1;
            model.setKind(getState(751862074));
            // The offsets are subtracted before rendering; for example px 1000 with ox 200 passes
            // 800.
            model.render(x, y, z, px - ox, py - oy, pz - oz, tag);
            // This reset happens only when render returns normally. If render throws, the model
            // keeps this node's kind, since there is no finally block.
            model.setKind(ObjectKind.DEFAULT_KIND);
        }
    }

    public void draw(int x, int y, int z, int px, int py, int pz, int ox, int oy, int oz, long tag, int flags, int extra, boolean flag) {
        drawInternal(x, y, z, px, py, pz, ox, oy, oz, tag, flags, extra, flag);
    }

    void drawInternal(int x, int y, int z, int px, int py, int pz, int ox, int oy, int oz, long tag, int flags, int extra, boolean flag) {
        try {
            if (GraphicsEngine.settings.renderMode == 1 && !isEnabled((byte) 16)) {
                return;
            }

            Model2 model = getModelBuilder(-1440247431);
            if (model != null) {
                modelHeight = model.modelHeight * 1;
                model.setKind(getState(1493429071));
                model.render(x, y, z, px - ox, py - oy, pz - oz, tag);
                model.setKind(ObjectKind.DEFAULT_KIND);
            }
        } catch (RuntimeException e) {
            // Any RuntimeException from the check, fetch or render is passed to
            // NodeFactory.wrapError with a tag for this method, and the result is thrown.
            throw NodeFactory.wrapError(e, "iy.gw(" + ')');
        }
    }

    public int getModelHeight() {
        return modelHeight * 1657100269;
    }

    public Model2 getRenderModel() {
        return getModelBuilder(-461042632);
    }

    protected ModelNode() {
    }

    protected ObjectKind getDefaultState() {
        return ObjectKind.DEFAULT_KIND;
    }

    void drawTransformed(int x, Mat4 matrix, int ox, int oy, int oz, long tag) {
        if (1 == GraphicsEngine.settings.renderMode && !isEnabled((byte) 16)) {
            return;
        }

        Model2 model = getModelBuilder(1319489790);
        if (null != model) {
            modelHeight = 1 * model.modelHeight;
            model.setKind(getState(1899594360));
            model.drawBuffered(x, matrix, ox, oy, oz, tag);
            model.setKind(ObjectKind.DEFAULT_KIND);
        }
    }

    /**
     * Returns null whatever key it gets, so each draw path in this class skips rendering until a
     * subclass overrides this.
     */
    protected Model2 getModelBuilder(int key) {
        try {
            return null;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "iy.ag(" + ')');
        }
    }

    protected Model2 getCachedModel() {
        return null;
    }

    public void drawWithBuffer(int x, Mat4 matrix, int ox, int oy, int oz, long tag) {
        drawBuffered(x, matrix, ox, oy, oz, tag);
    }

    /**
     * The base state is always DEFAULT_KIND, so setting and then resetting the kind has no visible
     * effect unless a subclass overrides this.
     */
    protected ObjectKind getState(int key) {
        try {
            return ObjectKind.DEFAULT_KIND;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "iy.al(" + ')');
        }
    }

    protected Model2 getSecondaryModel() {
        return null;
    }

    protected Model2 getTertiaryModel() {
        return null;
    }

    protected boolean isInteractive() {
        return true;
    }

    protected boolean isCullable() {
        return true;
    }

    /**
     * Matrix-based path: unlike the coordinate paths, it does not subtract the offsets here but
     * passes them to model.drawBuffered along with the matrix.
     */
    void drawBuffered(int x, Mat4 matrix, int ox, int oy, int oz, long tag) {
        try {
            if (1 == GraphicsEngine.settings.renderMode && !isEnabled((byte) 16)) {
                return;
            }

            Model2 model = getModelBuilder(-110374042);
            if (null != model) {
                modelHeight = 1 * model.modelHeight;
                model.setKind(getState(225300184));
                model.drawBuffered(x, matrix, ox, oy, oz, tag);
                model.setKind(ObjectKind.DEFAULT_KIND);
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "iy.kf(" + ')');
        }
    }


    public Model getModel() {
        // Returning Model2 as Model means Model2 is a subtype of that API type; the result is null
        // whenever getModelBuilder returns null.
        return getRenderModel();
    }


    protected ObjectKind getIdleState() {
        return ObjectKind.DEFAULT_KIND;
    }

    void drawRelative(int x, int y, int z, int px, int py, int pz, int ox, int oy, int oz, long tag, int flags, int extra, boolean flag) {
        if (GraphicsEngine.settings.renderMode == 1 && !isEnabled((byte) 16)) {
            return;
        }

        Model2 model = getModelBuilder(-453942785);
        if (model != null) {
            modelHeight = model.modelHeight * 1;
            model.setKind(getState(1917873729));
            model.render(x, y, z, px - ox, py - oy, pz - oz, tag);
            model.setKind(ObjectKind.DEFAULT_KIND);
        }
    }


    protected boolean isEnabled(byte flag) {
        try {
            return true;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "iy.aj(" + ')');
        }
    }

    public void setModelHeight(int height) {
        modelHeight = height * -1354981915;
    }

    void drawWithOffset(int x, int y, int z, int px, int py, int pz, int ox, int oy, int oz, long tag, int flags, int extra, boolean flag) {
        if (GraphicsEngine.settings.renderMode == 1 && !isEnabled((byte) 16)) {
            return;
        }

        Model2 model = getModelBuilder(-481687015);
        if (model != null) {
            modelHeight = model.modelHeight * 1;
            model.setKind(getState(1304935339));
            model.render(x, y, z, px - ox, py - oy, pz - oz, tag);
            model.setKind(ObjectKind.DEFAULT_KIND);
        }
    }

    void drawWithTransform(int x, Mat4 matrix, int ox, int oy, int oz, long tag) {
        if (1 == GraphicsEngine.settings.renderMode && !isEnabled((byte) 16)) {
            return;
        }

        Model2 model = getModelBuilder(-1550412102);
        if (null != model) {
            modelHeight = 1 * model.modelHeight;
            model.setKind(getState(1518911044));
            model.drawBuffered(x, matrix, ox, oy, oz, tag);
            model.setKind(ObjectKind.DEFAULT_KIND);
        }
    }

    public static void resetList(ContextMenu list) {
        if (list == null) {
            list.clear();
            return;
        }
        // Resets the cursor field to a fixed stored value before the entries are reset.
        list.position = -882009993;
        // The loop bound is list.size scaled by a constant, so entries must be at least that long
        // or the loop throws ArrayIndexOutOfBoundsException. Null slots below the bound are
        // skipped, and each non-null one is reset.
        for (int index = 0; index < 774682187 * list.size; index++) {
            if (null != list.entries[index]) {
                list.entries[index].reset(349624051);
            }
        }
    }

    /**
     * Same steps as drawBuffered, but without the exception wrapping, so a RuntimeException
     * reaches the caller unchanged.
     */
    void renderTransformed(int x, Mat4 matrix, int ox, int oy, int oz, long tag) {
        if (1 == GraphicsEngine.settings.renderMode && !isEnabled((byte) 16)) {
            return;
        }

        Model2 model = getModelBuilder(1475607105);
        if (null != model) {
            modelHeight = 1 * model.modelHeight;
            model.setKind(getState(811365097));
            model.drawBuffered(x, matrix, ox, oy, oz, tag);
            model.setKind(ObjectKind.DEFAULT_KIND);
        }
    }

    protected Model2 getQuaternaryModel() {
        return null;
    }

    void renderWithTransform(int x, Mat4 matrix, int ox, int oy, int oz, long tag) {
        if (1 == GraphicsEngine.settings.renderMode && !isEnabled((byte) 16)) {
            return;
        }

        Model2 model = getModelBuilder(-1596286141);
        if (null != model) {
            modelHeight = 1 * model.modelHeight;
            model.setKind(getState(435823156));
            model.drawBuffered(x, matrix, ox, oy, oz, tag);
            model.setKind(ObjectKind.DEFAULT_KIND);
        }
    }
}
