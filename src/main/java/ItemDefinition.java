/**
 * Item definitions: the wear slots and worn and head models that player appearances build from,
 * with the caches the client empties together (SkeletonBone
 * .clearCaches): decoded definitions, built models and inventory sprites.
 */
public class ItemDefinition {

	public static DefinitionCacheRegistry definitionCache = new DefinitionCacheRegistry(64);
	public static DefinitionCacheRegistry modelCache = new DefinitionCacheRegistry(50);
	public static DefinitionCacheRegistry spriteCache = new DefinitionCacheRegistry(200);

	/** Item definitions are files of this group of the config archive. */
	static final int CONFIG_GROUP = 10;

	int id;
	/**
	 * The equipment slot the item is worn in (stored times -444914439, read times 1880382793),
	 * and the two slots it empties when worn, -1 for none (altSlotA stored times -1550563285,
	 * read times -2102249853; altSlotB stored times 1629703551, read times -1173982593).
	 */
	int slot = -1 * -444914439;
	int altSlotA = -1 * -1550563285;
	int altSlotB = -1 * 1629703551;
	/** Worn models of the first and the second gender; null for none. */
	int[] maleModels;
	int[] femaleModels;
	/** Head models (chat heads) of the first and the second gender; null for none. */
	int[] maleHeadModels;
	int[] femaleHeadModels;
	short[] recolorFrom;
	short[] recolorTo;
	short[] retextureFrom;
	short[] retextureTo;

	ItemDefinition() {
	}

	/**
	 * The definition of item id from the definition cache, else read from the config archive and
	 * cached; an id without a file gives a definition with the defaults (worn nowhere, no models).
	 */
	public static ItemDefinition lookupItem(int id, short guard) {
		ItemDefinition definition = (ItemDefinition) definitionCache.get(id);
		if (definition != null) {
			return definition;
		}
		definition = new ItemDefinition();
		definition.id = id;
		// With no config archive loaded, data is null and a default definition is cached. Later
		// lookups of that id return the defaults while the entry stays in the cache.
		byte[] data = ArchiveRegistry.configArchive == null ? null : ArchiveRegistry.configArchive.getFile(CONFIG_GROUP, id, 0);
		if (data != null) {
			definition.decode(new ByteBuffer(data));
		}
		// The definition is cached even when it has no file, so a missing id is not read again on
		// each lookup.
		DefinitionCacheRegistry.put(definitionCache, definition, id);
		return definition;
	}

	/**
	 * Reads the definition (stand-in layout): opcode 1 the worn slot and 2 and 3 the slots it
	 * empties (a byte each, 255 for none), 4 and 5 the worn models of the first and the second
	 * gender and 6 and 7 their head models (each a count byte, then unsigned shorts), 40 and 41
	 * colour and texture replacement pairs (a count byte, then from/to shorts); 0 ends.
	 */
	void decode(ByteBuffer buffer) {
		while (true) {
			// An opcode not listed reads no payload, so the byte after it is taken as the next
			// opcode.
			int opcode = buffer.readUnsignedByte(0);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				// 255 becomes -1 through slotOf before the field encoding is applied.
				this.slot = slotOf(buffer.readUnsignedByte(0)) * -444914439;
			} else if (opcode == 2) {
				this.altSlotA = slotOf(buffer.readUnsignedByte(0)) * -1550563285;
			} else if (opcode == 3) {
				this.altSlotB = slotOf(buffer.readUnsignedByte(0)) * 1629703551;
			} else if (opcode >= 4 && opcode <= 7) {
				// One readShorts array goes to whichever of the four model fields the opcode
				// names.
				int[] models = NpcDefinition.readShorts(buffer);
				if (opcode == 4) {
					this.maleModels = models;
				} else if (opcode == 5) {
					this.femaleModels = models;
				} else if (opcode == 6) {
					this.maleHeadModels = models;
				} else {
					this.femaleHeadModels = models;
				}
			} else if (opcode == 40) {
				short[][] pairs = NpcDefinition.readPairs(buffer);
				this.recolorFrom = pairs[0];
				this.recolorTo = pairs[1];
			} else if (opcode == 41) {
				short[][] pairs = NpcDefinition.readPairs(buffer);
				this.retextureFrom = pairs[0];
				this.retextureTo = pairs[1];
			}
		}
	}

	static int slotOf(int value) {
		// 255 means no slot. Every other byte is the slot number itself.
		return value == 255 ? -1 : value;
	}

	/** True when every worn model of the gender (0 or 1) is in the model archive. */
	public boolean isValidFor(int gender, Texture override, int guard) {
		// Any gender other than 1 takes the first gender's models.
		return modelsReady(gender == 1 ? this.femaleModels : this.maleModels);
	}

	/** True when every head model of the gender is in the model archive. */
	public boolean isValidForAlt(int gender, Texture override, int guard) {
		return modelsReady(gender == 1 ? this.femaleHeadModels : this.maleHeadModels);
	}

	static boolean modelsReady(int[] models) {
		// A gender with no models counts as ready.
		if (models == null) {
			return true;
		}
		for (int model : models) {
			// This stops at the first model not yet in the archive.
			if (!ClanSetMemberNameEffect.modelArchive.isFileReady(model, 0)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The worn models of the gender merged, with the item's colour and texture replacements, the
	 * override's replacements taking the place of the item's own; null when the item has none.
	 */
	public ModelBuilder getModel(int gender, Texture override, int guard) {
		return this.build(gender == 1 ? this.femaleModels : this.maleModels, override);
	}

	/** The head models of the gender, built as getModel builds the worn ones. */
	public static ModelBuilder getModelStatic(ItemDefinition item, int gender, Texture override, int guard) {
		return item.build(gender == 1 ? item.femaleHeadModels : item.maleHeadModels, override);
	}

	ModelBuilder build(int[] models, Texture override) {
		// An empty model list also gives null, the same as a gender with no models.
		if (models == null || models.length == 0) {
			return null;
		}
		ModelBuilder[] parts = new ModelBuilder[models.length];
		for (int i = 0; i < models.length; ++i) {
			parts[i] = ModelBuilder.load(ClanSetMemberNameEffect.modelArchive, models[i], 0);
		}
		// A single model is used as loaded, and several are merged into a new builder. Only the
		// single-model case can reach the null check below.
		ModelBuilder builder = parts.length == 1 ? parts[0] : new ModelBuilder(parts, parts.length);
		if (builder == null) {
			return null;
		}
		if (this.recolorFrom != null) {
			// The override array replaces the item's to-values whole. Pairs stop at the shorter of
			// the two arrays, so a shorter override leaves the remaining from-values unchanged.
			short[] to = override != null && override.primaryIds != null ? override.primaryIds : this.recolorTo;
			for (int i = 0; i < this.recolorFrom.length && i < to.length; ++i) {
				builder.recolor(this.recolorFrom[i], to[i]);
			}
		}
		if (this.retextureFrom != null) {
			short[] to = override != null && override.secondaryIds != null ? override.secondaryIds : this.retextureTo;
			for (int i = 0; i < this.retextureFrom.length && i < to.length; ++i) {
				builder.retexture(this.retextureFrom[i], to[i]);
			}
		}
		return builder;
	}
}
