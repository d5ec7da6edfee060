/*
 * Orders NodeType objects by their username through compareNameOrder. The ascending flag chooses
 * which operand leads, so false reverses the order. Every comparison method yields the same
 * ordering, and the equality methods fall back to Object identity.
 */
import java.util.Comparator;

public class SortKeyComparator2 implements Comparator
{
	static final int	SORT_MODE_SIZE	= 4;
	final boolean		ascending;
	public static final int	DEFAULT_LIMIT	= 200;
	static final int BUFFER_SIZE = 89;

	public int compareObjects(Object first, Object second)
	{
		return this.compareByKey((NodeType) first, (NodeType) second, -894323222);
	}

	int compareByKey(NodeType first, NodeType second, int check)
	{
		try
		{
			int result;
			if (this.ascending)
			{
				// Only values at or below this bound throw. The callers in this class pass
				// 1826634435, -894323222 and 1183199345, all above it, so they never reach the
				// throw.
				if (check <= -1125853123) { throw new IllegalStateException(); }

				result = first.username.compareNameOrder(second.username, -1164305142);
			}
			else
			{
				result = second.username.compareNameOrder(first.username, -139234617);
			}

			return result;
		}
		catch (RuntimeException e)
		{
			throw NodeFactory.wrapError(e, new StringBuilder().append("wr.ab(").append(')').toString());
		}
	}

	@Override
	public int compare(Object first, Object second)
	{
		// A non-NodeType argument fails the cast with ClassCastException, which is caught here and
		// rethrown through NodeFactory.wrapError.
		try
		{
			return this.compareByKey((NodeType) first, (NodeType) second, 1826634435);
		}
		catch (RuntimeException e)
		{
			throw NodeFactory.wrapError(e, new StringBuilder().append("wr.compare(").append(')').toString());
		}
	}

	@Override
	public boolean equals(Object other)
	{
		try
		{
			// The superclass is Object, so equality here is reference identity.
			return super.equals(other);
		}
		catch (RuntimeException e)
		{
			throw NodeFactory.wrapError(e, new StringBuilder().append("wr.equals(").append(')').toString());
		}
	}

	public boolean isSameReference(Object o)
    {
        return super.equals(o);
    }

	public int compareKeys(Object k, Object w)
	{
		return this.compareByKey((NodeType) k, (NodeType) w, 1183199345);
	}

	public boolean matchesReference(Object other)
	{
		return super.equals(other);
	}

	int compareBottomEdges(NodeType first, NodeType second)
	{
		// Gives the same ordering as compareByKey, without the check parameter or exception
		// wrapping.
		return this.ascending ? first.username.compareNameOrder(second.username, 670577240) : second.username.compareNameOrder(first.username, 1257085365);
	}

	public boolean equalsBase(Object other)
	{
		return super.equals(other);
	}

	int compareTopEdges(NodeType first, NodeType second)
	{
		return this.ascending ? first.username.compareNameOrder(second.username, -1798729269) : second.username.compareNameOrder(first.username, -1451349705);
	}

	public SortKeyComparator2(boolean ascending)
	{
		this.ascending = ascending;
	}
}
