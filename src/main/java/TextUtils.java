/**
 * Text helpers for names.
 */
public class TextUtils {
	/**
	 * The name with its tags removed (the <lt>, <gt> and <br> tags become their characters), as
	 * chat shows it.
	 */
	static String normalizeName(String name, int guard) {
		if (name == null) {
			// Null goes to decodeTags and is never cached.
			return TextCodec.decodeTags(name, (byte) 2);
		}

		// The hash as an unsigned long is the key; cached[0] tells apart names that share a hash.
		long key = name.hashCode() & 0xffffffffL;
		String[] cached = (String[]) instance.get(key);
		if (cached != null && cached[0].equals(name)) {
			return cached[1];
		}

		String normalized = TextCodec.decodeTags(name, (byte) 2);
		DefinitionCacheRegistry.put(instance, new String[] {name, normalized}, key);
		return normalized;
	}

	/** Names already turned into their display form, emptied with the other caches (Holder.warmUp). */
	static DefinitionCacheRegistry instance = new DefinitionCacheRegistry(64);
}
