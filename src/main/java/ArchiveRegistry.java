/**
 * The config archive as the table definitions and the client variables read it (configStore
 * and configArchive are both set to it). The loader that opens the archives at start sets them.
 */
public class ArchiveRegistry {

	/** Config archive: table rows are group 38. */
	public static AbstractArchive configStore;

	/** Config archive: client variables are group 19. */
	public static AbstractArchive configArchive;
}
