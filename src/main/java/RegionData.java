/*
 * Holds one map region's per-tile terrain layers (underlay ids, overlay ids with shape and
 * rotation, and object lists) and fills them by decoding a byte file fetched from an archive. Each
 * loader follows the same steps: return if checkLoaded reports both flags set, fetch the file by
 * group and file key, pass the bytes to the subclass's readData, and only then set loaded and
 * ready. The tile readers decode one flags byte per tile; bit 1 selects a short form holding just
 * overlay and underlay shorts, and otherwise bit 2 adds overlays, bit 4 adds objects and bits 0x18
 * give the object layer count. The reset methods null every array and clear both flags so the next
 * load reads again. The static drawHitsplats draws every player and NPC, then lays out and draws
 * the collected overhead text entries with colour and motion effects.
 */
import java.util.LinkedList;

public abstract class RegionData {
    int groupId = -1810349433;
    int sizeZ;
    int mapSize;
    /**
     * Indexed [layer][x][y]; each value is the upper six bits of a packed byte (packed >> 2),
     * while the matching low two bits go to rotations.
     */
    byte[][][] shapes;
    static byte[][][] sharedShapes;
    /**
     * The tile readers here write only layer 0 of this array, one unsigned short per tile, read
     * before any overlay or object data.
     */
    short[][][] underlays;
    int mapPlane;
    short[][][] overlayIds;
    int sizeY;
    int sizeX;
    int fileKey = -493389469;
    byte[][][] rotations;
    /**
     * Indexed [layer][x][y]; a slot stays untouched (null on a fresh array) when the stream gives
     * a zero object count for that layer.
     */
    MapObject[][][][] objects;
    /**
     * Set true together with ready, and only after readData returns, so a load that throws leaves
     * the region reporting not loaded.
     */
    boolean loaded = false;
    boolean ready = false;
    int flags;

    /**
     * Any variant of 1 or more throws once the region is loaded or a file is found; only variants
     * below 1 complete a load.
     */
    void loadFromStore(AbstractArchive config, byte variant) {
        try {
            if (checkLoaded(this, -1984513631)) {
                if (variant >= 1) throw new IllegalStateException();
                return;
            }
            // Every loader scales groupId and fileKey by these same two multipliers before the
            // lookup, so a new caller must apply the same factors rather than pass the raw fields.
            byte[] bs = config.getFile(858463433 * groupId, 390737845 * fileKey, 199905596);
            // A null result leaves both flags false, so a later call simply tries the lookup
            // again.
            if (null != bs) {
                if (variant >= 1) throw new IllegalStateException();
                readData(new ByteBuffer(bs), (byte) 104);
                loaded = true;
                ready = true;
            }
        } catch (RuntimeException e) {
            // Runtime failures are rethrown through NodeFactory.wrapError with a short tag, the
            // pattern used by most methods in this class.
            throw NodeFactory.wrapError((Throwable) e, "lx.aw(" + ')');
        }
    }

    /**
     * Drops all five tile arrays and clears both flags, so checkLoaded then returns false and the
     * next loader call re-reads the file; the variant argument is not read.
     */
    void clearData(byte variant) {
        try {
            this.underlays = (short[][][]) null;
            this.overlayIds = (short[][][]) null;
            this.shapes = (byte[][][]) null;
            this.rotations = (byte[][][]) null;
            this.objects = (MapObject[][][][]) null;
            loaded = false;
            ready = false;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError((Throwable) e, "lx.ai(" + ')');
        }
    }

    /**
     * Same steps as loadFromStore, without the variant check.
     */
    void loadFromIndex(AbstractArchive config) {
        if (checkLoaded(this, -1971297602)) return;
        byte[] bs = config.getFile(858463433 * groupId, 390737845 * fileKey, 260121342);
        if (null != bs) {
            readData(new ByteBuffer(bs), (byte) 104);
            loaded = true;
            ready = true;
        }
    }

    /**
     * Draws players first and NPCs after, holding back the local player and the focused entity so
     * they can be drawn later and appear above the rest. The overhead text collected up to that
     * point is then laid out and drawn within the viewport at x, y, width, height. Whenever guard
     * is 1558534923 or less, a branch returns or throws.
     */
    static final void drawHitsplats(WorldView2 worldView, int x, int y, int width, int height, int guard) {
        try {
            // The count is reset before the entity pass, so the layout loop below handles only
            // entries that the pass records.
            client.overheadTextCount = 0;
            int selectedFound = 0;
            int selectedIndex = -1;
            int focusIndex = -1;
            // Loop index k runs over players for 0 to fixedCount - 1 and over NPC slots after
            // that, using k - fixedCount as the NPC index.
            int fixedCount = 1188562551 * client.players.activeCount;
            int[] ids = client.players.activeIds;
            // The upper bound calls getSizeWith on every iteration.
            for (int k = 0; k < fixedCount + worldView.npcIndexes.getSizeWith(-1276409399); k++) {
                if (guard <= 1558534923) return;
                MovingEntity message;
                if (k < fixedCount) {
                    if (guard <= 1558534923) throw new IllegalStateException();
                    message = (MovingEntity) worldView.players.get(ids[k]);
                    // The local player is only remembered here and is drawn after the loop, so it
                    // ends up on top.
                    if (client.localPlayerIndex * 695919107 == ids[k]) {
                        if (guard <= 1558534923) throw new IllegalStateException();
                        selectedFound = 1;
                        selectedIndex = k;
                        continue;
                    }
                    // The focused entity is skipped in this pass; it is drawn later only when
                    // showFocusedOnTop is set, so with that flag off it is not drawn at all.
                    if (ClanSetNameEffect.cachedDef == message) {
                        if (guard <= 1558534923) throw new IllegalStateException();
                        focusIndex = k;
                        continue;
                    }
                } else {
                    message = (MovingEntity) worldView.npcs.get(IntStack.getValueAt(worldView.npcIndexes, k - fixedCount, -837421785));
                }
                PageChecker.drawWidget(worldView, message, k, x, y, width, height, -1349872306);
            }
            // The final draw order is the other entities, then the focused entity, then the local
            // player.
            if (client.showFocusedOnTop && (focusIndex != -1)) {
                if (guard <= 1558534923) throw new IllegalStateException();
                PageChecker.drawWidget(worldView, ClanSetNameEffect.cachedDef, focusIndex, x, y, width, height, -1349872306);
            }
            if (selectedFound != 0) {
                if (guard <= 1558534923) return;
                PageChecker.drawWidget(worldView, (MovingEntity) worldView.players.get(client.localPlayerIndex * 695919107), selectedIndex, x, y, width, height, -1349872306);
            }
            // Each entry has a centre x, a baseline y, a half width and a height; earlier entries
            // already sit in their final places, so the check below only compares entry k with
            // entries 0 to k - 1.
            for (int k = 0; k < 2070755417 * client.overheadTextCount; k++) {
                if (guard <= 1558534923) throw new IllegalStateException();
                int posX = client.overheadX[k];
                int posY = client.overheadY[k];
                int extentX = client.overheadHalfWidth[k];
                int extentY = client.overheadHeight[k];
                int pending = 1;
                // Moves the entry up until it no longer overlaps an earlier one.
                while (pending != 0) {
                    if (guard <= 1558534923) throw new IllegalStateException();
                    pending = 0;
                    for (int j = 0; j < k; j++) {
                        if (guard <= 1558534923) return;
                        // Two entries overlap when their vertical bands, padded by 2 pixels,
                        // intersect and their horizontal spans (x ± half width) intersect. On
                        // overlap posY moves to the top of the earlier entry, for example from 95
                        // to 88 against an entry at y 100 with height 12. posY only ever
                        // decreases, so the rescan triggered by pending always ends.
                        if (2 + posY > client.overheadY[j] - client.overheadHeight[j]) {
                            if (guard <= 1558534923) throw new IllegalStateException();
                            if (((posY - extentY) < (2 + client.overheadY[j])) && ((posX - extentX) < (client.overheadX[j] + client.overheadHalfWidth[j])) && (((extentX + posX) > (client.overheadX[j] - client.overheadHalfWidth[j]))) && ((client.overheadY[j] - client.overheadHeight[j]) < posY)) {
                                if (guard <= 1558534923) throw new IllegalStateException();
                                posY = client.overheadY[j] - client.overheadHeight[j];
                                pending = 1;
                            }
                        }
                    }
                }
                client.textX = -1773676893 * client.overheadX[k];
                // The moved baseline is stored back so that later entries test against where this
                // entry is actually drawn.
                client.overheadY[k] = posY;
                // textX and textY are stored through multipliers and read back through a second
                // multiplier in every draw call below; keep those factors paired if either one
                // changes.
                client.textY = posY * -1783539249;
                String s = client.overheadText[k];
                // A mode of zero enables colour codes and effects; any other mode draws plain
                // centred text in the fixed colour 16776960.
                if (client.textEffectsMode * 456787877 == 0) {
                    if (guard <= 1558534923) return;
                    int color = 16776960;
                    // Codes 0 to 5 look up textColors; 6, 7 and 8 swap between two colours every
                    // 10 cycles (cycle % 20 below 10 picks the first); 9, 10 and 11 fade by
                    // elapsed time, 150 - overheadCycles[k].
                    if (client.overheadColors[k] < 6) {
                        if (guard <= 1558534923) return;
                        color = client.textColors[client.overheadColors[k]];
                    }
                    if (client.overheadColors[k] == 6) {
                        if (guard <= 1558534923) return;
                        int colorTemp;
                        if (((-1149647067 * client.cycle) % 20) < 10) {
                            if (guard <= 1558534923) return;
                            colorTemp = 16711680;
                        } else {
                            colorTemp = 16776960;
                        }
                        color = colorTemp;
                    }
                    if (client.overheadColors[k] == 7) {
                        int colorTemp;
                        if (((client.cycle * -1149647067) % 20) < 10) {
                            if (guard <= 1558534923) throw new IllegalStateException();
                            colorTemp = 255;
                        } else {
                            colorTemp = 65535;
                        }
                        color = colorTemp;
                    }
                    if (client.overheadColors[k] == 8) {
                        if (guard <= 1558534923) throw new IllegalStateException();
                        int colorTemp;
                        if (((client.cycle * -1149647067) % 20) < 10) {
                            if (guard <= 1558534923) throw new IllegalStateException();
                            colorTemp = 45056;
                        } else {
                            colorTemp = 8454016;
                        }
                        color = colorTemp;
                    }
                    if (9 == client.overheadColors[k]) {
                        if (guard <= 1558534923) return;
                        // Code 9 example: elapsed 30 gives 16711680 + 1280*30 = 16750080; elapsed
                        // 60 gives 16776960 - 327680*10 = 13500160; elapsed 120 gives 65280 + 100
                        // = 65380. At elapsed 150 or more no branch matches and color keeps its
                        // earlier value.
                        int colorTemp = 150 - client.overheadCycles[k];
                        if (colorTemp < 50) {
                            if (guard <= 1558534923) throw new IllegalStateException();
                            color = 16711680 + (1280 * colorTemp);
                        } else if (colorTemp < 100) {
                            if (guard <= 1558534923) throw new IllegalStateException();
                            color = 16776960 - (327680 * (colorTemp - 50));
                        } else if (colorTemp < 150) {
                            if (guard <= 1558534923) throw new IllegalStateException();
                            color = (65280 + (5 * (colorTemp - 100)));
                        }
                    }
                    if (10 == client.overheadColors[k]) {
                        if (guard <= 1558534923) throw new IllegalStateException();
                        // Same three 50-cycle phases as code 9, each with its own start value and
                        // per-cycle step.
                        int colorTemp = 150 - client.overheadCycles[k];
                        if (colorTemp < 50) {
                            color = 16711680 + (5 * colorTemp);
                        } else if (colorTemp < 100) {
                            if (guard <= 1558534923) return;
                            color = 16711935 - (327680 * (colorTemp - 50));
                        } else if (colorTemp < 150) {
                            if (guard <= 1558534923) return;
                            color = ((255 + (327680 * (colorTemp - 100))) - (5 * (colorTemp - 100)));
                        }
                    }
                    if (client.overheadColors[k] == 11) {
                        if (guard <= 1558534923) return;
                        // Code 11 example: elapsed 10 gives 16777215 - 327685*10 = 13500365.
                        int colorTemp = 150 - client.overheadCycles[k];
                        if (colorTemp < 50) {
                            if (guard <= 1558534923) throw new IllegalStateException();
                            color = 16777215 - (327685 * colorTemp);
                        } else if (colorTemp < 100) {
                            if (guard <= 1558534923) throw new IllegalStateException();
                            color = (65280 + (327685 * (colorTemp - 50)));
                        } else if (colorTemp < 150) {
                            color = 16777215 - (327680 * (colorTemp - 100));
                        }
                    }
                    if (12 == client.overheadColors[k]) {
                        if (guard <= 1558534923) return;
                        // Code 12 builds one colour per character only once and caches it in
                        // overheadCharColors[k], which every draw call below also receives. An
                        // empty string yields an empty array.
                        if (null == client.overheadCharColors[k]) {
                            int length = s.length();
                            client.overheadCharColors[k] = new int[length];
                            for (int m = 0; m < length; m++) {
                                if (guard <= 1558534923) return;
                                // The palette index puts the character's position, scaled to 0 to
                                // 63, in the upper bits; for length 4 and m = 2, 32 << 10 = 32768,
                                // then OR 896 and OR 64 give 33728.
                                client.overheadCharColors[k][m] = Palette.rgbTable[(((int) ((float) m / (float) length * 64.0F)) << 10 | 896) | 64];
                            }
                        }
                    }
                    // The effect codes are distinct values, so at most one of these draw calls
                    // runs per entry; codes 1 to 3 also receive the cycle counter to drive their
                    // motion.
                    if (0 == client.overheadEffects[k]) {
                        if (guard <= 1558534923) throw new IllegalStateException();
                        FontCache.font.drawCenteredColors(s, x + (-995717877 * client.textX), y + (1951337775 * client.textY), color, 0, client.overheadCharColors[k]);
                    }
                    if (client.overheadEffects[k] == 1) {
                        if (guard <= 1558534923) return;
                        FontCache.font.drawWave(s, x + (-995717877 * client.textX), y + (1951337775 * client.textY), color, 0, -1149647067 * client.cycle, client.overheadCharColors[k]);
                    }
                    if (2 == client.overheadEffects[k]) {
                        if (guard <= 1558534923) throw new IllegalStateException();
                        FontCache.font.drawWaveAlt(s, x + (-995717877 * client.textX), y + (1951337775 * client.textY), color, 0, (-1149647067 * client.cycle), client.overheadCharColors[k]);
                    }
                    if (3 == client.overheadEffects[k]) {
                        if (guard <= 1558534923) return;
                        FontCache.font.drawShake(s, x + (-995717877 * client.textX), y + (1951337775 * client.textY), color, 0, -1149647067 * client.cycle, 150 - client.overheadCycles[k], client.overheadCharColors[k]);
                    }
                    if (4 == client.overheadEffects[k]) {
                        // Effect 4 scrolls the text through a window 100 pixels wide around the
                        // centre: offset = elapsed * (text width + 100) / 150. With width 60 and
                        // elapsed 75, offset = 80, so the left edge sits at centre + 50 - 80 =
                        // centre - 30.
                        int colorTemp = (((150 - client.overheadCycles[k]) * (TextRenderer.stringWidth(FontCache.font, s) + 100)) / 150);
                        Rasterizer2.narrowClip(x + (-995717877 * client.textX) - 50, y, x + (-995717877 * client.textX) + 50, height + y);
                        FontCache.font.drawLeft(s, ((50 + (x + (client.textX * -995717877))) - colorTemp), y + (1951337775 * client.textY), color, 0, client.overheadCharColors[k]);
                        // The clip is restored to the full viewport so that later entries are not
                        // cut to this window.
                        Rasterizer2.setClip(x, y, x + width, height + y);
                    }
                    if (client.overheadEffects[k] == 5) {
                        if (guard <= 1558534923) throw new IllegalStateException();
                        int colorTemp = 150 - client.overheadCycles[k];
                        int shift = 0;
                        // Effect 5 slides the text in from above during the first 25 cycles and
                        // out downward after 125; elapsed 10 gives shift -15, drawn 15 pixels
                        // higher inside a one-line clip band.
                        if (colorTemp < 25) {
                            if (guard <= 1558534923) throw new IllegalStateException();
                            shift = colorTemp - 25;
                        } else if (colorTemp > 125) {
                            if (guard <= 1558534923) throw new IllegalStateException();
                            shift = colorTemp - 125;
                        }
                        // The band runs from one pixel above the ascent to 5 pixels below the
                        // baseline, so a shifted line is mostly hidden at the start and end of its
                        // life.
                        Rasterizer2.narrowClip(x, (y + (1951337775 * client.textY) - FontCache.font.ascent) - 1, x + width, 5 + (1951337775 * client.textY + y));
                        FontCache.font.drawCenteredColors(s, x + (-995717877 * client.textX), (y + (1951337775 * client.textY) + shift), color, 0, client.overheadCharColors[k]);
                        Rasterizer2.setClip(x, y, x + width, height + y);
                    }
                } else {
                    FontCache.font.drawCenteredBasic(s, x + (-995717877 * client.textX), y + (1951337775 * client.textY), 16776960, 0);
                }
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError((Throwable) e, "lx.jh(" + ')');
        }
    }

    /**
     * Reads the long tile form: an underlay short, then overlays if flag bit 2 is set, then
     * objects if bit 4 is set. guard must equal 67093970, as every shown caller passes, or any
     * reached check throws.
     */
    void readTile(int x, int y, ByteBuffer buffer, int flags, int guard) {
        try {
            // Bits 0x18 give 1 to 4 object layers; for flags 0x1C this is 1 + 3 = 4 layers, with
            // objects present and no overlays.
            int layerCount = 1 + ((flags & 0x18) >> 3);
            int overlayBit;
            if ((flags & 2) != 0) {
                if (guard != 67093970) throw new IllegalStateException();
                overlayBit = 1;
            } else {
                overlayBit = 0;
            }
            int objectBit;
            if ((flags & 4) != 0) {
                if (guard != 67093970) throw new IllegalStateException();
                objectBit = 1;
            } else {
                objectBit = 0;
            }
            this.underlays[0][x][y] = (short) buffer.readUnsignedShort((short) 1163);
            if (overlayBit != 0) {
                if (guard != 67093970) throw new IllegalStateException();
                // The overlay count comes from the stream, not from layerCount, and indexes
                // overlayIds, shapes and rotations directly, so it must stay within their first
                // dimension.
                int count = buffer.readUnsignedByte(-694544326);
                for (int layer = 0; layer < count; layer++) {
                    if (guard != 67093970) throw new IllegalStateException();
                    int value = buffer.readUnsignedShort((short) -4130);
                    // A zero id marks an empty layer and has no packed byte after it; that layer's
                    // existing values stay as they are.
                    if (0 != value) {
                        if (guard != 67093970) throw new IllegalStateException();
                        this.overlayIds[layer][x][y] = (short) value;
                        int packed = buffer.readUnsignedByte(1525815513);
                        this.shapes[layer][x][y] = (byte) (packed >> 2);
                        this.rotations[layer][x][y] = (byte) (packed & 3);
                    }
                }
            }
            if (objectBit != 0) {
                if (guard != 67093970) throw new IllegalStateException();
                for (int layer = 0; layer < layerCount; layer++) {
                    if (guard != 67093970) throw new IllegalStateException();
                    int count = buffer.readUnsignedByte(-452588077);
                    // A zero count leaves the slot as it was instead of storing an empty array.
                    if (count == 0) {
                        if (guard != 67093970) throw new IllegalStateException();
                    } else {
                        MapObject[] entries = this.objects[layer][x][y] = new MapObject[count];
                        for (int entry = 0; entry < count; entry++) {
                            int id = buffer.readSmartOrMinusOne((byte) -7);
                            int packed = buffer.readUnsignedByte(-503295823);
                            // The packed byte splits the same way as for overlays: packed >> 2 and
                            // packed & 3 become the second and third constructor arguments.
                            entries[entry] = new MapObject(id, packed >> 2, packed & 3);
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError((Throwable) e, "lx.ay(" + ')');
        }
    }

    /**
     * Short tile form for flag bit 1: the overlay short, when bit 2 is set, comes before the
     * underlay short in the stream, so the two reads cannot be swapped.
     */
    void readTileShort(int x, int y, ByteBuffer buffer, int flags) {
        if ((0 != (flags & 2) ? 1 : 0) != 0) {
            this.overlayIds[0][x][y] = (short) buffer.readUnsignedShort((short) -21875);
        }
        this.underlays[0][x][y] = (short) buffer.readUnsignedShort((short) 12403);
    }

    /**
     * Returns the scaled sizeY; the argument is not read.
     */
    int getSizeY(short sh) {
        try {
            return -891259371 * this.sizeY;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError((Throwable) e, "lx.be(" + ')');
        }
    }

    /**
     * The tile arrays start null, so readData must allocate them before any tile reader runs,
     * because the readers index into them without checking.
     */
    RegionData() {
        new LinkedList();
    }

    abstract void decodeRegion(ByteBuffer buffer);

    /**
     * This method and the two below it are the same check: true only when both flags are set, as
     * checkLoaded reports, but without its access argument.
     */
    boolean isReady() {
        return loaded && ready;
    }

    boolean isReadyChecked() {
        return loaded && ready;
    }

    boolean isReadyStrict() {
        return loaded && ready;
    }

    /**
     * Every shown loader calls this with variant 104 and sets the flags only after it returns.
     */
    abstract void readData(ByteBuffer buffer, byte variant);

    /**
     * Static form of reset: nulls the same arrays and clears both flags on the given region.
     */
    public static void resetStatic(RegionData region) {
        if (region == null) {
            region.isReadyChecked();
        }
        region.underlays = (short[][][]) null;
        region.overlayIds = (short[][][]) null;
        region.shapes = (byte[][][]) null;
        region.rotations = (byte[][][]) null;
        region.objects = (MapObject[][][][]) null;
        region.loaded = false;
        region.ready = false;
    }

    /**
     * Same result as getSizeX; the argument is not read.
     */
    int getSizeXSafe(int val) {
        try {
            return 1577320271 * this.sizeX;
        } catch (RuntimeException ex) {
            throw NodeFactory.wrapError(ex, "lx.ba(" + ')');
        }
    }

    /**
     * Static form of readTileShort with the same read order: overlay short first when bit 2 is
     * set, then the underlay.
     */
    public static void readUnderlay(RegionData region, int x, int y, ByteBuffer buffer, int flags) {
        if (region == null) {
            region.isReadyStrict();
        }
        if ((0 != (flags & 2) ? 1 : 0) != 0) {
            region.overlayIds[0][x][y] = (short) buffer.readUnsignedShort((short) -1526);
        }
        region.underlays[0][x][y] = (short) buffer.readUnsignedShort((short) 3161);
    }

    /**
     * Same load steps as loadFromIndex.
     */
    void loadFromPack(AbstractArchive config) {
        if (checkLoaded(this, -2128026312)) return;
        byte[] bs = config.getFile(858463433 * groupId, 390737845 * fileKey, 1570752126);
        if (null != bs) {
            readData(new ByteBuffer(bs), (byte) 104);
            loaded = true;
            ready = true;
        }
    }

    /**
     * Same effect as clearData and resetStatic.
     */
    void reset() {
        this.underlays = (short[][][]) null;
        this.overlayIds = (short[][][]) null;
        this.shapes = (byte[][][]) null;
        this.rotations = (byte[][][]) null;
        this.objects = (MapObject[][][][]) null;
        loaded = false;
        ready = false;
    }

    /**
     * A zero flags byte marks an empty tile and nothing more is read for it. Otherwise bit 1 picks
     * the short form; for example 0x03 reads an overlay short and then an underlay, while 0x06
     * goes to readTile with overlays and objects.
     */
    void readTileEntry(int x, int y, ByteBuffer buffer) {
        int flags = buffer.readUnsignedByte(410580279);
        if (0 == flags) return;
        if (0 != (flags & 1)) {
            readOverlay(this, x, y, buffer, flags, (byte) 8);
        } else {
            readTile(x, y, buffer, flags, 67093970);
        }
    }

    /**
     * Behaves like readTileEntry; it passes a different variant to readOverlay, and neither value
     * is 3, which is the only value readOverlay checks.
     */
    void readTileEntryAlt(int x, int y, ByteBuffer buffer) {
        int flags = buffer.readUnsignedByte(1822625086);
        if (0 == flags) return;
        if (0 != (flags & 1)) {
            readOverlay(this, x, y, buffer, flags, (byte) -21);
        } else {
            readTile(x, y, buffer, flags, 67093970);
        }
    }

    /**
     * When the region is loaded, access must be below -1928778324 or the method throws; the four
     * loaders pass -1984513631, -1971297602, -2128026312 and -2052435735, all of which are lower.
     */
    public static boolean checkLoaded(RegionData region, int access) {
        if (region == null) {
            region.isLoaded(access);
        }
        try {
            if (region.loaded) {
                if (access >= -1928778324) throw new IllegalStateException();
                if (region.ready) {
                    if (access >= -1928778324) throw new IllegalStateException();
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError((Throwable) e, "lx.an(" + ')');
        }
    }

    /**
     * Same stream layout as readTile, without the guard checks.
     */
    void readTileExtended(int x, int y, ByteBuffer buffer, int flags) {
        int layerCount = 1 + ((flags & 0x18) >> 3);
        int hasOverlays = (flags & 2) != 0 ? 1 : 0;
        int hasObjects = (flags & 4) != 0 ? 1 : 0;
        this.underlays[0][x][y] = (short) buffer.readUnsignedShort((short) 1410);
        if (hasOverlays != 0) {
            int count = buffer.readUnsignedByte(-433420981);
            for (int layer = 0; layer < count; layer++) {
                int value = buffer.readUnsignedShort((short) 20847);
                if (0 != value) {
                    this.overlayIds[layer][x][y] = (short) value;
                    int packed = buffer.readUnsignedByte(1111038605);
                    this.shapes[layer][x][y] = (byte) (packed >> 2);
                    this.rotations[layer][x][y] = (byte) (packed & 3);
                }
            }
        }
        if (hasObjects != 0) {
            for (int layer = 0; layer < layerCount; layer++) {
                int count = buffer.readUnsignedByte(-119322067);
                if (count != 0) {
                    MapObject[] entries = this.objects[layer][x][y] = new MapObject[count];
                    for (int entry = 0; entry < count; entry++) {
                        int id = buffer.readSmartOrMinusOne((byte) -3);
                        int packed = buffer.readUnsignedByte(832514892);
                        entries[entry] = new MapObject(id, packed >> 2, packed & 3);
                    }
                }
            }
        }
    }

    /**
     * Same stream layout and writes as readTileExtended.
     */
    void readTileExtendedAlt(int x, int y, ByteBuffer buffer, int flags) {
        int layerCount = 1 + ((flags & 0x18) >> 3);
        int hasOverlays = (flags & 2) != 0 ? 1 : 0;
        int hasObjects = (flags & 4) != 0 ? 1 : 0;
        this.underlays[0][x][y] = (short) buffer.readUnsignedShort((short) 1610);
        if (hasOverlays != 0) {
            int count = buffer.readUnsignedByte(1239834246);
            for (int layer = 0; layer < count; layer++) {
                int value = buffer.readUnsignedShort((short) -5316);
                if (0 != value) {
                    this.overlayIds[layer][x][y] = (short) value;
                    int packed = buffer.readUnsignedByte(974936447);
                    this.shapes[layer][x][y] = (byte) (packed >> 2);
                    this.rotations[layer][x][y] = (byte) (packed & 3);
                }
            }
        }
        if (hasObjects != 0) {
            for (int layer = 0; layer < layerCount; layer++) {
                int count = buffer.readUnsignedByte(821243078);
                if (count != 0) {
                    MapObject[] entries = this.objects[layer][x][y] = new MapObject[count];
                    for (int entry = 0; entry < count; entry++) {
                        int id = buffer.readSmartOrMinusOne((byte) 2);
                        int packed = buffer.readUnsignedByte(-482919970);
                        entries[entry] = new MapObject(id, packed >> 2, packed & 3);
                    }
                }
            }
        }
    }

    /**
     * Same dispatch as readTileEntry, except that guard must be below 1863749616 when flag bit 1
     * is set.
     */
    void readLocations(int x, int y, ByteBuffer buffer, int guard) {
        try {
            int flags = buffer.readUnsignedByte(102956101);
            if (0 == flags) return;
            if (0 != (flags & 1)) {
                if (guard >= 1863749616) throw new IllegalStateException();
                readOverlay(this, x, y, buffer, flags, (byte) -63);
            } else {
                readTile(x, y, buffer, flags, 67093970);
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError((Throwable) e, "lx.am(" + ')');
        }
    }

    /**
     * Same load steps as the other loaders.
     */
    void loadFromCache(AbstractArchive config) {
        if (checkLoaded(this, -2052435735)) return;
        byte[] bs = config.getFile(858463433 * groupId, 390737845 * fileKey, -1644555007);
        if (null != bs) {
            readData(new ByteBuffer(bs), (byte) 104);
            loaded = true;
            ready = true;
        }
    }

    int getSizeX() {
        return 1577320271 * this.sizeX;
    }

    /**
     * Shifts a coordinate down by 512, so 600 becomes 88; the byte argument is not read.
     */
    public static int offsetCoord(int z, byte unused) {
        try {
            return z - 512;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError((Throwable) e, "lx.at(" + ')');
        }
    }

    /**
     * A variant of 3 throws when flag bit 2 is set; every other variant reads the optional overlay
     * short and then the underlay short into layer 0.
     */
    public static void readOverlay(RegionData region, int x, int y, ByteBuffer buffer, int flags, byte variant) {
        if (region == null) {
            region.readOverlayLite(x, x, buffer, x, variant);
            return;
        }
        try {
            int overlayFlag;
            if (0 != (flags & 2)) {
                if (variant == 3) throw new IllegalStateException();
                overlayFlag = 1;
            } else {
                overlayFlag = 0;
            }
            if (overlayFlag != 0) {
                if (variant == 3) return;
                region.overlayIds[0][x][y] = (short) buffer.readUnsignedShort((short) -12769);
            }
            region.underlays[0][x][y] = (short) buffer.readUnsignedShort((short) -20344);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError((Throwable) e, "lx.al(" + ')');
        }
    }

    /**
     * Instance form of checkLoaded with the same threshold on mode.
     */
    boolean isLoaded(int mode) {
        try {
            if (loaded) {
                if (mode >= -1928778324) throw new IllegalStateException();
                if (ready) {
                    if (mode >= -1928778324) throw new IllegalStateException();
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError((Throwable) e, "lx.an(" + ')');
        }
    }

    /**
     * Static form of readTileExtended: the same layout, written into the given region.
     */
    public static void readTileExtendedStatic(RegionData region, int x, int y, ByteBuffer buffer, int flags) {
        if (region == null) {
            region.readTileExtended(x, x, buffer, x);
        }
        int layerCount = 1 + ((flags & 0x18) >> 3);
        int hasOverlays = (flags & 2) != 0 ? 1 : 0;
        int hasObjects = (flags & 4) != 0 ? 1 : 0;
        region.underlays[0][x][y] = (short) buffer.readUnsignedShort((short) 17673);
        if (hasOverlays != 0) {
            int count = buffer.readUnsignedByte(-704876000);
            for (int layer = 0; layer < count; layer++) {
                int value = buffer.readUnsignedShort((short) 14497);
                if (0 != value) {
                    region.overlayIds[layer][x][y] = (short) value;
                    int packed = buffer.readUnsignedByte(32316795);
                    region.shapes[layer][x][y] = (byte) (packed >> 2);
                    region.rotations[layer][x][y] = (byte) (packed & 3);
                }
            }
        }
        if (hasObjects != 0) {
            for (int layer = 0; layer < layerCount; layer++) {
                int count = buffer.readUnsignedByte(499427873);
                if (count != 0) {
                    MapObject[] entries = region.objects[layer][x][y] = new MapObject[count];
                    for (int entry = 0; entry < count; entry++) {
                        int id = buffer.readSmartOrMinusOne((byte) 39);
                        int packed = buffer.readUnsignedByte(1262142879);
                        entries[entry] = new MapObject(id, packed >> 2, packed & 3);
                    }
                }
            }
        }
    }

    /**
     * Returns sizeZ scaled by the same multiplier that getSizeX uses.
     */
    int getSizeZ() {
        return 1577320271 * this.sizeZ;
    }

    /**
     * With bit 2 set this reads a four-byte int and then a short, writing both to
     * overlayIds[0][x][y], so the short read last is the value that remains. underlays is not
     * written here.
     */
    void readOverlayLite(int x, int y, ByteBuffer buffer, int flags, byte variant) {
        try {
            int overlayFlag;
            if (0 != (flags & 2)) {
                if (variant == 3) throw new IllegalStateException();
                overlayFlag = 1;
            } else {
                overlayFlag = 0;
            }
            if (overlayFlag != 0) {
                if (variant == 3) return;
                this.overlayIds[0][x][y] = (short) buffer.readInt((short) -12769);
            }
            this.overlayIds[0][x][y] = (short) buffer.readUnsignedShort((short) -20344);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError((Throwable) e, "lx.al(" + ')');
        }
    }
}
