/**
 * Sizes caches are made with: DEFAULT_SIZE (also DEFAULT) is the initial size of a LongKeyCache's
 * table.
 */
public class CacheSizes {

	public static final int DEFAULT_SIZE = 16;
	/**
	 * An alias, so code using either name always gets the same 16.
	 */
	public static final int DEFAULT = DEFAULT_SIZE;
}
