/**
 * The cache archives that definitions read, by role. The loader that opens the archives at start
 * sets them; the definitions read their files from them.
 */
public class ArchiveRegistry {

	/** Config archive: definitions by group (12 sequences, 38 table rows, 39 tables, ...). */
	public static ConfigStore configArchive;

	/** Animation frames, one group per frame set. */
	public static ConfigStore frames;

	/** Animation bases (AnimHeader), one group per base. */
	public static ConfigStore bases;

	/** Skeletal animations, a group per 65536 ids. */
	public static ConfigStore skeletalAnimations;

	/** Sprite archive, one group per sprite file. */
	public static ConfigStore sprites;
}
