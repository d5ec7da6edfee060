/**
 * Reads an optional long key and a name from a ByteBuffer, then applies them to a ClanSettings
 * table by passing key, name and 0 to ClanSettings.writeEntry. A leading byte of 255 in the buffer
 * means no key is present, and the key set in the constructor stays. buildPalette separately turns
 * the first indexed image held in ArchiveTables into a Sprite of colours.
 */
public class ClanAddMemberEffect extends Effect {

    final ClanSettingsUpdate owner;
    String name;
    /**
     * Held in multiplied form: the value read from the buffer is multiplied by one constant, and
     * each writeEntry call multiplies it by another before passing it on.
     */
    long key;

    ClanAddMemberEffect(ClanSettingsUpdate owner) {
        this.key = -3476146304849482823L;
        this.owner = owner;
        this.name = null;
    }

    void readBody(ByteBuffer data) {
        // A marker byte of 255 skips the key; any other value leads to the position being adjusted
        // and a long key being read.
        if (data.readUnsignedByte(921683829) != 255) {
            data.position -= 715532833;
            this.key = data.readLong((byte) 0) * 3476146304849482823L;
        }

        // The name is read whether or not a key was present.
        this.name = data.readNullableString(-180789165);
    }

    void writeHeader(ClanSettings table) {
        ClanSettings.writeEntry(table, this.key * 2388692783052772727L, this.name, 0, 1042038123);
    }

    void writeBody(ClanSettings table) {
        ClanSettings.writeEntry(table, this.key * 2388692783052772727L, this.name, 0, 1062535601);
    }

    @Override
    void readFields(ByteBuffer data, int mode) {
        try {
            if (data.readUnsignedByte(-29711283) != 255) {
                // With a key present and mode at most 1617570888, the method returns before
                // reading either the key or the name, so both keep their earlier values.
                if (mode <= 1617570888)
                    return;
                data.position -= 715532833;
                this.key = data.readLong((byte) 0) * 3476146304849482823L;
            }

            this.name = data.readNullableString(1362525550);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fe.ab(" + ')');
        }
    }

    @Override
    void applyStateChecked(ClanSettings table, int dummy) {
        // Passes the same arguments to writeEntry as writeHeader and writeBody; only the last
        // constant argument differs.
        try {
            ClanSettings.writeEntry(table, this.key * 2388692783052772727L, this.name, 0, 1290606803);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fe.at(" + ')');
        }
    }

    /**
     * Size and offsets come from the first entries of the ArchiveTables arrays, except the height,
     * which is taken from ClientItemContainer.tempIds[0]. Cache2.reset runs only after every pixel
     * has been filled.
     */
    static Sprite buildPalette(byte mode) {
        try {
            Sprite sprite = new Sprite();
            sprite.maxWidth = -902916329 * ArchiveTables.maxWidth;
            sprite.maxHeight = ArchiveTables.maxHeight * 1710692445;
            sprite.offsetX = ArchiveTables.offsetsX[0];
            sprite.offsetY = ArchiveTables.offsetsY[0];
            sprite.width = ArchiveTables.widths[0];
            sprite.height = ClientItemContainer.tempIds[0];
            // One palette index per pixel, so a 4 by 3 image gives count 12.
            int count = sprite.width * sprite.height;
            byte[] indices = ArchiveTables.pixelIndices[0];

            sprite.pixels = new int[count];

            // map each palette index to its colour
            for (int i = 0; i < count; ++i) {
                // Whenever count is above zero, a mode of 2 or less throws on the first pixel.
                if (mode <= 2)
                    throw new IllegalStateException();
                // Masking with 255 turns the signed byte into 0..255, so a byte of -1 picks
                // palette[255].
                sprite.pixels[i] = ArchiveTables.palette[indices[i] & 255];
            }

            Cache2.reset(-1769381075);
            return sprite;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fe.aa(" + ')');
        }
    }

    public static int getSizeX(CollisionMap map) {
        if (map == null) {
            return map.getWidthAlt();
        }

        // The result is sizeX multiplied by a constant; it is not the raw field.
        return map.sizeX * 987821365;
    }
}
