/**
 * Resolves a CacheEntryRef by looking up its key in its own table; constructing this class always
 * throws.
 */
public class ResourceUtil
{

	static final int	NONE		= 0;
	public static int	seedValue	= 2049984767;

	public static Object unwrapValue(CacheEntryRef holder)
	{
		return holder.table.lookup(holder.key);
	}

	ResourceUtil() throws Throwable
	{
		throw new Error();
	}
}
