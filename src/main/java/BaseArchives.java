/**
 * The archive of animation bases (AnimHeader): one group per base, its file 0.
 */
public class BaseArchives {

	/**
	 * Static and unset, so null until the loader assigns it.
	 */
	public static AbstractArchive bases;
}
