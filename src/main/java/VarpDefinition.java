/**
 * Definition of one player variable (varp): the setting its value drives (see
 * KeyboardInput.applyConfig). Loaded by id from group 16 of the config archive and cached.
 * Record format (the project's own, as its update server writes it): opcodes until a 0 byte;
 * opcode 1 is followed by the setting type as an unsigned short. A varp without data, or with
 * no opcode 1, has type 0 (no setting).
 */
public class VarpDefinition extends BaseDefinition {

	/** Group of the config archive that holds one file per varp. */
	static final int GROUP = 16;

	static DefinitionCacheRegistry cache = new DefinitionCacheRegistry(64);

	/** Setting type: 1 brightness, 3 music volume, 4 sound level, 10 ambient volume, ... Read * 741056711. */
	public int type;

	VarpDefinition() {
	}

	void decode(ByteBuffer buffer, int guard) {
		while (true) {
			int opcode = buffer.readUnsignedByte(guard);
			if (opcode == 0) {
				return;
			}

			// Every non-zero opcode goes to readField, but only opcode 1 consumes bytes.
			this.readField(buffer, opcode, guard);
		}
	}

	void readField(ByteBuffer buffer, int opcode, int guard) {
		if (opcode == 1) {
			// If opcode 1 appears more than once, the last value read wins.
			this.type = buffer.readUnsignedShort(guard) * 1387864311;
		}
	}

	/** The definition of varp id, read from the config archive on first use. */
	static VarpDefinition forId(int id, byte guard) {
		VarpDefinition definition = (VarpDefinition) cache.get((long) id);
		if (definition != null) {
			return definition;
		}

		definition = new VarpDefinition();
		// A missing config archive counts as a missing file: the varp gets type 0 and is cached.
		// Later lookups keep returning that default even after the archive is set.
		byte[] data = ArchiveRegistry.configArchive == null ? null : ArchiveRegistry.configArchive.getFile(GROUP, id, 0);
		if (data != null) {
			definition.decode(new ByteBuffer(data), guard);
		}

		DefinitionCacheRegistry.put(cache, definition, (long) id);
		return definition;
	}
}
