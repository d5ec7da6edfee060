/**
 * Base of a ValueCodec: the owner it was made for, the language its text is in and the id of its
 * archive. archiveId is stored times 42739351 and read times -726288089.
 */
public abstract class ConfigArchive {

	final ResourceOwner owner;
	final Language language;
	int archiveId;

	protected ConfigArchive(ResourceOwner owner, Language language, int id) {
		this.owner = owner;
		this.language = language;
		// Subclasses must read archiveId through its decoding multiplier rather than use the
		// stored value.
		this.archiveId = id * 42739351;
	}

	/** The value stored under id, or null when there is none. */
	public abstract Object getEntryValue(int id);
}
