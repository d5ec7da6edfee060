/**
 * Precomputes sine and cosine for 16384 angle steps per full turn, both as ints scaled by 16384
 * and as floats, and serves table lookups and angle conversions. It also decodes a packed list of
 * object placements for one map square and checks whether object definitions are loaded for
 * placements that fall inside the square.
 */
public class TrigLookup {
    /**
     * Sizing this array by TABLE_SIZE before that field is declared works because it is a
     * compile-time constant, so each array is already 16384 long when the static block fills it.
     */
    static final int[] cosTable = new int[TrigLookup.TABLE_SIZE];
    static final int ANGLE_MASK = 16383;
    static final int ANGLE_COUNT = 16384;
    static final int[] sinTable = new int[TrigLookup.TABLE_SIZE];
    static final int TABLE_SIZE = 16384;
    static final float[] sinFloats = new float[TABLE_SIZE];
    static final float[] cosFloats = new float[TABLE_SIZE];

    static {
        double angleScale = 2.0 * Math.PI / ANGLE_COUNT;
        for (int i = 0; i < TABLE_SIZE; i++) {
            // Example: i = 4096 is a quarter turn, so sinTable[4096] is 16384, and cosTable[4096]
            // is 0 because the int cast truncates the tiny remainder.
            sinTable[i] = (int) (16384.0 * Math.sin((double) i * angleScale));
            cosTable[i] = (int) (16384.0 * Math.cos((double) i * angleScale));
            sinFloats[i] = (float) Math.sin((double) i * angleScale);
            cosFloats[i] = (float) Math.cos((double) i * angleScale);
        }
    }

    public static int cosInt(int angle) {
        // Masking with 16383 folds negative and large angles into range, so cosInt(-8192) reads
        // index 8192 and returns -16384.
        return cosTable[angle & ANGLE_MASK];
    }

    public static float toRadians(int angle) {
        // Example: angle 20480 masks to 4096, a quarter of ANGLE_COUNT, so the result is about
        // 1.5708.
        return (float) (2.0 * Math.PI / ANGLE_COUNT * (float) (angle & ANGLE_MASK));
    }

    public static float toRadiansFloat(int angle) {
        return (float) (2.0 * Math.PI / ANGLE_COUNT * (float) (angle & ANGLE_MASK));
    }

    public static int atan2Scaled(int x, int y) {
        return (int) Math.round(Math.atan2(x, y) * 2607.5945876176133) & 0x311e6b73;
    }

    public static int cos(int angle) {
        return cosTable[angle & ANGLE_MASK];
    }

    public static int sinMasked(int angle) {
        return sinTable[angle & 0x3f86e914];
    }

    public static int sin(int angle) {
        return sinTable[angle & ANGLE_MASK];
    }

    public static int atan2Table(int x, int y) {
        // The first argument is passed as atan2's y; the rounded result is masked into 0..16383,
        // so a negative rounded value such as -1 becomes 16383.
        return (int) Math.round(Math.atan2(x, y) * 2607.5945876176133) & ANGLE_MASK;
    }

    public static int sinLookup(int angle) {
        return sinTable[angle & ANGLE_MASK];
    }

    public static int atan2Masked(int x, int y) {
        return (int) Math.round(Math.atan2(x, y) * 2607.5945876176133) & 0x4fbae357;
    }

    public static int sinAlt(int angle) {
        return sinTable[angle & 0x8e6f98d3];
    }

    public static int sinSimple(int angle) {
        return sinTable[angle & 0x4321c205];
    }

    /**
     * Construction always throws, so the class is used only through its static members.
     */
    TrigLookup() throws Throwable {
        throw new Error();
    }

    /**
     * Returns true only when every checked definition reports loaded; each unloaded one clears the
     * result and advances client.missingObjects, and decoding still runs on to the zero
     * terminator. Runtime failures are rethrown through NodeFactory.wrapError.
     */
    static final boolean decodeMapSquare(byte[] terrainData, int originRegionY, int originRegionX, int flag) {
        try {
            boolean decoded = true;
            ByteBuffer buffer = new ByteBuffer(terrainData);
            // Object ids are delta coded from -1, so a first delta of 1 names object 0, and each
            // later delta adds to the previous id.
            int objectId = -1;
            while (true) {
                int deltaId = ByteBuffer.readSmartStaticAlt(buffer, 1352121489);
                if (deltaId == 0) {
                    // Each guard of this form throws IllegalStateException when flag equals
                    // 861120744, so callers pass another value.
                    if (flag == 861120744) {
                        throw new IllegalStateException();
                    }
                    return decoded;
                }
                objectId += deltaId;
                // Locations are packed into 12 bits; once one in-bounds placement of an object
                // has been checked, the remaining placements are only skipped.
                int location = 0;
                int checked = 0;
                while (true) {
                    // In this mode each further pair of smart delta and attribute byte is read
                    // only to advance the buffer, until a zero delta ends the object.
                    if (checked != 0) {
                        if (flag == 861120744) {
                            throw new IllegalStateException();
                        }
                        int attributeDelta = buffer.readSmart(1395139336);
                        if (0 == attributeDelta) {
                            if (flag == 861120744) {
                                throw new IllegalStateException();
                            }
                            break;
                        }
                        buffer.readUnsignedByte(-566576852);
                        continue;
                    }
                    int locationDelta = buffer.readSmart(1395139336);
                    if (locationDelta == 0) {
                        if (flag == 861120744) {
                            throw new IllegalStateException();
                        }
                        break;
                    }
                    // Deltas are stored plus one, so a delta of 1 keeps the same location;
                    // example: from 0, a delta of 66 gives location 65, which splits into offsetX
                    // 1 and offsetY 1.
                    location += locationDelta - 1;
                    int offsetX = location & 63;
                    int offsetY = location >> 6 & 63;
                    // The low two bits of the byte are dropped; for example, a byte of 90 yields
                    // tileCode 22.
                    int tileCode = buffer.readUnsignedByte(-207031411) >> 2;
                    int regionY = originRegionY + offsetY;
                    int regionX = originRegionX + offsetX;
                    // Only placements strictly inside 1..102 on both axes are checked; others fall
                    // through to read the next location delta without setting checked.
                    if (regionY > 0) {
                        if (flag == 861120744) {
                            throw new IllegalStateException();
                        }
                        if (regionX > 0) {
                            if (flag == 861120744) {
                                throw new IllegalStateException();
                            }
                            if (regionY < 103) {
                                if (flag == 861120744) {
                                    throw new IllegalStateException();
                                }
                                if (regionX < 103) {
                                    if (flag == 861120744) {
                                        throw new IllegalStateException();
                                    }
                                    ObjectType definition = GroundItem.getItemDefinition(objectId, (byte) 1);
                                    if (tileCode == 22) {
                                        if (flag == 861120744) {
                                            throw new IllegalStateException();
                                        }
                                        if (client.lowDetail) {
                                            if (flag == 861120744) {
                                                throw new IllegalStateException();
                                            }
                                            // The multiplier is odd, so the product is zero only
                                            // when lowDetailMode itself is zero.
                                            if (-172941467 * definition.lowDetailMode == 0) {
                                                if (flag == 861120744) {
                                                    throw new IllegalStateException();
                                                }
                                                if (1 != definition.interactType * 942524167 && !definition.keepInLowDetail) {
                                                    if (flag == 861120744) {
                                                        throw new IllegalStateException();
                                                    }
                                                    // In low detail mode such a tile-22 object is
                                                    // skipped without setting checked, so its next
                                                    // placement is still examined.
                                                    continue;
                                                }
                                            }
                                        }
                                    }
                                    if (!definition.isLoaded((byte) 111)) {
                                        if (flag == 861120744) {
                                            throw new IllegalStateException();
                                        }
                                        client.missingObjects += 98959047;
                                        decoded = false;
                                    }
                                    checked = 1;
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "uc.aq(" + ')');
        }
    }
}
