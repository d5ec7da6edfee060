/**
 * A group of transform parts read from a buffer, with lazily built combined transforms.
 */
public class SkeletonBone {

    static final int CODE_HIGH = 90;
    static final int CODE_LOW = 69;

    /**
     * Read from the buffer and multiplied by a constant. The arrays below are sized from the
     * constructor's count argument, not from this field.
     */
    public final int count;
    /**
     * One transform per index, in buffer order. cachedParts, lazyParts, positions, origins, bounds
     * and bindPositions all have this length.
     */
    final Mat4[] parts;
    /**
     * Output of getOrBuildRoot, getOrBuildRootAt and getCombined: the inverted cached part at an
     * index combined with this bone's resolved root. It is rebuilt only while dirty is set.
     */
    Mat4 combinedPart;
    /**
     * Three floats per part, read right after that part's matrix.
     */
    float[][] positions;
    /**
     * When set, caches chain through it: a cached part includes the parent's cached part at the
     * same index, and combined includes the parent's resolved root.
     */
    public SkeletonBone parent;
    /**
     * Set in the constructor and by applyPart and setCurrent. It is cleared only by
     * getOrBuildRoot, getOrBuildRootAt and getCombined.
     */
    boolean dirty;

    /**
     * Filled per index on first request and never reset, so a change to parent after an entry is
     * built does not reach that entry.
     */
    Mat4[] cachedParts;
    /**
     * Inverse of the cachedParts entry at the same index, built once on first request.
     */
    Mat4[] lazyParts;

    /**
     * Euler angles of the inverse of each part, derived by the array rebuild methods.
     */
    float[][] origins;
    /**
     * The m12, m13 and m14 entries of each part.
     */
    float[][] bounds;
    /**
     * Mat4.toBasisAngles of each part.
     */
    float[][] bindPositions;

    /**
     * The transform last copied in by applyPart or setCurrent; it starts as a new Mat4.
     */
    Mat4 current;
    /**
     * current combined with the parent's resolved root, or current alone when there is no parent.
     * It is rebuilt while needsRebuild is set.
     */
    Mat4 combined;
    /**
     * Set in the constructor and by applyPart and setCurrent. It is cleared by resolveRoot, the
     * getRoot methods, getCurrentCached and getCurrentPartAt.
     */
    boolean needsRebuild;

    public SkeletonBone(int count, ByteBuffer data, boolean f) {
        // Both flags start true, so the first root or combined request builds its matrix instead
        // of returning an empty one.
        this.needsRebuild = true;
        this.dirty = true;
        this.current = new Mat4();
        this.combined = new Mat4();
        this.combinedPart = new Mat4();

        this.count = data.readShort(-805450353) * -1051132239;

        // The parameter count, not this.count, sizes every array, so a buffer value that differs
        // from it does not change the length.
        this.parts = new Mat4[count];
        this.cachedParts = new Mat4[this.parts.length];
        this.lazyParts = new Mat4[this.parts.length];
        this.positions = new float[this.parts.length][3];

        for (int i = 0; i < this.parts.length; i++) {
            // The reads must stay in this order: each matrix consumes its bytes before its three
            // position floats, part after part.
            this.parts[i] = new Mat4(data, f);
            this.positions[i][0] = data.readFloat(-1929263143);
            this.positions[i][1] = data.readFloat(-2084161715);
            this.positions[i][2] = data.readFloat(-1924879827);
        }

        // The derived arrays depend on every part, so they are built only after the loop has read
        // all parts.
        this.buildArrays(296394169);
    }

    /**
     * Reallocates origins, bounds and bindPositions from parts. A pooled scratch matrix is
     * inverted so the part itself stays unchanged, and the scratch is returned to the pool once
     * the loop ends.
     */
    void buildArrays(int dummy) {
        try {
            this.origins = new float[this.parts.length][3];
            this.bounds = new float[this.parts.length][3];
            this.bindPositions = new float[this.parts.length][3];
            Mat4 scratch = AbstractArchive.borrowMatrix((byte) 51);
            for (int i = 0; i < this.parts.length; i++) {
                Mat4 p = this.getPart(i, 533459329);
                scratch.set(p, -154508597);
                // The copy must be made before inverting; inverting p directly would change the
                // stored part, along with every cache built from it later.
                scratch.invert(272582816);
                this.origins[i] = scratch.getEulerAngles(1422447339);
                this.bounds[i][0] = p.m12;
                this.bounds[i][1] = p.m13;
                this.bounds[i][2] = p.m14;
                this.bindPositions[i] = Mat4.toBasisAngles(p, 538450814);
            }
            Mat4.returnToPool(scratch, 1494047181);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fa.ab(" + ')');
        }
    }

    void rebuildTransforms() {
        // Same computation as buildArrays, without the error wrapping.
        this.origins = new float[this.parts.length][3];
        this.bounds = new float[this.parts.length][3];
        this.bindPositions = new float[this.parts.length][3];
        Mat4 scratch = AbstractArchive.borrowMatrix((byte) 25);
        for (int i = 0; i < this.parts.length; i++) {
            Mat4 p = this.getPart(i, 533459329);
            scratch.set(p, -154508597);
            scratch.invert(1000445988);
            this.origins[i] = scratch.getEulerAngles(-1624818632);
            this.bounds[i][0] = p.m12;
            this.bounds[i][1] = p.m13;
            this.bounds[i][2] = p.m14;
            this.bindPositions[i] = Mat4.toBasisAngles(p, 88448853);
        }
        Mat4.returnToPool(scratch, -311532313);
    }

    void rebuildBounds() {
        // Same computation as buildArrays, without the error wrapping.
        this.origins = new float[this.parts.length][3];
        this.bounds = new float[this.parts.length][3];
        this.bindPositions = new float[this.parts.length][3];
        Mat4 scratch = AbstractArchive.borrowMatrix((byte) 6);
        for (int i = 0; i < this.parts.length; i++) {
            Mat4 p = this.getPart(i, 533459329);
            scratch.set(p, -154508597);
            scratch.invert(-513553709);
            this.origins[i] = scratch.getEulerAngles(-1613300757);
            this.bounds[i][0] = p.m12;
            this.bounds[i][1] = p.m13;
            this.bounds[i][2] = p.m14;
            this.bindPositions[i] = Mat4.toBasisAngles(p, -147807670);
        }
        Mat4.returnToPool(scratch, 661057303);
    }

    void rebuildPositions() {
        // Same computation as buildArrays, without the error wrapping.
        this.origins = new float[this.parts.length][3];
        this.bounds = new float[this.parts.length][3];
        this.bindPositions = new float[this.parts.length][3];
        Mat4 scratch = AbstractArchive.borrowMatrix((byte) 33);
        for (int i = 0; i < this.parts.length; i++) {
            Mat4 p = this.getPart(i, 533459329);
            scratch.set(p, -154508597);
            scratch.invert(1459228103);
            this.origins[i] = scratch.getEulerAngles(619181763);
            this.bounds[i][0] = p.m12;
            this.bounds[i][1] = p.m13;
            this.bounds[i][2] = p.m14;
            this.bindPositions[i] = Mat4.toBasisAngles(p, 354743245);
        }
        Mat4.returnToPool(scratch, 858292134);
    }

    void rebuildArrays() {
        // Same computation as buildArrays, without the error wrapping.
        this.origins = new float[this.parts.length][3];
        this.bounds = new float[this.parts.length][3];
        this.bindPositions = new float[this.parts.length][3];
        Mat4 scratch = AbstractArchive.borrowMatrix((byte) 112);
        for (int i = 0; i < this.parts.length; i++) {
            Mat4 p = this.getPart(i, 533459329);
            scratch.set(p, -154508597);
            scratch.invert(-1262207131);
            this.origins[i] = scratch.getEulerAngles(490093568);
            this.bounds[i][0] = p.m12;
            this.bounds[i][1] = p.m13;
            this.bounds[i][2] = p.m14;
            this.bindPositions[i] = Mat4.toBasisAngles(p, -876495469);
        }
        Mat4.returnToPool(scratch, 912144636);
    }

    Mat4 getPart(int index, int dummy) {
        try {
            // An index outside 0..parts.length-1 raises ArrayIndexOutOfBoundsException, which is
            // rethrown through wrapError.
            return this.parts[index];
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fa.at(" + ')');
        }
    }

    void applyPart(Mat4 part, byte mode) {
        try {
            // Setting both flags makes the next root request rebuild combined and the next
            // combined-part request rebuild combinedPart.
            this.current.set(part, -154508597);
            this.needsRebuild = true;
            this.dirty = true;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fa.af(" + ')');
        }
    }

    void setCurrent(Mat4 part) {
        // Same as applyPart, without the error wrapping.
        this.current.set(part, -154508597);
        this.needsRebuild = true;
        this.dirty = true;
    }

    float[] getPositions(int index, int dummy) {
        try {
            // Returns the Euler angles stored in origins, not the positions array.
            return this.origins[index];
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fa.ac(" + ')');
        }
    }

    float[] getPositionsAlt(int index, int dummy) {
        try {
            // Returns origins, like getPositions.
            return this.origins[index];
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fa.aa(" + ')');
        }
    }

    float[] getOriginAt(int index) {
        return this.origins[index];
    }

    float[] getScaleAt(int index) {
        // Returns the m12 to m14 values of the part, taken at the last array rebuild.
        return this.bounds[index];
    }

    float[] getBindAt(int index) {
        return this.bindPositions[index];
    }

    float[] getBindPosition(int index) {
        return this.bindPositions[index];
    }

    public float[] getPositionsAt(int index) {
        // Goes through getPositions, so the result is origins[index].
        return getPositions(index, 364425918);
    }

    float[] getTransformedAlt(int index) {
        // Returns origins[index].
        return this.origins[index];
    }

    float[] getTransformedAt(int index) {
        // Returns origins[index].
        return this.origins[index];
    }

    float[] getBindPositionAlt(int index) {
        return this.bindPositions[index];
    }

    Mat4 getPartRaw(int index) {
        return this.parts[index];
    }

    Mat4 getPartAt(int index) {
        return this.parts[index];
    }

    /**
     * On first use, the cached part is a copy of parts[index] multiplied by the parent's cached
     * part at the same index, or by Mat4.SHARED when there is no parent. For a bone C with parent
     * P and grandparent G, this recurses up to G, so the entry combines C's, P's and G's parts
     * with SHARED, and each ancestor's entry is cached along the way.
     */
    Mat4 lazyGetPart(int index) {
        if (null == this.cachedParts[index]) {
            this.cachedParts[index] = new Mat4(this.getPart(index, 533459329));
            if (this.parent != null) {
                this.cachedParts[index].multiply(this.parent.getCachedPart(index, -2081689350), (short) -3903);
            } else {
                this.cachedParts[index].multiply(Mat4.SHARED, (short) -30622);
            }
        }
        return this.cachedParts[index];
    }

    Mat4 getLazyPart(int index) {
        // Inverse of getCachedPart at this index, built once and reused.
        if (this.lazyParts[index] == null) {
            this.lazyParts[index] = new Mat4(this.getCachedPart(index, -2115145354));
            this.lazyParts[index].invert(1071797728);
        }
        return this.lazyParts[index];
    }

    Mat4 lazyGetPartAlt(int index) {
        // Same build as lazyGetPart.
        if (null == this.cachedParts[index]) {
            this.cachedParts[index] = new Mat4(this.getPart(index, 533459329));
            if (this.parent != null) {
                this.cachedParts[index].multiply(this.parent.getCachedPart(index, -2085492312), (short) -16071);
            } else {
                this.cachedParts[index].multiply(Mat4.SHARED, (short) -14197);
            }
        }
        return this.cachedParts[index];
    }

    Mat4 lazyGetPartC(int index) {
        // Same build as lazyGetPart.
        if (null == this.cachedParts[index]) {
            this.cachedParts[index] = new Mat4(this.getPart(index, 533459329));
            if (this.parent != null) {
                this.cachedParts[index].multiply(this.parent.getCachedPart(index, -2124610602), (short) -30492);
            } else {
                this.cachedParts[index].multiply(Mat4.SHARED, (short) -8152);
            }
        }
        return this.cachedParts[index];
    }

    Mat4 getCachedPart(int index, int dummy) {
        try {
            if (null == this.cachedParts[index]) {
                // When the entry is missing, a dummy of -2063642543 or above throws
                // IllegalStateException. The recursive call passes a value below that, so parents
                // build normally.
                if (dummy >= -2063642543)
                    throw new IllegalStateException();
                this.cachedParts[index] = new Mat4(this.getPart(index, 533459329));
                if (this.parent != null) {
                    if (dummy >= -2063642543)
                        throw new IllegalStateException();
                    this.cachedParts[index].multiply(this.parent.getCachedPart(index, -2074021027), (short) -18449);
                } else {
                    this.cachedParts[index].multiply(Mat4.SHARED, (short) -16281);
                }
            }
            return this.cachedParts[index];
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fa.ag(" + ')');
        }
    }

    public Mat4 getCurrentPart() {
        return this.current;
    }

    public Mat4 getCurrentPartAlt() {
        return this.current;
    }

    public Mat4 getCurrentPartAt(int index, int dummy) {
        try {
            // While needsRebuild is set, combinedPart is rebuilt and a dummy of 1094778945 or less
            // throws. The result returned is always current, not combinedPart.
            if (this.needsRebuild) {
                if (dummy <= 1094778945)
                    throw new IllegalStateException();
                this.combinedPart.set(this.getAnimPart(index, -1820535316), -154508597);
                // resolveRoot(this) rebuilds combined and clears needsRebuild itself, so the later
                // assignment only repeats that.
                this.combinedPart.multiply(resolveRoot(this, (byte) 0), (short) -9618);
                this.needsRebuild = false;
            }
            return this.current;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fa.aq(" + ')');
        }
    }

    public Mat4 getCurrent(int dummy) {
        try {
            return this.current;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fa.ah(" + ')');
        }
    }

    public Mat4 getCurrentCached(byte mode) {
        try {
            // The test is on dirty, but the flag cleared is needsRebuild. dirty stays set, and
            // current is returned rather than combined.
            if (dirty) {
                if (mode != 0)
                    throw new IllegalStateException();
                combined.set(getCurrent(1270456081), -154508597);
                if (parent != null) {
                    if (mode != 0)
                        throw new IllegalStateException();
                    combined.multiply(resolveRoot(parent, (byte) 0), (short) -14021);
                }
                needsRebuild = false;
            }
            return this.current;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fa.ae(" + ')');
        }
    }

    public Mat4 getRootRef() {
        // Rebuilds combined from current and the parent's resolved root when flagged, then returns
        // combined. getRootCached, getRootAlt and getRootOnce do the same.
        if (this.needsRebuild) {
            this.combined.set(this.getCurrent(1629054569), -154508597);
            if (this.parent != null) {
                this.combined.multiply(resolveRoot(this.parent, (byte) 0), (short) -5832);
            }
            this.needsRebuild = false;
        }
        return this.combined;
    }

    Mat4 getAnimPart(int index, int dummy) {
        try {
            // Same lazy inverse as getLazyPart, with the error wrapping.
            if (lazyParts[index] == null) {
                lazyParts[index] = new Mat4(getCachedPart(index, -2124872662));
                lazyParts[index].invert(1244106416);
            }
            return lazyParts[index];
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fa.aj(" + ')');
        }
    }

    Mat4 getRootCached() {
        if (this.needsRebuild) {
            this.combined.set(this.getCurrent(1173753480), -154508597);
            if (this.parent != null) {
                this.combined.multiply(resolveRoot(this.parent, (byte) 0), (short) -28633);
            }
            this.needsRebuild = false;
        }
        return this.combined;
    }

    Mat4 getRootAlt() {
        if (this.needsRebuild) {
            this.combined.set(this.getCurrent(1092067063), -154508597);
            if (this.parent != null) {
                this.combined.multiply(resolveRoot(this.parent, (byte) 0), (short) -26053);
            }
            this.needsRebuild = false;
        }
        return this.combined;
    }

    Mat4 getRootOnce() {
        if (this.needsRebuild) {
            this.combined.set(this.getCurrent(1629054569), -154508597);
            if (this.parent != null) {
                this.combined.multiply(resolveRoot(this.parent, (byte) 0), (short) -5832);
            }
            this.needsRebuild = false;
        }
        return this.combined;
    }

    public Mat4 getOrBuildRoot(int index) {
        // combinedPart is built from the index given on the call that finds dirty set. Later calls
        // with another index return that same matrix until applyPart or setCurrent sets dirty
        // again.
        if (this.dirty) {
            this.combinedPart.set(this.getAnimPart(index, -1820535316), -154508597);
            this.combinedPart.multiply(resolveRoot(this, (byte) 0), (short) -10883);
            this.dirty = false;
        }
        return this.combinedPart;
    }

    public Mat4 getOrBuildRootAt(int index) {
        // Same as getOrBuildRoot.
        if (this.dirty) {
            this.combinedPart.set(this.getAnimPart(index, -1820535316), -154508597);
            this.combinedPart.multiply(resolveRoot(this, (byte) 0), (short) -25257);
            this.dirty = false;
        }
        return this.combinedPart;
    }

    public static float[] getBindPositionOf(SkeletonBone model, int index) {
        return model.bindPositions[index];
    }

    public static Mat4 getPartOf(SkeletonBone model, int index) {
        return model.parts[index];
    }

    public static Mat4 getLazyPartOf(SkeletonBone group, int index) {
        // Static form of getLazyPart.
        if (group.lazyParts[index] == null) {
            group.lazyParts[index] = new Mat4(group.getCachedPart(index, -2069050549));
            group.lazyParts[index].invert(-1068252771);
        }
        return group.lazyParts[index];
    }

    public static Mat4 getLazyPartStatic(SkeletonBone group, int index) {
        // Static form of getLazyPart.
        if (group.lazyParts[index] == null) {
            group.lazyParts[index] = new Mat4(group.getCachedPart(index, -2118469732));
            group.lazyParts[index].invert(650247558);
        }
        return group.lazyParts[index];
    }

    public static Mat4 resolveRoot(SkeletonBone r, byte mode) {
        if (r == null) {
            return r.getCurrentCached(mode);
        }
        try {
            // Resolves recursively from the top down. With a flagged child C under a flagged root
            // R, resolveRoot(C) copies C.current into C.combined, then resolveRoot(R) sets
            // R.combined to R.current and clears R's flag, and C.combined is multiplied by that. A
            // nonzero mode throws whenever a rebuild is due.
            if (r.needsRebuild) {
                if (mode != 0)
                    throw new IllegalStateException();
                r.combined.set(r.getCurrent(1270456081), -154508597);
                if (r.parent != null) {
                    if (mode != 0)
                        throw new IllegalStateException();
                    r.combined.multiply(resolveRoot(r.parent, (byte) 0), (short) -14021);
                }
                r.needsRebuild = false;
            }
            return r.combined;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fa.ae(" + ')');
        }
    }

    public static Mat4 getCombined(SkeletonBone group, int index, int dummy) {
        if (group == null) {
            group.getCurrentPartAt(index, index);
        }
        try {
            // Static form of getOrBuildRoot. A rebuild is allowed only when dummy is above
            // 1094778945, and the same stale-index rule applies.
            if (group.dirty) {
                if (dummy <= 1094778945) {
                    throw new IllegalStateException();
                }
                group.combinedPart.set(group.getAnimPart(index, -1820535316), -154508597);
                group.combinedPart.multiply(resolveRoot(group, (byte) 0), (short) -9618);
                group.dirty = false;
            }
            return group.combinedPart;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fa.aq(" + ')');
        }
    }

    public float[] getBoundsOf(int index) {
        // Returns bounds, the m12 to m14 values of the part, through the static boundsOf.
        return boundsOf(this, index, 199729367);
    }

    public static float[] boundsOf(SkeletonBone group, int index, int dummy) {
        if (group == null) {
            group.getPositionsAlt(index, index);
        }
        try {
            // Reads bounds, not origins, even though the null branch above refers to
            // getPositionsAlt.
            return group.bounds[index];
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fa.aa(" + ')');
        }
    }

    float[] getBindPositionChecked(int index, byte mode) {
        try {
            return this.bindPositions[index];
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fa.ap(" + ')');
        }
    }

    public float[] getBindPositionAt(int index) {
        return getBindPositionChecked(index, (byte) 73);
    }

    public void queuePart(Mat4 part) {
        applyPart(part, (byte) 83);
    }

    static void renderPart(WorldView2 view, MovingEntity message, int index, int dummy) {
        try {
            // The entity's x and y are each multiplied by a constant before drawing on the view's
            // plane.
            Renderer.drawAt(view, 685317211 * message.x, 846066717 * message.y, index, view.plane * 1633830575, (short) 5773);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fa.jz(" + ')');
        }
    }

    /**
     * Replaces both shared HealthBarDefinition stores; either one may be set to null.
     */
    public static void setLoaders(AbstractArchive first, AbstractArchive second, int mode) {
        try {
            HealthBarDefinition.primaryStore = first;
            HealthBarDefinition.secondaryStore = second;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fa.ab(" + ')');
        }
    }

    public static void clearCaches(int dummy) {
        try {
            // The three ItemDefinition caches are cleared in order. A failure partway leaves the
            // later caches filled.
            ItemDefinition.definitionCache.clear();
            ItemDefinition.modelCache.clear();
            ItemDefinition.spriteCache.clear();
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fa.ag(" + ')');
        }
    }

    public static void setDisplayName(FriendsChatChannel track, String name) {
        if (track == null) {
            track.getKickRank();
        }
        // The name passes through Base37Encoder.parseName and then PathGrid.decodeName. A null
        // result is replaced by an empty string, so this method stores a non-null displayName.
        String formatted = PathGrid.decodeName(Base37Encoder.parseName(name, (byte) 32));
        if (null == formatted) {
            formatted = "";
        }
        track.displayName = formatted;
    }
}
