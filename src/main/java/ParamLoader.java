/**
 * Loads param definitions (group 11 of the config archive) and keeps them by id.
 */
public class ParamLoader {

	static final int CONFIG_GROUP = 11;
	static DefinitionCacheRegistry cache = new DefinitionCacheRegistry(64);

	/**
	 * The definition of param id, from the cache or read and cached; an id without a file gives
	 * an int param with default 0.
	 */
	static ParamDefinition get(int id, byte guard) {
		ParamDefinition param = (ParamDefinition) cache.get(id);
		if (param != null) {
			return param;
		}
		param = new ParamDefinition();
		byte[] data = ArchiveRegistry.configArchive == null ? null : ArchiveRegistry.configArchive.getFile(CONFIG_GROUP, id, 0);
		if (data != null) {
			param.decode(new ByteBuffer(data));
		}
		// The definition is cached even when no file was found. An id asked for before the config
		// archive exists keeps its empty int definition after the archive loads.
		DefinitionCacheRegistry.put(cache, param, id);
		return param;
	}
}
