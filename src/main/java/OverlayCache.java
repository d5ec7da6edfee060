/**
 * Floor overlay definitions by id, read from group 4 of the config archive (stand-in group) and
 * kept once read.
 */
public class OverlayCache {

	static final int GROUP = 4;

	static AbstractArchive archive;
	static final DefinitionCacheRegistry cache = new DefinitionCacheRegistry(64);

	/** The definition, or null when the archive has no such file. */
	static OverlayDefinition get(int id, byte guard) {
		// The key is widened to long here and in put below; the two must match.
		OverlayDefinition definition = (OverlayDefinition) cache.get((long) id);
		if (definition != null) {
			return definition;
		}
		if (archive == null) {
			return null;
		}
		byte[] data = archive.getFile(GROUP, id, 0);
		// A missing file is not cached, so every request for it reads the archive again.
		if (data == null) {
			return null;
		}
		definition = new OverlayDefinition();
		definition.decode(new ByteBuffer(data));
		DefinitionCacheRegistry.put(cache, definition, (long) id);
		return definition;
	}
}
