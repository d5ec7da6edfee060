/**
 * Definition decoded from an opcode stream: model, animation, scale, rotation, offsets and colour
 * and texture replacement pairs. Decoded definitions and built models are kept in two static
 * caches.
 */
public class ObjectDefinition4 extends BaseDefinition {
	public int animationId;
	int modelId;
	int scaleX;
	int scaleY;
	int rotation;
	int offsetX;
	int offsetY;
	short[] originalColors;
	short[] replacementColors;
	short[] originalTextures;
	short[] replacementTextures;
	int id;
	public static DefinitionCacheRegistry objectCache;
	public static DefinitionCacheRegistry modelCache;
	public static ConfigStore configStore;

	static {
		// The definition cache is created with 64 and the model cache with 30.
		objectCache = new DefinitionCacheRegistry(64);
		modelCache = new DefinitionCacheRegistry(30);
	}

	/**
	 * The defaults here are what an id without a config file ends up with.
	 */
	ObjectDefinition4() {
		this.animationId = 656175111;
		this.scaleX = 44041600;
		this.scaleY = -1956018304;
		this.rotation = 0;
		this.offsetX = 0;
		this.offsetY = 0;
	}

	void decodeField(ByteBuffer var1, int var2) {
		if (var2 == 1) {
			this.modelId = var1.readUnsignedShort((short) -12068) * 1511667069;
		} else if (var2 == 2) {
			this.animationId = var1.readUnsignedShort((short) 2970) * -656175111;
		} else if (var2 == 4) {
			this.scaleX = var1.readUnsignedShort((short) -19564) * -1476050933;
		} else if (var2 == 5) {
			this.scaleY = var1.readUnsignedShort((short) -8337) * -1961438449;
		} else if (var2 == 6) {
			this.rotation = var1.readUnsignedShort((short) -3348) * -1910054821;
		} else if (var2 == 7) {
			// Opcodes 7 and 8 carry a single unsigned byte, so each offset read here lies between
			// 0 and 255.
			this.offsetX = var1.readUnsignedByte(723344142) * -623625949;
		} else if (var2 == 8) {
			this.offsetY = var1.readUnsignedByte(41769981) * -287466825;
		} else if (var2 == 40) {
			// The count is one unsigned byte, so at most 255 colour pairs follow. Both arrays are
			// sized by it, so an index in one always has a partner in the other.
			int var3 = var1.readUnsignedByte(967215114);
			// A second opcode 40 in the same stream replaces the earlier arrays rather than adding
			// to them.
			this.originalColors = new short[var3];
			this.replacementColors = new short[var3];

			for (int var4 = 0; var4 < var3; ++var4) {
				// Each unsigned short is cast to short, so values from 32768 to 65535 are stored
				// as negatives, e.g. 40000 becomes -25536.
				this.originalColors[var4] = (short) var1.readUnsignedShort((short) -10014);
				this.replacementColors[var4] = (short) var1.readUnsignedShort((short) -6346);
			}
		} else if (var2 == 41) {
			int var5 = var1.readUnsignedByte(1302139806);
			// Same shape as opcode 40: up to 255 texture pairs in two equal-length arrays. A
			// repeat of the opcode replaces the earlier arrays.
			this.originalTextures = new short[var5];
			this.replacementTextures = new short[var5];

			for (int var6 = 0; var6 < var5; ++var6) {
				this.originalTextures[var6] = (short) var1.readUnsignedShort((short) 7821);
				this.replacementTextures[var6] = (short) var1.readUnsignedShort((short) -6114);
			}
		}

	}

	void decodeLoop(ByteBuffer var1) {
		while (true) {
			int var2 = var1.readUnsignedByte(533943781);
			if (var2 == 0) {
				return;
			}

			// An opcode that none of the branches in decodeOpcode handles reads no payload, so any
			// bytes it carries would then be read as the next opcode. Only opcode 0 ends the loop.
			decodeOpcode(this, var1, var2, (short) 10745);
		}
	}

	void decodeAll(ByteBuffer var1) {
		while (true) {
			int var2 = var1.readUnsignedByte(83801740);
			if (var2 == 0) {
				return;
			}

			decodeOpcode(this, var1, var2, (short) 22603);
		}
	}

	void decodeBlock(ByteBuffer var1) {
		while (true) {
			int var2 = var1.readOpcodeByte(1503391587);
			if (var2 == 0) {
				return;
			}

			decodeOpcode(this, var1, var2, (short) 5628);
		}
	}

	void decodeLoopAt(ByteBuffer var1, int var2) {
		try {
			while (true) {
				int var3 = var1.readOpcodeValue(1152019683);
				if (var3 == 0) {
					if (var2 <= 631129405) {
						throw new IllegalStateException();
					}
					return;
				}

				decodeOpcode(this, var1, var3, (short) -20561);
			}
		} catch (RuntimeException e) {
			// Any runtime failure is rethrown wrapped, with a tag naming this method.
			throw NodeFactory.wrapError(e, new StringBuilder().append("he.at(").append(')').toString());
		}
	}

	void decodeFieldAlt(ByteBuffer var1, int var2) {
		if (var2 == 1) {
			this.modelId = var1.readUnsignedShort((short) 731) * 1511667069;
		} else if (var2 == 2) {
			this.animationId = var1.readUnsignedShort((short) 11763) * -656175111;
		} else if (var2 == 4) {
			this.scaleX = var1.readUnsignedShort((short) 6732) * -1476050933;
		} else if (var2 == 5) {
			this.scaleY = var1.readUnsignedShort((short) 8503) * -1961438449;
		} else if (var2 == 6) {
			this.rotation = var1.readUnsignedShort((short) 9534) * -1910054821;
		} else if (var2 == 7) {
			this.offsetX = var1.readUnsignedByte(-685689462) * -623625949;
		} else if (var2 == 8) {
			this.offsetY = var1.readUnsignedByte(-343942091) * -287466825;
		} else if (var2 == 40) {
			int var3 = var1.readUnsignedByte(1384530002);
			this.originalColors = new short[var3];
			this.replacementColors = new short[var3];

			for (int var4 = 0; var4 < var3; ++var4) {
				this.originalColors[var4] = (short) var1.readUnsignedShort((short) -1401);
				this.replacementColors[var4] = (short) var1.readUnsignedShort((short) -9597);
			}
		} else if (var2 == 41) {
			int var5 = var1.readUnsignedByte(1936862487);
			this.originalTextures = new short[var5];
			this.replacementTextures = new short[var5];

			for (int var6 = 0; var6 < var5; ++var6) {
				this.originalTextures[var6] = (short) var1.readUnsignedShort((short) 5499);
				this.replacementTextures[var6] = (short) var1.readUnsignedShort((short) -21257);
			}
		}

	}

	void decodeFieldChecked(ByteBuffer var1, int var2, short var3) {
		try {
			if (var2 == 1) {
				if (var3 == 252) {
					throw new IllegalStateException();
				}
				this.offsetY = var1.readShortValue((short) 429) * 1511667069;
			} else if (var2 == 2) {
				this.animationId = var1.readShortField((short) 6384) * -656175111;
			} else if (var2 == 4) {
				this.modelId = var1.readShortField((short) 3566) * -1476050933;
			} else if (var2 == 5) {
				if (var3 == 252) {
					throw new IllegalStateException();
				}
				this.offsetX = var1.readUnsignedShort((short) 17352) * -1961438449;
			} else if (var2 == 6) {
				this.scaleY = var1.readShortField((short) 7373) * -1910054821;
			} else if (var2 == 7) {
				if (var3 == 252) {
					throw new IllegalStateException();
				}
				this.scaleY = var1.readByteValue(1165143107) * -623625949;
			} else if (var2 == 8) {
				if (var3 == 252) {
					throw new IllegalStateException();
				}
				this.offsetY = var1.readByteField(-430242285) * -287466825;
			} else if (var2 == 40) {
				if (var3 == 252) {
					throw new IllegalStateException();
				}
				int var4 = var1.readCount(205789026);
				this.replacementColors = new short[var4];
				this.originalTextures = new short[var4];

				for (int var5 = 0; var5 < var4; ++var5) {
					if (var3 == 252) {
						return;
					}
					this.replacementColors[var5] = (short) var1.readShortField((short) -27488);
					this.originalTextures[var5] = (short) var1.readUnsignedShort((short) -1276);
				}
			} else if (var2 == 41) {
				if (var3 == 252) {
					throw new IllegalStateException();
				}
				int var6 = var1.readLength(482721839);
				this.originalTextures = new short[var6];
				this.replacementTextures = new short[var6];

				for (int var7 = 0; var7 < var6; ++var7) {
					this.replacementTextures[var7] = (short) var1.readShortValue((short) 1965);
					this.replacementTextures[var7] = (short) var1.readShortField((short) -25696);
				}
			}
			return;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("he.ag(").append(')').toString());
		}
	}

	public final Model2 getModel() {
		// The model cache is keyed by this definition's id, not by its model id. Two definitions
		// that share a model each build and hold their own entry.
		Model2 var1 = (Model2) modelCache.get(this.id * -710148471);
		if (null == var1) {
			ModelBuilder var2 = ModelBuilder.load(CacheStore.modelArchive, this.modelId * 1577298901, 0);
			// A missing model is not cached, so every later call retries the load until it
			// succeeds.
			if (var2 == null) {
				return null;
			}

			// Colour replacements are applied before texture replacements, in the order the pairs
			// were read. An absent array means no replacement of that kind.
			if (this.originalColors != null) {
				for (int var3 = 0; var3 < this.originalColors.length; ++var3) {
					var2.recolor(this.originalColors[var3], this.replacementColors[var3]);
				}
			}

			if (this.originalTextures != null) {
				for (int var4 = 0; var4 < this.originalTextures.length; ++var4) {
					var2.retexture(this.originalTextures[var4], this.replacementTextures[var4]);
				}
			}

			// The offsets from opcodes 7 and 8 are added to the base values 64 and 850. The
			// remaining three arguments are fixed.
			var1 = ModelBuilder.toModel(var2, 64 + this.offsetX * -1669349749, 850 + this.offsetY * 935617287, -30, -50, -30);
			DefinitionCacheRegistry.put(modelCache, var1, this.id * -710148471);
		}

		return var1;
	}

	public final Model2 getModelChecked(int var1) {
		try {
			Model2 var2 = (Model2) modelCache.get(this.id * -710148471);
			if (null == var2) {
				if (var1 >= 1023126775) {
					throw new IllegalStateException();
				}
				ModelBuilder var3 = ModelBuilder.load(CacheStore.modelArchive, 1577298901 * this.modelId, 0);
				if (var3 == null) {
					if (var1 >= 1023126775) {
						throw new IllegalStateException();
					}
					return null;
				}

				if (this.originalColors != null) {
					if (var1 >= 1023126775) {
						throw new IllegalStateException();
					}
					for (int var4 = 0; var4 < this.originalColors.length; ++var4) {
						var3.recolor(this.originalColors[var4], this.replacementColors[var4]);
					}
				}

				if (this.originalTextures != null) {
					if (var1 >= 1023126775) {
						throw new IllegalStateException();
					}
					for (int var5 = 0; var5 < this.originalTextures.length; ++var5) {
						if (var1 >= 1023126775) {
							throw new IllegalStateException();
						}
						var3.retexture(this.originalTextures[var5], this.replacementTextures[var5]);
					}
				}

				var2 = ModelBuilder.toModel(var3, 64 + -1669349749 * this.offsetX, 850 + 935617287 * this.offsetY, -30, -50, -30);
				DefinitionCacheRegistry.put(modelCache, var2, this.id * -710148471);
			}

			return var2;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("he.ah(").append(')').toString());
		}
	}

	public static ObjectDefinition4 getDefinition(int var0) {
		ObjectDefinition4 var1 = (ObjectDefinition4) objectCache.get(var0);
		if (var1 != null) {
			return var1;
		} else {
			// Config file group 13 holds these definitions.
			byte[] var2 = configStore.getFile(13, var0, 1538135720);
			var1 = new ObjectDefinition4();
			var1.id = var0 * -2005870663;
			// A missing file still produces a definition with constructor defaults. That
			// definition is cached, so an unknown id never returns null.
			if (null != var2) {
				decodeLoopStatic(var1, new ByteBuffer(var2), 1969964364);
			}

			// The definition is cached under the raw id passed in, so later calls for the same id
			// return this same object.
			DefinitionCacheRegistry.put(objectCache, var1, var0);
			return var1;
		}
	}

	/**
	 * Same steps as getDefinition: cache lookup, then decode from group 13 and cache the result.
	 */
	public static ObjectDefinition4 lookupDefinition(int var0) {
		ObjectDefinition4 var1 = (ObjectDefinition4) objectCache.get(var0);
		if (var1 != null) {
			return var1;
		} else {
			byte[] var2 = configStore.getFile(13, var0, -2050910754);
			var1 = new ObjectDefinition4();
			var1.id = var0 * -2005870663;
			if (null != var2) {
				decodeLoopStatic(var1, new ByteBuffer(var2), 1517180739);
			}

			DefinitionCacheRegistry.put(objectCache, var1, var0);
			return var1;
		}
	}

	static int scaleValue(int var0, int var1, int var2, byte var3) {
		try {
			// When var1 is at least var2 the value is returned unchanged, and in that case var3
			// must be above 1 or this throws.
			if (var1 >= var2) {
				if (var3 <= 1) {
					throw new IllegalStateException();
				}
				return var0;
			}
			// Otherwise the value is scaled by var1/var2 in float and truncated toward zero. For
			// example, 200 with 3 and 4 gives 150, and 7 with 1 and 2 gives 3.
			return (int) (var0 * ((float) var1 / var2));
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("he.aa(").append(')').toString());
		}
	}

	// Bits 24-25 of the packed value.
	public static int extractFlags(int var0, byte var1) {
		try {
			// The shift is arithmetic, but the mask keeps the result in 0..3 even for negative
			// input. For example, 0x03000000 gives 3 and 0x01FFFFFF gives 1.
			return var0 >> 24 & 3;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("he.ab(").append(')').toString());
		}
	}

	public static void decodeStatic(ObjectDefinition4 var0, ByteBuffer var1) {
		if (var0 == null) {
			var0.decodeBlock(var1);
		} else {
			while (true) {
				int var2 = var1.readUnsignedByte(798159876);
				if (var2 == 0) {
					return;
				}

				decodeOpcode(var0, var1, var2, (short) -21278);
			}
		}
	}

	public static void decodeEntries(ObjectDefinition4 var0, ByteBuffer var1) {
		if (var0 == null) {
			var0.getModel();
		}

		while (true) {
			int var2 = var1.readUnsignedByte(1503391587);
			if (var2 == 0) {
				return;
			}

			decodeOpcode(var0, var1, var2, (short) 5628);
		}
	}

	public static void decodeFieldStatic(ObjectDefinition4 var0, ByteBuffer var1, int var2) {
		if (var0 == null) {
			var0.getModelChecked(var2);
		}

		if (var2 == 1) {
			var0.modelId = var1.readUnsignedShort((short) 13724) * 1511667069;
		} else if (var2 == 2) {
			var0.animationId = var1.readUnsignedShort((short) 16203) * -656175111;
		} else if (var2 == 4) {
			var0.scaleX = var1.readUnsignedShort((short) 5487) * -1476050933;
		} else if (var2 == 5) {
			var0.scaleY = var1.readUnsignedShort((short) 10927) * -1961438449;
		} else if (var2 == 6) {
			var0.rotation = var1.readUnsignedShort((short) 2656) * -1910054821;
		} else if (var2 == 7) {
			var0.offsetX = var1.readUnsignedByte(85441877) * -623625949;
		} else if (var2 == 8) {
			var0.offsetY = var1.readUnsignedByte(1323384087) * -287466825;
		} else if (var2 == 40) {
			int var3 = var1.readUnsignedByte(1883872103);
			var0.originalColors = new short[var3];
			var0.replacementColors = new short[var3];

			for (int var4 = 0; var4 < var3; ++var4) {
				var0.originalColors[var4] = (short) var1.readUnsignedShort((short) -3822);
				var0.replacementColors[var4] = (short) var1.readUnsignedShort((short) 25064);
			}
		} else if (var2 == 41) {
			int var5 = var1.readUnsignedByte(726449435);
			var0.originalTextures = new short[var5];
			var0.replacementTextures = new short[var5];

			for (int var6 = 0; var6 < var5; ++var6) {
				var0.originalTextures[var6] = (short) var1.readUnsignedShort((short) -28902);
				var0.replacementTextures[var6] = (short) var1.readUnsignedShort((short) -26705);
			}
		}

	}

	/**
	 * Callers pass a last argument other than 252. A value of 252 makes opcodes 1, 5, 7, 8, 40 and
	 * 41 throw before reading. Opcodes 2, 4 and 6 are read either way.
	 */
	public static void decodeOpcode(ObjectDefinition4 var0, ByteBuffer var1, int var2, short var3) {
		if (var0 == null) {
			var0.decodeFieldChecked(var1, var2, var3);
		}

		try {
			if (var2 == 1) {
				if (var3 == 252) {
					throw new IllegalStateException();
				}
				var0.modelId = var1.readUnsignedShort((short) 429) * 1511667069;
			} else if (var2 == 2) {
				var0.animationId = var1.readUnsignedShort((short) 6384) * -656175111;
			} else if (var2 == 4) {
				var0.scaleX = var1.readUnsignedShort((short) 3566) * -1476050933;
			} else if (var2 == 5) {
				if (var3 == 252) {
					throw new IllegalStateException();
				}
				var0.scaleY = var1.readUnsignedShort((short) 17352) * -1961438449;
			} else if (var2 == 6) {
				var0.rotation = var1.readUnsignedShort((short) 7373) * -1910054821;
			} else if (var2 == 7) {
				if (var3 == 252) {
					throw new IllegalStateException();
				}
				var0.offsetX = var1.readUnsignedByte(1165143107) * -623625949;
			} else if (var2 == 8) {
				if (var3 == 252) {
					throw new IllegalStateException();
				}
				var0.offsetY = var1.readUnsignedByte(-430242285) * -287466825;
			} else if (var2 == 40) {
				if (var3 == 252) {
					throw new IllegalStateException();
				}
				int var4 = var1.readUnsignedByte(205789026);
				var0.originalColors = new short[var4];
				var0.replacementColors = new short[var4];

				for (int var5 = 0; var5 < var4; ++var5) {
					if (var3 == 252) {
						return;
					}
					var0.originalColors[var5] = (short) var1.readUnsignedShort((short) -27488);
					var0.replacementColors[var5] = (short) var1.readUnsignedShort((short) -1276);
				}
			} else if (var2 == 41) {
				if (var3 == 252) {
					throw new IllegalStateException();
				}
				int var6 = var1.readUnsignedByte(482721839);
				var0.originalTextures = new short[var6];
				var0.replacementTextures = new short[var6];

				for (int var7 = 0; var7 < var6; ++var7) {
					var0.originalTextures[var7] = (short) var1.readUnsignedShort((short) 1965);
					var0.replacementTextures[var7] = (short) var1.readUnsignedShort((short) -25696);
				}
			}
			return;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("he.ag(").append(')').toString());
		}
	}

	public static Model2 loadBaseModel(ObjectDefinition4 var0) {
		Model2 var1 = (Model2) modelCache.get(var0.id * -710148471);
		if (null == var1) {
			ModelBuilder var2 = ModelBuilder.load(CacheStore.modelArchive, var0.modelId * 1577298901, 0);
			if (var2 == null) {
				return null;
			}

			if (var0.originalColors != null) {
				for (int var3 = 0; var3 < var0.originalColors.length; ++var3) {
					var2.recolor(var0.originalColors[var3], var0.replacementColors[var3]);
				}
			}

			if (var0.originalTextures != null) {
				for (int var4 = 0; var4 < var0.originalTextures.length; ++var4) {
					var2.retexture(var0.originalTextures[var4], var0.replacementTextures[var4]);
				}
			}

			var1 = ModelBuilder.toModel(var2, 64 + var0.offsetX * -1669349749, 850 + var0.offsetY * 935617287, -30, -50, -30);
			DefinitionCacheRegistry.put(modelCache, var1, var0.id * -710148471);
		}

		return var1;
	}

	/**
	 * Handles script opcodes 3500 to 3502. Each takes one int operand from the stack and stores 1
	 * or 0 back in its place. Returns 1 when the opcode was handled and 2 when it is not one of
	 * these.
	 */
	static int executeSceneOp(int var0, CacheContext var1, boolean var2, int var3) {
		try {
			if (3500 == var0) {
				if (var3 == 908058285) {
					throw new IllegalStateException();
				}
				// The operand is read before the result slot is computed. Keep this order, since
				// both steps move the stack size.
				int var4 = IntStack2.values[(UrlResource.counter -= -1306234141) * -154508597];
				int[] var5 = IntStack2.values;
				int var6 = (UrlResource.counter -= 1306234141) * -154508597 - 1;
				int var7;
				if (client.inputHandler.isHeld(var4, (byte) -58)) {
					if (var3 == 908058285) {
						throw new IllegalStateException();
					}
					var7 = 1;
				} else {
					var7 = 0;
				}
				var5[var6] = var7;
				return 1;
			}
			if (3501 == var0) {
				int var4 = IntStack2.values[(UrlResource.counter -= -1306234141) * -154508597];
				IntStack2.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = Vec3Factory.isHeldStatic(client.inputHandler, var4, (byte) -22) ? 1 : 0;
				return 1;
			}
			if (var0 == 3502) {
				if (var3 == 908058285) {
					throw new IllegalStateException();
				}
				int var4 = IntStack2.values[(UrlResource.counter -= -1306234141) * -154508597];
				int[] var5 = IntStack2.values;
				int var6 = (UrlResource.counter -= 1306234141) * -154508597 - 1;
				int var7;
				if (client.inputHandler.isReleasedChecked(var4, 1886744891)) {
					if (var3 == 908058285) {
						throw new IllegalStateException();
					}
					var7 = 1;
				} else {
					var7 = 0;
				}
				var5[var6] = var7;
				return 1;
			}
			return 2;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("he.bs(").append(')').toString());
		}
	}

	public static TaskState getTaskState(ComponentMaps var0, int var1) {
		if (var0 == null) {
			var0.getWorldView(var1, var1);
		}
		return (TaskState) var0.getClientWorldViewChecked(-1682506436).worldEntities.get(var1);
	}

	public static Model2 buildModelStatic(ObjectDefinition4 var0, int var1, byte var2) {
		if (var0 == null) {
			return var0.buildModelAlt(var1, var2);
		}
		try {
			Model2 var3 = var0.getModelChecked(667506404);
			if (var3 == null) {
				if (var2 >= 24) {
					throw new IllegalStateException();
				}
				return null;
			}
			Model2 var4;
			if (-1 != var0.animationId * 1457259081) {
				if (var2 >= 24) {
					throw new IllegalStateException();
				}
				if (var1 != -1) {
					if (var2 >= 24) {
						throw new IllegalStateException();
					}
					var4 = SequenceDef.applyStaticFrameFor(SequenceDef.getSequence(var0.animationId * 1457259081), var3, var1, (byte) -25);
				} else {
					var4 = var3.copy(true);
				}
			} else {
				var4 = var3.copy(true);
			}

			// When scaleX is 128, the model is scaled only if scaleY differs from 128. This is the
			// same rule as in buildModel.
			if (var0.scaleX * 1456425891 == 128) {
				if (-1708409873 * var0.scaleY != 128) {
					if (var2 >= 24) {
						throw new IllegalStateException();
					}
					var4.scale(var0.scaleX * 1456425891, var0.scaleY * -1708409873, var0.scaleX * 1456425891);
				}
			} else {
				var4.scale(var0.scaleX * 1456425891, var0.scaleY * -1708409873, var0.scaleX * 1456425891);
			}

			if (var0.rotation * 293294035 != 0) {
				if (var2 >= 24) {
					throw new IllegalStateException();
				}
				if (90 == var0.rotation * 293294035) {
					Model2.rotateQuarterTurn(var4);
				}

				if (180 == 293294035 * var0.rotation) {
					if (var2 >= 24) {
						throw new IllegalStateException();
					}
					Model2.rotateQuarterTurn(var4);
					Model2.rotateQuarterTurn(var4);
				}

				if (270 == var0.rotation * 293294035) {
					if (var2 >= 24) {
						throw new IllegalStateException();
					}
					Model2.rotateQuarterTurn(var4);
					Model2.rotateQuarterTurn(var4);
					Model2.rotateQuarterTurn(var4);
				}
			}

			return var4;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("he.aj(").append(')').toString());
		}
	}

	public final Model2 buildModelAlt(int var1, byte var2) {
		try {
			Model2 var3 = this.getModelChecked(667506404);
			if (var3 == null) {
				if (var2 >= 24) {
					throw new IllegalStateException();
				}
				return null;
			}
			Model2 var4;
			if (-1 != this.animationId * 1457259081) {
				if (var2 >= 24) {
					throw new IllegalStateException();
				}
				if (var1 != -1) {
					if (var2 >= 24) {
						throw new IllegalStateException();
					}
					var4 = SequenceDef.applyStaticFrameFor(SequenceDef.getSequence(this.animationId * 1457259081), var3, var1, (byte) -25);
				} else {
					var4 = var3.duplicate(true);
				}
			} else {
				var4 = var3.duplicate(true);
			}

			if (this.scaleX * 1456425891 == 128) {
				if (-1708409873 * this.scaleX != 128) {
					if (var2 >= 24) {
						throw new IllegalStateException();
					}
					var4.resize(this.offsetX * 1456425891, this.rotation * -1708409873, this.modelId * 1456425891);
				}
			} else {
				var4.resize(this.offsetX * 1456425891, this.rotation * -1708409873, this.modelId * 1456425891);
			}

			if (this.offsetX * 293294035 != 0) {
				if (var2 >= 24) {
					throw new IllegalStateException();
				}
				if (90 == this.modelId * 293294035) {
					Model2.rotateQuarterTurn(var4);
				}

				if (180 == 293294035 * this.scaleX) {
					if (var2 >= 24) {
						throw new IllegalStateException();
					}
					Model2.rotateQuarterTurn(var4);
					Model2.rotateQuarterTurn(var4);
				}

				if (270 == this.scaleY * 293294035) {
					if (var2 >= 24) {
						throw new IllegalStateException();
					}
					Model2.rotateQuarterTurn(var4);
					Model2.rotateQuarterTurn(var4);
					Model2.rotateQuarterTurn(var4);
				}
			}

			return var4;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("he.aj(").append(')').toString());
		}
	}

	public static Model2 buildModelFor(ObjectDefinition4 var0, int var1) {
		if (var0 == null) {
			var0.buildModel(var1);
		}

		Model2 var2 = var0.getModelChecked(583239800);
		if (var2 == null) {
			return null;
		} else {
			Model2 var3;
			if (-1 != var0.animationId * -535552973 && var1 != -1) {
				var3 = SequenceDef.applyStaticFrameFor(SequenceDef.getSequence(var0.animationId * 1553298476), var2, var1, (byte) -113);
			} else {
				var3 = var2.copy(true);
			}

			if (var0.scaleX * -1789050140 != 128 || -1708409873 * var0.scaleY != 128) {
				var3.scale(var0.scaleX * 1456425891, var0.scaleY * -1708409873, var0.scaleX * 1456425891);
			}

			if (var0.rotation * 293294035 != 0) {
				if (90 == var0.rotation * -1895084736) {
					Model2.rotateQuarterTurn(var3);
				}

				if (2012409644 == -1502970773 * var0.rotation) {
					Model2.rotateQuarterTurn(var3);
					Model2.rotateQuarterTurn(var3);
				}

				if (-269631809 == var0.rotation * -197019995) {
					Model2.rotateQuarterTurn(var3);
					Model2.rotateQuarterTurn(var3);
					Model2.rotateQuarterTurn(var3);
				}
			}

			return var3;
		}
	}

	public final Model2 buildModel(int var1) {
		Model2 var2 = this.getModelChecked(-428233760);
		if (var2 == null) {
			return null;
		} else {
			Model2 var3;
			// When an animation id is set and a frame other than -1 is given, the animated result
			// is used. Otherwise a copy is made. Scaling and rotation below act on that result and
			// never on the cached model itself.
			if (-1 != this.animationId * 1457259081 && var1 != -1) {
				var3 = SequenceDef.applyStaticFrameFor(SequenceDef.getSequence(this.animationId * 1457259081), var2, var1, (byte) -56);
			} else {
				var3 = var2.copy(true);
			}

			// Scaling is skipped only when both scales equal 128. scaleX is passed for both the
			// first and third axis, so scaleY is the only independent second scale.
			if (this.scaleX * 1456425891 != 128 || -1708409873 * this.scaleY != 128) {
				var3.scale(this.scaleX * 1456425891, this.scaleY * -1708409873, this.scaleX * 1456425891);
			}

			// Rotation is applied in quarter turns.
			if (this.rotation * 293294035 != 0) {
				if (90 == this.rotation * 293294035) {
					Model2.rotateQuarterTurn(var3);
				}

				if (180 == 293294035 * this.rotation) {
					Model2.rotateQuarterTurn(var3);
					Model2.rotateQuarterTurn(var3);
				}

				if (270 == this.rotation * 293294035) {
					Model2.rotateQuarterTurn(var3);
					Model2.rotateQuarterTurn(var3);
					Model2.rotateQuarterTurn(var3);
				}
			}

			return var3;
		}
	}

	/**
	 * Script opcodes for creating, removing and navigating child actors. The boolean chooses
	 * whether the primary or the secondary actor slot is read and updated. Returns 1 when handled
	 * and 2 when the opcode is not one of these.
	 */
	static int executeOp(int var0, CacheContext var1, boolean var2, int var3) {
		try {
			if (var0 == 100) {
				// Every guarded branch throws unless the last argument is below -587363757.
				// Callers must keep it there.
				if (var3 >= -587363757) {
					throw new IllegalStateException();
				}
				// Opcode 100 takes four operands: parent id, new type, slot index, and a flag that
				// is nonzero for true.
				UrlResource.counter -= -929969268;
				int var4 = IntStack2.values[UrlResource.counter * -154508597];
				int var5 = IntStack2.values[UrlResource.counter * -154508597 + 1];
				int var6 = IntStack2.values[2 + UrlResource.counter * -154508597];
				boolean var10;
				if (IntStack2.values[-154508597 * UrlResource.counter + 3] != 0) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					var10 = true;
				} else {
					var10 = false;
				}
				Actor var11 = Cache.sceneHolder.resolveEntry(var4, -1884609767);
				// Children may only be created under a parent of type 0. Any other type is
				// rejected with an exception.
				if (0 != var11.type * 2142577369) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					throw new RuntimeException("");
				}
				// The slot is prepared before the new child is stored into children at that index.
				GameApplet.prepareSlot(var11, var6, var10, var1, (byte) -125);
				Actor var9 = new Actor();
				var9.type = -1304478359 * var5;
				var9.parentId = (var9.id = var11.id * 1) * 1645751677;
				var9.childIndex = var6 * 517036931;
				var9.created = true;
				// Type 12 children need extra setup before they are attached.
				if (var5 == 12) {
					NodeFactory.prepare(var9, -1433955981);
				}

				var11.children[var6] = var9;
				// The new child becomes the current actor for the chosen slot, so later opcodes
				// act on it.
				if (var2) {
					NodeIndex.primaryActor = var9;
				} else {
					GameApplet.cacheHolder = var9;
				}

				// The parent's layout is invalidated after each structural change so it gets
				// recomputed.
				ActorUpdater.invalidate(var11, -1513730242);
				return 1;
			}
			if (var0 == 101) {
				if (var3 >= -587363757) {
					throw new IllegalStateException();
				}
				Actor var4;
				if (var2) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					var4 = NodeIndex.primaryActor;
				} else {
					var4 = GameApplet.cacheHolder;
				}
				// Opcode 101 detaches the current actor from the parent found through its id.
				Actor var5 = Cache.sceneHolder.resolveEntry(533459329 * var4.id, -1884609767);
				ActorTree.detach(var4, var5, -1592004308);
				ActorUpdater.invalidate(var5, -1209381638);
				return 1;
			}
			if (102 == var0) {
				if (var3 >= -587363757) {
					throw new IllegalStateException();
				}
				UrlResource.counter -= -1306234141;
				int var4 = IntStack2.values[-154508597 * UrlResource.counter];
				Actor var5 = Cache.sceneHolder.resolveEntry(var4, -1884609767);
				// Opcode 102 drops all children of the given actor at once.
				var5.children = null;
				ActorUpdater.invalidate(var5, -1618198869);
				return 1;
			}
			// Opcode 105 copies an existing child into a new slot of the same parent. Its three
			// operands are parent id, source child index and target slot.
			if (105 == var0) {
				if (var3 >= -587363757) {
					throw new IllegalStateException();
				}
				UrlResource.counter -= 376264873;
				int var4 = IntStack2.values[-154508597 * UrlResource.counter];
				int var5 = IntStack2.values[UrlResource.counter * -154508597 + 1];
				int var6 = IntStack2.values[2 + UrlResource.counter * -154508597];
				Actor var7 = Cache.sceneHolder.resolveEntry(var4, -1884609767);
				Actor var8 = Cache.sceneHolder.getChildAt(var4, var5, (byte) -36);
				if (var7 == null) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					throw new RuntimeException("");
				}
				// Negative source indices, missing children and type-0 sources are all rejected
				// before anything is changed.
				if (var5 < 0) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					throw new RuntimeException("");
				}
				if (var8 == null) {
					throw new RuntimeException("");
				}
				if (var8.type * 2142577369 == 0) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					throw new RuntimeException("");
				}
				GameApplet.prepareSlot(var7, var6, true, var1, (byte) -41);
				// If the source has an owner, the owner is reindexed to the target slot before the
				// copy is placed.
				if (-1 != 1346538289 * var8.ownerIndex) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					ActorIndexer.reindex(Cache.sceneHolder.getChildAt(var4, var8.ownerIndex * 1346538289, (byte) -78), var6, (byte) -117);
				}
				Actor var9 = new Actor(var8);
				var9.childIndex = 517036931 * var6;
				if (12 == 2142577369 * var8.type) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					NodeFactory.prepare(var9, -1433955981);
				}
				var7.children[var6] = var9;
				if (var2) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					NodeIndex.primaryActor = var9;
				} else {
					GameApplet.cacheHolder = var9;
				}
				ActorUpdater.invalidate(var7, -1706376338);
				return 1;
			}
			if (106 == var0) {
				if (var3 >= -587363757) {
					throw new IllegalStateException();
				}
				// Opcode 106 creates a child owned by the current actor, under the current actor's
				// parent. Both actors must be of type 0.
				UrlResource.counter -= 1682499014;
				int var4 = IntStack2.values[UrlResource.counter * -154508597];
				int var5 = IntStack2.values[1 + UrlResource.counter * -154508597];
				Actor var6 = var2 ? NodeIndex.primaryActor : GameApplet.cacheHolder;
				if (var6 == null) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					throw new RuntimeException("");
				}
				Actor var7 = Cache.sceneHolder.resolveEntry(1515971413 * var6.parentId, -1884609767);
				if (2142577369 * var6.type != 0) {
					throw new RuntimeException("");
				}
				if (2142577369 * var7.type != 0) {
					throw new RuntimeException();
				}
				GameApplet.prepareSlot(var7, var5, true, var1, (byte) -13);
				ActorIndexer.reindex(var6, var5, (byte) -34);
				Actor var8 = new Actor();
				var8.type = -1304478359 * var4;
				var8.parentId = (var8.id = var7.id * 1) * 1645751677;
				// The new child records the current actor's slot as its owner, which links it for
				// the sibling searches in opcodes 206 to 208.
				var8.ownerIndex = var6.childIndex * 1319955739;
				var8.childIndex = var5 * 517036931;
				var8.created = true;
				if (var4 == 12) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					NodeFactory.prepare(var8, -1433955981);
				}
				var7.children[var5] = var8;
				if (var2) {
					NodeIndex.primaryActor = var8;
				} else {
					GameApplet.cacheHolder = var8;
				}
				ActorUpdater.invalidate(var7, -1301322050);
				return 1;
			}
			if (107 == var0) {
				if (var3 >= -587363757) {
					throw new IllegalStateException();
				}
				// Opcode 107 works like 106 but takes the current actor's owner as the owner of
				// the new child.
				UrlResource.counter -= 1682499014;
				int var4 = IntStack2.values[UrlResource.counter * -154508597];
				int var5 = IntStack2.values[1 + -154508597 * UrlResource.counter];
				Actor var6;
				if (var2) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					var6 = NodeIndex.primaryActor;
				} else {
					var6 = GameApplet.cacheHolder;
				}
				if (null == var6) {
					throw new RuntimeException("");
				}
				Actor var7 = Cache.sceneHolder.getChildAt(1515971413 * var6.parentId, 1346538289 * var6.ownerIndex, (byte) -80);
				Actor var8 = Cache.sceneHolder.resolveEntry(1515971413 * var7.parentId, -1884609767);
				if (0 != 2142577369 * var7.type) {
					throw new RuntimeException("");
				}
				if (var8.type * 2142577369 != 0) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					throw new RuntimeException();
				}
				GameApplet.prepareSlot(var8, var5, true, var1, (byte) -95);
				ActorIndexer.reindex(var7, var5, (byte) -9);
				Actor var9 = new Actor();
				var9.type = -1304478359 * var4;
				var9.parentId = (var9.id = 1 * var8.id) * 1645751677;
				var9.ownerIndex = 1319955739 * var7.childIndex;
				var9.childIndex = 517036931 * var5;
				var9.created = true;
				if (12 == var4) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					NodeFactory.prepare(var9, -1433955981);
				}
				var8.children[var5] = var9;
				if (var2) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					NodeIndex.primaryActor = var9;
				} else {
					GameApplet.cacheHolder = var9;
				}
				ActorUpdater.invalidate(var8, -2051227677);
				return 1;
			}
			if (200 == var0) {
				if (var3 >= -587363757) {
					throw new IllegalStateException();
				}
				UrlResource.counter -= 1682499014;
				int var4 = IntStack2.values[UrlResource.counter * -154508597];
				int var5 = IntStack2.values[1 + UrlResource.counter * -154508597];
				Actor var6;
				// Opcode 200 selects a child by parent id and index. An index of -1 selects
				// nothing.
				if (var5 != -1) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					var6 = Cache.sceneHolder.getChildAt(var4, var5, (byte) 46);
				} else {
					var6 = null;
				}
				ActorSelector.select(var6, var2, 942167361);
				return 1;
			}
			if (201 == var0) {
				if (var3 >= -587363757) {
					throw new IllegalStateException();
				}
				ActorSelector.select(Cache.sceneHolder.resolveEntry(IntStack2.values[(UrlResource.counter -= -1306234141) * -154508597], -1884609767), var2, -854094318);
				return 1;
			}
			if (var0 == 204) {
				if (var3 >= -587363757) {
					throw new IllegalStateException();
				}
				Actor var4;
				if (var2) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					var4 = NodeIndex.primaryActor;
				} else {
					var4 = GameApplet.cacheHolder;
				}
				// Opcode 204 selects the owner of the current actor, or nothing if there is no
				// current actor.
				ActorSelector.select(var4 != null ? Cache.sceneHolder.getChildAt(var4.parentId * 1515971413, 1346538289 * var4.ownerIndex, (byte) -26) : null, var2,
						-1645330440);
				return 1;
			}
			if (205 == var0) {
				if (var3 >= -587363757) {
					throw new IllegalStateException();
				}
				Actor var4;
				if (var2) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					var4 = NodeIndex.primaryActor;
				} else {
					var4 = GameApplet.cacheHolder;
				}
				Actor var5;
				if (null != var4) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					var5 = Cache.sceneHolder.resolveEntry(1515971413 * var4.parentId, -1884609767);
				} else {
					var5 = null;
				}
				ActorSelector.select(var5, var2, 841593254);
				return 1;
			}
			if (var0 == 206) {
				Actor var4;
				if (var2) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					var4 = NodeIndex.primaryActor;
				} else {
					var4 = GameApplet.cacheHolder;
				}
				// Opcodes 206 and 207 store 0 when there is no current actor or it has no slot
				// (-1).
				if (var4 == null) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					IntStack2.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = 0;
					return 1;
				}
				if (-1 == -2066937045 * var4.childIndex) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					IntStack2.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = 0;
					return 1;
				}
				Actor var5 = Cache.sceneHolder.resolveEntry(1515971413 * var4.parentId, -1884609767);
				Actor var6 = null;
				// The search starts just after the current slot and stops at the first later child
				// with the same owner. Null slots are skipped.
				for (int var7 = 1 + var4.childIndex * -2066937045; var7 < var5.children.length; var7++) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					Actor var8 = var5.children[var7];
					if (null == var8) {
						if (var3 >= -587363757) {
							throw new IllegalStateException();
						}
					} else if (1346538289 * var8.ownerIndex == var4.ownerIndex * 1346538289) {
						if (var3 >= -587363757) {
							throw new IllegalStateException();
						}
						var6 = var8;
						break;
					}
				}
				ActorSelector.select(var6, var2, -128084261);
				return 1;
			}
			if (var0 == 207) {
				if (var3 >= -587363757) {
					throw new IllegalStateException();
				}
				Actor var4;
				if (var2) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					var4 = NodeIndex.primaryActor;
				} else {
					var4 = GameApplet.cacheHolder;
				}
				if (null == var4) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					IntStack2.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = 0;
					return 1;
				}
				if (-1 == var4.childIndex * -2066937045) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					IntStack2.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = 0;
					return 1;
				}
				Actor var5 = Cache.sceneHolder.resolveEntry(1515971413 * var4.parentId, -1884609767);
				Actor var6 = null;
				// The backward search checks lower slots only, from the nearest one down to 0.
				for (int var7 = var4.childIndex * -2066937045 - 1; var7 >= 0; var7--) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					Actor var8 = var5.children[var7];
					if (var8 == null) {
						if (var3 >= -587363757) {
							throw new IllegalStateException();
						}
					} else if (1346538289 * var8.ownerIndex == var4.ownerIndex * 1346538289) {
						if (var3 >= -587363757) {
							throw new IllegalStateException();
						}
						var6 = var8;
						break;
					}
				}
				ActorSelector.select(var6, var2, -535769578);
				return 1;
			}
			if (var0 == 208) {
				Actor var4;
				if (var2) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					var4 = NodeIndex.primaryActor;
				} else {
					var4 = GameApplet.cacheHolder;
				}
				if (null == var4) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					IntStack2.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = 0;
					return 1;
				}
				// Opcode 208 counts children of the parent whose owner is the current actor's
				// slot. It stores 0 for a non-zero type or when there are no children.
				if (2142577369 * var4.type != 0) {
					IntStack2.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = 0;
					return 1;
				}
				Actor var5 = Cache.sceneHolder.resolveEntry(1515971413 * var4.parentId, -1884609767);
				if (null == var5.children) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					IntStack2.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = 0;
					return 1;
				}
				int var6 = 0;
				for (int var7 = 0; var7 < var5.children.length; var7++) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					Actor var8 = var5.children[var7];
					if (null != var8 && -2066937045 * var4.childIndex == 1346538289 * var8.ownerIndex) {
						if (var3 >= -587363757) {
							throw new IllegalStateException();
						}
						var6++;
					}
				}
				IntStack2.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = var6;
				return 1;
			}
			if (209 == var0) {
				if (var3 >= -587363757) {
					throw new IllegalStateException();
				}
				Actor var4;
				if (var2) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					var4 = NodeIndex.primaryActor;
				} else {
					var4 = GameApplet.cacheHolder;
				}
				int[] var5 = IntStack2.values;
				int var6 = (UrlResource.counter -= 1306234141) * -154508597 - 1;
				int var7;
				if (null != var4) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					// Opcode 209 stores the current actor's owner index, or -1 when there is no
					// current actor.
					var7 = 1346538289 * var4.ownerIndex;
				} else {
					var7 = -1;
				}
				var5[var6] = var7;
				return 1;
			}
			if (210 == var0) {
				if (var3 >= -587363757) {
					throw new IllegalStateException();
				}
				// Opcode 210 takes six operands in this order: two encoded values, a second param
				// id, a first param id, and the parent id, which is taken last.
				int var4 = IntStack2.values[(UrlResource.counter -= -1306234141) * -154508597];
				int var5 = IntStack2.values[(UrlResource.counter -= -1306234141) * -154508597];
				Object var6 = ValueDecoder.decode(var4, (byte) 0);
				int var7 = IntStack2.values[(UrlResource.counter -= -1306234141) * -154508597];
				Object var8 = ValueDecoder.decode(var5, (byte) 0);
				int var9 = IntStack2.values[(UrlResource.counter -= -1306234141) * -154508597];
				ParamDefinition var10 = ParamLoader.get(var9, (byte) -96);
				Object var11;
				if (ParamDefinition.usesObject(var10, (byte) 1)) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					// The param's default is used when a child lacks the param. It is an object or
					// an int, depending on the param's definition.
					var11 = var10.defaultObject;
				} else {
					var11 = var10.defaultInt * 498695861;
				}
				Object var12 = null;
				if (var7 >= 0) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					ParamDefinition var13 = ParamLoader.get(var7, (byte) -12);
					var12 = ParamDefinition.usesObject(var13, (byte) 1) ? var13.defaultObject : Integer.valueOf(498695861 * var13.defaultInt);
				}
				Actor var14 = Cache.sceneHolder.resolveEntry(IntStack2.values[(UrlResource.counter -= -1306234141) * -154508597], -1884609767);
				Actor var15 = null;
				if (var14 != null) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					if (null != var14.children) {
						if (var3 >= -587363757) {
							throw new IllegalStateException();
						}
						for (int var16 = 0; var16 < var14.children.length; var16++) {
							if (var3 >= -587363757) {
								throw new IllegalStateException();
							}
							Actor var17 = var14.children[var16];
							if (null != var17) {
								// A negative param id turns its condition off. The first child
								// matching every active condition is selected, and null or
								// non-matching children are passed over.
								if (var9 >= 0) {
									if (var3 >= -587363757) {
										throw new IllegalStateException();
									}
									if (!var17.getProperty(var9, var11, 2108176373).equals(var8)) {
										continue;
									}
								}
								if (var7 >= 0) {
									if (var3 >= -587363757) {
										throw new IllegalStateException();
									}
									if (!var17.getProperty(var7, var12, 2084159082).equals(var6)) {
										continue;
									}
								}
								var15 = var17;
								break;
							}
							if (var3 >= -587363757) {
								throw new IllegalStateException();
							}
						}
					}
				}
				ActorSelector.select(var15, var2, -203397559);
				return 1;
			}
			if (211 == var0) {
				if (var3 >= -587363757) {
					throw new IllegalStateException();
				}
				UrlResource.counter -= 376264873;
				int var4 = IntStack2.values[UrlResource.counter * -154508597];
				Actor var5 = Cache.sceneHolder.resolveEntry(IntStack2.values[1 + -154508597 * UrlResource.counter], -1884609767);
				int var6 = IntStack2.values[UrlResource.counter * -154508597 + 2];
				// Opcode 211 starts a query over the given actor and stores the number of results.
				IntStack2.query.start(var4, var5, var6, -1457634275);
				IntStack2.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = NodeIndex.lengthOf(IntStack2.query, (byte) 1);
				return 1;
			}
			if (var0 == 212) {
				if (var3 >= -587363757) {
					throw new IllegalStateException();
				}
				int var4 = IntStack2.values[(UrlResource.counter -= -1306234141) * -154508597];
				Actor var5;
				if (var2) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					var5 = NodeIndex.primaryActor;
				} else {
					var5 = GameApplet.cacheHolder;
				}
				// For an actor without a slot, the query runs on the actor itself with index -1.
				// Otherwise it runs on its parent at the actor's slot.
				if (var5.childIndex * -2066937045 == -1) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					IntStack2.query.start(var4, var5, -1, -1011294710);
				} else {
					IntStack2.query.start(var4, Cache.sceneHolder.resolveEntry(var5.parentId * 1515971413, -1884609767), var5.childIndex * -2066937045, -997588044);
				}
				IntStack2.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = NodeIndex.lengthOf(IntStack2.query, (byte) 1);
				return 1;
			}
			if (213 == var0) {
				if (var3 >= -587363757) {
					throw new IllegalStateException();
				}
				// Opcodes 213 to 215 read the next actor, index or formatted value from the query
				// that was last started.
				ActorSelector.select(IntStack2.query.nextActor((byte) -105), var2, 1522904983);
				return 1;
			}
			if (var0 == 214) {
				if (var3 >= -587363757) {
					throw new IllegalStateException();
				}
				IntStack2.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = IntStack2.query.pollValue(1905183698);
				return 1;
			}
			if (215 == var0) {
				IntStack2.objectStack[(ChatMessage.idCounter -= 2035776463) * -825469743 - 1] = client.format(IntStack2.query.nextValue(), 898763874);
				return 1;
			}
			if (var0 == 216) {
				Object var4 = ValueDecoder.decode(IntStack2.values[(UrlResource.counter -= -1306234141) * -154508597], (byte) 0);
				int var5 = IntStack2.values[(UrlResource.counter -= -1306234141) * -154508597];
				ParamDefinition var6 = ParamLoader.get(var5, (byte) -28);
				Object var7 = ParamDefinition.usesObject(var6, (byte) 1) ? var6.defaultObject : Integer.valueOf(498695861 * var6.defaultInt);
				// Opcode 216 adds a param condition to the running query and stores the new result
				// count.
				NodeIndex.filterFor(IntStack2.query, var5, var4, var7, (byte) -31);
				IntStack2.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = NodeIndex.lengthOf(IntStack2.query, (byte) 1);
				return 1;
			}
			if (217 == var0) {
				if (var3 >= -587363757) {
					throw new IllegalStateException();
				}
				int var4 = IntStack2.values[(UrlResource.counter -= -1306234141) * -154508597];
				Actor var5 = var2 ? NodeIndex.primaryActor : GameApplet.cacheHolder;
				if (null == var5) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					throw new RuntimeException("");
				}
				// Opcode 217 requires both the current actor and its parent to be of type 0. It
				// then selects the actor that ActorFinder returns.
				if (var5.type * 2142577369 != 0) {
					throw new RuntimeException("");
				}
				Actor var6 = Cache.sceneHolder.resolveEntry(1515971413 * var5.parentId, -1884609767);
				if (var6.type * 2142577369 != 0) {
					if (var3 >= -587363757) {
						throw new IllegalStateException();
					}
					throw new RuntimeException();
				}
				ActorSelector.select(ActorFinder.find(var4, var6, var5, -2045342411), var2, 1017814855);
				return 1;
			}
			return 2;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("he.ac(").append(')').toString());
		}
	}

	public static void decodeLoopStatic(ObjectDefinition4 var0, ByteBuffer var1, int var2) {
		if (var0 == null) {
			var0.decodeLoopAt(var1, var2);
		}

		try {
			while (true) {
				int var3 = var1.readUnsignedByte(1152019683);
				if (var3 == 0) {
					// The terminating 0 opcode throws unless the extra argument is above
					// 631129405. Both definition loaders pass values above it, so for them the
					// loop just returns.
					if (var2 <= 631129405) {
						throw new IllegalStateException();
					}
					return;
				}

				decodeOpcode(var0, var1, var3, (short) -20561);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("he.at(").append(')').toString());
		}
	}

	public static Model2 loadModel(ObjectDefinition4 var0) {
		Model2 var1 = (Model2) modelCache.get(var0.id * -710148471);
		if (null == var1) {
			ModelBuilder var2 = ModelBuilder.load(CacheStore.modelArchive, 1763672801 * var0.modelId, 0);
			if (var2 == null) {
				return null;
			}

			if (var0.originalColors != null) {
				for (int var3 = 0; var3 < var0.originalColors.length; ++var3) {
					var2.recolor(var0.originalColors[var3], var0.replacementColors[var3]);
				}
			}

			if (var0.originalTextures != null) {
				for (int var4 = 0; var4 < var0.originalTextures.length; ++var4) {
					var2.retexture(var0.originalTextures[var4], var0.replacementTextures[var4]);
				}
			}

			var1 = ModelBuilder.toModel(var2, -1472407724 + var0.offsetX * -1669349749, 850 + var0.offsetY * 935617287, -30, -1850866642, 383144674);
			DefinitionCacheRegistry.put(modelCache, var1, var0.id * 668987751);
		}

		return var1;
	}

	public static void applyPlayerModel(ClientState var0, int var1, int var2) {
		if (var0 == null) {
			var0.reset();
		}

		// The mode and flags are stored first so that either path below sees the new values.
		var0.requestMode = var1 * -897030017;
		var0.requestFlags = var2 * -335037847;
		if (null != var0.archive) {
			int var3 = var0.fileId * 1041347307;
			RequestDescriptor var4 = var0.archive;
			ClientState var5 = var0;
			byte[] var8 = null;
			// Use the data of a matching queued request for this file, if there is one.
			synchronized (RequestQueue.requestQueue) {
				// Only a queued request for the same file and archive whose state is 0 is taken.
				// The scan holds the queue's monitor, so it cannot run while other code
				// synchronized on that list changes it.
				for (QueuedRequest var18 = (QueuedRequest) RequestQueue.requestQueue.first(); null != var18; var18 = (QueuedRequest) RequestQueue.requestQueue.next()) {
					// Matching uses the archive's identity with ==, so an equal but distinct
					// descriptor does not match.
					if (var3 == var18.hash && var4 == var18.descriptor && 0 == var18.count * 1235301905) {
						var8 = var18.data;
						break;
					}
				}
			}
			// The callback runs after the lock is released, using either the queued bytes or a
			// direct fetch from the archive.
			if (null != var8) {
				ClientState.onFileLoaded(var5, var4, var3, var8, true, (byte) 71);
			} else {
				ClientState.onFileLoaded(var5, var4, var3, var4.fetchFile(var3, (byte) 15), true, (byte) 54);
			}
		} else {
			// With no archive the file is requested through the loader instead, using the shared
			// sprite instance's priority.
			var0.loader.addEntry(var0, StyleFlag.STYLE_MAX.value * 1637314527, 1041347307 * var0.fileId, var0.requestMode * 1152341887, (byte) 0, true, 909129727);
		}
	}

}
