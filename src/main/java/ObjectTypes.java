/**
 * Reads object (loc) definitions from their group of the config archive and keeps the decoded
 * ones by id.
 */
public class ObjectTypes {

	/** Object definitions are files of this group of the config archive. */
	static final int CONFIG_GROUP = 6;

	static DefinitionCacheRegistry cache = new DefinitionCacheRegistry(64);

	ObjectTypes() {
	}

	/**
	 * The definition of object id from the cache, else read from the config archive and cached;
	 * an id without a file gives a definition with the defaults (no models, one tile).
	 */
	static ObjectType get(int id, byte guard) {
		ObjectType definition = (ObjectType) cache.get(id);
		if (definition != null) {
			return definition;
		}
		// A definition is built and cached even when there is no archive yet. A later archive does
		// not replace it, because the cache is checked first.
		definition = new ObjectType(id);
		byte[] data = ArchiveRegistry.configArchive == null ? null : ArchiveRegistry.configArchive.getFile(CONFIG_GROUP, id, 0);
		if (data != null) {
			definition.decode(new ByteBuffer(data));
		}
		DefinitionCacheRegistry.put(cache, definition, id);
		return definition;
	}
}
