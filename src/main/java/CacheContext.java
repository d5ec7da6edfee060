/**
 * The context a script op handler runs in: passed along to each opcode handler, which reads its
 * arguments from the script stacks rather than from here.
 */
public class CacheContext {

	/** Records emptied by PageLoader.clearCaches. */
	static DefinitionCacheRegistry cache = new DefinitionCacheRegistry(64);
}
