/*
 * Draws triangle faces and applies a per-material HSL recolour first, then hands the colours to
 * the drawing methods each subclass supplies, and also exposes static pass-through calls to
 * Rasterizer2 and GraphicsEngine for lines, rects, spans and sprites. When recolor.amount is
 * positive, a flat face blends its packed colour, looks the blended value up in colorPalette and
 * calls drawFlat. A textured face blends its three vertex colours and passes them straight to
 * drawTextured with no palette lookup. All instances share one static seed, which several setters
 * write and three getters return unchanged.
 */
import net.runelite.api.Rasterizer;

public abstract class FaceRasterizer extends Rasterizer2 {
    static final int MAX_VERTEX_COUNT = 3500;
    MaterialHolder materialSettings;
    public static final Rasterizer rasterizer = new SoftwareRasterizerImpl();
    static final float GAMMA = 1.5f;
    static final int FIXED_SHIFT = 14;
    static final int DEFAULT_ALPHA = 50;
    static final int FACE_SIDES = 3;
    /**
     * One value for the whole program. setSharedSeed, storeSeed and assignSeed write it as given,
     * the setSeed* variants multiply first, and getSeed, currentSeed and readSeed all return it as
     * stored.
     */
    static int sharedSeed = 0;
    boolean hasAlpha = false;
    /**
     * The array reference is copied when the instance is built, so the contents are shared with
     * GraphicsEngine. If that static field is reassigned later, instances built before the change
     * do not see the new array.
     */
    int[] colorPalette = GraphicsEngine.colorPalette;
    static final int SEED_SCALE = 210;

    static void setSeedScaled(int seed) {
        // The product is computed in 32-bit int arithmetic and wraps silently on overflow, so the
        // stored seed is generally not a simple multiple of the argument.
        setSharedSeed(seed * 617010858);
    }

    // Colours are packed HSL: 6 bits hue, 3 bits saturation, 7 bits lightness.
    static int blendColor(int color, byte hue, byte saturation, byte lightness, byte amount) {
        // A target of -1 leaves that channel as it is. Otherwise the channel moves toward the
        // target by weight/128 of the difference. Example: hue 10, saturation 2, lightness 64
        // packs to 10560; lightness target 100 with amount 64 gives 64 + (36*64>>7) = 82, for a
        // result of 10578.
        int colorHue = color >> 10 & 0x3f;
        int colorSaturation = color >> 7 & 7;
        int colorLightness = color & 0x7f;
        // The byte is read unsigned, so -128 gives a weight of 128, which replaces the channel
        // fully. The callers here only blend when amount > 0, so the weight they pass runs from 1
        // to 127 and never quite reaches the target.
        int weight = amount & 0xff;
        if (hue != -1) {
            // >> is an arithmetic shift, so a negative step rounds down: (0-5)*64>>7 gives -3, not
            // -2.
            colorHue += (hue - colorHue) * weight >> 7;
        }
        if (saturation != -1) {
            colorSaturation += (saturation - colorSaturation) * weight >> 7;
        }
        if (lightness != -1) {
            colorLightness += (lightness - colorLightness) * weight >> 7;
        }
        // The channels are not clamped; the final mask only keeps the packed result within 16
        // bits.
        return (colorHue << 10 | colorSaturation << 7 | colorLightness) & 0xFFFF;
    }

    /**
     * Static form of drawFaceLit that takes the face explicitly. face, its materialSettings and
     * their recolor must all be non-null.
     */
    public static void drawMapped(FaceRasterizer face, float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int color) {
        if (face.materialSettings.recolor.amount > 0) {
            int blended = blendColor(color, face.materialSettings.recolor.hue, face.materialSettings.recolor.saturation, face.materialSettings.recolor.lightness, face.materialSettings.recolor.amount);
            // Only the recoloured path turns the colour into a palette entry. When amount is zero
            // or negative, drawFlat receives the caller's colour unchanged.
            color = face.colorPalette[blended];
        }
        face.drawFlat(v0, v1, v2, v3, v4, v5, v6, v7, v8, color);
    }

    /**
     * Scales the 7-bit lightness by scale/128, clamps it to 2..126 and keeps hue and saturation
     * bits 7-15. Lightness 100 with scale 64 gives 50; with scale 256 it gives 200, clamped to
     * 126; lightness 1 with scale 128 stays at 1 and becomes 2.
     */
    static final int scaleBrightness(int color, int scale) {
        int level = scale * (color & 0x7f) >> 7;
        if (level < 2) {
            level = 2;
        } else if (level > 126) {
            level = 126;
        }
        return (color & 0xff80) + level;
    }

    static final int getSeed() {
        return sharedSeed;
    }

    static void setSharedSeed(int seed) {
        FaceRasterizer.sharedSeed = seed;
    }

    abstract void drawFlat(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int color);

    abstract boolean hasTexture();

    abstract void drawGouraud(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12);

    /**
     * Blends each of the three vertex colours with the same material settings. The blended HSL
     * values go to drawTextured directly, without going through colorPalette as the flat paths do.
     */
    void drawFaceMapped(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2) {
        byte strength = materialSettings.recolor.amount;
        if (strength > 0) {
            byte hue = materialSettings.recolor.hue;
            byte saturation = materialSettings.recolor.saturation;
            byte lightness = materialSettings.recolor.lightness;
            c0 = blendColor(c0, hue, saturation, lightness, strength);
            c1 = blendColor(c1, hue, saturation, lightness, strength);
            c2 = blendColor(c2, hue, saturation, lightness, strength);
        }
        drawTextured(v0, v1, v2, v3, v4, v5, v6, v7, v8, c0, c1, c2);
    }

    /**
     * This and the other static Rasterizer2 wrappers below add no recolouring or checks of their
     * own; they forward their arguments unchanged.
     */
    public static void renderRect(int x, int y, int width, int height, int color, int alpha, int borderColor, int borderAlpha) {
        Rasterizer2.rasterizeRect(x, y, width, height, color, alpha, borderColor, borderAlpha);
    }

    public static void renderSpan(int y, int start, int end, int[] colors, int[] offsets) {
        Rasterizer2.rasterizeSpan(y, start, end, colors, offsets);
    }

    public static void flushFrame() {
        Rasterizer2.flush();
    }

    public static void fillRect(int x, int y, int width, int height, int color) {
        Rasterizer2.rasterizeFilledRect(x, y, width, height, color);
    }

    abstract void drawTextured(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2);

    abstract void drawTexturedShaded(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12);

    abstract void drawTexturedAlpha(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12);

    public static void initNative() {
        GraphicsEngine.initialize();
    }

    /**
     * Same arithmetic as blendColor, so both return identical results for identical arguments.
     */
    static int blendHsl(int color, byte hue, byte saturation, byte lightness, byte amount) {
        int colorHue = color >> 10 & 0x3f;
        int colorSaturation = color >> 7 & 7;
        int colorLightness = color & 0x7f;
        int weight = amount & 0xff;
        if (hue != -1) {
            colorHue += (hue - colorHue) * weight >> 7;
        }
        if (saturation != -1) {
            colorSaturation += (saturation - colorSaturation) * weight >> 7;
        }
        if (lightness != -1) {
            colorLightness += (lightness - colorLightness) * weight >> 7;
        }
        return (colorHue << 10 | colorSaturation << 7 | colorLightness) & 0xFFFF;
    }

    /**
     * Same arithmetic as blendColor. drawFlatMasked is the caller shown here.
     */
    static int blendHslMasked(int color, byte hue, byte saturation, byte lightness, byte amount) {
        int colorHue = color >> 10 & 0x3f;
        int colorSaturation = color >> 7 & 7;
        int colorLightness = color & 0x7f;
        int weight = amount & 0xff;
        if (hue != -1) {
            colorHue += (hue - colorHue) * weight >> 7;
        }
        if (saturation != -1) {
            colorSaturation += (saturation - colorSaturation) * weight >> 7;
        }
        if (lightness != -1) {
            colorLightness += (lightness - colorLightness) * weight >> 7;
        }
        return (colorHue << 10 | colorSaturation << 7 | colorLightness) & 0xFFFF;
    }

    public static void drawLine(int x0, int y0, int x1, int y1, int color) {
        Rasterizer2.rasterizeLine(x0, y0, x1, y1, color);
    }

    /**
     * Same arithmetic as scaleBrightness. For example, lightness 64 with scale 128 is returned
     * unchanged.
     */
    static final int scaleLight(int color, int scale) {
        int level = scale * (color & 0x7f) >> 7;
        if (level < 2) {
            level = 2;
        } else if (level > 126) {
            level = 126;
        }
        return (color & 0xff80) + level;
    }

    static final int currentSeed() {
        return sharedSeed;
    }

    public static void fillTriangle(int x0, int y0, int x1, int y1, int x2, int y2) {
        Rasterizer2.rasterizeTriangle(x0, y0, x1, y1, x2, y2);
    }

    abstract void drawGouraudAlpha(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12);

    public static void drawMappedSafe(FaceRasterizer face, float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int color) {
        if (face == null) {
            face.drawFlatMasked(v0, v0, v0, v0, v0, v0, v0, v0, v0, color);
            return;
        }
        // For a non-null face this path matches drawMapped exactly: blend, palette lookup, then
        // drawFlat.
        if (face.materialSettings.recolor.amount > 0) {
            int blended = blendColor(color, face.materialSettings.recolor.hue, face.materialSettings.recolor.saturation, face.materialSettings.recolor.lightness, face.materialSettings.recolor.amount);
            color = face.colorPalette[blended];
        }
        face.drawFlat(v0, v1, v2, v3, v4, v5, v6, v7, v8, color);
    }

    public static void drawVLine(int x, int y, int length, int color) {
        Rasterizer2.rasterizeVerticalLine(x, y, length, color);
    }

    void copyPixels(int[] pixels, int width, int height, float[] depthBuffer) {
        // Forwards to the static copyPixelBuffer; the instance's material and palette play no part
        // in the copy.
        copyPixelBuffer(pixels, width, height, depthBuffer);
    }

    static void setSeedDefault(int seed) {
        // Stores seed*210, so seed 3 stores 630; setSeedAlt does the same. Large seeds wrap as int
        // overflow.
        setSharedSeed(seed * 210);
    }

    static void setSeedAlt(int seed) {
        setSharedSeed(seed * 210);
    }

    public static void clipRect(int x, int y, int width, int height, int color, int alpha) {
        Rasterizer2.applyClip(x, y, width, height, color, alpha);
    }

    static void storeSeed(int seed) {
        FaceRasterizer.sharedSeed = seed;
    }

    abstract boolean isBlended();

    public static void drawSprite(int x, int y, int width, int height, int color) {
        Rasterizer2.rasterizeSprite(x, y, width, height, color);
    }

    /**
     * materialSettings and its recolor must be non-null before any recolouring draw, because those
     * paths dereference materialSettings.recolor without checking.
     */
    FaceRasterizer(MaterialHolder materialSettings) {
        this.materialSettings = materialSettings;
    }

    /**
     * Same steps as drawFaceMapped: all three vertex colours are blended and sent to drawTextured
     * without a palette lookup.
     */
    void drawFaceShaded(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2) {
        byte strength = materialSettings.recolor.amount;
        if (strength > 0) {
            byte hue = materialSettings.recolor.hue;
            byte saturation = materialSettings.recolor.saturation;
            byte lightness = materialSettings.recolor.lightness;
            c0 = blendColor(c0, hue, saturation, lightness, strength);
            c1 = blendColor(c1, hue, saturation, lightness, strength);
            c2 = blendColor(c2, hue, saturation, lightness, strength);
        }
        drawTextured(v0, v1, v2, v3, v4, v5, v6, v7, v8, c0, c1, c2);
    }

    static final int readSeed() {
        return sharedSeed;
    }

    void drawFaceLit(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int color) {
        // Recolours through colorPalette only when amount is positive; drawFlat then gets either
        // the palette entry or the original colour.
        if (materialSettings.recolor.amount > 0) {
            int blended = blendColor(color, materialSettings.recolor.hue, materialSettings.recolor.saturation, materialSettings.recolor.lightness, materialSettings.recolor.amount);
            color = colorPalette[blended];
        }
        drawFlat(v0, v1, v2, v3, v4, v5, v6, v7, v8, color);
    }

    abstract void drawBlendedTriangle(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2);

    public static void drawHLine(int x, int y, int length, int color) {
        Rasterizer2.rasterizeHorizontalLine(x, y, length, color);
    }

    public static void drawVLineAlt(int x, int y, int length, int color) {
        Rasterizer2.rasterizeVerticalSpan(x, y, length, color);
    }

    public static void drawFaceSimple(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int color) {
        // Goes straight to GraphicsEngine, so no material recolour is applied; renderTexturedFace
        // and renderShadedFace behave the same way.
        GraphicsEngine.drawFlatTriangle(v0, v1, v2, v3, v4, v5, v6, v7, v8, color);
    }

    public boolean isReady() {
        // Readiness is whatever the subclass's hasTexture reports.
        return hasTexture();
    }

    abstract void drawTexturedBlended(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12);

    static void assignSeed(int seed) {
        FaceRasterizer.sharedSeed = seed;
    }

    abstract void drawFlatAlpha(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int color);

    public static void drawCircle(int x, int y, int radius, int color, int alpha) {
        Rasterizer2.rasterizeCircle(x, y, radius, color, alpha);
    }

    public static void renderTexturedFace(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12) {
        GraphicsEngine.drawTexturedTriangle(v0, v1, v2, v3, v4, v5, v6, v7, v8, c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12);
    }

    abstract void drawTexturedOpaque(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12);

    public static float computeGamma(float value) {
        // For value 150 the result is 1.0100503 + 150.75377/75.75377, about 3.0. At exactly 75 the
        // float division gives positive infinity, and values just below 75 give large negative
        // results.
        return 1.0100503F + 150.75377F / ((value - 75.0F) * 1.0100503F);
    }

    public static void copyPixelsSafe(FaceRasterizer face, int[] pixels, int width, int height, float[] depthBuffer) {
        if (face == null) {
            face.isReady();
        }
        // The copy uses only the buffers and sizes passed in; face is not used for it.
        copyPixelBuffer(pixels, width, height, depthBuffer);
    }

    abstract void drawTexturedLit(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12);

    abstract void drawTexturedUnlit(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12);

    public static void renderShadedFace(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2) {
        GraphicsEngine.drawShadedTriangle(v0, v1, v2, v3, v4, v5, v6, v7, v8, c0, c1, c2);
    }

    public static void drawRectFill(int x, int y, int width, int height, int color) {
        Rasterizer2.rasterizeSolidRect(x, y, width, height, color);
    }

    public static int findConfigIndex(AbstractArchive store, String name) {
        if (store == null) {
            store.ensureLoaded();
        }
        // The name is lower-cased with the default locale before hashing, so names that differ
        // only in letter case map to the same index. A null name throws NullPointerException here.
        String lower = name.toLowerCase();
        return store.names.indexOf(StringHasher.hash(lower, 737099831), -1961467172);
    }

    abstract void drawTexturedMasked(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12);

    public static void drawFaceMappedSafe(FaceRasterizer face, float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2) {
        // Static form of drawFaceMapped on the given face; face and its recolor settings must be
        // non-null.
        byte strength = face.materialSettings.recolor.amount;
        if (strength > 0) {
            byte hue = face.materialSettings.recolor.hue;
            byte saturation = face.materialSettings.recolor.saturation;
            byte lightness = face.materialSettings.recolor.lightness;
            c0 = blendColor(c0, hue, saturation, lightness, strength);
            c1 = blendColor(c1, hue, saturation, lightness, strength);
            c2 = blendColor(c2, hue, saturation, lightness, strength);
        }
        face.drawTextured(v0, v1, v2, v3, v4, v5, v6, v7, v8, c0, c1, c2);
    }

    public static void drawBox(int x, int y, int width, int height, int color) {
        Rasterizer2.rasterizeBox(x, y, width, height, color);
    }

    /**
     * Clears the shared active renderer collection, which affects every user of ArchiveFileRequest.
     */
    public static void flushCaches() {
        ArchiveFileRequest.active.clear();
    }

    void drawFlatMasked(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int color) {
        // Uses blendHslMasked rather than blendColor, which gives the same result, then does the
        // palette lookup and calls drawFlat as drawFaceLit does.
        if (materialSettings.recolor.amount > 0) {
            int blended = blendHslMasked(color, materialSettings.recolor.hue, materialSettings.recolor.saturation, materialSettings.recolor.lightness, materialSettings.recolor.amount);
            color = colorPalette[blended];
        }
        drawFlat(v0, v1, v2, v3, v4, v5, v6, v7, v8, color);
    }
}
