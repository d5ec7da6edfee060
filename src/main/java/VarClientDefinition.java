/**
 * Definition of one client variable (varc): whether its value persists, that is, is saved to the
 * client-variable file (see VarClientStore). Loaded by id from group 19 of the config archive and
 * cached. Record format (the project's own, as its update server writes it): opcodes until a 0
 * byte; opcode 2 (no data) marks the variable as persisting. Other opcodes carry no data.
 */
public class VarClientDefinition extends BaseDefinition {

	/** The config archive; set with ArchiveRegistry.configArchive when the archives open. */
	static AbstractArchive archive;

	static DefinitionCacheRegistry cache = new DefinitionCacheRegistry(64);

	/** Saved to the client-variable file when set. */
	public boolean persists;

	VarClientDefinition() {
	}

	void decode(ByteBuffer buffer, int guard) {
		while (true) {
			int opcode = buffer.readUnsignedByte(guard);
			if (opcode == 0) {
				return;
			}

			// Only the opcode byte is consumed per step, so a record of 2, 2, 0 is valid and just
			// sets persists.
			if (opcode == 2) {
				// Nothing here clears the flag.
				this.persists = true;
			}
		}
	}
}
