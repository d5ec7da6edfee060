/**
 * Holds one map element definition: its name, up to five action strings, size, elevation,
 * rotation, tile position, offset, scale, animation set, block shape and sprite id, decoded from
 * an opcode stream. getDefinition is the entry point. It returns a cached instance from
 * definitionCache or loads file id from group 72 of DefinitionLoader.registry, decodes it opcode
 * by opcode through decodeOpcode until a 0 opcode, then builds the main RotatedSprite and four
 * variants from the decoded tile, elevation and rotation. Decoding must come before model
 * building, because the models read those fields. Sprites are loaded lazily by id and kept in the
 * shared static spriteCache.
 */
public class MapElementDefinition extends BaseDefinition {

    /**
     * Main model at the unshifted tile position; set by buildModels and its copies, and returned
     * as-is by getModel and getFallbackModel.
     */
    RotatedSprite model;
    int elevation;
    int offsetY;
    /**
     * Kept in stored form; every sprite getter multiplies it back and returns null for any
     * negative result.
     */
    int spriteId;
    BlockShape blockType;
    int sizeHeight;
    int tileY;
    int tileX;
    int rotation;
    /**
     * Five slots, filled by opcodes 15 to 19 (slot = opcode - 15); a slot stays null when never
     * set or when its string matched the null marker.
     */
    public String[] actions;
    public boolean hasActions;
    AnimationSet anim;
    public String name;
    public static final int DEFAULT_SLOT = 103;
    int scale;
    int sizeWidth;
    int definitionId;
    /**
     * Four variant models; slot 3 is the same object as slot 1 after any variant build, so there
     * are only three distinct instances.
     */
    RotatedSprite[] models;

    static final int OPCODE_TWENTY = 20;
    static final int OPCODE_NINE = 9;
    static final int OPCODE_FOUR = 4;
    static final int OPCODE_SIX = 6;
    static final int OPCODE_TWO = 2;
    static final int OPCODE_EIGHT = 8;
    static final int OPCODE_EIGHTEEN = 18;
    static final int OPCODE_SIXTEEN = 16;
    static final int OPCODE_SEVENTEEN = 17;
    static final int OPCODE_SEVEN = 7;

    public RotatedSprite getModel() {
      return this.model;
    }

    /**
     * Returns null for a negative sprite id, else the cached sprite, else loads it from
     * SpriteLibrary.SPRITES and caches it. Any check other than 1929132625 throws
     * IllegalStateException, but only on the negative-id path or after a successful load; a cache
     * hit returns without checking it.
     */
    public Sprite getSprite(int check) {
        try {
            if(this.spriteId * 1613530001 < 0) {
                if(check != 1929132625) {
                    throw new IllegalStateException();
                } else {
                    return null;
                }
            } else {
                Sprite sprite = (Sprite)spriteCache.get(this.spriteId * 1613530001);
                if(sprite != null) {
                    return sprite;
                } else {
                    // A null result is not cached, so a sprite that fails to load is requested
                    // again on the next call.
                    sprite = SpriteLoader.loadSprite(SpriteLibrary.SPRITES, 1613530001 * this.spriteId, 0, (byte)45);
                    if(sprite != null) {
                        if(check != 1929132625) {
                            throw new IllegalStateException();
                        }

                        // Keyed by the read-back id, e.g. a sprite id of 12 is stored under key
                        // 12, the same key the lookup above uses.
                        DefinitionCacheRegistry.put(spriteCache, sprite, this.spriteId * 1613530001);
                    }

                    return sprite;
                }
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "hz.as(" + ')');
        }
    }

    public RotatedSprite getFallbackModel(int check) {
        try {
            return this.model;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "hz.ap(" + ')');
        }
    }

    /**
     * Reads unsigned-byte opcodes and hands each one to decodeOpcode; a 0 opcode ends the stream
     * and returns with no further reads.
     */
    public static void decodeInto(MapElementDefinition definition, ByteBuffer buffer) {
        if(definition == null) {
            definition.getAnimationCopy();
        }

        while(true) {
            int opcode = buffer.readUnsignedByte(-107585931);
            if(opcode == 0) {
                return;
            }

            decodeOpcode(definition, buffer, opcode, 2069431939);
        }
    }

    void buildModels(short check) {
        try {
            // Built from read-back tile, elevation and rotation values, so this must run after
            // decoding or the model uses constructor defaults.
            this.model = new RotatedSprite(this.tileX * 361916405, this.tileY * 2067642301, this.elevation * -225185621, this.rotation * 1114475729);
            this.buildModelVariants(-1041516101);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "hz.ah(" + ')');
        }
    }

    /**
     * Each variant keeps elevation and rotation and shifts x and y by the same amount: +256 for
     * slot 0, +334 for slot 1, +362 for slot 2. With tileX 10 and tileY 20 they sit at (266, 276),
     * (344, 354) and (372, 382).
     */
    void buildModelVariants(int check) {
        try {
            this.models[0] = new RotatedSprite(this.tileX * 361916405 + 256, 256 + this.tileY * 2067642301, this.elevation * -225185621, this.rotation * 1114475729);
            this.models[2] = new RotatedSprite(this.tileX * 361916405 + 362, this.tileY * 2067642301 + 362, this.elevation * -225185621, this.rotation * 1114475729);
            this.models[1] = new RotatedSprite(this.tileX * 361916405 + 334, this.tileY * 2067642301 + 334, this.elevation * -225185621, this.rotation * 1114475729);
            // Slot 3 shares the slot 1 instance, so a change made through either index shows
            // through both.
            this.models[3] = this.models[1];
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "hz.af(" + ')');
        }
    }

    /**
     * Appends the player to the source's entity collection; nothing is checked for duplicates
     * here.
     */
    public static void addListener(EventSource source, PlayerEntity listener) {
        source.entities.add(listener);
    }

    public static MapElementDefinition getDefinition(int id) {
        // Keyed by the plain id, the same key used when storing below.
        MapElementDefinition definition = (MapElementDefinition)definitionCache.get(id);
        if(definition != null) {
            return definition;
        } else {
            // Group 72 holds these definitions; the third argument is passed through as given.
            byte[] data = DefinitionLoader.registry.getFile(72, id, 1344911804);
            definition = new MapElementDefinition();
            // Stored in scaled form; getDefinitionId and its copies multiply by 958872875 to read
            // it back.
            definition.definitionId = 731355523 * id;
            // With no data the definition keeps every constructor default, and it is still
            // modelled and cached, so a missing id is not fetched again.
            if(null != data) {
                decodeFrom(definition, new ByteBuffer(data), 1786740311);
            }

            // Must follow decoding, since the models are built from decoded tile, elevation and
            // rotation.
            definition.buildModels((short)5614);
            DefinitionCacheRegistry.put(definitionCache, definition, id);
            return definition;
        }
    }

    /**
     * Each getter here multiplies its stored field by the read constant paired with the write
     * constant used in decodeOpcode; change one side only together with the other.
     */
    public int getSizeWidth(byte check) {
        try {
            return this.sizeWidth * 362226429;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "hz.aq(" + ')');
        }
    }

    public int getSizeHeight(int check) {
        try {
            return this.sizeHeight * 1760281807;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "hz.ac(" + ')');
        }
    }

    public int getDefinitionId(byte check) {
        try {
            return this.definitionId * 958872875;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "hz.at(" + ')');
        }
    }

    public BlockShape getBlockType(int check) {
        try {
            return this.blockType;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "hz.av(" + ')');
        }
    }

    /**
     * Returns the definition's animation set, which is AnimationSet.DEFAULT unless opcode 23
     * replaced it.
     */
    public static AnimationSet getAnimation(MapElementDefinition definition, byte check) {
        if(definition == null) {
            return definition.getAnimationField(check);
        } else {
            try {
                return definition.anim;
            } catch (RuntimeException e) {
                throw NodeFactory.wrapError(e, "hz.ad(" + ')');
            }
        }
    }

    void rebuildModel() {
        // The multipliers here match those in buildModels, so this model is computed from the
        // same tile, elevation and rotation values.
        this.model = new RotatedSprite(this.tileX * 361916405, this.tileY * 2067642301, this.elevation * -225185621, this.rotation * 1114475729);
        this.buildModelVariants(-1221135511);
    }

    public int getScale() {
        return this.scale * 29727629;
    }

    public int getIdentifier() {
        return this.definitionId * 958872875;
    }

    public static void buildVariantsStatic(MapElementDefinition definition) {
        if(definition == null) {
            definition.getScale();
        }

        definition.models[0] = new RotatedSprite(definition.tileX * 361916405 + 256, 256 + definition.tileY * 2067642301, definition.elevation * -225185621, definition.rotation * 1114475729);
        definition.models[2] = new RotatedSprite(definition.tileX * 361916405 + 362, definition.tileY * 2067642301 + 362, definition.elevation * -225185621, definition.rotation * 1114475729);
        definition.models[1] = new RotatedSprite(definition.tileX * 361916405 + 334, definition.tileY * 2067642301 + 334, definition.elevation * -225185621, definition.rotation * 1114475729);
        definition.models[3] = definition.models[1];
    }

    /**
     * Same loop as decodeInto, but on the 0 terminator it requires check to be 1786740311 or
     * throws IllegalStateException; getDefinition passes that value. Runtime errors are rethrown
     * through NodeFactory.wrapError with a tag.
     */
    public static void decodeFrom(MapElementDefinition definition, ByteBuffer buffer, int check) {
        if(definition == null) {
            definition.readUntilEnd(buffer, check);
        }

        try {
            while(true) {
                int opcode = buffer.readUnsignedByte(261675812);
                if(opcode == 0) {
                    if(check != 1786740311) {
                        throw new IllegalStateException();
                    }

                    return;
                }

                decodeOpcode(definition, buffer, opcode, 2069431939);
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "hz.ag(" + ')');
        }
    }

    public int getIdValue() {
        return this.definitionId * 958872875;
    }

    public int getIdHash() {
        return this.definitionId * 958872875;
    }

    /**
     * Applies one opcode to a definition, with the same field layout as decodeOpcode but no check
     * value. An opcode not listed reads nothing and changes nothing.
     */
    public static void readOpcode(MapElementDefinition definition, ByteBuffer buffer, int opcode) {
        if(definition == null) {
            definition.getAnimationRef();
        }

        switch (opcode) {
            case 2:
                // Opcode 2 reads scale as one unsigned byte; 4 to 7 read signed shorts; 8, 9 and
                // 25 read unsigned shorts.
                definition.scale = buffer.readUnsignedByte(1868287197) * -364699835;
                break;
            case 4:
                definition.sizeWidth = buffer.readShort(-1475068550) * -1705407915;
                break;
            case 5:
                definition.sizeHeight = buffer.readShort(-984348836) * -573652433;
                break;
            case 6:
                definition.elevation = buffer.readShort(-1910220614) * -1986491901;
                break;
            case 7:
                definition.rotation = buffer.readShort(-141675297) * -1776661455;
                break;
            case 8:
                definition.tileX = buffer.readUnsignedShort((short)-3181) * -1938437027;
                break;
            case 9:
                definition.tileY = buffer.readUnsignedShort((short)17116) * 1252113301;
                break;
            case 12:
                definition.name = buffer.readString(-1219420331);
                break;
            case 14:
                definition.hasActions = true;
                break;
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                // Opcodes 15 to 19 pick action slots 0 to 4; opcode 17, for example, writes slot
                // 2.
                int actionIndex = opcode - 15;
                definition.actions[actionIndex] = buffer.readString(-1993281040);
                // A string equal to CommandPrefixes.NULL_ACTION, ignoring case, clears the slot,
                // yet hasActions is still set below.
                if(definition.actions[actionIndex].equalsIgnoreCase(CommandPrefixes.NULL_ACTION)) {
                    definition.actions[actionIndex] = null;
                }

                definition.hasActions = true;
                break;
            case 20:
                // The value is read and dropped so that the next opcode starts at the right byte.
                buffer.readUnsignedShort((short)16414);
                break;
            case 23:
                // The read byte picks an entry from AnimationSet.allModes() through
                // DefinitionLoader.findById.
                definition.anim = (AnimationSet)DefinitionLoader.findById(AnimationSet.allModes(), buffer.readUnsignedByte(342117622), (byte)1);
                break;
            case 24:
                // The read byte is looked up among DEFAULT, ONE and TWO; BlockShape.NONE, the
                // constructor default, is not among them.
                definition.blockType = (BlockShape)DefinitionLoader.findById(new BlockShape[]{BlockShape.DEFAULT, BlockShape.ONE, BlockShape.TWO}, buffer.readUnsignedByte(1630979450), (byte)1);
                break;
            case 25:
                definition.offsetY = buffer.readUnsignedShort((short)-4170) * -38693307;
                break;
            case 26:
                // The smart read may give -1; the sprite getters return null for any negative
                // read-back id.
                definition.spriteId = buffer.readSmartOrMinusOne((byte)-11) * 1544199537;
        }

    }

    /**
     * Instance form of the decode loop: the same 0 terminator and the same decodeOpcode handler,
     * with no check on exit.
     */
    void readAll(ByteBuffer buffer) {
        while(true) {
            int opcode = buffer.readUnsignedByte(-292418490);
            if(opcode == 0) {
                return;
            }

            decodeOpcode(this, buffer, opcode, 2069431939);
        }
    }

    /**
     * Empties the sprite cache; later sprite lookups reload through SpriteLoader and cache again.
     */
    public static void clearSpriteCache() {
        spriteCache.clear();
    }

    /**
     * Rebuilds the main model and all variants from current field values; call it after changing
     * tile, elevation or rotation.
     */
    void resetModel() {
        this.model = new RotatedSprite(this.tileX * 361916405, this.tileY * 2067642301, this.elevation * -225185621, this.rotation * 1114475729);
        this.buildModelVariants(338801759);
    }

    /**
     * Another instance decode loop that behaves like readAll.
     */
    void readLoop(ByteBuffer buffer) {
        while(true) {
            int opcode = buffer.readUnsignedByte(1352016283);
            if(opcode == 0) {
                return;
            }

            decodeOpcode(this, buffer, opcode, 2069431939);
        }
    }

    MapElementDefinition() {
        // Defaults hold until an opcode overwrites them; actions starts with five null slots and
        // models with four nulls until buildModels runs.
        this.name = CommandPrefixes.DEFAULT_NAME;
        this.actions = new String[5];
        this.hasActions = false;
        this.sizeWidth = 0;
        this.sizeHeight = 0;
        this.elevation = 0;
        this.rotation = 0;
        this.tileX = 0;
        this.tileY = 0;
        // 38693307 is -1 times the opcode-25 write constant (-38693307), so the default equals
        // what opcode 25 would store for a value of -1.
        this.offsetY = 38693307;
        this.models = new RotatedSprite[4];
        // -731355523 is -1 times the constant getDefinition uses (731355523), the same stored form
        // an id of -1 would get; getDefinition overwrites it.
        this.definitionId = -731355523;
        this.scale = 0;
        this.anim = AnimationSet.DEFAULT;
        this.blockType = BlockShape.NONE;
        // -1544199537 is -1 times the opcode-26 write constant, so with no opcode 26 the field
        // matches a read of -1.
        this.spriteId = -1544199537;
    }

    /**
     * Multipliers for scale, sizeWidth, rotation, tileX, tileY and offsetY match those in
     * decodeOpcode, so values stored here read back the same through the getters.
     */
    void readField(ByteBuffer buffer, int opcode) {
        // Instance copy of the opcode table in decodeOpcode, applied to this object; unlisted
        // opcodes consume no bytes.
        switch (opcode) {
            case 2:
                this.scale = buffer.readUnsignedByte(-1171992715) * -364699835;
                break;
            case 4:
                this.sizeWidth = buffer.readShort(1346276581) * -1705407915;
                break;
            case 5:
                // Opcodes 5 and 6 read signed shorts, so negative heights and elevations are
                // possible.
                this.sizeHeight = buffer.readShort(1583411113) * -573652433;
                break;
            case 6:
                this.elevation = buffer.readShort(387762908) * -1986491901;
                break;
            case 7:
                this.rotation = buffer.readShort(-1492222064) * -1776661455;
                break;
            case 8:
                this.tileX = buffer.readUnsignedShort((short)-458) * -1938437027;
                break;
            case 9:
                this.tileY = buffer.readUnsignedShort((short)10478) * 1252113301;
                break;
            case 12:
                this.name = buffer.readString(1284063752);
                break;
            case 14:
                this.hasActions = true;
                break;
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                // Maps opcode 15 to slot 0, up to opcode 19 to slot 4.
                int actionIndex = opcode - 15;
                this.actions[actionIndex] = buffer.readString(54416854);
                if(this.actions[actionIndex].equalsIgnoreCase(CommandPrefixes.NULL_ACTION)) {
                    this.actions[actionIndex] = null;
                }

                this.hasActions = true;
                break;
            case 20:
                // Read only to advance past opcode 20's payload.
                buffer.readUnsignedShort((short)12271);
                break;
            case 23:
                this.anim = (AnimationSet)DefinitionLoader.findById(AnimationSet.allModes(), buffer.readUnsignedByte(1833434733), (byte)1);
                break;
            case 24:
                this.blockType = (BlockShape)DefinitionLoader.findById(new BlockShape[]{BlockShape.DEFAULT, BlockShape.ONE, BlockShape.TWO}, buffer.readUnsignedByte(-690025651), (byte)1);
                break;
            case 25:
                this.offsetY = buffer.readUnsignedShort((short)25248) * -38693307;
                break;
            case 26:
                this.spriteId = buffer.readSmartOrMinusOne((byte)3) * 1544199537;
        }

    }

    void readValue(ByteBuffer buffer, int opcode) {
        // A third instance copy of the same opcode table, with the same reads and multipliers.
        switch (opcode) {
            case 2:
                this.scale = buffer.readUnsignedByte(1706036795) * -364699835;
                break;
            case 4:
                this.sizeWidth = buffer.readShort(-816740314) * -1705407915;
                break;
            case 5:
                this.sizeHeight = buffer.readShort(636237490) * -573652433;
                break;
            case 6:
                this.elevation = buffer.readShort(819420864) * -1986491901;
                break;
            case 7:
                this.rotation = buffer.readShort(1036817983) * -1776661455;
                break;
            case 8:
                this.tileX = buffer.readUnsignedShort((short)-22986) * -1938437027;
                break;
            case 9:
                this.tileY = buffer.readUnsignedShort((short)-4068) * 1252113301;
                break;
            case 12:
                this.name = buffer.readString(769326875);
                break;
            case 14:
                this.hasActions = true;
                break;
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                int actionIndex = opcode - 15;
                this.actions[actionIndex] = buffer.readString(-709483495);
                // A null-marker string empties the slot but still marks the definition as having
                // actions.
                if(this.actions[actionIndex].equalsIgnoreCase(CommandPrefixes.NULL_ACTION)) {
                    this.actions[actionIndex] = null;
                }

                this.hasActions = true;
                break;
            case 20:
                buffer.readUnsignedShort((short)-2433);
                break;
            case 23:
                this.anim = (AnimationSet)DefinitionLoader.findById(AnimationSet.allModes(), buffer.readUnsignedByte(160336502), (byte)1);
                break;
            case 24:
                this.blockType = (BlockShape)DefinitionLoader.findById(new BlockShape[]{BlockShape.DEFAULT, BlockShape.ONE, BlockShape.TWO}, buffer.readUnsignedByte(848630561), (byte)1);
                break;
            case 25:
                this.offsetY = buffer.readUnsignedShort((short)1673) * -38693307;
                break;
            case 26:
                this.spriteId = buffer.readSmartOrMinusOne((byte)-70) * 1544199537;
        }

    }

    void reloadModel() {
        // Same rebuild as resetModel: the main model first, then the three distinct variants.
        this.model = new RotatedSprite(this.tileX * 361916405, this.tileY * 2067642301, this.elevation * -225185621, this.rotation * 1114475729);
        this.buildModelVariants(-1402716878);
    }

    /**
     * Same lookup, load and cache order as getSprite, without a check argument and without an
     * IllegalStateException path.
     */
    public Sprite loadSpriteCached() {
        if(this.spriteId * 1613530001 < 0) {
            return null;
        } else {
            Sprite sprite = (Sprite)spriteCache.get(this.spriteId * 1613530001);
            if(sprite != null) {
                return sprite;
            } else {
                sprite = SpriteLoader.loadSprite(SpriteLibrary.SPRITES, 1613530001 * this.spriteId, 0, (byte)92);
                if(sprite != null) {
                    DefinitionCacheRegistry.put(spriteCache, sprite, this.spriteId * 1613530001);
                }

                return sprite;
            }
        }
    }

    /**
     * Reads back scale with the same multiplier as getScale.
     */
    public static int scaleOf(MapElementDefinition definition) {
        return definition.scale * 29727629;
    }

    /**
     * Rebuilds only the four variant slots, leaving the main model as it is; slot 3 again aliases
     * slot 1.
     */
    void buildVariants() {
        this.models[0] = new RotatedSprite(this.tileX * 361916405 + 256, 256 + this.tileY * 2067642301, this.elevation * -225185621, this.rotation * 1114475729);
        this.models[2] = new RotatedSprite(this.tileX * 361916405 + 362, this.tileY * 2067642301 + 362, this.elevation * -225185621, this.rotation * 1114475729);
        this.models[1] = new RotatedSprite(this.tileX * 361916405 + 334, this.tileY * 2067642301 + 334, this.elevation * -225185621, this.rotation * 1114475729);
        this.models[3] = this.models[1];
    }

    public int getScaleFactor() {
        return this.scale * 29727629;
    }

    public int getWidthScaled() {
        return this.sizeWidth * 362226429;
    }

    /**
     * The handler that every decode loop in this class calls for each nonzero opcode. The check
     * must be 2069431939, but it is tested only when an action string matches the null marker;
     * every loop here passes that value. Runtime errors are rethrown with a tag through
     * NodeFactory.wrapError.
     */
    public static void decodeOpcode(MapElementDefinition definition, ByteBuffer buffer, int opcode, int check) {
        if(definition == null) {
            definition.readOpcodeAlt(buffer, opcode, opcode);
        } else {
            try {
                int actionIndex;
                switch (opcode) {
                    case 2:
                        definition.scale = buffer.readUnsignedByte(2123376621) * -364699835;
                        break;
                    case 4:
                        definition.sizeWidth = buffer.readShort(-1821244574) * -1705407915;
                        break;
                    case 5:
                        definition.sizeHeight = buffer.readShort(1452708982) * -573652433;
                        break;
                    case 6:
                        definition.elevation = buffer.readShort(662876662) * -1986491901;
                        break;
                    case 7:
                        definition.rotation = buffer.readShort(-406811679) * -1776661455;
                        break;
                    case 8:
                        definition.tileX = buffer.readUnsignedShort((short)-11997) * -1938437027;
                        break;
                    case 9:
                        definition.tileY = buffer.readUnsignedShort((short)8642) * 1252113301;
                        break;
                    case 12:
                        definition.name = buffer.readString(-1890607046);
                        break;
                    case 14:
                        definition.hasActions = true;
                        break;
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                        // Opcode minus 15 gives slots 0 to 4; e.g. opcode 19 writes slot 4.
                        actionIndex = opcode - 15;
                        definition.actions[actionIndex] = buffer.readString(2078436244);
                        if(definition.actions[actionIndex].equalsIgnoreCase(CommandPrefixes.NULL_ACTION)) {
                            if(check != 2069431939) {
                                throw new IllegalStateException();
                            }

                            definition.actions[actionIndex] = null;
                        }

                        definition.hasActions = true;
                        break;
                    case 20:
                        // Skips two bytes of payload for opcode 20 so that later opcodes stay
                        // aligned.
                        buffer.readUnsignedShort((short)-16819);
                        break;
                    case 23:
                        definition.anim = (AnimationSet)DefinitionLoader.findById(AnimationSet.allModes(), buffer.readUnsignedByte(161615415), (byte)1);
                        break;
                    case 24:
                        definition.blockType = (BlockShape)DefinitionLoader.findById(new BlockShape[]{BlockShape.DEFAULT, BlockShape.ONE, BlockShape.TWO}, buffer.readUnsignedByte(2102906717), (byte)1);
                        break;
                    case 25:
                        definition.offsetY = buffer.readUnsignedShort((short)-23149) * -38693307;
                        break;
                    case 26:
                        // A result of -1 turns into a negative read-back id, which the sprite
                        // getters treat as no sprite.
                        definition.spriteId = buffer.readSmartOrMinusOne((byte)-94) * 1544199537;
                }
            } catch (RuntimeException e) {
                throw NodeFactory.wrapError(e, "hz.aj(" + ')');
            }
        }
    }

    /**
     * Returns the read-back offsetY; with no opcode 25 the stored default gives the same result as
     * a read of -1.
     */
    public static int getOffsetY(MapElementDefinition definition, byte check) {
        if(definition == null) {
            return definition.getElevation(check);
        } else {
            try {
                return definition.offsetY * 442567821;
            } catch (RuntimeException e) {
                throw NodeFactory.wrapError(e, "hz.aa(" + ')');
            }
        }
    }

    public int getHeight() {
        return this.sizeHeight * 1760281807;
    }

    public int getHeightUnscaled() {
        return this.sizeHeight * 1760281807;
    }

    public int getOffsetYScaled() {
        return this.offsetY * 442567821;
    }

    public int getOffsetYRaw() {
        return this.offsetY * 442567821;
    }

    public int getOffsetYBase() {
        return this.offsetY * 442567821;
    }

    /**
     * Writes a fixed value to manager.state whatever its current value.
     */
    public static void setDefaultFlag(FriendManager manager) {
        if(manager == null) {
            manager.isChatReady();
        }

        manager.state = 147804690;
    }

    public int getHeightCopy() {
        return this.sizeHeight * 1760281807;
    }

    public AnimationSet getAnimationRef() {
        return this.anim;
    }

    public AnimationSet getAnimationCopy() {
        return this.anim;
    }

    public int getHeightRaw() {
        return this.sizeHeight * 1760281807;
    }

    /**
     * Third copy of the sprite lookup: a negative id gives null, a hit returns the cached sprite,
     * and a miss loads the sprite and caches it only if it is not null.
     */
    public Sprite loadSpriteFromCache() {
        if(this.spriteId * 1613530001 < 0) {
            return null;
        } else {
            Sprite sprite = (Sprite)spriteCache.get(this.spriteId * 1613530001);
            if(sprite != null) {
                return sprite;
            } else {
                sprite = SpriteLoader.loadSprite(SpriteLibrary.SPRITES, 1613530001 * this.spriteId, 0, (byte)46);
                if(sprite != null) {
                    DefinitionCacheRegistry.put(spriteCache, sprite, this.spriteId * 1613530001);
                }

                return sprite;
            }
        }
    }

    /**
     * Passes the one value getSprite accepts, so it returns a sprite or null instead of throwing.
     */
    public Sprite getDefaultSprite() {
        return this.getSprite(1929132625);
    }

    public static void resetSpriteCache() {
        spriteCache.clear();
    }

    public static void flushSpriteCache() {
        spriteCache.clear();
    }

    void readRemaining(ByteBuffer buffer) {
        while(true) {
            int opcode = buffer.readUnsignedByte(-577933696);
            if(opcode == 0) {
                return;
            }

            decodeOpcode(this, buffer, opcode, 2069431939);
        }
    }

    /**
     * Sets client.running directly; the check argument is unused.
     */
    static void setRunning(boolean running, int check) {
        try {
            client.running = running;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "hz.mm(" + ')');
        }
    }

    /**
     * Like decodeFrom but each opcode is read with readVarIntRaw instead of one unsigned byte; 0
     * still ends the stream, where check must be 1786740311.
     */
    void readUntilEnd(ByteBuffer buffer, int check) {
        try {
            while(true) {
                int opcode = buffer.readVarIntRaw(261675812);
                if(opcode == 0) {
                    if(check != 1786740311) {
                        throw new IllegalStateException();
                    }

                    return;
                }

                decodeOpcode(this, buffer, opcode, 2069431939);
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "hz.ag(" + ')');
        }
    }

    public int getElevation(byte check) {
        try {
            return this.elevation * -225185621;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "hz.aa(" + ')');
        }
    }

    public AnimationSet getAnimationField(byte check) {
        try {
            return this.anim;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "hz.ad(" + ')');
        }
    }

    public static int getScaleFromDef(MapElementDefinition definition, int check) {
        // For a non-null definition, returns scale read back with the same multiplier as getScale.
        if(definition == null) {
            return definition.getElevationScaled(check);
        } else {
            try {
                return definition.scale * 29727629;
            } catch (RuntimeException e) {
                throw NodeFactory.wrapError(e, "hz.ae(" + ')');
            }
        }
    }

    public int getElevationScaled(int check) {
        try {
            return this.elevation * -225185621;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "hz.ae(" + ')');
        }
    }

    // Alternate opcode reader with its own field layout and buffer reads.
    void readOpcodeAlt(ByteBuffer buf, int opcode, int check) {
        try {
            // Opcodes map to different fields here than in decodeOpcode: 2 and 26 write
            // definitionId; 4, 5 and 9 write offsetY; 6 writes scale; 7 writes tileX; 8 writes
            // sizeWidth; 25 writes rotation. Each one uses a different buffer read.
            switch(opcode) {
                case 2:
                    this.definitionId = buf.readSmartUnsigned(2123376621) * -364699835;
                    break;
                case 4:
                    this.offsetY = buf.readShortBE(-1821244574) * -1705407915;
                    break;
                case 5:
                    this.offsetY = buf.readZigZagVarInt(1452708982) * -573652433;
                    break;
                case 6:
                    this.scale = buf.readSmartSignedValue(662876662) * -1986491901;
                    break;
                case 7:
                    this.tileX = buf.readUnsignedSubtract(-406811679) * -1776661455;
                    break;
                case 8:
                    this.sizeWidth = buf.readIntAltTwo((short)-11997) * -1938437027;
                    break;
                case 9:
                    this.offsetY = buf.readUnsignedShort((short)8642) * 1252113301;
                    break;
                case 12:
                    this.name = buf.readString(-1890607046);
                    break;
                case 14:
                    this.hasActions = true;
                    break;
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                    int actionIndex = opcode - 15;
                    this.actions[actionIndex] = buf.readNullableString(2078436244);
                    // Compares against CommandPrefixes.NULL_ACTION_TWO, not the NULL_ACTION marker
                    // used by the other readers.
                    if(this.actions[actionIndex].equalsIgnoreCase(CommandPrefixes.NULL_ACTION_TWO)) {
                        if(check != 2069431939) {
                            throw new IllegalStateException();
                        }

                        this.actions[actionIndex] = null;
                    }

                    this.hasActions = true;
                    break;
                case 20:
                    buf.readUnsignedShort((short)-16819);
                    break;
                case 23:
                    // The animation index comes from a short here, not an unsigned byte.
                    this.anim = (AnimationSet)DefinitionLoader.findById(AnimationSet.allModes(), buf.readShort(161615415), (byte)1);
                    break;
                case 24:
                    // The lookup table here is DEFAULT, DEFAULT, NONE, unlike the DEFAULT, ONE,
                    // TWO table used by the other readers.
                    this.blockType = (BlockShape)DefinitionLoader.findById(new BlockShape[]{BlockShape.DEFAULT, BlockShape.DEFAULT, BlockShape.NONE}, buf.readUnsignedByte(2102906717), (byte)1);
                    break;
                case 25:
                    this.rotation = buf.readAltShortValue((short)-23149) * -38693307;
                    break;
                case 26:
                    this.definitionId = buf.readMediumSigned((byte)-94) * 1544199537;
            }

        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "hz.aj(" + ')');
        }
    }

    // Caches keyed by definition id and by sprite id.
    static DefinitionCacheRegistry definitionCache = new DefinitionCacheRegistry(64);
    /**
     * Both caches are built with 64; clearSpriteCache, resetSpriteCache and flushSpriteCache each
     * empty only the sprite cache.
     */
    static DefinitionCacheRegistry spriteCache = new DefinitionCacheRegistry(64);

    static final int DEFAULT_SIZE = 8;


    /**
     * The plane of the view (read as WorldEntity.getLevel reads a view's plane), for AreaSoundEffect,
     * which passes the view a world entity stands in (WorldEntity.owner).
     */
    public static int getScaleFromDef(WorldView2 view, int check) {
        return view.plane * 1633830575;
    }
}
