/**
 * The language text is written in. Instances are compared by identity. In withTilde (Spanish) the
 * tilde on N is kept when ArchiveFileRequest.foldAccent folds accented letters; plain folds it too.
 */
public class Language {

	public static final Language plain = new Language();
	public static final Language withTilde = new Language();

	/**
	 * The instance carries no state; the instance itself is the language.
	 */
	Language() {
	}
}
