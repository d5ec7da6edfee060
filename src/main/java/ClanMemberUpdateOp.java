/**
 * Clan channel action that removes one member by slot. A reader (readEntry, readHeader or
 * readFooter) takes the slot from an unsigned short and skips a byte. When the next byte is not
 * 255, it moves the position back and reads a long it discards. Each apply method then calls
 * ClanChannelImpl.removeMemberAt with slot times 1264877865, which posts a leave event before
 * removing.
 */
public class ClanMemberUpdateOp extends ClanChannelAction {

    /**
     * Stored scaled: the readers multiply the read short by 968993561.
     */
    int slot = -968993561;

    final ClanChannelUpdate update;

    @Override
    void writeFrame(ClanChannelImpl channel, int guard) {
        try {
            ClanChannelImpl.removeMemberAt(channel, slot * 1264877865, -614304750);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("gt.at(").append(')').toString());
        }
    }

    @Override
    void readEntry(ByteBuffer in, int guard) {
        try {
            // A guard at most 1086721567 throws only when the peeked byte is not 255, after the
            // slot is already set.
            slot = in.readUnsignedShort((short) 3800) * 968993561;

            in.readUnsignedByte(-1246760746);
            // The byte is consumed by this comparison whatever its value; 255 ends the entry.
            if (in.readUnsignedByte(336557090) != 255) {
                if (guard <= 1086721567)
                    throw new IllegalStateException();
                // The long read after this is discarded; only its effect on the position matters.
                in.position -= 715532833;
                in.readLong((byte) 0);
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("gt.ab(").append(')').toString());
        }
    }


    @Override
    void writeBody(ClanChannelImpl channel) {
        ClanChannelImpl.removeMemberAt(channel, this.slot * 1264877865, 63517071);
    }

    @Override
    void readHeader(ByteBuffer in) {
        slot = in.readUnsignedShort((short) -9774) * 968993561;

        in.readUnsignedByte(-266913962);
        if (in.readUnsignedByte(641582878) != 255) {
            in.position -= 715532833;
            in.readLong((byte) 0);
        }
    }

    ClanMemberUpdateOp(ClanChannelUpdate update) {
        super();
        this.update = update;
    }


    @Override
    void writeEntry(ClanChannelImpl channel) {
        ClanChannelImpl.removeMemberAt(channel, this.slot * 1264877865, 569643801);
    }

    @Override
    void writeFooter(ClanChannelImpl channel) {
        ClanChannelImpl.removeMemberAt(channel, 1264877865 * this.slot, -1546277702);
    }

    /**
     * Runs only when the marker target is in phase 4. It draws at the world entity's scaled target
     * position, then blinks a marker sprite while markerX is non-negative. The sprite shows when
     * the scaled cycle count modulo 20 is below 10, e.g. remainder 5 draws and 15 does not. It is
     * placed 12 left and 28 up from x, y plus the marker offset.
     */
    static final void drawPlayerMarker(int x, int y, int guard) {
        try {
            if (client.markerTarget.getPhase((short) 29) == 4) {
                WorldEntity ts = (WorldEntity) GameEngine.activeDm.worldEntities.get(client.markerTarget.getIndex((byte) -102));
                // A missing entity skips all drawing; with a guard of 181510412 or more it throws
                // instead.
                if (ts == null) {
                    if (guard >= 181510412)
                        throw new IllegalStateException();
                    return;
                }

                int ox = ts.target.x * 1372588096;
                int oy = ts.target.y * -209248704;

                Renderer.drawAt(GameEngine.activeDm, ox, oy, client.markerTarget.getOffset(1238636034) * 2, 0, (short) 11339);

                if (client.markerX * -995717877 > -1) {
                    if (guard >= 181510412)
                        throw new IllegalStateException();
                    if (-1149647067 * client.gameCycle % 20 < 10) {
                        if (guard >= 181510412)
                            throw new IllegalStateException();
                        Sprite.drawAt(GameAssets.markerSprites[0], -995717877 * client.markerX + x - 12, y + client.markerY * 1951337775 - 28);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("gt.jm(").append(')').toString());
        }
    }

    @Override
    void writeChecksum(ClanChannelImpl channel) {
        ClanChannelImpl.removeMemberAt(channel, 1264877865 * slot, 645658075);
    }

    /**
     * Scales anchorRow by a fixed constant.
     */
    public static int getOffsetX(TextEditor te) {
        return te.anchorRow * -982840131;
    }

    @Override
    void readFooter(ByteBuffer in) {
        slot = in.readUnsignedShort((short) -8652) * 968993561;

        in.readUnsignedByte(-811501505);
        if (in.readUnsignedByte(1789379454) != 255) {
            in.position -= 715532833;
            in.readLong((byte) 0);
        }
    }

    public static final int MAX_ENTRY = 87;

    static final int STATE_COUNT = 3;
}
