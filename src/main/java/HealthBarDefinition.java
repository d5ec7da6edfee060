/**
 * A health bar definition (config group 33): how long a bar stays up and when it starts fading,
 * its width and padding, the step its fill moves in, and the front and back sprites. The int
 * fields are stored times the inverse of the constant their readers multiply by: lifetime
 * and duration (read times 1480998725), fadeStart (445246779), width (1578119937), padding (-1388582271),
 * interpolationStep (-1828387355), id (645274507).
 *
 * Opcodes (stand-in layout): 1 lifetime and 2 fade start as unsigned shorts, 3 width, 4 padding
 * and 5 interpolation step as bytes, 6 front and 7 back sprite as smarts (-1 for none).
 */
public class HealthBarDefinition extends BaseDefinition {

	/** Decoded definitions by id. */
	public static DefinitionCacheRegistry cache = new DefinitionCacheRegistry(64);
	/** Front sprites by sprite id. */
	public static DefinitionCacheRegistry modelCache = new DefinitionCacheRegistry(64);
	/** Back sprites by sprite id. */
	public static DefinitionCacheRegistry animCache = new DefinitionCacheRegistry(64);
	/** The config archive the definitions are read from. */
	public static AbstractArchive primaryStore;
	/** The sprite archive of the bar sprites. */
	public static AbstractArchive secondaryStore;
	/** Centre x of the bounds SceneMath tests against, stored times -1275761129. */
	static int boundsCenterX;

	int id;
	/**
	 * Defaults below hold when the matching opcode is absent: lifetime 70, fade start -1, width
	 * 30, padding 0, interpolation step 1 and no sprites.
	 */
	int lifetime = 70 * -1823114355;
	/** The same value as lifetime, as the health bar queue reads it. */
	int duration = 70 * -1823114355;
	int fadeStart = -1 * 2074239987;
	int width = 30 * -518468351;
	int padding;
	int interpolationStep = 1 * -1427460115;
	/**
	 * -1 means no sprite; loadSprite then returns null without touching a cache.
	 */
	int frontSpriteId = -1;
	int backSpriteId = -1;

	/** Reads opcodes until opcode 0. */
	void decode(ByteBuffer buffer, int guard) {
		while (true) {
			// decodeEntry reads no bytes for an opcode it does not know, so whatever follows that
			// opcode is taken as the next opcode.
			int opcode = buffer.readUnsignedByte(0);
			if (opcode == 0) {
				return;
			}
			this.decodeEntry(buffer, opcode, (byte) 0);
		}
	}

	/** decode, as HealthBarUpdate.readEntries calls it. */
	void decodeAll(ByteBuffer buffer) {
		this.decode(buffer, 0);
	}

	void decodeEntry(ByteBuffer buffer, int opcode, byte guard) {
		if (opcode == 1) {
			this.lifetime = buffer.readUnsignedShort(0) * -1823114355;
			// Copies the stored value, so after decoding duration always equals lifetime.
			this.duration = this.lifetime;
		} else if (opcode == 2) {
			this.fadeStart = buffer.readUnsignedShort(0) * 2074239987;
		} else if (opcode == 3) {
			this.width = buffer.readUnsignedByte(0) * -518468351;
		} else if (opcode == 4) {
			this.padding = buffer.readUnsignedByte(0) * 586306945;
		} else if (opcode == 5) {
			this.interpolationStep = buffer.readUnsignedByte(0) * -1427460115;
		} else if (opcode == 6) {
			this.frontSpriteId = buffer.readSmartOrMinusOne(0);
		} else if (opcode == 7) {
			this.backSpriteId = buffer.readSmartOrMinusOne(0);
		}
	}

	public Sprite getFrontSprite(byte guard) {
		return loadSprite(modelCache, this.frontSpriteId);
	}

	public Sprite getBackSprite(int guard) {
		return loadSprite(animCache, this.backSpriteId);
	}

	/** The sprite from the cache, or loaded and cached; null for no sprite or while loading. */
	static Sprite loadSprite(DefinitionCacheRegistry sprites, int spriteId) {
		// Any negative id, not just -1, counts as no sprite.
		if (spriteId < 0) {
			return null;
		}
		Sprite sprite = (Sprite) sprites.get(spriteId);
		if (sprite == null) {
			// A null result is not cached, so every call tries the load again until the sprite is
			// available.
			sprite = SpriteLoader.load(secondaryStore, spriteId, 0, (byte) 0);
			if (sprite != null) {
				DefinitionCacheRegistry.put(sprites, sprite, spriteId);
			}
		}
		return sprite;
	}
}
