/**
 * Defines four fixed detail levels (NONE, LOW, MEDIUM, HIGH) whose two constructor arguments are
 * kept in encoded form, with DEFAULT pointing at MEDIUM, and its four Keyed overrides all return
 * the decoded scaleFactor. The static updateCamera method does not touch the instances: it turns a
 * focus point, yaw, pitch and zoom into a camera position by rotating a zoom-length offset. It
 * writes the result into one of two sets of shared globals, chosen by client.alternateCamera, and
 * in follow mode it sometimes sends the focus tile through Underlay.sendAction. Its flag argument
 * must stay below 1, since each guarded branch throws otherwise.
 */
public class AnimationSet implements Keyed {

    final static int FLAG_ONE = 1;
    final static int OFFSET_SEED = 1076101432;
    public static final AnimationSet NONE = new AnimationSet(0, 0);
    public static final AnimationSet LOW = new AnimationSet(1, 1);
    static final AnimationSet MEDIUM = new AnimationSet(2, 2);
    public static final AnimationSet HIGH = new AnimationSet(3, 3);
    public static final AnimationSet DEFAULT;

    // Stored multiplied by an encoding constant.
    final int baseValue;
    final int scaleFactor;

    static {
        // DEFAULT is assigned here, after MEDIUM's initializer has already run in textual order,
        // so it is never null once the class is initialised.
        DEFAULT = MEDIUM;
    }

    /**
     * Builds a new array on each call, so a caller that reorders or overwrites it leaves the
     * shared constants untouched; allModesCopy and allModesList do the same.
     */
    public static AnimationSet[] allModes() {
        AnimationSet[] modes = new AnimationSet[]{NONE, LOW, MEDIUM, HIGH};
        return modes;
    }

    /**
     * Both arguments are multiplied by encoding constants before storage; getKey and its siblings
     * undo the multiplication for scaleFactor only.
     */
    AnimationSet(int baseValue, int scaleFactor) {
        this.baseValue = -1934289463 * baseValue;
        this.scaleFactor = scaleFactor * -1516690475;
    }

    static final void updateCamera(int focusX, int focusY, int focusZ,
                                   int yaw, int pitch, int scale, int zoomOffset, byte flag) {
        try {
            // Zoom is taken relative to 334 and clamped to 0..100: zoomOffset 384 gives level 50,
            // 300 gives 0, and 500 gives 100, or throws if flag is 1 or more.
            int zoomLevel = zoomOffset - 334;
            if (zoomLevel < 0) {
                zoomLevel = 0;
            } else if (zoomLevel > 100) {
                if (flag >= 1) {
                    throw new IllegalStateException();
                }
                zoomLevel = 100;
            }

            // Interpolates linearly between the near and far zoom distances, then scales by
            // scale/256: with near 200, far 600 and level 50 the distance is 400*50/100+200 = 400,
            // and a scale of 512 doubles it to 800.
            int zoomFactor = (client.cameraZoomFar - client.cameraZoomNear) * zoomLevel / 100 + client.cameraZoomNear;
            zoomFactor = zoomFactor * scale / 256;
            // Subtraction binds tighter than &, so this is (2048 - yaw) mod 2048, a negated angle
            // on a 2048-step circle; yaw 512 gives 1536, and yaw 0 gives 0, which skips the
            // rotation below.
            int yawIndex = 2048 - yaw & 2047;
            int pitchIndex = 2048 - pitch & 2047;
            int offsetX = 0;
            int offsetY = 0;
            int offsetZ = zoomFactor;
            if (0 != yawIndex) {
                if (flag >= 1) {
                    throw new IllegalStateException();
                }
                int sin = GraphicsEngine.sine[yawIndex];
                int cos = GraphicsEngine.cosine[yawIndex];
                // Starting from (0, 0, zoom), this rotation works in the Y–Z plane; rotatedY is
                // held in a temporary so the new offsetZ still uses the old offsetY, and the shift
                // right by 16 rescales the products of table entries.
                int rotatedY = cos * offsetY - sin * offsetZ >> 16;
                offsetZ = sin * offsetY + cos * offsetZ >> 16;
                offsetY = rotatedY;
            }

            if (pitchIndex != 0) {
                if (flag >= 1) {
                    throw new IllegalStateException();
                }
                int sin = GraphicsEngine.sine[pitchIndex];
                int cos = GraphicsEngine.cosine[pitchIndex];
                // The second rotation works in the X–Z plane on the Z already rotated above, so
                // the order of the two blocks matters.
                int rotatedX = cos * offsetX + sin * offsetZ >> 16;
                offsetZ = cos * offsetZ - sin * offsetX >> 16;
                offsetX = rotatedX;
            }

            // The camera sits at the focus minus the rotated offset; the same five values go to
            // one of two sets of globals, each stored under its own encoding multiplier.
            if (client.alternateCamera) {
                if (flag >= 1) {
                    throw new IllegalStateException();
                }
                CameraFocus.focusX = (focusX - offsetX) * 350180659;
                GameApplet.lastLoadTime = (focusY - offsetY) * -1649351707;
                PacketNode.focusZ = (focusZ - offsetZ) * 1282633687;
                Font2.focusPitch = yaw * 796869631;
                GameEngine.tally = pitch * 908058285;
            } else {
                CameraState.cameraX = (focusX - offsetX) * -1481278697;
                AccessFlags.counter = (focusY - offsetY) * 1555522339;
                ChatLineQueue.lastMessageIndex = (focusZ - offsetZ) * -1113174255;
                ClientConstants.frameCounter = yaw * 874952807;
                BackgroundTask.counter = pitch * -132565193;
            }

            if (1 == client.cameraFollowState * -945043031) {
                if (flag >= 1) {
                    throw new IllegalStateException();
                }
                if (2 <= client.cameraFollowStage * -164453967) {
                    if (flag >= 1) {
                        throw new IllegalStateException();
                    }
                    // every 50 cycles, report the focus tile if it moved away from the target
                    if (client.cycle * -1149647067 % 50 == 0) {
                        // Positions shifted right by 7 are compared as tiles of 128 units; the
                        // method returns early without sending only when both the x and y tiles
                        // match.
                        if (1437517671 * RootSolver.instanceCount >> 7 == ClanSetNameEffect.cachedDef.x * 685317211 >> 7) {
                            if (flag >= 1) {
                                throw new IllegalStateException();
                            }
                            if (LocalPlayer.tileY * 553410473 >> 7 == 846066717 * ClanSetNameEffect.cachedDef.y >> 7) {
                                return;
                            }
                        }
                        // The tile sent is the map base coordinate plus the tile index on each
                        // axis, on the focus definition's floor.
                        int plane = ClanSetNameEffect.cachedDef.floor * 1769464207;
                        Underlay.sendAction(1409092661 * GameEngine.activeDm.baseX + (RootSolver.instanceCount * 1437517671 >> 7), (553410473 * LocalPlayer
                                .tileY >> 7) + 267347979 * GameEngine.activeDm.baseY, plane, true, (byte) 68);
                    }
                }
            }
        } catch (RuntimeException e) {
            // Any runtime failure is rethrown through NodeFactory.wrapError with a method label
            // attached.
            throw NodeFactory.wrapError(e, "ph.ks()");
        }

    }

    @Override
    public int getSlot() {
        // Decodes scaleFactor with the same multiplier as getKey, getId and getCode, so all four
        // accessors agree for every instance.
        return scaleFactor * 345046397;
    }

    @Override
    public int getKey() {
        return scaleFactor * 345046397;
    }

    public static AnimationSet[] allModesCopy() {
        AnimationSet[] modes = new AnimationSet[]{NONE, LOW, MEDIUM, HIGH};
        return modes;
    }

    @Override
    public int getId() {
        return scaleFactor * 345046397;
    }

    @Override
    public int getCode(int i) {
        return scaleFactor * 345046397;
    }

    public static AnimationSet[] allModesList() {
        AnimationSet[] modes = new AnimationSet[]{NONE, LOW, MEDIUM, HIGH};
        return modes;
    }
}
