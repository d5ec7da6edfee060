/**
 * Holds the half-depth of the pick box SceneMath.setBounds sets, stored times 1904146995 and
 * read times -1993568005.
 */
public class OffsetX {

	/**
	 * Zero until it is first set.
	 */
	static int boundsHalfZ;

	/** Records emptied by PageLoader.clearCaches. */
	static DefinitionCacheRegistry cache = new DefinitionCacheRegistry(64);
}
