/**
 * A definition whose group in Archives.definitionArchive is named by its id (see
 * HttpConnector.loadCachedDefinition). No code in this client reads its fields, so it keeps its
 * record as it was read.
 */
public class Definition {
	/** Loaded definitions, keyed by id << 16. */
	static DefinitionCacheRegistry cache = new DefinitionCacheRegistry(64);

	/** The encoded record. */
	final byte[] data;

	Definition(byte[] data) {
		// The array is kept as given. DefinitionDecoder.decode passes a clone, so the decoder's
		// input is not shared.
		this.data = data;
	}
}
