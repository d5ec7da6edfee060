/*
 * Builds a density heat map. Points are collected in parallel coordinate arrays. A render call
 * then stamps a cached Gaussian kernel sprite at each point onto an int sprite, so that
 * overlapping weights add up. Finally each summed pixel is mapped through a shared static palette
 * to an opaque colour. Kernels are built lazily, one per radius, and kept in a map, so later
 * renders at the same zoom reuse them. The palette must be filled by one of the palette builders
 * before any pixel with a nonzero level is coloured. The sprite's existing pixel values are added
 * to, not replaced. An unrelated static helper writes entries into SoundEffectQueue's arrays.
 */
import java.util.HashMap;

public class HeatmapRenderer {

    /**
     * Shared by every renderer instance. Rendering reads entry level-1 for each summed pixel, so a
     * palette builder must run before that happens, or palette.length throws on null.
     */
    static int[] palette;

    static String name;

    /**
     * Runs in parallel with ys: slot k holds the x of the k-th added point. Capacity is fixed at
     * 2048 by the constructor. Slots at or past the live count keep stale values, which reset does
     * not clear.
     */
    int[] xs;

    int[] ys;

    /**
     * Raw map from a boxed Integer radius to the kernel Sprite built for it. Entries are never
     * removed, so one kernel per distinct radius stays cached for the renderer's lifetime.
     */
    final HashMap kernels;

    /**
     * Reused by each render call: it is sized to the kernel once, then its position is overwritten
     * for every point before clipping.
     */
    Rect scratch;

    /**
     * Number of stored points. It is only ever read multiplied by 1823224673 and advanced by
     * subtracting 1325289311. Any new access must use the same pair of constants; 0 means empty
     * under either form.
     */
    int count;

    final static int scale = 256;

    final static int zero = 0;

    final static int radixLimit = 10;

    /**
     * Returns the cached kernel for radius, building and caching it on first use; guard is not
     * read. A runtime failure while building is rethrown through NodeFactory.wrapError with a
     * fixed tag.
     */
    Sprite getKernel(int radius, int guard) {
        try {
            if (!kernels.containsKey(radius))
                buildKernel(radius, -1057786364);
            return (Sprite) kernels.get(radius);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "qu.ag(" + ')');
        }
    }

    // Heat-map palette: 16 shades fading from blue, then bands of doubling length stepping the hue down
    static void buildPalette() {
        palette = new int[2000];
        int colorIndex = 0;
        float hue = 240;
        // Hue drops by 12 degrees per entry, so the first 16 entries run from hue 240 down to 60.
        // Lightness meanwhile rises from 0.075 by 0.425/16 per step, reaching about 0.473 at index
        // 15.
        float hueStep = 240.0F / 20.0F;
        for (; colorIndex < 16; colorIndex++) {
            float brightness = 0.075F + colorIndex * 0.425F / 16.0F;
            palette[colorIndex] = ColorUtil.hslToRgb(hue / 360.0F, 0.99989998340606690, brightness);
            hue -= hueStep;
        }
        // Despite its name, this value is passed in the same first position as hue. It starts at
        // 48 and falls by band = 8 per band, at a fixed lightness of 0.5.
        float saturation = 48;
        int band = (int) (saturation / 6.0F);
        while (colorIndex < palette.length) {
            // Each band doubles the filled length: indexes 16-31 use 48, 32-63 use 40, 64-127 use
            // 32, and so on until 1024-1999 use 0. The inner bound check stops the last band at
            // the array end.
            int end = colorIndex * 2;
            int rgb = ColorUtil.hslToRgb(saturation / 360.0F, 0.99989998340606690, (double) 0.5F);
            while (colorIndex < end && colorIndex < palette.length) {
                palette[colorIndex] = rgb;
                colorIndex++;
            }
            saturation -= band;
        }
    }

    /**
     * Fills palette with the same table as buildPalette, replacing the shared array so every
     * instance sees the new one.
     */
    static void buildPaletteAlt() {
        palette = new int[2000];
        int colorIndex = 0;
        float hue = 240;
        float hueStep = 240.0F / 20.0F;
        for (; colorIndex < 16; colorIndex++) {
            float brightness = 0.075F + colorIndex * 0.425F / 16.0F;
            palette[colorIndex] = ColorUtil.hslToRgb(hue / 360.0F, 0.99989998340606690, brightness);
            hue -= hueStep;
        }
        float saturation = 48;
        int band = (int) (saturation / 6.0F);
        while (colorIndex < palette.length) {
            int end = colorIndex * 2;
            int rgb = ColorUtil.hslToRgb(saturation / 360.0F, 0.99989998340606690, (double) 0.5F);
            while (colorIndex < end && colorIndex < palette.length) {
                palette[colorIndex] = rgb;
                colorIndex++;
            }
            saturation -= band;
        }
    }

    /**
     * Stores the point in the next free slot and advances count. Once 2048 points are held,
     * further calls return silently, so extra points are dropped without any report.
     */
    public final void addPoint(int x, int y) {
        if (count * 1823224673 >= xs.length)
            return;
        xs[count * 1823224673] = x;
        ys[1823224673 * count] = y;
        count -= 1325289311;
    }

    /**
     * Only rewinds count, so the next addPoint overwrites from slot 0. Coordinate arrays keep
     * their old values and cached kernels stay. guard is not read.
     */
    public final void reset(int guard) {
        try {
            count = 0;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "qu.ah(" + ')');
        }
    }

    /**
     * Stamps every stored point's kernel into sprite, then replaces each summed pixel with a
     * palette colour. Unlike renderShadow, empty pixels become the fixed value -1725148833 rather
     * than opaque black.
     */
    public final void renderLight(int originX, int originY, Sprite sprite,
                                  float zoom) {
        // Kernel radius scales with zoom: zoom 1 gives radius 18 and a 37x37 kernel, zoom 0.5
        // gives radius 9 and 19x19. The cast truncates, so any zoom below 1/18 gives radius 0.
        int radius = (int) (18.0F * zoom);
        Sprite kernel = getKernel(radius, -642051074);
        int kernelSize = 1 + radius * 2;
        Rect bounds = new Rect(0, 0, sprite.width, sprite.height);
        Rect intersection = new Rect(0, 0);
        scratch.setSize(kernelSize, kernelSize, (byte) -60);
        System.nanoTime();
        for (int k = 0; k < 1823224673 * count; k++) {
            int x = xs[k];
            int y = ys[k];
            // Coordinates are offset from the origin and scaled, and y is flipped so larger y sits
            // higher in the sprite. Subtracting radius turns the centre into the kernel's
            // top-left. E.g. origin (100,100), point (110,105), zoom 2 and height 200 give radius
            // 36, destX -16, destY 154.
            int destX = (int) ((float) (x - originX) * zoom) - radius;
            int destY = (int) ((float) sprite.height - (float) (y - originY) * zoom) - radius;
            scratch.setLeftTop(destX, destY, (byte) 113);
            // Clipping against the sprite bounds lets points near or beyond an edge add only their
            // visible part; blendRect works out which kernel columns and rows to skip.
            Rect.intersect(scratch, bounds, intersection, 2101190156);
            blendRect(this, kernel, sprite, intersection, 414765418);
        }
        System.nanoTime();
        System.nanoTime();
        for (int j = 0; j < sprite.pixels.length; j++) {
            if (0 == sprite.pixels[j])
                sprite.pixels[j] = -1725148833;
            else {
                // Turns the summed weight into a palette level in steps of 256, rounding up from
                // 64 below. A lone kernel centre of 256 gives (64+255)/256 = 1, so palette[0]; a
                // sum of 192 gives 0; a sum of 4096 gives 16, so palette[15].
                int levelIndex = (64 + sprite.pixels[j] - 1) / 256;
                // Sums whose level is zero or less, including any negative sums, become -16777216.
                // That value has the same bits as the 0xff000000 alpha mask, so the pixel is
                // opaque black.
                if (levelIndex <= 0)
                    sprite.pixels[j] = -16777216;
                else {
                    // Clamps so very dense spots reuse the last entry instead of indexing past the
                    // array. With 2000 entries this happens for sums from 512193 up.
                    if (levelIndex > palette.length)
                        levelIndex = palette.length;
                    int paletteColor = palette[levelIndex - 1];
                    // Palette colours are forced opaque by OR-ing in the alpha byte.
                    sprite.pixels[j] = 0xff000000 | paletteColor;
                }
            }
        }
        System.nanoTime();
    }

    /**
     * Fills palette with the same table as buildPalette, replacing the shared array.
     */
    static void buildPaletteB() {
        palette = new int[2000];
        int colorIndex = 0;
        float hue = 240;
        float hueStep = 240.0F / 20.0F;
        for (; colorIndex < 16; colorIndex++) {
            float brightness = 0.075F + colorIndex * 0.425F / 16.0F;
            palette[colorIndex] = ColorUtil.hslToRgb(hue / 360.0F, 0.99989998340606690, brightness);
            hue -= hueStep;
        }
        float saturation = 48;
        int band = (int) (saturation / 6.0F);
        while (colorIndex < palette.length) {
            int end = colorIndex * 2;
            int rgb = ColorUtil.hslToRgb(saturation / 360.0F, 0.99989998340606690, (double) 0.5F);
            while (colorIndex < end && colorIndex < palette.length) {
                palette[colorIndex] = rgb;
                colorIndex++;
            }
            saturation -= band;
        }
    }

    /**
     * Works like addPoint, but when the arrays are full it throws IllegalStateException if guard
     * is 14 and otherwise silently drops the point. That exception, like any runtime failure here,
     * is rethrown through wrapError.
     */
    public final void addPointStrict(int x, int y, byte guard) {
        try {
            if (count * 1823224673 >= xs.length) {
                if (guard == 14)
                    throw new IllegalStateException();
            } else {
                xs[count * 1823224673] = x;
                ys[1823224673 * count] = y;
                count -= 1325289311;
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "qu.aj(" + ')');
        }
    }

    /**
     * Returns the tileY_ field multiplied by a fixed constant, with int overflow wrapping; no
     * renderer state is read.
     */
    public static int nodeValue(TileLocation tileLocation) {
        return tileLocation.tileY_ * 1508663597;
    }

    /**
     * Same stamping and colouring as renderLight, except that empty pixels become opaque black.
     * guard must be 609690302. Any other value throws on the first stored point, or, if there are
     * no points, returns before the first pixel is coloured. Runtime failures are rethrown through
     * wrapError.
     */
    public final void renderShadow(int originX, int originY, Sprite sprite,
                                   float zoom, int guard) {
        try {
            int radius = (int) (18.0F * zoom);
            Sprite kernel = getKernel(radius, -642051074);
            int kernelSize = 1 + radius * 2;
            Rect bounds = new Rect(0, 0, sprite.width, sprite.height);
            Rect intersection = new Rect(0, 0);
            scratch.setSize(kernelSize, kernelSize, (byte) -33);
            System.nanoTime();
            for (int j = 0; j < 1823224673 * count; j++) {
                if (guard != 609690302)
                    throw new IllegalStateException();
                int x = xs[j];
                int y = ys[j];
                int destX = (int) ((float) (x - originX) * zoom) - radius;
                int destY = (int) ((float) sprite.height - (float) (y - originY) * zoom) - radius;
                scratch.setLeftTop(destX, destY, (byte) 123);
                Rect.intersect(scratch, bounds, intersection, -28660710);
                blendRect(this, kernel, sprite, intersection, -868642713);
            }
            System.nanoTime();
            System.nanoTime();
            for (int j = 0; j < sprite.pixels.length; j++) {
                if (guard != 609690302)
                    return;
                if (0 == sprite.pixels[j]) {
                    if (guard != 609690302)
                        throw new IllegalStateException();
                    sprite.pixels[j] = -16777216;
                } else {
                    int levelIndex = (64 + sprite.pixels[j] - 1) / 256;
                    if (levelIndex <= 0) {
                        if (guard != 609690302)
                            throw new IllegalStateException();
                        sprite.pixels[j] = -16777216;
                    } else {
                        if (levelIndex > palette.length)
                            levelIndex = palette.length;
                        int paletteColor = palette[levelIndex - 1];
                        sprite.pixels[j] = 0xff000000 | paletteColor;
                    }
                }
            }
            System.nanoTime();
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "qu.af(" + ')');
        }
    }

    /**
     * Fills palette with the same table as buildPalette, replacing the shared array.
     */
    static void buildPaletteC() {
        palette = new int[2000];
        int colorIndex = 0;
        float hue = 240;
        float hueStep = 240.0F / 20.0F;
        for (; colorIndex < 16; colorIndex++) {
            float brightness = 0.075F + colorIndex * 0.425F / 16.0F;
            palette[colorIndex] = ColorUtil.hslToRgb(hue / 360.0F, 0.99989998340606690, brightness);
            hue -= hueStep;
        }
        float saturation = 48;
        int band = (int) (saturation / 6.0F);
        while (colorIndex < palette.length) {
            int end = colorIndex * 2;
            int rgb = ColorUtil.hslToRgb(saturation / 360.0F, 0.99989998340606690, (double) 0.5F);
            while (colorIndex < end && colorIndex < palette.length) {
                palette[colorIndex] = rgb;
                colorIndex++;
            }
            saturation -= band;
        }
    }

    /**
     * Static form of the stamping and colouring pass, using self's points, kernel cache and
     * scratch rect; empty pixels become opaque black. Here brightness plays the zoom role: it sets
     * the kernel radius and scales point offsets from (x, y).
     */
    public static void renderLightTo(HeatmapRenderer self, int x, int y, Sprite sprite,
                                     float brightness) {
        if (self == null)
            self.buildKernel(x, x);
        int radius = (int) (18.0F * brightness);
        Sprite kernel = self.getKernel(radius, -642051074);
        int kernelSize = 1 + radius * 2;
        Rect bounds = new Rect(0, 0, sprite.width, sprite.height);
        Rect intersection = new Rect(0, 0);
        self.scratch.setSize(kernelSize, kernelSize, (byte) -50);
        System.nanoTime();
        for (int k = 0; k < 1823224673 * self.count; k++) {
            int lightX = self.xs[k];
            int lightY = self.ys[k];
            int relX = (int) ((float) (lightX - x) * brightness) - radius;
            int relY = (int) ((float) sprite.height - (float) (lightY - y) * brightness) - radius;
            self.scratch.setLeftTop(relX, relY, (byte) 125);
            Rect.intersect(self.scratch, bounds, intersection, 697370659);
            blendRect(self, kernel, sprite, intersection, -2090391587);
        }
        System.nanoTime();
        System.nanoTime();
        for (int k = 0; k < sprite.pixels.length; k++) {
            if (0 == sprite.pixels[k])
                sprite.pixels[k] = -16777216;
            else {
                int levelIndex = (64 + sprite.pixels[k] - 1) / 256;
                if (levelIndex <= 0)
                    sprite.pixels[k] = -16777216;
                else {
                    if (levelIndex > palette.length)
                        levelIndex = palette.length;
                    int paletteColor = palette[levelIndex - 1];
                    sprite.pixels[k] = 0xff000000 | paletteColor;
                }
            }
        }
        System.nanoTime();
    }

    // Square Gaussian kernel scaled so the centre weight is 256
    void buildKernel(int radius, int guard) {
        try {
            int kernelSize = radius * 2 + 1;
            // The spread passed to Gaussian.gaussianPdf is radius/3, so radius 18 uses 6 and the
            // kernel edge lies three spreads from the centre.
            double b = (double) ((float) radius / 3.0F);
            double[] coeffs = new double[radius * 2 + 1];
            int n = -radius;
            // Computes one coefficient per offset from -radius to radius, so coeffs[radius] is the
            // centre. The loop ends on n, while k tracks the array slot.
            for (int k = 0; n <= radius; k++) {
                // A guard at or below -1284618549 aborts: it throws during coefficient setup or
                // returns before anything is cached. The guard values passed by getKernel and
                // lookupKernel are above it.
                if (guard <= -1284618549)
                    throw new IllegalStateException();
                coeffs[k] = Gaussian.gaussianPdf(n, 0.0, b);
                n++;
            }
            double[] coeff = coeffs;
            // Each weight is the product of its row and column coefficients divided by the squared
            // centre coefficient. The centre therefore comes out exactly 256, and every other
            // weight is its ratio to the centre times 256, truncated.
            double inv = coeff[radius] * coeff[radius];
            int[] pixels = new int[kernelSize * kernelSize];
            boolean nonZero = false;
            for (int row = 0; row < kernelSize; row++) {
                for (int col = 0; col < kernelSize; col++) {
                    if (guard <= -1284618549)
                        return;
                    int brightness = (int) (256.0 * (coeff[col] * coeff[row] / inv));
                    pixels[col + row * kernelSize] = brightness;
                    if (!nonZero && brightness > 0) {
                        if (guard <= -1284618549)
                            throw new IllegalStateException();
                        nonZero = true;
                    }
                }
            }
            Sprite kernel = new Sprite(pixels, kernelSize, kernelSize);
            // Cached under the boxed radius, replacing any earlier kernel for that radius.
            kernels.put(radius, kernel);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "qu.at(" + ')');
        }
    }

    // Adds the part of src covered by rect into dst
    public static void blendRect(HeatmapRenderer self,
                                 Sprite src, Sprite dst, Rect rect,
                                 int guard) {
        if (self == null)
            self.blendRectChecked(src, src, rect, guard);
        else {
            try {
                // A zero-width or zero-height clip means the kernel lies wholly outside the
                // sprite, so nothing is added.
                if (0 != rect.width * -173022167 && 1316863729 * rect.height != 0) {
                    int destStartX = 0;
                    int destStartY = 0;
                    // A clip that starts at column 0 is taken to have lost the kernel's left part,
                    // so the source starts that many columns in: a 73-wide kernel clipped to width
                    // 57 starts at column 16. Otherwise the source starts at column 0, which keeps
                    // the left side when the right side was cut. Rows work the same way.
                    if (rect.left * -359878993 == 0) {
                        // A guard at or above 2011384217 throws here, or breaks out before any row
                        // is added.
                        if (guard >= 2011384217)
                            throw new IllegalStateException();
                        destStartX = src.width - rect.width * -173022167;
                    }
                    if (-1331962027 * rect.top == 0) {
                        if (guard >= 2011384217)
                            throw new IllegalStateException();
                        destStartY = src.height - rect.height * 1316863729;
                    }
                    int srcIndex = destStartX + destStartY * src.width;
                    // The destination starts at the clip's top-left in the sprite's row-major
                    // pixel array.
                    int dstIndex = -359878993 * rect.left + rect.top * -1331962027 * dst.width;
                    for (int y = 0; y < 1316863729 * rect.height; y++) {
                        if (guard >= 2011384217)
                            break;
                        for (int x = 0; x < rect.width * -173022167; x++) {
                            if (guard >= 2011384217)
                                throw new IllegalStateException();
                            // Adds instead of overwriting, so overlapping kernels sum into the
                            // levels that renderLight and renderShadow later colour.
                            dst.pixels[dstIndex++] += src.pixels[srcIndex++];
                        }
                        // Skips the unclipped remainder of each row, so both indexes land on the
                        // next row's first column inside the clip.
                        srcIndex += src.width - -173022167 * rect.width;
                        dstIndex += dst.width - -173022167 * rect.width;
                    }
                }
            } catch (RuntimeException e) {
                throw NodeFactory.wrapError(e, "qu.ae(" + ')');
            }
        }
    }

    /**
     * Same lazy cache lookup as getKernel, without error wrapping; the guard value it passes
     * clears buildKernel's check.
     */
    Sprite lookupKernel(int radius) {
        if (!kernels.containsKey(radius))
            buildKernel(radius, 60678404);
        return (Sprite) kernels.get(radius);
    }

    /**
     * Starts with an empty kernel cache, capacity for 2048 points and no points, then calls
     * Bootstrap.ensureLoaded. The static palette is not built here.
     */
    public HeatmapRenderer() {
        kernels = new HashMap();
        scratch = new Rect(0, 0);
        xs = new int[2048];
        ys = new int[2048];
        count = 0;
        Bootstrap.ensureLoaded(-1279080979);
    }

    /**
     * Builds the same kernel as buildKernel, without guard checks or error wrapping, and caches it
     * under radius, overwriting any existing entry.
     */
    void createKernel(int radius) {
        int kernelSize = radius * 2 + 1;
        double b = (double) ((float) radius / 3.0F);
        double[] coeffs = new double[radius * 2 + 1];
        int n = -radius;
        for (int k = 0; n <= radius; k++) {
            coeffs[k] = Gaussian.gaussianPdf(n, 0.0, b);
            n++;
        }
        double[] coeff = coeffs;
        double inv = coeff[radius] * coeff[radius];
        int[] pixels = new int[kernelSize * kernelSize];
        boolean nonZero = false;
        for (int row = 0; row < kernelSize; row++) {
            for (int col = 0; col < kernelSize; col++) {
                int brightness = (int) (256.0 * (coeff[col] * coeff[row] / inv));
                pixels[col + row * kernelSize] = brightness;
                if (!nonZero && brightness > 0)
                    nonZero = true;
            }
        }
        Sprite kernel = new Sprite(pixels, kernelSize, kernelSize);
        kernels.put(radius, kernel);
    }

    /**
     * Static form of addPoint for the given renderer, with the same silent drop once 2048 points
     * are held.
     */
    public static void addPointTo(HeatmapRenderer self, int x, int y) {
        if (self.count * 1823224673 >= self.xs.length)
            return;
        self.xs[self.count * 1823224673] = x;
        self.ys[1823224673 * self.count] = y;
        self.count -= 1325289311;
    }

    /**
     * Same clipped additive copy as blendRect, reading the rect fields through the same
     * multipliers, but without guard checks or error wrapping.
     */
    void accumulateRect(Sprite src, Sprite dst, Rect rect) {
        if (0 != rect.width * -173022167 && 1316863729 * rect.height != 0) {
            int destStartX = 0;
            int destStartY = 0;
            if (rect.left * -359878993 == 0)
                destStartX = src.width - rect.width * -173022167;
            if (rect.top * -1331962027 == 0)
                destStartY = src.height - rect.height * 1316863729;
            int srcIndex = destStartX + destStartY * src.width;
            int dstIndex = -359878993 * rect.left + rect.top * -1331962027 * dst.width;
            for (int y = 0; y < rect.height * 1316863729; y++) {
                for (int x = 0; x < rect.width * -173022167; x++)
                    dst.pixels[dstIndex++] += src.pixels[srcIndex++];
                srcIndex += src.width - rect.width * -173022167;
                dstIndex += dst.width - rect.width * -173022167;
            }
        }
    }

    /**
     * Body identical to accumulateRect.
     */
    void accumulateRectAlt(Sprite src, Sprite dst, Rect rect) {
        if (0 != rect.width * -173022167 && 1316863729 * rect.height != 0) {
            int destStartX = 0;
            int destStartY = 0;
            if (-359878993 * rect.left == 0)
                destStartX = src.width - rect.width * -173022167;
            if (-1331962027 * rect.top == 0)
                destStartY = src.height - rect.height * 1316863729;
            int srcIndex = destStartX + destStartY * src.width;
            int dstIndex = -359878993 * rect.left + rect.top * -1331962027 * dst.width;
            for (int y = 0; y < rect.height * 1316863729; y++) {
                for (int x = 0; x < rect.width * -173022167; x++)
                    dst.pixels[dstIndex++] += src.pixels[srcIndex++];
                srcIndex += src.width - rect.width * -173022167;
                dstIndex += dst.width - rect.width * -173022167;
            }
        }
    }

    /**
     * Writes one entry into the parallel SoundEffectQueue arrays at the current size slot, advances
     * size, then notifies the client. Nothing checks capacity, so a full queue throws, and the
     * error is wrapped.
     */
    public static void enqueue(int id, int kind, int red, int green,
                               int blue, int size, int cost, int length,
                               boolean flag, int guard) {
        try {
            // Every array is written at the same slot, so entry k across all of them describes one
            // queued sound; soundEffects is set to null at that slot.
            SoundEffectQueue.worldViewIds[1880050749 * SoundEffectQueue.count] = id;
            SoundEffectQueue.soundEffects[1880050749 * SoundEffectQueue.count] = null;
            // Packs red into bits 16-23, green into 8-15 and blue into the low byte. The parts are
            // added, so a value above 255 spills into the next field up.
            SoundEffectQueue.packedCoords[1880050749 * SoundEffectQueue.count]
                    = (green << 8) + (red << 16) + blue;
            SoundEffectQueue.soundIds[SoundEffectQueue.count * 1880050749] = kind;
            // Several parameters land under other names: cost goes to loopCounts, length to
            // delays, and size to ranges.
            SoundEffectQueue.loopCounts[SoundEffectQueue.count * 1880050749] = cost;
            SoundEffectQueue.delays[SoundEffectQueue.count * 1880050749] = length;
            SoundEffectQueue.ranges[1880050749 * SoundEffectQueue.count] = size;
            SoundEffectQueue.flags[SoundEffectQueue.count * 1880050749] = flag;
            // count advances only after every slot is written, and the client is notified after
            // that.
            SoundEffectQueue.count -= 1522881771;
            client.onQueueChanged(-1);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "qu.ab(" + ')');
        }
    }

    /**
     * Instance form of blendRect's main path, with the same clipped additive copy, the same guard
     * threshold and the same wrapError tag.
     */
    void blendRectChecked(Sprite src, Sprite dst, Rect rect, int guard) {
        try {
            if (0 != rect.width * -173022167 && 1316863729 * rect.height != 0) {
                int destStartX = 0;
                int destStartY = 0;
                if (-359878993 * rect.left == 0) {
                    if (guard >= 2011384217)
                        throw new IllegalStateException();
                    destStartX = src.width - rect.width * -173022167;
                }
                if (-1331962027 * rect.top == 0) {
                    if (guard >= 2011384217)
                        throw new IllegalStateException();
                    destStartY = src.height - rect.height * 1316863729;
                }
                int srcIndex = destStartX + destStartY * src.width;
                int dstIndex = -359878993 * rect.left + rect.top * -1331962027 * dst.width;
                for (int y = 0; y < rect.height * 1316863729; y++) {
                    if (guard >= 2011384217)
                        break;
                    for (int x = 0; x < rect.width * -173022167; x++) {
                        if (guard >= 2011384217)
                            throw new IllegalStateException();
                        dst.pixels[dstIndex++] += src.pixels[srcIndex++];
                    }
                    srcIndex += src.width - rect.width * -173022167;
                    dstIndex += dst.width - rect.width * -173022167;
                }
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "qu.ae(" + ')');
        }
    }
}
