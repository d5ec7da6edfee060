/**
 * Orders ChatPlayerBase entries, and in a separate static helper attaches overlays to scene
 * objects. When both decoded world values are nonzero, entries are ordered by comparing their
 * TileKeys keys with compareNameOrder, and the reversed flag chooses which key is the receiver;
 * otherwise BaseComparator's tieBreak decides. compare, compareAsc and compareDesc all route
 * through compareTiles, whose guard value every caller here passes as -152629337. applyOverlay
 * picks a wall, decoration, ground or floor object at a tile by category and wraps its overlay in
 * a new ObjectOverlay, between WorldScene hooks.
 */
public class SortedTileComparator extends BaseComparator {

    static final int CODE_A = 6;
    public static final int CODE_B = 46;
    public static final int CODE_C = 32;
    final boolean reversed;
    public static final int CODE_D = 65;

    /**
     * Gives the same result as compare and compareDesc; the direction comes only from the reversed
     * flag.
     */
    public int compareAsc(Object a, Object b) {
        return compareTiles(this, (ChatPlayerBase) a, (ChatPlayerBase) b, -152629337);
    }

    /**
     * reversed is final, so one instance always sorts in one direction.
     */
    public SortedTileComparator(boolean reversed) {
        this.reversed = reversed;
    }

    /**
     * Static form of the comparison. The checksum must be -152629337 or an IllegalStateException
     * is raised, and any runtime exception leaves wrapped by NodeFactory.wrapError with an
     * identifying label.
     */
    public static int compareTiles(SortedTileComparator tileComparator, ChatPlayerBase left, ChatPlayerBase right, int checksum) {
        if (tileComparator == null) {
            return tileComparator.compareWithFlag(left, left, checksum);
        }
        try	{
            // The key comparison runs only when both decoded world values are nonzero; if either
            // is 0 the pair goes to tieBreak instead.
            if (0 != left.world * -143139485 && -143139485 * right.world != 0) {
                if (checksum != -152629337) {
                    throw new IllegalStateException();
                } else {
                    int worldDelta;
                    // When reversed, the left key is the receiver; otherwise the right key is,
                    // which flips the sign of the result for the same pair.
                    if (tileComparator.reversed) {
                        if (checksum != -152629337) {
                            throw new IllegalStateException();
                        }
                        worldDelta = TileKeys.keyOf(left, 170313273).compareNameOrder(TileKeys.keyOf(right, -422044249), -1966252839);
                    } else {
                        worldDelta = TileKeys.keyOf(right, 1475347893).compareNameOrder(TileKeys.keyOf(left, 1953330742), -1897901175);
                    }
                    return worldDelta;
                }
            } else {
                return tileComparator.tieBreak(left, right, -2001999066);
            }
        } catch (RuntimeException re) { throw NodeFactory.wrapError(re, "ej.ab(" + ')'); }
    }

    /**
     * Comparator entry point; a ClassCastException from arguments that are not ChatPlayerBase is
     * wrapped like any other runtime exception.
     */
    @Override
    public int compare(Object a, Object b) {
        try	{
            return compareTiles(this, (ChatPlayerBase) a, (ChatPlayerBase) b, -152629337);
        } catch (RuntimeException re) { throw NodeFactory.wrapError(re, "ej.compare(" + ')'); }
    }

    public int compareDesc(Object a, Object b) {
        return compareTiles(this, (ChatPlayerBase) a, (ChatPlayerBase) b, -152629337);
    }

    /**
     * Same rule as compareTiles, without the checksum guard or exception wrapping.
     */
    int compareByKeyAsc(ChatPlayerBase left, ChatPlayerBase right) {
        if (0 != left.world * -143139485 && -143139485 * right.world != 0) {
            return reversed ? TileKeys.keyOf(left, 409183217).compareNameOrder(TileKeys.keyOf(right, 1992224816), -1308076726) :
                    TileKeys.keyOf(right, 696018529).compareNameOrder(TileKeys.keyOf(left, 775578678), -1431208845);
        } else {
            return tieBreak(left, right, -1931786584);
        }
    }

    /**
     * Static equivalent of compareByEnd, with the same nonzero-world test and key ordering.
     */
    public static int compareTilesByName(SortedTileComparator tileComparator, ChatPlayerBase left, ChatPlayerBase right) {
        if (tileComparator == null) {
            return tileComparator.compareByEnd(left, left);
        }
        if (0 != left.world * -143139485 && -143139485 * right.world != 0) {
            return tileComparator.reversed ? TileKeys.keyOf(left, 1948076092).compareNameOrder(TileKeys.keyOf(right, 1244755355), -716242651) :
                    TileKeys.keyOf(right, -302365106).compareNameOrder(TileKeys.keyOf(left, 969504877), 12659594);
        }
        return tileComparator.tieBreak(left, right, -2100319607);
    }

    /**
     * Returns true when an object of the given category exists at (x, y, z) and false otherwise.
     * The check must be -177478253 on every branch it reaches, or an IllegalStateException is
     * raised. On each normal return beforeApplyOverlay has run first and afterApplyOverlay last; a
     * thrown exception skips afterApplyOverlay.
     */
    public static boolean applyOverlay(int x, int y, int z, int placement, int orientation, int category, int extra, int check) {
        WorldScene.beforeApplyOverlay(x, y, z, placement, orientation, category, extra);

        try {
            WorldScene graphics = GameEngine.activeDm.scene;
            // Category is matched against the decoded values of SoundPlayer.ZERO to THREE, which
            // select wall, decoration, ground and floor objects in turn; any other value falls
            // through to return false.
            if (category == 1974962229 * SoundPlayer.ZERO.value) {
                if (check != -177478253) {
                    throw new IllegalStateException();
                }
                WallObject wall = graphics.getWallObject(x, y, z);
                if (wall != null) {
                    if (check != -177478253) {
                        throw new IllegalStateException();
                    }
                    // The object id comes from OrderComparator.extractBits20, applied to the tag
                    // after it is multiplied by this object kind's constant.
                    int objectId = OrderComparator.extractBits20(wall.tag * 3402815881984803951L);
                    if (placement == ObjectPlacement.POSITION_WALL.id * 398754503) {
                        if (check != -177478253) {
                            throw new IllegalStateException();
                        }
                        // A wall-position placement gets two type-2 overlays: orientation + 4 on
                        // overlay and (orientation + 1) & 3 on secondOverlay, so orientation 3
                        // gives 7 and 0. Each new overlay receives the previous one as its last
                        // argument.
                        wall.overlay = new ObjectOverlay(GameEngine.activeDm, objectId, 2, orientation + 4, x, y, z, extra, false, wall.overlay);
                        wall.secondOverlay = new ObjectOverlay(GameEngine.activeDm, objectId, 2, orientation + 1 & 3, x, y, z, extra, false, wall.secondOverlay);
                    } else {
                        // Other placements keep their own placement value and the orientation as
                        // given.
                        wall.overlay = new ObjectOverlay(GameEngine.activeDm, objectId, placement, orientation, x, y, z, extra, false, wall.overlay);
                    }

                    WorldScene.afterApplyOverlay(x, y, z, placement, orientation, category, extra);
                    return true;
                }
            } else if (category == SoundPlayer.ONE.value * 1974962229) {
                if (check != -177478253) {
                    throw new IllegalStateException();
                }
                DecorationObject decoration = graphics.getDecorationObject(x, y, z);
                if (null != decoration) {
                    if (check != -177478253) {
                        throw new IllegalStateException();
                    }
                    int objectId = OrderComparator.extractBits20(5377812239843171079L * decoration.tag);
                    // Plain decor and diagonal interior placements go to the else branch and keep
                    // the orientation unchanged.
                    if (398754503 * ObjectPlacement.POSITION_DECOR.id != placement && ObjectPlacement.POSITION_DIAGONAL_INTERIOR.id * 398754503 != placement) {
                        if (check != -177478253) {
                            throw new IllegalStateException();
                        }
                        if (ObjectPlacement.POSITION_DECOR_OFFSET.id * 398754503 == placement) {
                            if (check != -177478253) {
                                throw new IllegalStateException();
                            }
                            decoration.overlay = new ObjectOverlay(GameEngine.activeDm, objectId, 4, orientation + 4, x, y, z, extra, false, decoration.overlay);
                        } else if (placement == ObjectPlacement.POSITION_DECOR_OPPOSITE.id * 398754503) {
                            if (check != -177478253) {
                                throw new IllegalStateException();
                            }
                            // The opposite side turns the orientation by two steps: orientation 3
                            // gives ((3 + 2) & 3) + 4 = 5.
                            decoration.overlay = new ObjectOverlay(GameEngine.activeDm, objectId, 4, (orientation + 2 & 3) + 4, x, y, z, extra, false, decoration.overlay);
                        } else if (placement == 398754503 * ObjectPlacement.POSITION_DECOR_BOTH.id) {
                            if (check != -177478253) {
                                throw new IllegalStateException();
                            }
                            // Both sides: overlay gets orientation + 4 and secondOverlay gets the
                            // opposite-side value, as in the two branches above.
                            decoration.overlay = new ObjectOverlay(GameEngine.activeDm, objectId, 4, orientation + 4, x, y, z, extra, false, decoration.overlay);
                            decoration.secondOverlay = new ObjectOverlay(GameEngine.activeDm, objectId, 4, (orientation + 2 & 3) + 4, x, y, z, extra, false, decoration.secondOverlay);
                        }
                    } else {
                        decoration.overlay = new ObjectOverlay(GameEngine.activeDm, objectId, 4, orientation, x, y, z, extra, false, decoration.overlay);
                    }

                    // Reached for any placement, so a decoration with an unmatched placement still
                    // returns true with no overlay added.
                    WorldScene.afterApplyOverlay(x, y, z, placement, orientation, category, extra);
                    return true;
                }
            } else if (category == SoundPlayer.TWO.value * 1974962229) {
                if (check != -177478253) {
                    throw new IllegalStateException();
                }
                GroundObject ground = graphics.getGroundObject(x, y, z);
                // Composite placement is rewritten to diagonal before the overlay is built, and
                // afterApplyOverlay also receives the rewritten value.
                if (ObjectPlacement.COMPOSITE.id * 398754503 == placement) {
                    if (check != -177478253) {
                        throw new IllegalStateException();
                    }
                    placement = 398754503 * ObjectPlacement.DIAGONAL.id;
                }

                if (ground != null) {
                    if (check != -177478253) {
                        throw new IllegalStateException();
                    }
                    ground.overlay = new ObjectOverlay(GameEngine.activeDm, OrderComparator.extractBits20(ground.tag * -2827712403474703L), placement, orientation, x, y, z, extra, false, ground.overlay);
                    WorldScene.afterApplyOverlay(x, y, z, placement, orientation, category, extra);
                    return true;
                }
            } else if (category == 1974962229 * SoundPlayer.THREE.value) {
                if (check != -177478253) {
                    throw new IllegalStateException();
                }
                FloorObject floor = graphics.getFloorObject(x, y, z);
                if (floor != null) {
                    if (check != -177478253) {
                        throw new IllegalStateException();
                    }
                    // Floor overlays always use type 22, whatever placement was passed.
                    floor.overlay = new ObjectOverlay(GameEngine.activeDm, OrderComparator.extractBits20(floor.tag * -1653388810263335849L), 22, orientation, x, y, z, extra, false, floor.overlay);
                    WorldScene.afterApplyOverlay(x, y, z, placement, orientation, category, extra);
                    return true;
                }
            }

            // No matching object at the tile: the closing hook still runs before false is
            // returned.
            WorldScene.afterApplyOverlay(x, y, z, placement, orientation, category, extra);
            return false;
        } catch (RuntimeException re) { throw NodeFactory.wrapError(re, "ej.kp(" + ')'); }
    }

    /**
     * Instance form of compareTiles, with the same checksum guard, keys and wrapping label.
     */
    int compareWithFlag(ChatPlayerBase left, ChatPlayerBase right, int checksum) {
        try	{
            if (0 != left.world * -143139485 && -143139485 * right.world != 0) {
                if (checksum != -152629337) {
                    throw new IllegalStateException();
                } else {
                    return reversed ? TileKeys.keyOf(left, 170313273).compareNameOrder(TileKeys.keyOf(right, -422044249), -1966252839) :
                    TileKeys.keyOf(right, 1475347893).compareNameOrder(TileKeys.keyOf(left, 1953330742), -1897901175);
                }
            } else {
                return tieBreak(left, right, -2001999066);
            }
        } catch (RuntimeException re) { throw NodeFactory.wrapError(re, "ej.ab(" + ')'); }
    }

    /**
     * Same ordering as compareByKeyAsc.
     */
    int compareByEnd(ChatPlayerBase left, ChatPlayerBase right) {
        if (0 != left.world * -143139485 && -143139485 * right.world != 0) {
            return this.reversed ? TileKeys.keyOf(left, 409183217).compareNameOrder(TileKeys.keyOf(right, 1992224816), -1308076726) :
                    TileKeys.keyOf(right, 696018529).compareNameOrder(TileKeys.keyOf(left, 775578678), -1431208845);
        } else {
            return this.tieBreak(left, right, -1931786584);
        }
    }
}
