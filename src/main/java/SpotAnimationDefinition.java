/**
 * Holds one graphic-effect definition: a model id, an optional sequence id, x/y scale, a rotation,
 * two lighting offsets and paired recolor and retexture tables. getDefinition and lookupDefinition
 * first check objectCache; otherwise they fetch group 13 from configStore, decode it with
 * decodeLoopStatic and decodeOpcode up to a zero opcode, and cache the result under its id.
 * getModelChecked builds and caches the recolored, retextured base model in modelCache under the
 * same id, and buildModel then applies a sequence frame, scale and quarter-turn rotation to a
 * per-call model. Both caches and configStore are static and shared by every instance, and
 * configStore must be assigned before any lookup runs. The class also holds the script opcode
 * handlers executeSceneOp and executeOp, which work on ScriptStacks.values through
 * UrlResource.counter, and the archive request routine applyPlayerModel.
 */
public class SpotAnimationDefinition extends BaseDefinition {
	/**
	 * Read back as animationId * 1457259081 by the model builders, where a product of -1 means no
	 * sequence frame is applied.
	 */
	public int animationId;
	/**
	 * Model file id in ClanSetMemberNameEffect.modelArchive, read back as modelId * 1577298901
	 * when the base model is loaded.
	 */
	int modelId;
	/**
	 * Read back as scaleX * 1456425891 and passed as both the first and the third scale argument,
	 * so it scales two axes at once.
	 */
	int scaleX;
	/**
	 * Read back as scaleY * -1708409873 and passed as the middle scale argument; scaling is
	 * skipped only when it and the scaleX value are both 128.
	 */
	int scaleY;
	/**
	 * Read back as rotation * 293294035; only results of 90, 180 and 270 cause any rotation in
	 * buildModel.
	 */
	int rotation;
	/**
	 * Added to 64 when the base model is converted by ModelBuilder.toModel, after multiplying by
	 * -1669349749.
	 */
	int offsetX;
	/**
	 * Added to 850 when the base model is converted by ModelBuilder.toModel, after multiplying by
	 * 935617287.
	 */
	int offsetY;
	/**
	 * Parallel to replacementColors: entry i of this array is swapped for entry i of that one.
	 * Opcode 40 allocates both together, so they share one length or are both null.
	 */
	short[] originalColors;
	short[] replacementColors;
	/**
	 * Parallel to replacementTextures, with the same pairing and allocation rule as the color
	 * arrays, set by opcode 41.
	 */
	short[] originalTextures;
	short[] replacementTextures;
	/**
	 * Set once by the lookup methods to definitionId * -2005870663 and read back as id *
	 * -710148471, which is the key for this definition's entry in modelCache.
	 */
	int id;
	/**
	 * Decoded definitions keyed by the raw definition id, shared by getDefinition and
	 * lookupDefinition.
	 */
	public static DefinitionCacheRegistry objectCache;
	/**
	 * Base models built by getModel, getModelChecked and loadBaseModel, shared by all definitions
	 * and keyed by each definition's id.
	 */
	public static DefinitionCacheRegistry modelCache;
	/**
	 * Source of the definition bytes. It is never assigned here, so it must be set before the
	 * first lookup misses objectCache.
	 */
	public static AbstractArchive configStore;

	static {
		objectCache = new DefinitionCacheRegistry(64);
		modelCache = new DefinitionCacheRegistry(30);
	}

	/**
	 * Package-private, so instances come from the lookup methods. Sets defaults for fields that no
	 * opcode in the data overrides. Rotation and offsets start at 0, and the three non-zero
	 * constants are read back through the same multipliers as decoded values.
	 */
	SpotAnimationDefinition() {
		this.animationId = 656175111;
		this.scaleX = 44041600;
		this.scaleY = -1956018304;
		this.rotation = 0;
		this.offsetX = 0;
		this.offsetY = 0;
	}

	/**
	 * Applies one opcode to this instance. Opcodes 1, 2, 4, 5 and 6 each read an unsigned short; 7
	 * and 8 each read an unsigned byte; 40 and 41 read a count byte and then that many short
	 * pairs. Any other opcode, including 3, reads nothing, so the following byte is taken as the
	 * next opcode.
	 */
	void decodeField(ByteBuffer buffer, int opcode) {
		if (opcode == 1) {
			this.modelId = buffer.readUnsignedShort((short) -12068) * 1511667069;
		} else if (opcode == 2) {
			this.animationId = buffer.readUnsignedShort((short) 2970) * -656175111;
		} else if (opcode == 4) {
			this.scaleX = buffer.readUnsignedShort((short) -19564) * -1476050933;
		} else if (opcode == 5) {
			this.scaleY = buffer.readUnsignedShort((short) -8337) * -1961438449;
		} else if (opcode == 6) {
			this.rotation = buffer.readUnsignedShort((short) -3348) * -1910054821;
		} else if (opcode == 7) {
			this.offsetX = buffer.readUnsignedByte(723344142) * -623625949;
		} else if (opcode == 8) {
			this.offsetY = buffer.readUnsignedByte(41769981) * -287466825;
		} else if (opcode == 40) {
			// The count is a single unsigned byte, so it ranges from 0 to 255. A zero count leaves
			// empty arrays rather than null, and the recolor loops in getModel then run no times.
			int count = buffer.readUnsignedByte(967215114);
			this.originalColors = new short[count];
			this.replacementColors = new short[count];

			for (int i = 0; i < count; ++i) {
				// Each entry stores the original and then the replacement value, interleaved. The
				// cast to short keeps the low 16 bits, so a value above 32767 is stored as a
				// negative short.
				this.originalColors[i] = (short) buffer.readUnsignedShort((short) -10014);
				this.replacementColors[i] = (short) buffer.readUnsignedShort((short) -6346);
			}
		} else if (opcode == 41) {
			// Texture pairs follow the same layout as color pairs: a count byte, then alternating
			// original and replacement shorts.
			int count = buffer.readUnsignedByte(1302139806);
			this.originalTextures = new short[count];
			this.replacementTextures = new short[count];

			for (int i = 0; i < count; ++i) {
				this.originalTextures[i] = (short) buffer.readUnsignedShort((short) 7821);
				this.replacementTextures[i] = (short) buffer.readUnsignedShort((short) -6114);
			}
		}

	}

	/**
	 * Reads opcodes until a zero byte and hands each one to decodeOpcode with check 10745. That
	 * value is not 252, so none of its guards fire.
	 */
	void decodeLoop(ByteBuffer buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(533943781);
			if (opcode == 0) {
				return;
			}

			decodeOpcode(this, buffer, opcode, (short) 10745);
		}
	}

	/**
	 * Same loop as decodeLoop, differing only in the check value passed to decodeOpcode.
	 */
	void decodeAll(ByteBuffer buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(83801740);
			if (opcode == 0) {
				return;
			}

			decodeOpcode(this, buffer, opcode, (short) 22603);
		}
	}

	/**
	 * Takes each opcode from readOpcodeByte rather than readUnsignedByte and passes check 5628 to
	 * decodeOpcode.
	 */
	void decodeBlock(ByteBuffer buffer) {
		while (true) {
			int opcode = buffer.readOpcodeByte(1503391587);
			if (opcode == 0) {
				return;
			}

			decodeOpcode(this, buffer, opcode, (short) 5628);
		}
	}

	/**
	 * Opcode loop in which the zero terminator throws IllegalStateException unless check is above
	 * 631129405. Any RuntimeException, including one from decodeOpcode, is rethrown through
	 * NodeFactory.wrapError labelled "he.at(".
	 */
	void decodeLoopAt(ByteBuffer buffer, int check) {
		try {
			while (true) {
				int opcode = buffer.readOpcodeValue(1152019683);
				if (opcode == 0) {
					if (check <= 631129405) {
						throw new IllegalStateException();
					}
					return;
				}

				decodeOpcode(this, buffer, opcode, (short) -20561);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("he.at(").append(')').toString());
		}
	}

	/**
	 * Same opcode layout and field targets as decodeField, with different argument values passed
	 * to the buffer reads.
	 */
	void decodeFieldAlt(ByteBuffer buffer, int opcode) {
		if (opcode == 1) {
			this.modelId = buffer.readUnsignedShort((short) 731) * 1511667069;
		} else if (opcode == 2) {
			this.animationId = buffer.readUnsignedShort((short) 11763) * -656175111;
		} else if (opcode == 4) {
			this.scaleX = buffer.readUnsignedShort((short) 6732) * -1476050933;
		} else if (opcode == 5) {
			this.scaleY = buffer.readUnsignedShort((short) 8503) * -1961438449;
		} else if (opcode == 6) {
			this.rotation = buffer.readUnsignedShort((short) 9534) * -1910054821;
		} else if (opcode == 7) {
			this.offsetX = buffer.readUnsignedByte(-685689462) * -623625949;
		} else if (opcode == 8) {
			this.offsetY = buffer.readUnsignedByte(-343942091) * -287466825;
		} else if (opcode == 40) {
			int count = buffer.readUnsignedByte(1384530002);
			this.originalColors = new short[count];
			this.replacementColors = new short[count];

			for (int i = 0; i < count; ++i) {
				this.originalColors[i] = (short) buffer.readUnsignedShort((short) -1401);
				this.replacementColors[i] = (short) buffer.readUnsignedShort((short) -9597);
			}
		} else if (opcode == 41) {
			int count = buffer.readUnsignedByte(1936862487);
			this.originalTextures = new short[count];
			this.replacementTextures = new short[count];

			for (int i = 0; i < count; ++i) {
				this.originalTextures[i] = (short) buffer.readUnsignedShort((short) 5499);
				this.replacementTextures[i] = (short) buffer.readUnsignedShort((short) -21257);
			}
		}

	}

	/**
	 * Throws IllegalStateException when check is 252 on opcodes 1, 5, 7, 8, 40 and 41. Any
	 * RuntimeException is rethrown through NodeFactory.wrapError labelled "he.ag(".
	 */
	void decodeFieldChecked(ByteBuffer buffer, int opcode, short check) {
		try {
			if (opcode == 1) {
				if (check == 252) {
					throw new IllegalStateException();
				}
				this.offsetY = buffer.readShortValue((short) 429) * 1511667069;
			} else if (opcode == 2) {
				this.animationId = buffer.readShortField((short) 6384) * -656175111;
			} else if (opcode == 4) {
				this.modelId = buffer.readShortField((short) 3566) * -1476050933;
			} else if (opcode == 5) {
				if (check == 252) {
					throw new IllegalStateException();
				}
				this.offsetX = buffer.readUnsignedShort((short) 17352) * -1961438449;
			} else if (opcode == 6) {
				this.scaleY = buffer.readShortField((short) 7373) * -1910054821;
			} else if (opcode == 7) {
				if (check == 252) {
					throw new IllegalStateException();
				}
				this.scaleY = buffer.readByteValue(1165143107) * -623625949;
			} else if (opcode == 8) {
				if (check == 252) {
					throw new IllegalStateException();
				}
				this.offsetY = buffer.readByteField(-430242285) * -287466825;
			} else if (opcode == 40) {
				if (check == 252) {
					throw new IllegalStateException();
				}
				int count = buffer.readCount(205789026);
				this.replacementColors = new short[count];
				this.originalTextures = new short[count];

				for (int i = 0; i < count; ++i) {
					if (check == 252) {
						return;
					}
					this.replacementColors[i] = (short) buffer.readShortField((short) -27488);
					this.originalTextures[i] = (short) buffer.readUnsignedShort((short) -1276);
				}
			} else if (opcode == 41) {
				if (check == 252) {
					throw new IllegalStateException();
				}
				int count = buffer.readLength(482721839);
				this.originalTextures = new short[count];
				this.replacementTextures = new short[count];

				for (int i = 0; i < count; ++i) {
					this.replacementTextures[i] = (short) buffer.readShortValue((short) 1965);
					this.replacementTextures[i] = (short) buffer.readShortField((short) -25696);
				}
			}
			return;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("he.ag(").append(')').toString());
		}
	}

	/**
	 * Returns the cached base model for this id, or builds one by loading modelId, applying every
	 * color pair and then every texture pair, and converting with ModelBuilder.toModel using the
	 * lighting offsets. The built model is put into modelCache, so recolor or offset changes made
	 * later do not reach a model already cached.
	 */
	public final Model2 getModel() {
		// The lookup key must use the same expression as the put below, or every call would
		// rebuild the model.
		Model2 model = (Model2) modelCache.get(this.id * -710148471);
		if (null == model) {
			ModelBuilder builder = ModelBuilder.load(ClanSetMemberNameEffect.modelArchive, this.modelId * 1577298901, 0);
			// A missing model returns null without caching anything, so a later call tries the
			// load again.
			if (builder == null) {
				return null;
			}

			if (this.originalColors != null) {
				for (int i = 0; i < this.originalColors.length; ++i) {
					// replacementColors is indexed by the length of originalColors. This relies on
					// opcode 40 allocating both arrays with one count.
					builder.recolor(this.originalColors[i], this.replacementColors[i]);
				}
			}

			if (this.originalTextures != null) {
				for (int i = 0; i < this.originalTextures.length; ++i) {
					builder.retexture(this.originalTextures[i], this.replacementTextures[i]);
				}
			}

			// Passes 64 + offsetX and 850 + offsetY (after their multipliers), followed by the
			// fixed values -30, -50 and -30.
			model = ModelBuilder.toModel(builder, 64 + this.offsetX * -1669349749, 850 + this.offsetY * 935617287, -30, -50, -30);
			DefinitionCacheRegistry.put(modelCache, model, this.id * -710148471);
		}

		return model;
	}

	/**
	 * Same cache, load, recolor, retexture and convert steps as getModel. On a cache miss it
	 * throws IllegalStateException when check is 1023126775 or more. The callers here pass
	 * 667506404, 583239800 and -428233760, which are all below that limit. Errors are rethrown
	 * labelled "he.ah(".
	 */
	public final Model2 getModelChecked(int check) {
		try {
			Model2 model = (Model2) modelCache.get(this.id * -710148471);
			if (null == model) {
				if (check >= 1023126775) {
					throw new IllegalStateException();
				}
				ModelBuilder builder = ModelBuilder.load(ClanSetMemberNameEffect.modelArchive, 1577298901 * this.modelId, 0);
				if (builder == null) {
					if (check >= 1023126775) {
						throw new IllegalStateException();
					}
					return null;
				}

				if (this.originalColors != null) {
					if (check >= 1023126775) {
						throw new IllegalStateException();
					}
					for (int i = 0; i < this.originalColors.length; ++i) {
						builder.recolor(this.originalColors[i], this.replacementColors[i]);
					}
				}

				if (this.originalTextures != null) {
					if (check >= 1023126775) {
						throw new IllegalStateException();
					}
					for (int i = 0; i < this.originalTextures.length; ++i) {
						if (check >= 1023126775) {
							throw new IllegalStateException();
						}
						builder.retexture(this.originalTextures[i], this.replacementTextures[i]);
					}
				}

				model = ModelBuilder.toModel(builder, 64 + -1669349749 * this.offsetX, 850 + 935617287 * this.offsetY, -30, -50, -30);
				DefinitionCacheRegistry.put(modelCache, model, this.id * -710148471);
			}

			return model;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("he.ah(").append(')').toString());
		}
	}

	/**
	 * Returns the cached definition or builds it. A cache miss always creates and caches an
	 * instance, even when configStore has no file for the id.
	 */
	public static SpotAnimationDefinition getDefinition(int definitionId) {
		SpotAnimationDefinition definition = (SpotAnimationDefinition) objectCache.get(definitionId);
		if (definition != null) {
			return definition;
		} else {
			// Definitions live in group 13 of configStore, with the definition id as the file id.
			byte[] data = configStore.getFile(13, definitionId, 1538135720);
			definition = new SpotAnimationDefinition();
			// Stored multiplied so that id * -710148471 yields the modelCache key used by
			// getModel.
			definition.id = definitionId * -2005870663;
			// With no data the instance keeps its constructor defaults. It is still cached, so a
			// missing id is not fetched again.
			if (null != data) {
				// 1969964364 is above the 631129405 limit in decodeLoopStatic, so the zero
				// terminator returns normally.
				decodeLoopStatic(definition, new ByteBuffer(data), 1969964364);
			}

			DefinitionCacheRegistry.put(objectCache, definition, definitionId);
			return definition;
		}
	}

	/**
	 * Same steps as getDefinition, sharing objectCache. Its check value, 1517180739, is also above
	 * the terminator limit.
	 */
	public static SpotAnimationDefinition lookupDefinition(int definitionId) {
		SpotAnimationDefinition definition = (SpotAnimationDefinition) objectCache.get(definitionId);
		if (definition != null) {
			return definition;
		} else {
			byte[] data = configStore.getFile(13, definitionId, -2050910754);
			definition = new SpotAnimationDefinition();
			definition.id = definitionId * -2005870663;
			if (null != data) {
				decodeLoopStatic(definition, new ByteBuffer(data), 1517180739);
			}

			DefinitionCacheRegistry.put(objectCache, definition, definitionId);
			return definition;
		}
	}

	/**
	 * Labels errors "he.aa(". Because the factor is computed in float, values past 2^24 lose
	 * precision. A zero denominator with a negative numerator gives an infinite factor, which the
	 * int cast turns into Integer.MIN_VALUE for a positive value, Integer.MAX_VALUE for a negative
	 * one, and 0 for a value of 0.
	 */
	static int scaleValue(int value, int numerator, int denominator, byte check) {
		try {
			// When numerator is at least denominator the value is returned unchanged, and in that case check
			// must be above 1 or this throws.
			if (numerator >= denominator) {
				if (check <= 1) {
					throw new IllegalStateException();
				}
				return value;
			}
			// Otherwise the value is scaled by numerator/denominator in float and truncated toward zero. For
			// example, 200 with 3 and 4 gives 150, and 7 with 1 and 2 gives 3.
			return (int) (value * ((float) numerator / denominator));
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("he.aa(").append(')').toString());
		}
	}

	// Bits 24-25 of the packed value.
	public static int extractFlags(int packed, byte ignored) {
		try {
			// The arithmetic shift is masked with 3, so the sign bit does not matter. For example,
			// 0x03000000 gives 3, 0xFF000000 gives 3 and 0x01FFFFFF gives 1.
			return packed >> 24 & 3;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("he.ab(").append(')').toString());
		}
	}

	public static void decodeStatic(SpotAnimationDefinition definition, ByteBuffer buffer) {
		if (definition == null) {
			definition.decodeBlock(buffer);
		} else {
			// Reads opcodes until a zero byte, passing each to decodeOpcode with check -21278,
			// which is never 252.
			while (true) {
				int opcode = buffer.readUnsignedByte(798159876);
				if (opcode == 0) {
					return;
				}

				decodeOpcode(definition, buffer, opcode, (short) -21278);
			}
		}
	}

	public static void decodeEntries(SpotAnimationDefinition definition, ByteBuffer buffer) {
		if (definition == null) {
			definition.getModel();
		}

		// Reads opcodes with readUnsignedByte until zero and passes check 5628 to decodeOpcode.
		while (true) {
			int opcode = buffer.readUnsignedByte(1503391587);
			if (opcode == 0) {
				return;
			}

			decodeOpcode(definition, buffer, opcode, (short) 5628);
		}
	}

	/**
	 * Static form of decodeField. It has the same opcode layout and field targets but writes to
	 * the given definition.
	 */
	public static void decodeFieldStatic(SpotAnimationDefinition definition, ByteBuffer buffer, int opcode) {
		if (definition == null) {
			definition.getModelChecked(opcode);
		}

		if (opcode == 1) {
			definition.modelId = buffer.readUnsignedShort((short) 13724) * 1511667069;
		} else if (opcode == 2) {
			definition.animationId = buffer.readUnsignedShort((short) 16203) * -656175111;
		} else if (opcode == 4) {
			definition.scaleX = buffer.readUnsignedShort((short) 5487) * -1476050933;
		} else if (opcode == 5) {
			definition.scaleY = buffer.readUnsignedShort((short) 10927) * -1961438449;
		} else if (opcode == 6) {
			definition.rotation = buffer.readUnsignedShort((short) 2656) * -1910054821;
		} else if (opcode == 7) {
			definition.offsetX = buffer.readUnsignedByte(85441877) * -623625949;
		} else if (opcode == 8) {
			definition.offsetY = buffer.readUnsignedByte(1323384087) * -287466825;
		} else if (opcode == 40) {
			int count = buffer.readUnsignedByte(1883872103);
			definition.originalColors = new short[count];
			definition.replacementColors = new short[count];

			for (int i = 0; i < count; ++i) {
				definition.originalColors[i] = (short) buffer.readUnsignedShort((short) -3822);
				definition.replacementColors[i] = (short) buffer.readUnsignedShort((short) 25064);
			}
		} else if (opcode == 41) {
			int count = buffer.readUnsignedByte(726449435);
			definition.originalTextures = new short[count];
			definition.replacementTextures = new short[count];

			for (int i = 0; i < count; ++i) {
				definition.originalTextures[i] = (short) buffer.readUnsignedShort((short) -28902);
				definition.replacementTextures[i] = (short) buffer.readUnsignedShort((short) -26705);
			}
		}

	}

	/**
	 * Per-opcode decoder reached from every read loop in this class. Its layout and targets match
	 * decodeField, and unlisted opcodes read nothing. When check is 252 it throws
	 * IllegalStateException for opcodes 1, 5, 7, 8, 40 and 41. Any RuntimeException is rethrown
	 * through NodeFactory.wrapError labelled "he.ag(".
	 */
	public static void decodeOpcode(SpotAnimationDefinition definition, ByteBuffer buffer, int opcode, short check) {
		if (definition == null) {
			definition.decodeFieldChecked(buffer, opcode, check);
		}

		try {
			if (opcode == 1) {
				if (check == 252) {
					throw new IllegalStateException();
				}
				definition.modelId = buffer.readUnsignedShort((short) 429) * 1511667069;
			} else if (opcode == 2) {
				definition.animationId = buffer.readUnsignedShort((short) 6384) * -656175111;
			} else if (opcode == 4) {
				definition.scaleX = buffer.readUnsignedShort((short) 3566) * -1476050933;
			} else if (opcode == 5) {
				if (check == 252) {
					throw new IllegalStateException();
				}
				definition.scaleY = buffer.readUnsignedShort((short) 17352) * -1961438449;
			} else if (opcode == 6) {
				definition.rotation = buffer.readUnsignedShort((short) 7373) * -1910054821;
			} else if (opcode == 7) {
				if (check == 252) {
					throw new IllegalStateException();
				}
				definition.offsetX = buffer.readUnsignedByte(1165143107) * -623625949;
			} else if (opcode == 8) {
				if (check == 252) {
					throw new IllegalStateException();
				}
				definition.offsetY = buffer.readUnsignedByte(-430242285) * -287466825;
			} else if (opcode == 40) {
				if (check == 252) {
					throw new IllegalStateException();
				}
				// One unsigned count byte, so between 0 and 255 color pairs. Both arrays are
				// replaced even when the count is 0.
				int count = buffer.readUnsignedByte(205789026);
				definition.originalColors = new short[count];
				definition.replacementColors = new short[count];

				for (int i = 0; i < count; ++i) {
					if (check == 252) {
						return;
					}
					definition.originalColors[i] = (short) buffer.readUnsignedShort((short) -27488);
					definition.replacementColors[i] = (short) buffer.readUnsignedShort((short) -1276);
				}
			} else if (opcode == 41) {
				if (check == 252) {
					throw new IllegalStateException();
				}
				// A second opcode 41 in the same data replaces the earlier texture arrays rather
				// than appending to them.
				int count = buffer.readUnsignedByte(482721839);
				definition.originalTextures = new short[count];
				definition.replacementTextures = new short[count];

				for (int i = 0; i < count; ++i) {
					definition.originalTextures[i] = (short) buffer.readUnsignedShort((short) 1965);
					definition.replacementTextures[i] = (short) buffer.readUnsignedShort((short) -25696);
				}
			}
			return;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("he.ag(").append(')').toString());
		}
	}

	/**
	 * Static copy of getModel that works on the given definition. It uses the same cache key, load
	 * id, recolor, retexture and toModel arguments.
	 */
	public static Model2 loadBaseModel(SpotAnimationDefinition definition) {
		Model2 model = (Model2) modelCache.get(definition.id * -710148471);
		if (null == model) {
			ModelBuilder builder = ModelBuilder.load(ClanSetMemberNameEffect.modelArchive, definition.modelId * 1577298901, 0);
			if (builder == null) {
				return null;
			}

			if (definition.originalColors != null) {
				for (int i = 0; i < definition.originalColors.length; ++i) {
					builder.recolor(definition.originalColors[i], definition.replacementColors[i]);
				}
			}

			if (definition.originalTextures != null) {
				for (int i = 0; i < definition.originalTextures.length; ++i) {
					builder.retexture(definition.originalTextures[i], definition.replacementTextures[i]);
				}
			}

			model = ModelBuilder.toModel(builder, 64 + definition.offsetX * -1669349749, 850 + definition.offsetY * 935617287, -30, -50, -30);
			DefinitionCacheRegistry.put(modelCache, model, definition.id * -710148471);
		}

		return model;
	}

	/**
	 * Handles script opcodes 3500, 3501 and 3502. Each takes a key code from ScriptStacks.values
	 * and writes 1 or 0 according to client.inputHandler: isHeld, isHeldStatic or
	 * isReleasedChecked. It returns 1 when it handled the opcode and 2 for any other opcode, so
	 * the caller can try another handler. It throws IllegalStateException when check is 908058285.
	 * Errors are labelled "he.bs(".
	 */
	static int executeSceneOp(int opcode, ClientScript script, boolean primary, int check) {
		try {
			if (3500 == opcode) {
				if (check == 908058285) {
					throw new IllegalStateException();
				}
				// The two adjustments of UrlResource.counter cancel, so the counter ends where it
				// started. The key code is read at the first adjusted index, and the result is
				// written one slot below the restored index.
				int keyCode = ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597];
				int[] stack = ScriptStacks.values;
				int stackIndex = (UrlResource.counter -= 1306234141) * -154508597 - 1;
				int result;
				if (client.inputHandler.isHeld(keyCode, (byte) -58)) {
					if (check == 908058285) {
						throw new IllegalStateException();
					}
					result = 1;
				} else {
					result = 0;
				}
				stack[stackIndex] = result;
				return 1;
			}
			if (3501 == opcode) {
				int keyCode = ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597];
				// Same read and write positions as opcode 3500, using the static
				// KeyboardState.isHeldStatic on the same input handler.
				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = KeyboardState.isHeldStatic(client.inputHandler, keyCode, (byte) -22) ? 1 : 0;
				return 1;
			}
			if (opcode == 3502) {
				if (check == 908058285) {
					throw new IllegalStateException();
				}
				int keyCode = ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597];
				int[] stack = ScriptStacks.values;
				int stackIndex = (UrlResource.counter -= 1306234141) * -154508597 - 1;
				int result;
				// Opcode 3502 asks isReleasedChecked instead of isHeld; the stack handling is
				// unchanged.
				if (client.inputHandler.isReleasedChecked(keyCode, 1886744891)) {
					if (check == 908058285) {
						throw new IllegalStateException();
					}
					result = 1;
				} else {
					result = 0;
				}
				stack[stackIndex] = result;
				return 1;
			}
			return 2;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("he.bs(").append(')').toString());
		}
	}

	public static WorldEntity getTaskState(WorldViewManager maps, int entityId) {
		if (maps == null) {
			maps.getWorldView(entityId, entityId);
		}
		// Looks up entityId in the worldEntities of the client world view and casts the result to
		// WorldEntity.
		return (WorldEntity) maps.getClientWorldViewChecked(-1682506436).worldEntities.get(entityId);
	}

	/**
	 * Static form of buildModel with guards. It throws IllegalStateException when check is 24 or
	 * more on most paths. Errors are rethrown labelled "he.aj(".
	 */
	public static Model2 buildModelStatic(SpotAnimationDefinition definition, int frame, byte check) {
		if (definition == null) {
			return definition.buildModelAlt(frame, check);
		}
		try {
			Model2 baseModel = definition.getModelChecked(667506404);
			if (baseModel == null) {
				if (check >= 24) {
					throw new IllegalStateException();
				}
				return null;
			}
			Model2 model;
			if (-1 != definition.animationId * 1457259081) {
				if (check >= 24) {
					throw new IllegalStateException();
				}
				if (frame != -1) {
					if (check >= 24) {
						throw new IllegalStateException();
					}
					model = SequenceDef.applyStaticFrameFor(SequenceDef.getSequence(definition.animationId * 1457259081), baseModel, frame, (byte) -25);
				} else {
					model = baseModel.copy(true);
				}
			} else {
				model = baseModel.copy(true);
			}

			// Scaling is skipped only when both values equal 128. For example, x 128 and y 64
			// gives scale(128, 64, 128), and x 200 always scales.
			if (definition.scaleX * 1456425891 == 128) {
				if (-1708409873 * definition.scaleY != 128) {
					if (check >= 24) {
						throw new IllegalStateException();
					}
					model.scale(definition.scaleX * 1456425891, definition.scaleY * -1708409873, definition.scaleX * 1456425891);
				}
			} else {
				model.scale(definition.scaleX * 1456425891, definition.scaleY * -1708409873, definition.scaleX * 1456425891);
			}

			// Only 90, 180 and 270 rotate, by one, two or three quarter turns. Any other non-zero
			// value, such as 45, leaves the model unturned.
			if (definition.rotation * 293294035 != 0) {
				if (check >= 24) {
					throw new IllegalStateException();
				}
				if (90 == definition.rotation * 293294035) {
					Model2.rotateQuarterTurn(model);
				}

				if (180 == 293294035 * definition.rotation) {
					if (check >= 24) {
						throw new IllegalStateException();
					}
					Model2.rotateQuarterTurn(model);
					Model2.rotateQuarterTurn(model);
				}

				if (270 == definition.rotation * 293294035) {
					if (check >= 24) {
						throw new IllegalStateException();
					}
					Model2.rotateQuarterTurn(model);
					Model2.rotateQuarterTurn(model);
					Model2.rotateQuarterTurn(model);
				}
			}

			return model;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("he.aj(").append(')').toString());
		}
	}

	/**
	 * Throws IllegalStateException when check is 24 or more on most paths. Errors are rethrown
	 * labelled "he.aj(".
	 */
	public final Model2 buildModelAlt(int frame, byte check) {
		try {
			Model2 baseModel = this.getModelChecked(667506404);
			if (baseModel == null) {
				if (check >= 24) {
					throw new IllegalStateException();
				}
				return null;
			}
			Model2 model;
			if (-1 != this.animationId * 1457259081) {
				if (check >= 24) {
					throw new IllegalStateException();
				}
				if (frame != -1) {
					if (check >= 24) {
						throw new IllegalStateException();
					}
					model = SequenceDef.applyStaticFrameFor(SequenceDef.getSequence(this.animationId * 1457259081), baseModel, frame, (byte) -25);
				} else {
					model = baseModel.duplicate(true);
				}
			} else {
				model = baseModel.duplicate(true);
			}

			if (this.scaleX * 1456425891 == 128) {
				if (-1708409873 * this.scaleX != 128) {
					if (check >= 24) {
						throw new IllegalStateException();
					}
					model.resize(this.offsetX * 1456425891, this.rotation * -1708409873, this.modelId * 1456425891);
				}
			} else {
				model.resize(this.offsetX * 1456425891, this.rotation * -1708409873, this.modelId * 1456425891);
			}

			if (this.offsetX * 293294035 != 0) {
				if (check >= 24) {
					throw new IllegalStateException();
				}
				if (90 == this.modelId * 293294035) {
					Model2.rotateQuarterTurn(model);
				}

				if (180 == 293294035 * this.scaleX) {
					if (check >= 24) {
						throw new IllegalStateException();
					}
					Model2.rotateQuarterTurn(model);
					Model2.rotateQuarterTurn(model);
				}

				if (270 == this.scaleY * 293294035) {
					if (check >= 24) {
						throw new IllegalStateException();
					}
					Model2.rotateQuarterTurn(model);
					Model2.rotateQuarterTurn(model);
					Model2.rotateQuarterTurn(model);
				}
			}

			return model;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("he.aj(").append(')').toString());
		}
	}

	public static Model2 buildModelFor(SpotAnimationDefinition definition, int frame) {
		if (definition == null) {
			definition.buildModel(frame);
		}

		Model2 baseModel = definition.getModelChecked(583239800);
		if (baseModel == null) {
			return null;
		} else {
			Model2 model;
			if (-1 != definition.animationId * -535552973 && frame != -1) {
				model = SequenceDef.applyStaticFrameFor(SequenceDef.getSequence(definition.animationId * 1553298476), baseModel, frame, (byte) -113);
			} else {
				model = baseModel.copy(true);
			}

			if (definition.scaleX * -1789050140 != 128 || -1708409873 * definition.scaleY != 128) {
				model.scale(definition.scaleX * 1456425891, definition.scaleY * -1708409873, definition.scaleX * 1456425891);
			}

			if (definition.rotation * 293294035 != 0) {
				if (90 == definition.rotation * -1895084736) {
					Model2.rotateQuarterTurn(model);
				}

				if (2012409644 == -1502970773 * definition.rotation) {
					Model2.rotateQuarterTurn(model);
					Model2.rotateQuarterTurn(model);
				}

				if (-269631809 == definition.rotation * -197019995) {
					Model2.rotateQuarterTurn(model);
					Model2.rotateQuarterTurn(model);
					Model2.rotateQuarterTurn(model);
				}
			}

			return model;
		}
	}

	/**
	 * Builds the per-call model. It starts from the cached base, applies a sequence frame when
	 * there is a sequence and frame is not -1, then scales and rotates. It returns null when the
	 * base model cannot be loaded.
	 */
	public final Model2 buildModel(int frame) {
		Model2 baseModel = this.getModelChecked(-428233760);
		if (baseModel == null) {
			return null;
		} else {
			Model2 model;
			if (-1 != this.animationId * 1457259081 && frame != -1) {
				// The sequence comes from SequenceDef.getSequence, and the frame is applied to the
				// cached base by SequenceDef.applyStaticFrameFor.
				model = SequenceDef.applyStaticFrameFor(SequenceDef.getSequence(this.animationId * 1457259081), baseModel, frame, (byte) -56);
			} else {
				// With no sequence, or frame -1, the cached base goes through copy(true) rather
				// than being used directly before the scale and rotation below.
				model = baseModel.copy(true);
			}

			// The x value is passed for both the first and third axes. For example, scaleX 64 and
			// scaleY 128 gives scale(64, 128, 64), while 128 and 128 skips the call.
			if (this.scaleX * 1456425891 != 128 || -1708409873 * this.scaleY != 128) {
				model.scale(this.scaleX * 1456425891, this.scaleY * -1708409873, this.scaleX * 1456425891);
			}

			// Rotation is applied in quarter turns.
			if (this.rotation * 293294035 != 0) {
				// Each quarter turn is a separate rotateQuarterTurn call. For example, 270 makes
				// three calls, and values other than 90, 180 and 270 make none.
				if (90 == this.rotation * 293294035) {
					Model2.rotateQuarterTurn(model);
				}

				if (180 == 293294035 * this.rotation) {
					Model2.rotateQuarterTurn(model);
					Model2.rotateQuarterTurn(model);
				}

				if (270 == this.rotation * 293294035) {
					Model2.rotateQuarterTurn(model);
					Model2.rotateQuarterTurn(model);
					Model2.rotateQuarterTurn(model);
				}
			}

			return model;
		}
	}

	/**
	 * Script handlers for actor trees: 100 to 107 create, detach, clear or copy child actors, and
	 * 200 to 217 select actors or query ScriptStacks.query. The selected actor lives in
	 * NodeIndex.primaryActor when primary is true and in GameApplet.cacheHolder otherwise. It
	 * returns 1 when handled and 2 for unknown opcodes. Most branches throw IllegalStateException
	 * when check is -587363757 or more. Errors are labelled "he.ac(".
	 */
	static int executeOp(int opcode, ClientScript script, boolean primary, int check) {
		try {
			if (opcode == 100) {
				if (check >= -587363757) {
					throw new IllegalStateException();
				}
				// Four consecutive values are read from the adjusted counter index: parent id,
				// child type, slot and replace flag, where any non-zero flag means true.
				UrlResource.counter -= -929969268;
				int parentId = ScriptStacks.values[UrlResource.counter * -154508597];
				int childType = ScriptStacks.values[UrlResource.counter * -154508597 + 1];
				int slot = ScriptStacks.values[2 + UrlResource.counter * -154508597];
				boolean replace;
				if (ScriptStacks.values[-154508597 * UrlResource.counter + 3] != 0) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					replace = true;
				} else {
					replace = false;
				}
				Actor parent = Cache.sceneHolder.resolveEntry(parentId, -1884609767);
				// The parent's type (times 2142577369) must be 0; any other type aborts with an
				// empty RuntimeException before the slot is touched.
				if (0 != parent.type * 2142577369) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					throw new RuntimeException("");
				}
				// The slot is prepared before the new child is stored, and the replace flag is
				// passed through.
				GameApplet.prepareSlot(parent, slot, replace, script, (byte) -125);
				Actor child = new Actor();
				child.type = -1304478359 * childType;
				// Chained assignment: child.id takes the parent's id, and parentId takes that same
				// id multiplied by 1645751677.
				child.parentId = (child.id = parent.id * 1) * 1645751677;
				child.childIndex = slot * 517036931;
				child.created = true;
				// Only child type 12 is passed to NodeFactory.prepare.
				if (childType == 12) {
					NodeFactory.prepare(child, -1433955981);
				}

				parent.children[slot] = child;
				// The new child becomes the selected actor for this register, so later opcodes
				// with the same primary flag act on it.
				if (primary) {
					NodeIndex.primaryActor = child;
				} else {
					GameApplet.cacheHolder = child;
				}

				// Each mutating opcode invalidates the parent after changing it.
				ActorUpdater.invalidate(parent, -1513730242);
				return 1;
			}
			if (opcode == 101) {
				if (check >= -587363757) {
					throw new IllegalStateException();
				}
				Actor actor;
				if (primary) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					actor = NodeIndex.primaryActor;
				} else {
					actor = GameApplet.cacheHolder;
				}
				// Opcode 101 resolves the selected actor's parent from actor.id, then detaches the
				// actor from that parent.
				Actor parent = Cache.sceneHolder.resolveEntry(533459329 * actor.id, -1884609767);
				ActorTree.detach(actor, parent, -1592004308);
				ActorUpdater.invalidate(parent, -1209381638);
				return 1;
			}
			if (102 == opcode) {
				if (check >= -587363757) {
					throw new IllegalStateException();
				}
				UrlResource.counter -= -1306234141;
				int actorId = ScriptStacks.values[-154508597 * UrlResource.counter];
				Actor actor = Cache.sceneHolder.resolveEntry(actorId, -1884609767);
				// Opcode 102 drops the whole children array of the resolved actor rather than
				// emptying its entries.
				actor.children = null;
				ActorUpdater.invalidate(actor, -1618198869);
				return 1;
			}
			if (105 == opcode) {
				if (check >= -587363757) {
					throw new IllegalStateException();
				}
				UrlResource.counter -= 376264873;
				// Opcode 105 reads the parent id, the source child index and the target slot from
				// three consecutive values.
				int parentId = ScriptStacks.values[-154508597 * UrlResource.counter];
				int sourceIndex = ScriptStacks.values[UrlResource.counter * -154508597 + 1];
				int slot = ScriptStacks.values[2 + UrlResource.counter * -154508597];
				Actor parent = Cache.sceneHolder.resolveEntry(parentId, -1884609767);
				// The source is looked up before the parent is checked for null. The checks then
				// run in order: parent null, negative index, missing source, and source type 0.
				Actor source = Cache.sceneHolder.getChildAt(parentId, sourceIndex, (byte) -36);
				if (parent == null) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					throw new RuntimeException("");
				}
				if (sourceIndex < 0) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					throw new RuntimeException("");
				}
				if (source == null) {
					throw new RuntimeException("");
				}
				if (source.type * 2142577369 == 0) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					throw new RuntimeException("");
				}
				GameApplet.prepareSlot(parent, slot, true, script, (byte) -41);
				// If the source has an owner (ownerIndex not -1), that owner is reindexed against
				// the target slot before the copy is stored.
				if (-1 != 1346538289 * source.ownerIndex) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					ActorIndexer.reindex(Cache.sceneHolder.getChildAt(parentId, source.ownerIndex * 1346538289, (byte) -78), slot, (byte) -117);
				}
				Actor copy = new Actor(source);
				// The copy keeps the source's other fields, but its childIndex is set to the
				// target slot.
				copy.childIndex = 517036931 * slot;
				if (12 == 2142577369 * source.type) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					NodeFactory.prepare(copy, -1433955981);
				}
				parent.children[slot] = copy;
				if (primary) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					NodeIndex.primaryActor = copy;
				} else {
					GameApplet.cacheHolder = copy;
				}
				ActorUpdater.invalidate(parent, -1706376338);
				return 1;
			}
			if (106 == opcode) {
				if (check >= -587363757) {
					throw new IllegalStateException();
				}
				UrlResource.counter -= 1682499014;
				// Opcode 106 reads a child type and a slot. The selected actor and its parent must
				// both have type 0. The new child's ownerIndex points at the selected actor's
				// childIndex.
				int childType = ScriptStacks.values[UrlResource.counter * -154508597];
				int slot = ScriptStacks.values[1 + UrlResource.counter * -154508597];
				Actor actor = primary ? NodeIndex.primaryActor : GameApplet.cacheHolder;
				if (actor == null) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					throw new RuntimeException("");
				}
				Actor parent = Cache.sceneHolder.resolveEntry(1515971413 * actor.parentId, -1884609767);
				if (2142577369 * actor.type != 0) {
					throw new RuntimeException("");
				}
				if (2142577369 * parent.type != 0) {
					throw new RuntimeException();
				}
				GameApplet.prepareSlot(parent, slot, true, script, (byte) -13);
				// The selected actor is reindexed to the slot before the new child is placed
				// there.
				ActorIndexer.reindex(actor, slot, (byte) -34);
				Actor child = new Actor();
				child.type = -1304478359 * childType;
				child.parentId = (child.id = parent.id * 1) * 1645751677;
				child.ownerIndex = actor.childIndex * 1319955739;
				child.childIndex = slot * 517036931;
				child.created = true;
				if (childType == 12) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					NodeFactory.prepare(child, -1433955981);
				}
				parent.children[slot] = child;
				if (primary) {
					NodeIndex.primaryActor = child;
				} else {
					GameApplet.cacheHolder = child;
				}
				ActorUpdater.invalidate(parent, -1301322050);
				return 1;
			}
			if (107 == opcode) {
				if (check >= -587363757) {
					throw new IllegalStateException();
				}
				UrlResource.counter -= 1682499014;
				int childType = ScriptStacks.values[UrlResource.counter * -154508597];
				int slot = ScriptStacks.values[1 + -154508597 * UrlResource.counter];
				Actor actor;
				if (primary) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					actor = NodeIndex.primaryActor;
				} else {
					actor = GameApplet.cacheHolder;
				}
				if (null == actor) {
					throw new RuntimeException("");
				}
				// Opcode 107 resolves the selected actor's owner and creates the new child under
				// that owner, so the result is a sibling of the selected actor rather than a child
				// of it.
				Actor owner = Cache.sceneHolder.getChildAt(1515971413 * actor.parentId, 1346538289 * actor.ownerIndex, (byte) -80);
				Actor parent = Cache.sceneHolder.resolveEntry(1515971413 * owner.parentId, -1884609767);
				if (0 != 2142577369 * owner.type) {
					throw new RuntimeException("");
				}
				if (parent.type * 2142577369 != 0) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					throw new RuntimeException();
				}
				GameApplet.prepareSlot(parent, slot, true, script, (byte) -95);
				ActorIndexer.reindex(owner, slot, (byte) -9);
				Actor child = new Actor();
				child.type = -1304478359 * childType;
				child.parentId = (child.id = 1 * parent.id) * 1645751677;
				child.ownerIndex = 1319955739 * owner.childIndex;
				child.childIndex = 517036931 * slot;
				child.created = true;
				if (12 == childType) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					NodeFactory.prepare(child, -1433955981);
				}
				parent.children[slot] = child;
				if (primary) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					NodeIndex.primaryActor = child;
				} else {
					GameApplet.cacheHolder = child;
				}
				ActorUpdater.invalidate(parent, -2051227677);
				return 1;
			}
			if (200 == opcode) {
				if (check >= -587363757) {
					throw new IllegalStateException();
				}
				UrlResource.counter -= 1682499014;
				int parentId = ScriptStacks.values[UrlResource.counter * -154508597];
				int index = ScriptStacks.values[1 + UrlResource.counter * -154508597];
				Actor selected;
				// An index of -1 selects nothing. Otherwise the child at that index under parentId
				// is selected.
				if (index != -1) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					selected = Cache.sceneHolder.getChildAt(parentId, index, (byte) 46);
				} else {
					selected = null;
				}
				ActorSelector.select(selected, primary, 942167361);
				return 1;
			}
			if (201 == opcode) {
				if (check >= -587363757) {
					throw new IllegalStateException();
				}
				// Opcode 201 selects the actor resolved from a single id value.
				ActorSelector.select(Cache.sceneHolder.resolveEntry(ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597], -1884609767), primary, -854094318);
				return 1;
			}
			if (opcode == 204) {
				if (check >= -587363757) {
					throw new IllegalStateException();
				}
				Actor actor;
				if (primary) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					actor = NodeIndex.primaryActor;
				} else {
					actor = GameApplet.cacheHolder;
				}
				// Opcode 204 selects the owner of the selected actor, or null when nothing is
				// selected.
				ActorSelector.select(actor != null ? Cache.sceneHolder.getChildAt(actor.parentId * 1515971413, 1346538289 * actor.ownerIndex, (byte) -26) : null, primary,
						-1645330440);
				return 1;
			}
			if (205 == opcode) {
				if (check >= -587363757) {
					throw new IllegalStateException();
				}
				Actor actor;
				if (primary) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					actor = NodeIndex.primaryActor;
				} else {
					actor = GameApplet.cacheHolder;
				}
				Actor parent;
				if (null != actor) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					// Opcode 205 selects the parent of the selected actor, or null when nothing is
					// selected.
					parent = Cache.sceneHolder.resolveEntry(1515971413 * actor.parentId, -1884609767);
				} else {
					parent = null;
				}
				ActorSelector.select(parent, primary, 841593254);
				return 1;
			}
			if (opcode == 206) {
				Actor actor;
				if (primary) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					actor = NodeIndex.primaryActor;
				} else {
					actor = GameApplet.cacheHolder;
				}
				if (actor == null) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					// With no selected actor, or one with childIndex -1, opcode 206 writes 0 to
					// the stack and leaves the selection unchanged.
					ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = 0;
					return 1;
				}
				if (-1 == -2066937045 * actor.childIndex) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = 0;
					return 1;
				}
				Actor parent = Cache.sceneHolder.resolveEntry(1515971413 * actor.parentId, -1884609767);
				Actor found = null;
				// Scans upward from the slot after the selected actor and stops at the first
				// non-null entry with the same ownerIndex. For example, with children [A owner 2,
				// null, B owner 5, C owner 2] and A selected at 0, slot 1 is skipped, B does not
				// match, and C is selected. When nothing matches, null is selected.
				for (int i = 1 + actor.childIndex * -2066937045; i < parent.children.length; i++) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					Actor sibling = parent.children[i];
					if (null == sibling) {
						if (check >= -587363757) {
							throw new IllegalStateException();
						}
					} else if (1346538289 * sibling.ownerIndex == actor.ownerIndex * 1346538289) {
						if (check >= -587363757) {
							throw new IllegalStateException();
						}
						found = sibling;
						break;
					}
				}
				ActorSelector.select(found, primary, -128084261);
				return 1;
			}
			if (opcode == 207) {
				if (check >= -587363757) {
					throw new IllegalStateException();
				}
				Actor actor;
				if (primary) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					actor = NodeIndex.primaryActor;
				} else {
					actor = GameApplet.cacheHolder;
				}
				if (null == actor) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = 0;
					return 1;
				}
				if (-1 == actor.childIndex * -2066937045) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = 0;
					return 1;
				}
				Actor parent = Cache.sceneHolder.resolveEntry(1515971413 * actor.parentId, -1884609767);
				Actor found = null;
				// Opcode 207 runs the same match as 206 but scans downward from the slot before
				// the selected actor to index 0.
				for (int i = actor.childIndex * -2066937045 - 1; i >= 0; i--) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					Actor sibling = parent.children[i];
					if (sibling == null) {
						if (check >= -587363757) {
							throw new IllegalStateException();
						}
					} else if (1346538289 * sibling.ownerIndex == actor.ownerIndex * 1346538289) {
						if (check >= -587363757) {
							throw new IllegalStateException();
						}
						found = sibling;
						break;
					}
				}
				ActorSelector.select(found, primary, -535769578);
				return 1;
			}
			if (opcode == 208) {
				Actor actor;
				if (primary) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					actor = NodeIndex.primaryActor;
				} else {
					actor = GameApplet.cacheHolder;
				}
				if (null == actor) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = 0;
					return 1;
				}
				// A selected actor whose type is not 0 yields a count of 0, as does a parent with
				// no children array.
				if (2142577369 * actor.type != 0) {
					ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = 0;
					return 1;
				}
				Actor parent = Cache.sceneHolder.resolveEntry(1515971413 * actor.parentId, -1884609767);
				if (null == parent.children) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = 0;
					return 1;
				}
				int count = 0;
				// Counts the entries whose ownerIndex equals the selected actor's childIndex. For
				// example, if the actor is at slot 3 and two siblings have ownerIndex 3, the
				// result is 2.
				for (int i = 0; i < parent.children.length; i++) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					Actor sibling = parent.children[i];
					if (null != sibling && -2066937045 * actor.childIndex == 1346538289 * sibling.ownerIndex) {
						if (check >= -587363757) {
							throw new IllegalStateException();
						}
						count++;
					}
				}
				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = count;
				return 1;
			}
			if (209 == opcode) {
				if (check >= -587363757) {
					throw new IllegalStateException();
				}
				Actor actor;
				if (primary) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					actor = NodeIndex.primaryActor;
				} else {
					actor = GameApplet.cacheHolder;
				}
				int[] stack = ScriptStacks.values;
				int stackIndex = (UrlResource.counter -= 1306234141) * -154508597 - 1;
				int result;
				if (null != actor) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					// Opcode 209 writes the selected actor's ownerIndex, or -1 when nothing is
					// selected.
					result = 1346538289 * actor.ownerIndex;
				} else {
					result = -1;
				}
				stack[stackIndex] = result;
				return 1;
			}
			if (210 == opcode) {
				if (check >= -587363757) {
					throw new IllegalStateException();
				}
				// Values are taken in this order: second expected value, first expected value,
				// second param id, first param id, and finally the parent id at 1292.
				int encodedSecond = ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597];
				int encodedFirst = ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597];
				Object secondValue = ValueDecoder.decode(encodedSecond, (byte) 0);
				int secondParamId = ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597];
				Object firstValue = ValueDecoder.decode(encodedFirst, (byte) 0);
				int firstParamId = ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597];
				ParamDefinition firstParam = ParamLoader.get(firstParamId, (byte) -96);
				Object firstDefault;
				if (ParamDefinition.usesObject(firstParam, (byte) 1)) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					firstDefault = firstParam.defaultObject;
				} else {
					// For an int param, the default is boxed to an Integer, so the equals test
					// below compares by value.
					firstDefault = firstParam.defaultInt * 498695861;
				}
				Object secondDefault = null;
				// A negative second param id leaves its test disabled and its default null.
				if (secondParamId >= 0) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					ParamDefinition secondParam = ParamLoader.get(secondParamId, (byte) -12);
					secondDefault = ParamDefinition.usesObject(secondParam, (byte) 1) ? secondParam.defaultObject : Integer.valueOf(498695861 * secondParam.defaultInt);
				}
				Actor parent = Cache.sceneHolder.resolveEntry(ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597], -1884609767);
				Actor found = null;
				if (parent != null) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					if (null != parent.children) {
						if (check >= -587363757) {
							throw new IllegalStateException();
						}
						// Selects the first non-null child that matches every enabled test. A test
						// is enabled when its param id is at least 0, and each property is read
						// with the param's default. A missing parent or children array selects
						// null.
						for (int i = 0; i < parent.children.length; i++) {
							if (check >= -587363757) {
								throw new IllegalStateException();
							}
							Actor child = parent.children[i];
							if (null != child) {
								if (firstParamId >= 0) {
									if (check >= -587363757) {
										throw new IllegalStateException();
									}
									if (!child.getProperty(firstParamId, firstDefault, 2108176373).equals(firstValue)) {
										continue;
									}
								}
								if (secondParamId >= 0) {
									if (check >= -587363757) {
										throw new IllegalStateException();
									}
									if (!child.getProperty(secondParamId, secondDefault, 2084159082).equals(secondValue)) {
										continue;
									}
								}
								found = child;
								break;
							}
							if (check >= -587363757) {
								throw new IllegalStateException();
							}
						}
					}
				}
				ActorSelector.select(found, primary, -203397559);
				return 1;
			}
			if (211 == opcode) {
				if (check >= -587363757) {
					throw new IllegalStateException();
				}
				UrlResource.counter -= 376264873;
				int mode = ScriptStacks.values[UrlResource.counter * -154508597];
				Actor root = Cache.sceneHolder.resolveEntry(ScriptStacks.values[1 + -154508597 * UrlResource.counter], -1884609767);
				int slot = ScriptStacks.values[UrlResource.counter * -154508597 + 2];
				// Opcode 211 starts ScriptStacks.query from the mode, root and slot values, then
				// writes the query length.
				ScriptStacks.query.start(mode, root, slot, -1457634275);
				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = NodeIndex.lengthOf(ScriptStacks.query, (byte) 1);
				return 1;
			}
			if (opcode == 212) {
				if (check >= -587363757) {
					throw new IllegalStateException();
				}
				int mode = ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597];
				Actor actor;
				if (primary) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					actor = NodeIndex.primaryActor;
				} else {
					actor = GameApplet.cacheHolder;
				}
				// An actor with childIndex -1 starts the query from itself with slot -1. Otherwise
				// the query starts from its parent at the actor's own index.
				if (actor.childIndex * -2066937045 == -1) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					ScriptStacks.query.start(mode, actor, -1, -1011294710);
				} else {
					ScriptStacks.query.start(mode, Cache.sceneHolder.resolveEntry(actor.parentId * 1515971413, -1884609767), actor.childIndex * -2066937045, -997588044);
				}
				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = NodeIndex.lengthOf(ScriptStacks.query, (byte) 1);
				return 1;
			}
			if (213 == opcode) {
				if (check >= -587363757) {
					throw new IllegalStateException();
				}
				// Opcode 213 selects the next actor from the running query, after an opcode 211 or
				// 212 has started it.
				ActorSelector.select(ScriptStacks.query.nextActor((byte) -105), primary, 1522904983);
				return 1;
			}
			if (opcode == 214) {
				if (check >= -587363757) {
					throw new IllegalStateException();
				}
				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = ScriptStacks.query.pollValue(1905183698);
				return 1;
			}
			if (215 == opcode) {
				// Opcode 215 writes to ScriptStacks.objectStack, indexed through
				// ChatMessage.idCounter rather than UrlResource.counter.
				ScriptStacks.objectStack[(ChatMessage.idCounter -= 2035776463) * -825469743 - 1] = client.format(ScriptStacks.query.nextValue(), 898763874);
				return 1;
			}
			if (opcode == 216) {
				Object expected = ValueDecoder.decode(ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597], (byte) 0);
				int paramId = ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597];
				ParamDefinition param = ParamLoader.get(paramId, (byte) -28);
				Object defaultValue = ParamDefinition.usesObject(param, (byte) 1) ? param.defaultObject : Integer.valueOf(498695861 * param.defaultInt);
				// Opcode 216 narrows the running query to entries whose param equals the decoded
				// value, falling back to the param default, then writes the remaining length.
				NodeIndex.filterFor(ScriptStacks.query, paramId, expected, defaultValue, (byte) -31);
				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = NodeIndex.lengthOf(ScriptStacks.query, (byte) 1);
				return 1;
			}
			if (217 == opcode) {
				if (check >= -587363757) {
					throw new IllegalStateException();
				}
				int index = ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597];
				Actor actor = primary ? NodeIndex.primaryActor : GameApplet.cacheHolder;
				if (null == actor) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					throw new RuntimeException("");
				}
				// Opcode 217 requires the selected actor and its parent to both have type 0 before
				// ActorFinder.find chooses the actor to select.
				if (actor.type * 2142577369 != 0) {
					throw new RuntimeException("");
				}
				Actor parent = Cache.sceneHolder.resolveEntry(1515971413 * actor.parentId, -1884609767);
				if (parent.type * 2142577369 != 0) {
					if (check >= -587363757) {
						throw new IllegalStateException();
					}
					throw new RuntimeException();
				}
				ActorSelector.select(ActorFinder.find(index, parent, actor, -2045342411), primary, 1017814855);
				return 1;
			}
			return 2;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("he.ac(").append(')').toString());
		}
	}

	/**
	 * Decoder used by getDefinition and lookupDefinition. The zero terminator throws
	 * IllegalStateException unless check exceeds 631129405. Any RuntimeException raised while
	 * reading is rethrown labelled "he.at(".
	 */
	public static void decodeLoopStatic(SpotAnimationDefinition definition, ByteBuffer buffer, int check) {
		if (definition == null) {
			definition.decodeLoopAt(buffer, check);
		}

		try {
			while (true) {
				int opcode = buffer.readUnsignedByte(1152019683);
				if (opcode == 0) {
					if (check <= 631129405) {
						throw new IllegalStateException();
					}
					return;
				}

				// Check -20561 is never 252, so decodeOpcode's guards stay silent.
				decodeOpcode(definition, buffer, opcode, (short) -20561);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("he.at(").append(')').toString());
		}
	}

	/**
	 * Follows the same order as getModel: check the cache, load, recolor, retexture, convert, and
	 * store.
	 */
	public static Model2 loadModel(SpotAnimationDefinition definition) {
		Model2 model = (Model2) modelCache.get(definition.id * -710148471);
		if (null == model) {
			ModelBuilder builder = ModelBuilder.load(ClanSetMemberNameEffect.modelArchive, 1763672801 * definition.modelId, 0);
			if (builder == null) {
				return null;
			}

			if (definition.originalColors != null) {
				for (int i = 0; i < definition.originalColors.length; ++i) {
					builder.recolor(definition.originalColors[i], definition.replacementColors[i]);
				}
			}

			if (definition.originalTextures != null) {
				for (int i = 0; i < definition.originalTextures.length; ++i) {
					builder.retexture(definition.originalTextures[i], definition.replacementTextures[i]);
				}
			}

			model = ModelBuilder.toModel(builder, -1472407724 + definition.offsetX * -1669349749, 850 + definition.offsetY * 935617287, -30, -1850866642, 383144674);
			DefinitionCacheRegistry.put(modelCache, model, definition.id * 668987751);
		}

		return model;
	}

	/**
	 * Records the requested mode and flags on the DiskArchive and then supplies the file. When an
	 * archive is attached, the data comes from a queued request or from archive.fetchFile and is
	 * passed to DiskArchive.onFileLoaded. Without one, the request is handed to
	 * state.loader.addEntry.
	 */
	public static void applyPlayerModel(DiskArchive state, int mode, int flags) {
		if (state == null) {
			state.reset();
		}

		state.requestMode = mode * -897030017;
		state.requestFlags = flags * -335037847;
		if (null != state.archive) {
			int fileId = state.fileId * 1041347307;
			DiskIndex archive = state.archive;
			byte[] data = null;
			// Use the data of a matching queued request for this file, if there is one.
			synchronized (RequestQueue.requestQueue) {
				// The scan holds the queue's monitor, so it does not interleave with other code
				// synchronized on RequestQueue.requestQueue. The data reference is taken inside
				// the lock and used after it is released.
				for (QueuedRequest request = (QueuedRequest) RequestQueue.requestQueue.first(); null != request; request = (QueuedRequest) RequestQueue.requestQueue.next()) {
					// A request matches only if it has the same file hash, the same descriptor
					// object (compared by identity) and a count of 0. The first match wins.
					if (fileId == request.hash && archive == request.descriptor && 0 == request.count * 1235301905) {
						data = request.data;
						break;
					}
				}
			}
			if (null != data) {
				DiskArchive.onFileLoaded(state, archive, fileId, data, true, (byte) 71);
			} else {
				// With no queued match, the file is read from the archive, and the result goes
				// through the same onFileLoaded call as queued data.
				DiskArchive.onFileLoaded(state, archive, fileId, archive.fetchFile(fileId, (byte) 15), true, (byte) 54);
			}
		} else {
			// With no archive, the loader is given the file id and request mode, and
			// StyleFlag.STYLE_MAX.value is passed as the second argument.
			state.loader.addEntry(state, StyleFlag.STYLE_MAX.value * 1637314527, 1041347307 * state.fileId, state.requestMode * 1152341887, (byte) 0, true, 909129727);
		}
	}

}
