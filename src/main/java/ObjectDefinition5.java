/*
 * Holds one decoded definition record with model, texture, sprite and name fields, and the
 * child-selection logic that maps a variable's current value to another definition id. A record is
 * built by load (or loadAlt, loadSecondary), which fetches group-32 file bytes from
 * UrlResource.sharedHandler and feeds them through readBody into readField, one opcode at a time
 * until a zero byte. The getters then fetch sprites or fonts through the static caches, loading
 * from configStore on a miss, so configure (or a configureAlt variant) must run first to install
 * the stores. The resolve methods read a varbit or varp value and pick an entry from configIds.
 * updateActor is a separate layout routine that recomputes an actor's size from its mode fields.
 */
import java.util.Arrays;

// Integer fields are stored multiplied by a constant and read back through its inverse.
public class ObjectDefinition5 extends BaseDefinition {
    /**
     * Shared by every sprite getter here: model, alt, head and secondary ids, and
     * getTextureSprite's texture ids all key into this one cache.
     */
    public static DefinitionCacheRegistry modelCache;
    public int weight;
	/**
	 * Holds BitmapFont entries keyed by decoded texture id; filled by getTexture, getTextureRaw,
	 * getTextureAlt and getTextureStatic.
	 */
	public static DefinitionCacheRegistry textureCache;
	public int rotation;
    public int scale;
	public int ambient;
	static final int GRID_SIZE = 70;
	public int brightness;
	public static final int ZERO = 0;
    int modelId;
	/**
	 * Starts at a fixed stored constant rather than zero, so a definition with no opcode 1 keeps
	 * that value; the texture getters decode it before comparing with -1.
	 */
	int textureId = 346389573;
    int altModelId;
    int headModelId;
    String name;
	public int shadeOffset;
    int secondaryModelId;
    public int lightness;
    public static final int UNSET = -1;
	/**
	 * Candidate child definition ids indexed by the variable's value; the final slot holds the
	 * fallback id used when the value is out of range. Stays null unless opcode 17 or 18 was read.
	 */
	public int[] configIds;
	/**
	 * Decoded value -1 means no varp; consulted only when varbitId decodes to -1.
	 */
	int varpId;
	static final int ZOOM_LIMIT = 50;
	/**
	 * Checked before varpId; when its decoded value is not -1 it selects the child index and
	 * varpId is ignored.
	 */
	int varbitId;
	/**
	 * Archive passed to SpriteLoader and TextureLoader on a cache miss; null until configure or a
	 * configureAlt variant runs.
	 */
	static AbstractArchive configStore;
	/**
	 * Keyed by definition id; load, loadAlt and loadSecondary all read and fill it, so each id is
	 * decoded at most once while its entry stays cached.
	 */
	public static DefinitionCacheRegistry definitionCache = new DefinitionCacheRegistry(64);
    static final int WHITE_MASK = 0xFFFFFF;
	static final int SLOT_LIMIT = 12;
    static {
        // Both caches are built once at class initialization and shared by all instances; the
        // integer is the value passed to each cache's constructor.
        ObjectDefinition5.modelCache = new DefinitionCacheRegistry(64);
		ObjectDefinition5.textureCache = new DefinitionCacheRegistry(20);
    }

	/**
	 * Decodes one opcode n and its payload into the matching field. Every value is multiplied by
	 * the field's constant before storing, so reads elsewhere must apply the paired constant. n2
	 * only feeds the guards; each call shown passes a value above the threshold, so the guards do
	 * not fire on those paths.
	 */
	void readField(final ByteBuffer byteBuffer, final int n, final int n2) {
		try {
			if (1 == n) {
				if (n2 <= 356543117) {
					throw new IllegalStateException();
				}
				// Opcodes 1 and 3 to 6 read ids with readBigId; opcode 2 reads a full int.
				this.textureId = byteBuffer.readBigId((byte) 57) * -346389573;
			} else if (n == 2) {
				if (n2 <= 356543117) {
					return;
				}
				this.weight = byteBuffer.readInt((byte) 1) * 756364941;
			} else if (3 == n) {
				if (n2 <= 356543117) {
					throw new IllegalStateException();
				}
				this.altModelId = byteBuffer.readBigId((byte) 47) * -118957637;
			} else if (n == 4) {
				if (n2 <= 356543117) {
					throw new IllegalStateException();
				}
				this.secondaryModelId = byteBuffer.readBigId((byte) 44) * -771473521;
			} else if (5 == n) {
				this.headModelId = byteBuffer.readBigId((byte) -119) * -401191605;
			} else if (6 == n) {
				this.modelId = byteBuffer.readBigId((byte) -43) * 1969334273;
			} else if (n == 7) {
				if (n2 <= 356543117) {
					return;
				}
				this.brightness = byteBuffer.readSignedShort(-555523630) * -1582779821;
			} else if (8 == n) {
				// The name may contain "%1" placeholders that formatName later fills with a
				// number.
				this.name = byteBuffer.readString((byte) -14);
			} else if (9 == n) {
				if (n2 <= 356543117) {
					throw new IllegalStateException();
				}
				this.scale = byteBuffer.readUnsignedShort((short) -11194) * -581046429;
			} else if (10 == n) {
				this.shadeOffset = byteBuffer.readSignedShort(2050648164) * 368036969;
			} else if (n == 11) {
				// Opcode 11 carries no payload and only zeroes rotation; opcode 14 reads an
				// explicit value instead.
				this.rotation = 0;
			} else if (12 == n) {
				if (n2 <= 356543117) {
					throw new IllegalStateException();
				}
				// Opcode 12 reads a single unsigned byte, so lightness decodes to 0..255.
				this.lightness = byteBuffer.readUnsignedByte(1304281438) * -524227285;
			} else if (n == 13) {
				if (n2 <= 356543117) {
					throw new IllegalStateException();
				}
				this.ambient = byteBuffer.readSignedShort(76345418) * -1027733655;
			} else if (n == 14) {
				if (n2 <= 356543117) {
					throw new IllegalStateException();
				}
				this.rotation = byteBuffer.readUnsignedShort((short) 5654) * -980436523;
			} else {
				if (17 != n) {
					if (n2 <= 356543117) {
						throw new IllegalStateException();
					}
					if (18 != n) {
						return;
					}
				}
				this.varbitId = byteBuffer.readUnsignedShort((short) -13933) * 1516279881;
				// 65535 in the file marks an absent varbit; the field is reset to the same stored
				// constant the constructor uses, which resolveChild treats as no varbit.
				if (65535 == this.varbitId * -79242759) {
					this.varbitId = -1516279881;
				}
				this.varpId = byteBuffer.readUnsignedShort((short) 18156) * -674587087;
				if (65535 == this.varpId * -2090206511) {
					if (n2 <= 356543117) {
						throw new IllegalStateException();
					}
					this.varpId = 674587087;
				}
				// Only opcode 18 carries an explicit fallback id; for opcode 17 the fallback slot
				// is -1, so an out-of-range value resolves to null.
				int defaultId = -1;
				if (n == 18) {
					if (n2 <= 356543117) {
						throw new IllegalStateException();
					}
					defaultId = byteBuffer.readUnsignedShort((short) 8922);
					if (65535 == defaultId) {
						if (n2 <= 356543117) {
							throw new IllegalStateException();
						}
						defaultId = -1;
					}
				}
				final int count = byteBuffer.readUnsignedByte(1296829570);
				// Sized count + 2: count + 1 ids come from the stream and one extra slot holds
				// defaultId. With count 2 the array has length 4, indices 0..2 are read and index
				// 3 is the fallback.
				this.configIds = new int[2 + count];
				// The inclusive bound reads count + 1 entries, one more than the count byte
				// states.
				for (int i = 0; i <= count; i++) {
					this.configIds[i] = byteBuffer.readUnsignedShort((short) 2861);
					if (this.configIds[i] == 65535) {
						if (n2 <= 356543117) {
							throw new IllegalStateException();
						}
						this.configIds[i] = -1;
					}
				}
				this.configIds[count + 1] = defaultId;
			}
			return;
		} catch (RuntimeException e) {
			// Any RuntimeException is rethrown wrapped with a fixed label for this method.
			throw NodeFactory.wrapError(e, new StringBuilder().append("iv.aj(").append(')').toString());
		}
	}

	/**
	 * Returns the sprite for modelId: a negative decoded id yields null, a cache hit is returned
	 * as is, otherwise SpriteLoader reads it from configStore. n only drives the guard, which
	 * throws when n is at or below the threshold.
	 */
	public Sprite getModel(final int n) {
		try {
			if (this.modelId * 1222531073 < 0) {
				if (n <= -244979917) {
					throw new IllegalStateException();
				}
				return null;
			}
			final Sprite sprite = (Sprite) ObjectDefinition5.modelCache.get(this.modelId * 1222531073);
			if (null != sprite) {
				if (n <= -244979917) {
					throw new IllegalStateException();
				}
				return sprite;
			}
			final Sprite loaded = SpriteLoader.load(ObjectDefinition5.configStore, this.modelId * 1222531073, 0, (byte) 60);
			if (null != loaded) {
				// Only non-null loads are cached, so a missing sprite is looked up in the archive
				// again on every call.
				DefinitionCacheRegistry.put(ObjectDefinition5.modelCache, loaded, 1222531073 * this.modelId);
			}
			return loaded;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("iv.aa(").append(')').toString());
		}
	}

	/**
	 * Reads opcode bytes until a zero byte and hands each to readField; n is not used. The stream
	 * must be positioned at the first opcode.
	 */
	void readBody(final ByteBuffer buffer, final int n) {
		try {
			while (true) {
				final int intUnencrypted = buffer.readUnsignedByte(1485348761);
				if (intUnencrypted == 0) {
					return;
				}
				this.readField(buffer, intUnencrypted, 2078142595);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("iv.ag(").append(')').toString());
		}
	}

	/**
	 * Same opcode loop as readBody without the exception wrapping.
	 */
	void readLoop(final ByteBuffer buffer) {
		while (true) {
			final int intUnencrypted = buffer.readUnsignedByte(1694859618);
			if (intUnencrypted == 0) {
				break;
			}
			this.readField(buffer, intUnencrypted, 1074961355);
		}
	}

	void readLoop2(final ByteBuffer buffer) {
		while (true) {
			final int intUnencrypted = buffer.readUnsignedByte(-766103166);
			if (intUnencrypted == 0) {
				break;
			}
			this.readField(buffer, intUnencrypted, 798280271);
		}
	}

	/**
	 * Same decoding as readField for opcodes 1 to 14, 17 and 18, without guards or wrapping; any
	 * other opcode reads nothing.
	 */
	void readSwitch(final ByteBuffer byteBuffer, final int n) {
		if (1 == n) {
			this.textureId = byteBuffer.readBigId((byte) -32) * -346389573;
		} else if (n == 2) {
			this.weight = byteBuffer.readInt((byte) 1) * 756364941;
		} else if (3 == n) {
			this.altModelId = byteBuffer.readBigId((byte) -94) * -118957637;
		} else if (n == 4) {
			this.secondaryModelId = byteBuffer.readBigId((byte) -75) * -771473521;
		} else if (5 == n) {
			this.headModelId = byteBuffer.readBigId((byte) -53) * -401191605;
		} else if (6 == n) {
			this.modelId = byteBuffer.readBigId((byte) -121) * 1969334273;
		} else if (n == 7) {
			this.brightness = byteBuffer.readSignedShort(379839516) * -1582779821;
		} else if (8 == n) {
			this.name = byteBuffer.readString((byte) -116);
		} else if (9 == n) {
			this.scale = byteBuffer.readUnsignedShort((short) 10680) * -581046429;
		} else if (10 == n) {
			this.shadeOffset = byteBuffer.readSignedShort(1074155804) * 368036969;
		} else if (n == 11) {
			this.rotation = 0;
		} else if (12 == n) {
			this.lightness = byteBuffer.readUnsignedByte(5493549) * -524227285;
		} else if (n == 13) {
			this.ambient = byteBuffer.readSignedShort(-661818609) * -1027733655;
		} else if (n == 14) {
			this.rotation = byteBuffer.readUnsignedShort((short) -6414) * -980436523;
		} else if (17 == n || 18 == n) {
			this.varbitId = byteBuffer.readUnsignedShort((short) -12621) * 1516279881;
			if (65535 == this.varbitId * -79242759) {
				this.varbitId = -1516279881;
			}
			this.varpId = byteBuffer.readUnsignedShort((short) 203) * -674587087;
			if (65535 == this.varpId * -2090206511) {
				this.varpId = 674587087;
			}
			int defaultId = -1;
			if (n == 18) {
				defaultId = byteBuffer.readUnsignedShort((short) 1863);
				if (65535 == defaultId) {
					defaultId = -1;
				}
			}
			final int count = byteBuffer.readUnsignedByte(862649924);
			this.configIds = new int[2 + count];
			for (int i = 0; i <= count; i++) {
				this.configIds[i] = byteBuffer.readUnsignedShort((short) -12809);
				if (this.configIds[i] == 65535) {
					this.configIds[i] = -1;
				}
			}
			this.configIds[count + 1] = defaultId;
		}
	}

	/**
	 * Decodes the stored scale with the inverse multiplier.
	 */
	public int getScale() {
		return this.scale * 296421963;
	}

	/**
	 * Same cache-then-load flow as getModel for headModelId; the guard throws when n equals one
	 * specific value.
	 */
	public Sprite getModelHead(final int n) {
		try {
			if (-245705629 * this.headModelId < 0) {
				if (n == -1746984561) {
					throw new IllegalStateException();
				}
				return null;
			}
			final Sprite sprite = (Sprite) ObjectDefinition5.modelCache.get(-245705629 * this.headModelId);
			if (null != sprite) {
				if (n == -1746984561) {
					throw new IllegalStateException();
				}
				return sprite;
			}
			final Sprite loaded = SpriteLoader.load(ObjectDefinition5.configStore, -245705629 * this.headModelId, 0, (byte) 97);
			if (loaded != null) {
				if (n == -1746984561) {
					throw new IllegalStateException();
				}
				DefinitionCacheRegistry.put(ObjectDefinition5.modelCache, loaded, this.headModelId * -245705629);
			}
			return loaded;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("iv.aq(").append(')').toString());
		}
	}

	/**
	 * Fetches the BitmapFont for textureId. Only a decoded -1 means no texture; other negatives
	 * still reach the cache and loader. TextureLoader receives both configStore and
	 * RegionUtil.sceneLoader.
	 */
	public BitmapFont getTexture(final int n) {
		try {
			if (-1 == -1247032973 * this.textureId) {
				if (n >= 1605467030) {
					throw new IllegalStateException();
				}
				return null;
			}
			final BitmapFont font = (BitmapFont) ObjectDefinition5.textureCache.get(this.textureId * -1247032973);
			if (font != null) {
				if (n >= 1605467030) {
					throw new IllegalStateException();
				}
				return font;
			}
			final BitmapFont loaded = TextureLoader.load(ObjectDefinition5.configStore, RegionUtil.sceneLoader, this.textureId * -1247032973, 0, -1303305601);
			if (loaded != null) {
				DefinitionCacheRegistry.put(ObjectDefinition5.textureCache, loaded, -1247032973 * this.textureId);
			}
			return loaded;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("iv.ap(").append(')').toString());
		}
	}

	/**
	 * Replaces every "%1" in name with NumberFormatter's text for n, rescanning from the start
	 * after each replacement until none remain. A name without "%1" comes back unchanged. The
	 * final return needs b negative; b at or above zero throws.
	 */
	public String formatName(final int n, final byte b) {
		try {
			String text = this.name;
			while (true) {
				final int indexOf = text.indexOf("%1");
				if (indexOf < 0) {
					if (b >= 0) {
						throw new IllegalStateException();
					}
					return text;
				}
				// Keeps the text before the placeholder, inserts the formatted number, then skips
				// the two placeholder characters.
				text = new StringBuilder().append(text.substring(0, indexOf)).append(NumberFormatter.formatNumber(n, false, (byte) -63))
						.append(text.substring(indexOf + 2)).toString();
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("iv.af(").append(')').toString());
		}
	}

	/**
	 * Static form of formatName with no guard; a null definition or null name throws
	 * NullPointerException.
	 */
	public static String formatNameStatic(final ObjectDefinition5 objectDefinition5, final int n) {
		String text = objectDefinition5.name;
		while (true) {
			final int indexOf = text.indexOf("%1");
			if (indexOf < 0) {
				return text;
			}
			text = new StringBuilder().append(text.substring(0, indexOf)).append(NumberFormatter.formatNumber(n, false, (byte) 13))
					.append(text.substring(indexOf + 2)).toString();
		}
	}

	/**
	 * Returns the cached definition for id n, or decodes group-32 file n. When the archive returns
	 * null bytes a default-constructed definition is still cached and returned, so later calls do
	 * not retry the fetch.
	 */
	public static ObjectDefinition5 load(final int n) {
		ObjectDefinition5 objectDefinition5 = (ObjectDefinition5) ObjectDefinition5.definitionCache.get(n);
		if (objectDefinition5 != null) {
			return objectDefinition5;
		}
		final byte[] byFileKey = UrlResource.sharedHandler.getFile(32, n, 718750415);
		objectDefinition5 = new ObjectDefinition5();
		if (byFileKey != null) {
			objectDefinition5.readBody(new ByteBuffer(byFileKey), -14235243);
		}
		DefinitionCacheRegistry.put(ObjectDefinition5.definitionCache, objectDefinition5, n);
		return objectDefinition5;
	}

	/**
	 * Returns the resource's data array itself, not a copy made here.
	 */
	public static byte[] dataOf(final UrlResource urlResource) {
		return urlResource.data;
	}

	/**
	 * Cache-then-load for secondaryModelId; the guard throws whenever n is at or above its
	 * threshold, including on a cache hit or after a successful load.
	 */
	public Sprite getModelSecondary(final int n) {
		try {
			if (-1860698257 * this.secondaryModelId < 0) {
				if (n >= -218914841) {
					throw new IllegalStateException();
				}
				return null;
			}
			final Sprite sprite = (Sprite) ObjectDefinition5.modelCache.get(-1860698257 * this.secondaryModelId);
			if (null != sprite) {
				if (n >= -218914841) {
					throw new IllegalStateException();
				}
				return sprite;
			}
			final Sprite loaded = SpriteLoader.load(ObjectDefinition5.configStore, -1860698257 * this.secondaryModelId, 0, (byte) 100);
			if (loaded != null) {
				if (n >= -218914841) {
					throw new IllegalStateException();
				}
				DefinitionCacheRegistry.put(ObjectDefinition5.modelCache, loaded, this.secondaryModelId * -1860698257);
			}
			return loaded;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("iv.ac(").append(')').toString());
		}
	}

	/**
	 * Cache-then-load for altModelId with no guard or wrapping.
	 */
	public Sprite getModelAlt() {
		if (142279539 * this.altModelId < 0) {
			return null;
		}
		final Sprite sprite = (Sprite) ObjectDefinition5.modelCache.get(142279539 * this.altModelId);
		if (sprite != null) {
			return sprite;
		}
		final Sprite loaded = SpriteLoader.load(ObjectDefinition5.configStore, 142279539 * this.altModelId, 0, (byte) 93);
		if (null != loaded) {
			DefinitionCacheRegistry.put(ObjectDefinition5.modelCache, loaded, 142279539 * this.altModelId);
		}
		return loaded;
	}

	/**
	 * Same as getTexture without the guard or the exception wrapping.
	 */
	public BitmapFont getTextureRaw() {
		if (-1 == (-1247032973 * this.textureId)) {
			return null;
		}
		final BitmapFont font = (BitmapFont) ObjectDefinition5.textureCache.get(this.textureId * -1247032973);
		if (font != null) {
			return font;
		}
		final BitmapFont loaded = TextureLoader.load(ObjectDefinition5.configStore, RegionUtil.sceneLoader, -1247032973 * this.textureId, 0, -2033206874);
		if (loaded != null) {
			DefinitionCacheRegistry.put(ObjectDefinition5.textureCache, loaded, -1247032973 * this.textureId);
		}
		return loaded;
	}

	/**
	 * Identical in flow to getTextureRaw; only the trailing loader argument differs.
	 */
	public BitmapFont getTextureAlt() {
		if (-1 == -1247032973 * this.textureId) {
			return null;
		}
		final BitmapFont font = (BitmapFont) ObjectDefinition5.textureCache.get(this.textureId * -1247032973);
		if (font != null) {
			return font;
		}
		final BitmapFont loaded = TextureLoader.load(ObjectDefinition5.configStore, RegionUtil.sceneLoader, this.textureId * -1247032973, 0, 135691758);
		if (loaded != null) {
			DefinitionCacheRegistry.put(ObjectDefinition5.textureCache, loaded, -1247032973 * this.textureId);
		}
		return loaded;
	}

	/**
	 * Static cache-then-load for the given definition's modelId.
	 */
	public static Sprite getModelStatic2(final ObjectDefinition5 objectDefinition5) {
		// Dereferences the null definition so the call fails at once
		if (objectDefinition5 == null) {
			objectDefinition5.getTextureRaw();
		}
		if (objectDefinition5.modelId * 1222531073 < 0) {
			return null;
		}
		final Sprite sprite = (Sprite) ObjectDefinition5.modelCache.get(objectDefinition5.modelId * 1222531073);
		if (null != sprite) {
			return sprite;
		}
		final Sprite loaded = SpriteLoader.load(ObjectDefinition5.configStore, objectDefinition5.modelId * 1222531073, 0, (byte) 89);
		if (null != loaded) {
			DefinitionCacheRegistry.put(ObjectDefinition5.modelCache, loaded, 1222531073 * objectDefinition5.modelId);
		}
		return loaded;
	}

	/**
	 * Loads by headModelId, the same lookup as getModelHeadRaw; the false operand leaves the test
	 * unchanged.
	 */
	public Sprite getModelByVar() {
		if (false | (-245705629 * this.headModelId < 0)) {
			return null;
		}
		final Sprite sprite = (Sprite) ObjectDefinition5.modelCache.get(-245705629 * this.headModelId);
		if (null != sprite) {
			return sprite;
		}
		final Sprite loaded = SpriteLoader.load(ObjectDefinition5.configStore, -245705629 * this.headModelId, 0, (byte) 113);
		if (loaded != null) {
			DefinitionCacheRegistry.put(ObjectDefinition5.modelCache, loaded, this.headModelId * -245705629);
		}
		return loaded;
	}

	/**
	 * Cache-then-load for headModelId with no guard.
	 */
	public Sprite getModelHeadRaw() {
		if (-245705629 * this.headModelId < 0) {
			return null;
		}
		final Sprite sprite = (Sprite) ObjectDefinition5.modelCache.get(-245705629 * this.headModelId);
		if (null != sprite) {
			return sprite;
		}
		final Sprite loaded = SpriteLoader.load(ObjectDefinition5.configStore, -245705629 * this.headModelId, 0, (byte) 39);
		if (loaded != null) {
			DefinitionCacheRegistry.put(ObjectDefinition5.modelCache, loaded, this.headModelId * -245705629);
		}
		return loaded;
	}

	/**
	 * Unguarded modelId lookup, same flow as getModel.
	 */
	public Sprite getModelRaw() {
		if (this.modelId * 1222531073 < 0) {
			return null;
		}
		final Sprite sprite = (Sprite) ObjectDefinition5.modelCache.get(this.modelId * 1222531073);
		if (null != sprite) {
			return sprite;
		}
		final Sprite loaded = SpriteLoader.load(ObjectDefinition5.configStore, this.modelId * 1222531073, 0, (byte) 106);
		if (null != loaded) {
			DefinitionCacheRegistry.put(ObjectDefinition5.modelCache, loaded, 1222531073 * this.modelId);
		}
		return loaded;
	}

	/**
	 * Same modelId lookup as getModelRaw; only the loader's trailing byte argument differs.
	 */
	public Sprite getModelDirect() {
		if (this.modelId * 1222531073 < 0) {
			return null;
		}
		final Sprite sprite = (Sprite) ObjectDefinition5.modelCache.get(this.modelId * 1222531073);
		if (null != sprite) {
			return sprite;
		}
		final Sprite loaded = SpriteLoader.load(ObjectDefinition5.configStore, this.modelId * 1222531073, 0, (byte) 62);
		if (null != loaded) {
			DefinitionCacheRegistry.put(ObjectDefinition5.modelCache, loaded, 1222531073 * this.modelId);
		}
		return loaded;
	}

	/**
	 * Head-model lookup for the given definition; a null argument throws at the first field read.
	 */
	public static Sprite getModelStatic(final ObjectDefinition5 objectDefinition5) {
		if (-245705629 * objectDefinition5.headModelId < 0) {
			return null;
		}
		final Sprite sprite = (Sprite) ObjectDefinition5.modelCache.get(-245705629 * objectDefinition5.headModelId);
		if (null != sprite) {
			return sprite;
		}
		final Sprite loaded = SpriteLoader.load(ObjectDefinition5.configStore, -245705629 * objectDefinition5.headModelId, 0, (byte) 66);
		if (loaded != null) {
			DefinitionCacheRegistry.put(ObjectDefinition5.modelCache, loaded, objectDefinition5.headModelId * -245705629);
		}
		return loaded;
	}

	/**
	 * Another unguarded modelId lookup, equivalent to getModelRaw.
	 */
	public Sprite getModelPlain() {
		if (false | (this.modelId * 1222531073 < 0)) {
			return null;
		}
		final Sprite sprite = (Sprite) ObjectDefinition5.modelCache.get(this.modelId * 1222531073);
		if (null != sprite) {
			return sprite;
		}
		final Sprite loaded = SpriteLoader.load(ObjectDefinition5.configStore, this.modelId * 1222531073, 0, (byte) 99);
		if (null != loaded) {
			DefinitionCacheRegistry.put(ObjectDefinition5.modelCache, loaded, this.modelId * 1222531073);
		}
		return loaded;
	}

	/**
	 * Unguarded secondaryModelId lookup.
	 */
	public Sprite getModelSecondaryRaw() {
		if (false | (-1860698257 * this.secondaryModelId < 0)) {
			return null;
		}
		final Sprite sprite = (Sprite) ObjectDefinition5.modelCache.get(-1860698257 * this.secondaryModelId);
		if (null != sprite) {
			return sprite;
		}
		final Sprite loaded = SpriteLoader.load(ObjectDefinition5.configStore, -1860698257 * this.secondaryModelId, 0, (byte) 112);
		if (loaded != null) {
			DefinitionCacheRegistry.put(ObjectDefinition5.modelCache, loaded, this.secondaryModelId * -1860698257);
		}
		return loaded;
	}

	/**
	 * Same as getModelSecondaryRaw apart from the loader's trailing argument.
	 */
	public Sprite getModelSecondaryPlain() {
		if (-1860698257 * this.secondaryModelId < 0) {
			return null;
		}
		final Sprite sprite = (Sprite) ObjectDefinition5.modelCache.get(-1860698257 * this.secondaryModelId);
		if (null != sprite) {
			return sprite;
		}
		final Sprite loaded = SpriteLoader.load(ObjectDefinition5.configStore, -1860698257 * this.secondaryModelId, 0, (byte) 61);
		if (loaded != null) {
			DefinitionCacheRegistry.put(ObjectDefinition5.modelCache, loaded, this.secondaryModelId * -1860698257);
		}
		return loaded;
	}

	/**
	 * Picks the child definition selected by the current variable value. A varbit, when set, wins
	 * over the varp. Needs configIds to be set by opcode 17 or 18, otherwise the length access
	 * throws. n only drives the guard, which throws on one specific value.
	 */
	public final ObjectDefinition5 resolveChild(final int n) {
		try {
			int index = -1;
			if (false | (-1 != (-79242759 * this.varbitId))) {
				if (n == 681363195) {
					throw new IllegalStateException();
				}
				// ClientUtil2.readBits supplies the varbit's current value, used directly as an
				// index.
				index = ClientUtil2.readBits(this.varbitId * -79242759, -655328562);
			} else if (this.varpId * -2090206511 != -1) {
				if (n == 681363195) {
					throw new IllegalStateException();
				}
				// The decoded varpId indexes VarpTable.values directly, so it must lie within that
				// array.
				index = VarpTable.values[this.varpId * -2090206511];
			}
			int childId;
			if (index >= 0) {
				// Indices 0 to length - 2 are regular entries; with length 4 an index of 1 gives
				// configIds[1], while 3 or more falls to configIds[3].
				if (index < this.configIds.length - 1) {
					childId = this.configIds[index];
				} else {
					if (n == 681363195) {
						throw new IllegalStateException();
					}
					childId = this.configIds[this.configIds.length - 1];
				}
			} else {
				// A negative index, including the -1 left when neither variable is set, also takes
				// the fallback slot.
				childId = this.configIds[this.configIds.length - 1];
			}
			if (-1 != childId) {
				if (n == 681363195) {
					throw new IllegalStateException();
				}
				// A child id of -1 gives null; any other id goes through
				// ByteCodec.loadCachedEntry.
				return ByteCodec.loadCachedEntry(childId, (short) 514);
			} else {
				return null;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("iv.ah(").append(')').toString());
		}
	}

	/**
	 * Seeds each field with its stored default constant; brightness, shadeOffset and ambient start
	 * at zero and name at the empty string, so formatName works on a definition with no opcode 8.
	 */
	ObjectDefinition5() {
		this.weight = 1609222515;
		this.scale = -2018544366;
		this.altModelId = 118957637;
		this.headModelId = 401191605;
		this.secondaryModelId = 771473521;
		this.modelId = -1969334273;
		this.brightness = ObjectDefinition5.ZERO;
		this.shadeOffset = ObjectDefinition5.ZERO;
		this.rotation = 980436523;
		this.name = "";
		this.lightness = 524227285;
		this.ambient = ObjectDefinition5.ZERO;
		this.varbitId = -1516279881;
		this.varpId = 674587087;
	}

	/**
	 * Installs the three stores the loaders read. The first serves load's files, the second
	 * sprites and textures, and the third is passed to TextureLoader. Also refreshes the signature
	 * hash and stamp, so GameEngine.mainClient and ClanSetStringVarEffect.config must already be set.
	 */
	public static void configure(final AbstractArchive configStore, final AbstractArchive configStore3, final AbstractArchive configStore2) {
		UrlResource.sharedHandler = configStore;
		ObjectDefinition5.configStore = configStore3;
		RegionUtil.sceneLoader = configStore2;
		// The signature hash combines Arrays.hashCode of the signers of
		// mainClient.signedComponent's class, shifted right by two and scaled, with a term that
		// depends on ClientStateSwap.assertionsOff.
		final ClientConfig config = client.clientConfig;
		config.signatureHash = (Arrays.hashCode(((Object) GameEngine.mainClient.signedComponent).getClass().getSigners()) >> 2) * -992178176 - 1991103520
				+ ((ClientStateSwap.assertionsOff ? 1 : 0) - 1) * 1537753088;
		// Computed after signatureHash is written, so computeStamp sees the new hash if it reads
		// it.
		config.stamp = client.computeStamp();
	}

	/**
	 * Static form of resolveFinal: same varbit-then-varp choice and fallback rule, no guard or
	 * wrapping. A null argument throws before any lookup.
	 */
	public static ObjectDefinition5 resolveStatic(final ObjectDefinition5 objectDefinition5) {
		if (objectDefinition5 == null) {
			objectDefinition5.getModelSecondaryRaw();
		}
		int index = -1;
		if (-1 != objectDefinition5.varbitId * -79242759) {
			index = ClientUtil2.readBits(objectDefinition5.varbitId * -79242759, -1868101952);
		} else if (objectDefinition5.varpId * -2090206511 != -1) {
			index = VarpTable.values[objectDefinition5.varpId * -2090206511];
		}
		int childId;
		if (index >= 0 && index < objectDefinition5.configIds.length - 1) {
			childId = objectDefinition5.configIds[index];
		} else {
			childId = objectDefinition5.configIds[objectDefinition5.configIds.length - 1];
		}
		if (-1 != childId) {
			return ByteCodec.loadCachedEntry(childId, (short) 514);
		}
		return null;
	}

	/**
	 * Opcode loop like readBody, run on the given definition; it stops on a zero byte, and an
	 * empty stream lets readUnsignedByte's own failure propagate.
	 */
	public static void decodeAll(final ObjectDefinition5 objectDefinition5, final ByteBuffer buffer) {
		if (objectDefinition5 == null) {
			objectDefinition5.getModelPlain();
		}
		while (true) {
			final int intUnencrypted = buffer.readUnsignedByte(-1015630491);
			if (intUnencrypted == 0) {
				return;
			}
			objectDefinition5.readField(buffer, intUnencrypted, 374354859);
		}
	}

	/**
	 * Static twin of readSwitch applied to the given definition; a null definition throws before
	 * any bytes are read.
	 */
	public static void decodeStatic(final ObjectDefinition5 objectDefinition5, final ByteBuffer byteBuffer, final int n) {
		if (objectDefinition5 == null) {
			objectDefinition5.getModelByVar();
		}
		if (1 == n) {
			objectDefinition5.textureId = byteBuffer.readBigId((byte) 1) * -346389573;
		} else if (n == 2) {
			objectDefinition5.weight = byteBuffer.readInt((byte) 1) * 756364941;
		} else if (3 == n) {
			objectDefinition5.altModelId = byteBuffer.readBigId((byte) 57) * -118957637;
		} else if (n == 4) {
			objectDefinition5.secondaryModelId = byteBuffer.readBigId((byte) -43) * -771473521;
		} else if (5 == n) {
			objectDefinition5.headModelId = byteBuffer.readBigId((byte) 41) * -401191605;
		} else if (6 == n) {
			objectDefinition5.modelId = byteBuffer.readBigId((byte) 31) * 1969334273;
		} else if (n == 7) {
			objectDefinition5.brightness = byteBuffer.readSignedShort(759342677) * -1582779821;
		} else if (8 == n) {
			objectDefinition5.name = byteBuffer.readString((byte) -116);
		} else if (9 == n) {
			objectDefinition5.scale = byteBuffer.readUnsignedShort((short) -8246) * -581046429;
		} else if (10 == n) {
			objectDefinition5.shadeOffset = byteBuffer.readSignedShort(1068587663) * 368036969;
		} else if (n == 11) {
			objectDefinition5.rotation = 0;
		} else if (12 == n) {
			objectDefinition5.lightness = byteBuffer.readUnsignedByte(303983430) * -524227285;
		} else if (n == 13) {
			objectDefinition5.ambient = byteBuffer.readSignedShort(-1256098507) * -1027733655;
		} else if (n == 14) {
			objectDefinition5.rotation = byteBuffer.readUnsignedShort((short) -243) * -980436523;
		} else if (17 == n || 18 == n) {
			// As in readField, 65535 for either variable id marks it absent and restores the
			// constructor's stored value.
			objectDefinition5.varbitId = byteBuffer.readUnsignedShort((short) 11237) * 1516279881;
			if (65535 == objectDefinition5.varbitId * -79242759) {
				objectDefinition5.varbitId = -1516279881;
			}
			objectDefinition5.varpId = byteBuffer.readUnsignedShort((short) -7892) * -674587087;
			if (65535 == objectDefinition5.varpId * -2090206511) {
				objectDefinition5.varpId = 674587087;
			}
			int defaultId = -1;
			if (n == 18) {
				defaultId = byteBuffer.readUnsignedShort((short) -11788);
				if (65535 == defaultId) {
					defaultId = -1;
				}
			}
			final int count = byteBuffer.readUnsignedByte(-1089280015);
			objectDefinition5.configIds = new int[2 + count];
			for (int i = 0; i <= count; i++) {
				objectDefinition5.configIds[i] = byteBuffer.readUnsignedShort((short) 10769);
				if (objectDefinition5.configIds[i] == 65535) {
					objectDefinition5.configIds[i] = -1;
				}
			}
			objectDefinition5.configIds[count + 1] = defaultId;
		}
	}

	/**
	 * Same flow as load, sharing definitionCache keyed by n.
	 */
	public static ObjectDefinition5 loadAlt(final int n) {
		ObjectDefinition5 objectDefinition5 = (ObjectDefinition5) ObjectDefinition5.definitionCache.get(n);
		if (objectDefinition5 != null) {
			return objectDefinition5;
		}
		final byte[] byFileKey = UrlResource.sharedHandler.getFile(32, n, -969222751);
		objectDefinition5 = new ObjectDefinition5();
		if (byFileKey != null) {
			objectDefinition5.readBody(new ByteBuffer(byFileKey), -1929274474);
		}
		DefinitionCacheRegistry.put(ObjectDefinition5.definitionCache, objectDefinition5, n);
		return objectDefinition5;
	}

	/**
	 * Same resolution as resolveStatic; a null argument fails on a call to resolveFinal instead.
	 */
	public static ObjectDefinition5 resolveStaticAlt(final ObjectDefinition5 objectDefinition5) {
		if (objectDefinition5 == null) {
			objectDefinition5.resolveFinal();
		}
		int index = -1;
		if (-1 != objectDefinition5.varbitId * -79242759) {
			index = ClientUtil2.readBits(objectDefinition5.varbitId * -79242759, -590252796);
		} else if (objectDefinition5.varpId * -2090206511 != -1) {
			index = VarpTable.values[objectDefinition5.varpId * -2090206511];
		}
		int childId;
		if (index >= 0 && index < objectDefinition5.configIds.length - 1) {
			childId = objectDefinition5.configIds[index];
		} else {
			childId = objectDefinition5.configIds[objectDefinition5.configIds.length - 1];
		}
		if (-1 != childId) {
			return ByteCodec.loadCachedEntry(childId, (short) 514);
		}
		return null;
	}

	/**
	 * Third copy of the opcode switch; editing the format means changing readField, readSwitch,
	 * decodeStatic and this method together.
	 */
	void readSwitchAlt(final ByteBuffer byteBuffer, final int n) {
		if (1 == n) {
			this.textureId = byteBuffer.readBigId((byte) 1) * -346389573;
		} else if (n == 2) {
			this.weight = byteBuffer.readInt((byte) 1) * 756364941;
		} else if (3 == n) {
			this.altModelId = byteBuffer.readBigId((byte) 30) * -118957637;
		} else if (n == 4) {
			this.secondaryModelId = byteBuffer.readBigId((byte) -28) * -771473521;
		} else if (5 == n) {
			this.headModelId = byteBuffer.readBigId((byte) 30) * -401191605;
		} else if (6 == n) {
			this.modelId = byteBuffer.readBigId((byte) -72) * 1969334273;
		} else if (n == 7) {
			this.brightness = byteBuffer.readSignedShort(-461720531) * -1582779821;
		} else if (8 == n) {
			this.name = byteBuffer.readString((byte) -24);
		} else if (9 == n) {
			this.scale = byteBuffer.readUnsignedShort((short) 4791) * -581046429;
		} else if (10 == n) {
			this.shadeOffset = byteBuffer.readSignedShort(1020033331) * 368036969;
		} else if (n == 11) {
			this.rotation = 0;
		} else if (12 == n) {
			this.lightness = byteBuffer.readUnsignedByte(111486822) * -524227285;
		} else if (n == 13) {
			this.ambient = byteBuffer.readSignedShort(1691569701) * -1027733655;
		} else if (n == 14) {
			this.rotation = byteBuffer.readUnsignedShort((short) -6560) * -980436523;
		} else if (17 == n || 18 == n) {
			this.varbitId = byteBuffer.readUnsignedShort((short) 11941) * 1516279881;
			if (65535 == this.varbitId * -79242759) {
				this.varbitId = -1516279881;
			}
			this.varpId = byteBuffer.readUnsignedShort((short) -11648) * -674587087;
			if (65535 == this.varpId * -2090206511) {
				this.varpId = 674587087;
			}
			int defaultId = -1;
			if (n == 18) {
				defaultId = byteBuffer.readUnsignedShort((short) -4194);
				if (65535 == defaultId) {
					defaultId = -1;
				}
			}
			final int count = byteBuffer.readUnsignedByte(181550275);
			this.configIds = new int[2 + count];
			for (int i = 0; i <= count; i++) {
				this.configIds[i] = byteBuffer.readUnsignedShort((short) 15369);
				if (this.configIds[i] == 65535) {
					this.configIds[i] = -1;
				}
			}
			this.configIds[count + 1] = defaultId;
		}
	}

	/**
	 * Same flow as load, sharing the same cache keyed by n.
	 */
	public static ObjectDefinition5 loadSecondary(final int n) {
		ObjectDefinition5 objectDefinition5 = (ObjectDefinition5) ObjectDefinition5.definitionCache.get(n);
		if (objectDefinition5 != null) {
			return objectDefinition5;
		}
		final byte[] byFileKey = UrlResource.sharedHandler.getFile(32, n, 1690677648);
		objectDefinition5 = new ObjectDefinition5();
		if (byFileKey != null) {
			objectDefinition5.readBody(new ByteBuffer(byFileKey), -2055123713);
		}
		DefinitionCacheRegistry.put(ObjectDefinition5.definitionCache, objectDefinition5, n);
		return objectDefinition5;
	}

	/**
	 * Same as resolveChild without the guard or the exception wrapping.
	 */
	public final ObjectDefinition5 resolveFinalAlt() {
		int index = -1;
		if (-1 != this.varbitId * -79242759) {
			index = ClientUtil2.readBits(this.varbitId * -79242759, -673384307);
		} else if (this.varpId * -2090206511 != -1) {
			index = VarpTable.values[this.varpId * -2090206511];
		}
		int childId;
		if (index >= 0 && index < this.configIds.length - 1) {
			childId = this.configIds[index];
		} else {
			childId = this.configIds[this.configIds.length - 1];
		}
		if (-1 != childId) {
			return ByteCodec.loadCachedEntry(childId, (short) 514);
		}
		return null;
	}

	/**
	 * Identical to resolveFinalAlt; only the readBits trailing argument differs.
	 */
	public final ObjectDefinition5 resolveFinal() {
		int index = -1;
		if (-1 != this.varbitId * -79242759) {
			index = ClientUtil2.readBits(this.varbitId * -79242759, -656910705);
		} else if (this.varpId * -2090206511 != -1) {
			index = VarpTable.values[this.varpId * -2090206511];
		}
		int childId;
		if (index >= 0 && index < this.configIds.length - 1) {
			childId = this.configIds[index];
		} else {
			childId = this.configIds[this.configIds.length - 1];
		}
		if (-1 != childId) {
			return ByteCodec.loadCachedEntry(childId, (short) 514);
		}
		return null;
	}

	/**
	 * Alt-model lookup for the given definition; the guard throws when n is at or below its
	 * threshold.
	 */
	public static Sprite getModelStatic3(final ObjectDefinition5 objectDefinition5, final int n) {
		if (objectDefinition5 == null) {
			objectDefinition5.getTextureSprite(n);
		}
		try {
			if (142279539 * objectDefinition5.altModelId < 0) {
				if (n <= 366238328) {
					throw new IllegalStateException();
				}
				return null;
			}
			final Sprite sprite = (Sprite) ObjectDefinition5.modelCache.get(142279539 * objectDefinition5.altModelId);
			if (sprite != null) {
				if (n <= 366238328) {
					throw new IllegalStateException();
				}
				return sprite;
			}
			final Sprite loaded = SpriteLoader.load(ObjectDefinition5.configStore, 142279539 * objectDefinition5.altModelId, 0, (byte) 49);
			if (null != loaded) {
				if (n <= 366238328) {
					throw new IllegalStateException();
				}
				DefinitionCacheRegistry.put(ObjectDefinition5.modelCache, loaded, 142279539 * objectDefinition5.altModelId);
			}
			return loaded;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("iv.ae(").append(')').toString());
		}
	}

	/**
	 * Treats textureId as a sprite id: a negative decoded id yields null, otherwise the sprite is
	 * fetched through modelCache and SpriteLoader, so texture and model ids share one key space
	 * there.
	 */
	public Sprite getTextureSprite(final int n) {
		try {
			if (-1247032973 * this.textureId < 0) {
				if (n >= -218914841) {
					throw new IllegalStateException();
				}
				return null;
			}
			final Sprite sprite = (Sprite) ObjectDefinition5.modelCache.get(-1247032973 * this.textureId);
			if (null != sprite) {
				if (n >= -218914841) {
					throw new IllegalStateException();
				}
				return sprite;
			}
			final Sprite loaded = SpriteLoader.load(ObjectDefinition5.configStore, -1247032973 * this.textureId, 0, (byte) 100);
			if (loaded != null) {
				if (n >= -218914841) {
					throw new IllegalStateException();
				}
				DefinitionCacheRegistry.put(ObjectDefinition5.modelCache, loaded, this.textureId * -1247032973);
			}
			return loaded;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("iv.ac(").append(')').toString());
		}
	}

	/**
	 * Reports whether key is the current session's key or, failing that, matches one of the
	 * group's entries through KeyLookup with flag. A null key returns false before either check; a
	 * null group throws first.
	 */
	public static boolean containsKey(final Group group, final String key, final boolean flag) {
		if (group == null) {
			group.validate();
		}
		if (key == null) {
			return false;
		}
		if (key.equals(Session.current.key)) {
			return true;
		}
		if (KeyLookup.matches(group.entries, key, flag, (byte) 16)) {
			return true;
		}
		return false;
	}

	/**
	 * Installs the stores in the same positions as configure; the parameter names follow the
	 * positions here.
	 */
	public static void configureAlt(final AbstractArchive configStore, final AbstractArchive configStore2, final AbstractArchive configStore3) {
		UrlResource.sharedHandler = configStore;
		ObjectDefinition5.configStore = configStore2;
		RegionUtil.sceneLoader = configStore3;
		final ClientConfig config = client.clientConfig;
		config.signatureHash = (Arrays.hashCode(((Object) GameEngine.mainClient.signedComponent).getClass().getSigners()) >> 2) * -992178176 - 1991103520
				+ ((ClientStateSwap.assertionsOff ? 1 : 0) - 1) * 1537753088;
		config.stamp = client.computeStamp();
	}

	/**
	 * Identical to configureAlt.
	 */
	public static void configureAlt2(final AbstractArchive configStore, final AbstractArchive configStore2, final AbstractArchive configStore3) {
		UrlResource.sharedHandler = configStore;
		ObjectDefinition5.configStore = configStore2;
		RegionUtil.sceneLoader = configStore3;
		final ClientConfig config = client.clientConfig;
		config.signatureHash = (Arrays.hashCode(((Object) GameEngine.mainClient.signedComponent).getClass().getSigners()) >> 2) * -992178176 - 1991103520
				+ ((ClientStateSwap.assertionsOff ? 1 : 0) - 1) * 1537753088;
		config.stamp = client.computeStamp();
	}

	/**
	 * Identical to configureAlt and configureAlt2.
	 */
	public static void configureAlt3(final AbstractArchive configStore, final AbstractArchive configStore2, final AbstractArchive configStore3) {
		UrlResource.sharedHandler = configStore;
		ObjectDefinition5.configStore = configStore2;
		RegionUtil.sceneLoader = configStore3;
		final ClientConfig config = client.clientConfig;
		config.signatureHash = (Arrays.hashCode(((Object) GameEngine.mainClient.signedComponent).getClass().getSigners()) >> 2) * -992178176 - 1991103520
				+ ((ClientStateSwap.assertionsOff ? 1 : 0) - 1) * 1537753088;
		config.stamp = client.computeStamp();
	}

	/**
	 * Static form of getTextureRaw for the given definition; a null argument throws at the first
	 * field read.
	 */
	public static BitmapFont getTextureStatic(final ObjectDefinition5 objectDefinition5) {
		if (-1 == (-1247032973 * objectDefinition5.textureId)) {
			return null;
		}
		final BitmapFont font = (BitmapFont) ObjectDefinition5.textureCache.get(objectDefinition5.textureId * -1247032973);
		if (font != null) {
			return font;
		}
		final BitmapFont loaded = TextureLoader.load(ObjectDefinition5.configStore, RegionUtil.sceneLoader, objectDefinition5.textureId * -1247032973, 0, 295869013);
		if (loaded != null) {
			DefinitionCacheRegistry.put(ObjectDefinition5.textureCache, loaded, objectDefinition5.textureId * -1247032973);
		}
		return loaded;
	}

	/**
	 * Recomputes actor.width from widthMode against n and actor.height from heightMode against n2,
	 * then applies aspect modes, flags special actors and queues the resize handler when b is set
	 * and the size changed. n3 only feeds the guards.
	 */
	static void updateActor(final Actor actor, final int n, final int n2, final boolean b, final int n3) {
		try {
			// Snapshots the decoded size before any change so the resize check at the end can
			// compare old against new.
			final int n4 = (-1444040365) * actor.width;
			final int n5 = -171267385 * actor.height;
			if (0 == (716410813 * actor.widthMode)) {
				if (n3 >= 1360305513) {
					throw new IllegalStateException();
				}
				// Mode 0 uses the raw width as is; mode 1 subtracts it from n.
				actor.width = -131564483 * actor.rawWidth;
			} else if (1 == (716410813 * actor.widthMode)) {
				if (n3 >= 1360305513) {
					return;
				}
				actor.width = -1669219621 * (n - actor.rawWidth * -1132497721);
			} else if (actor.widthMode * 716410813 == 2) {
				if (n3 >= 1360305513) {
					throw new IllegalStateException();
				}
				// Mode 2 treats the raw value as a fraction in 1/16384 units: with raw 8192 and n
				// 800, (800 * 8192) >> 14 gives 400.
				actor.width = (n * (actor.rawWidth * -1132497721) >> 14) * -1669219621;
			}
			if (actor.heightMode * -2106718045 == 0) {
				actor.height = -1662687619 * actor.rawHeight;
			} else if (1 == (actor.heightMode * -2106718045)) {
				actor.height = -237570313 * (n2 - -872174293 * actor.rawHeight);
			} else if ((actor.heightMode * -2106718045) == 2) {
				if (n3 >= 1360305513) {
					return;
				}
				actor.height = -237570313 * (-872174293 * actor.rawHeight * n2 >> 14);
			}
			// Mode 4 keeps the aspect ratio against the other dimension
			if (4 == (716410813 * actor.widthMode)) {
				// Runs after height is settled, so a mode-4 width uses the new height; with aspect
				// 16:9 and height 180 the width becomes 320. A zero aspectHeight throws
				// ArithmeticException, which the catch wraps.
				actor.width = actor.aspectWidth * -898085333 * (-171267385 * actor.height) / (-1392439829 * actor.aspectHeight) * -1669219621;
			}
			// Height mode 4 uses the width just computed, so when both modes are 4 the height
			// follows the new width.
			if (actor.heightMode * -2106718045 == 4) {
				if (n3 >= 1360305513) {
					throw new IllegalStateException();
				}
				actor.height = actor.aspectHeight * -1392439829 * (-1444040365 * actor.width) / (-898085333 * actor.aspectWidth) * -237570313;
			}
			// An actor with content type 1337 becomes client.viewportActor.
			if ((-90114151) * actor.contentType == 1337) {
				if (n3 >= 1360305513) {
					return;
				}
				client.viewportActor = actor;
			}
			// Type 12 actors pass their new size on to the attachment returned by
			// Actor.getAttachment.
			if (2142577369 * actor.type == 12) {
				if (n3 >= 1360305513) {
					throw new IllegalStateException();
				}
				Actor.getAttachment(actor, 694504439).resize(-1444040365 * actor.width, -171267385 * actor.height, 1453817202);
			}
			if (b) {
				if (n3 >= 1360305513) {
					throw new IllegalStateException();
				}
				if (actor.resizeHandler != null) {
					if (n3 >= 1360305513) {
						throw new IllegalStateException();
					}
					// Only queue the handler when the size actually changed
					if (-1444040365 * actor.width == n4) {
						if (n3 >= 1360305513) {
							throw new IllegalStateException();
						}
						if ((-171267385) * actor.height == n5) {
							return;
						}
						if (n3 >= 1360305513) {
							throw new IllegalStateException();
						}
					}
					// The queued request carries the actor as source and its resizeHandler as
					// arguments for later processing from client.pendingRequests.
					final Request request = new Request();
					request.source = actor;
					request.arguments = actor.resizeHandler;
					client.pendingRequests.add(request);
				}
			}
			return;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("iv.mr(").append(')').toString());
		}
	}
}
