/**
 * Holds the fields of a request against a disk archive, plus three static helpers that share no
 * state with each other. sendUpdate draws the current DrawState target while the client's scaled
 * draw count is positive. flipRows mirrors a sprite vertically in place. foldAccent maps accented
 * Latin characters to plain letters. Each method that takes a guard returns or throws early when
 * that guard meets a fixed constant, and each catches RuntimeException and rethrows it through
 * NodeFactory.wrapError with a short tag.
 */
public class ArchiveFileRequest extends BaseDefinition {

    int length;
    DiskArchive handle;
    static final int BUFFER_SIZE = 4096;
    byte style;
    public static BufferBase cache;
    static FireSprite pool;


    /**
     * Draws DrawState.target through NumberFormatter.drawEntity, passing client.drawOffset
     * multiplied by a constant as the offset. Nothing is drawn when there is no target, when the
     * scaled draw count is zero or negative, or when guard equals 399341991.
     */
    static void sendUpdate(WorldView2 view, int guard) {
        try {
            if(DrawState.target != null) {
                if(guard == 399341991) {
                    return;
                }

                // The count is read through a multiplication by a constant, so the test is on that
                // int product, not on the raw field.
                if(1784014281 * client.drawCount > 0) {
                    if(guard == 399341991) {
                        return;
                    }

                    NumberFormatter.drawEntity(view, 2039002752 * client.drawOffset, DrawState.target, -1321514816);
                }
            }

        } catch (RuntimeException e) {
            // Any runtime failure, including one raised inside drawEntity, leaves here wrapped
            // with this tag.
            throw NodeFactory.wrapError(e, "pw.jr(" + ')');
        }
    }

    ArchiveFileRequest() {
    }

    /**
     * Reverses the row order, so the new row 0 is the old bottom row; for example, a 2x3 sprite
     * with rows [a b / c d / e f] becomes [e f / c d / a b].
     */
    public static void flipRows(Sprite sprite) {
        if (sprite == null) {
            sprite.getOffsetY();
        }

        // The rows are copied into a separate buffer and swapped in afterwards, because flipping
        // in place would overwrite rows that are still to be read.
        int[] flipped = new int[sprite.width * sprite.height];
        int pos = 0;

        for(int y = sprite.height - 1; y >= 0; --y) {
            for(int x = 0; x < sprite.width; ++x) {
                flipped[pos++] = sprite.pixels[x + y * sprite.width];
            }
        }

        sprite.pixels = flipped;
        // offsetY is measured again from the opposite edge, so the flipped image keeps its place
        // inside maxHeight; with maxHeight 20, height 8 and offsetY 3 the new offsetY is 9.
        sprite.offsetY = sprite.maxHeight - sprite.height - sprite.offsetY;
    }

    // Maps accented Latin letters to their plain form; the tilde on N is kept in one mode.
    static char foldAccent(char c, Language mode, int guard) {
        try {
            // Only codes 192 to 255, plus 338, 339 and 376, can change; every other char comes
            // back as it is. For example, 233 falls in 232 to 235 and returns 'e', and 65 skips
            // every test and returns 65.
            if(c >= 192) {
                if(guard >= 1578453753) {
                    throw new IllegalStateException();
                }

                if(c <= 255) {
                    if(c >= 192 && c <= 198) {
                        if(guard >= 1578453753) {
                            throw new IllegalStateException();
                        }

                        return 'A';
                    }

                    if(c == 199) {
                        if(guard >= 1578453753) {
                            throw new IllegalStateException();
                        }

                        return 'C';
                    }

                    if(c >= 200 && c <= 203) {
                        if(guard >= 1578453753) {
                            throw new IllegalStateException();
                        }

                        return 'E';
                    }

                    if(c >= 204 && c <= 207) {
                        if(guard >= 1578453753) {
                            throw new IllegalStateException();
                        }

                        return 'I';
                    }

                    if(c == 209) {
                        if(guard >= 1578453753) {
                            throw new IllegalStateException();
                        }

                        // When mode is Language.withTilde there is no return here. 209 then
                        // matches none of the later tests and comes back unchanged from the final
                        // else. Code 241 behaves the same way.
                        if(mode != Language.withTilde) {
                            if(guard >= 1578453753) {
                                throw new IllegalStateException();
                            }

                            return 'N';
                        }
                    }

                    if(c >= 210 && c <= 214) {
                        if(guard >= 1578453753) {
                            throw new IllegalStateException();
                        }

                        return 'O';
                    }

                    if(c >= 217 && c <= 220) {
                        if(guard >= 1578453753) {
                            throw new IllegalStateException();
                        }

                        return 'U';
                    }

                    if(221 == c) {
                        if(guard >= 1578453753) {
                            throw new IllegalStateException();
                        }

                        return 'Y';
                    }

                    // Code 223 folds to a single lowercase 's', not to two letters.
                    if(c == 223) {
                        if(guard >= 1578453753) {
                            throw new IllegalStateException();
                        }

                        return 's';
                    }

                    if(c >= 224 && c <= 230) {
                        if(guard >= 1578453753) {
                            throw new IllegalStateException();
                        }

                        return 'a';
                    }

                    if(c == 231) {
                        return 'c';
                    }

                    if(c >= 232 && c <= 235) {
                        if(guard >= 1578453753) {
                            throw new IllegalStateException();
                        }

                        return 'e';
                    }

                    if(c >= 236 && c <= 239) {
                        if(guard >= 1578453753) {
                            throw new IllegalStateException();
                        }

                        return 'i';
                    }

                    if(241 == c) {
                        if(guard >= 1578453753) {
                            throw new IllegalStateException();
                        }

                        if(mode != Language.withTilde) {
                            if(guard >= 1578453753) {
                                throw new IllegalStateException();
                            }

                            return 'n';
                        }
                    }

                    if(c >= 242 && c <= 246) {
                        if(guard >= 1578453753) {
                            throw new IllegalStateException();
                        }

                        return 'o';
                    }

                    if(c >= 249 && c <= 252) {
                        if(guard >= 1578453753) {
                            throw new IllegalStateException();
                        }

                        return 'u';
                    }

                    if(253 == c) {
                        return 'y';
                    }

                    // Reached by Latin-1 codes that nothing above matched, such as 215 or 247,
                    // before the last test for 255.
                    if(guard >= 1578453753) {
                        throw new IllegalStateException();
                    }

                    if(255 == c) {
                        if(guard >= 1578453753) {
                            throw new IllegalStateException();
                        }

                        return 'y';
                    }
                }
            }

            // Reached by codes above 255 and by unmatched Latin-1 codes. Of these, only 338, 339
            // and 376 are mapped, to 'O', 'o' and 'Y'.
            if(c == 338) {
                if(guard >= 1578453753) {
                    throw new IllegalStateException();
                }

                return 'O';
            } else if(339 == c) {
                return 'o';
            } else if(376 == c) {
                if(guard >= 1578453753) {
                    throw new IllegalStateException();
                }

                return 'Y';
            } else {
                return c;
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "pw.at(" + ')');
        }
    }

	/** Renderers in use, dropped all at once by FaceRasterizer.flushCaches. */
	public static final java.util.List active = new java.util.ArrayList();
}
