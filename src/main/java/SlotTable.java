/**
 * Keeps slots as parallel arrays, one int id and one short flag per index. The constructor sizes
 * them to eight, fills them from an NpcDefinition reader and sets unused slots to -1. The
 * single-slot setters all write the same index in both arrays. The array setters take the caller's
 * arrays by reference without copying, so later slot writes land in those arrays. The variants
 * wrapped in try/catch rethrow any RuntimeException through NodeFactory.wrapError with a short
 * tag. The class also holds a name search over ClanSettings and one cache-reset step.
 */
public class SlotTable
{
	int[] ids;
	short[] flags;
	
	/**
	 * Both arrays are written at idx, so idx must be valid for both. If the flags array is
	 * shorter, the id is already stored before ArrayIndexOutOfBoundsException is thrown.
	 */
	public void putSlot(int idx, int id, short flag)
    {
        this.ids[idx] = id;
        this.flags[idx] = flag;
    }

    public void replaceArraysChecked(int[] idArr, short[] flagArr, int u)
    {
        try
        {
            this.ids = idArr;
            this.flags = flagArr;
        }
        catch (RuntimeException e)
        {
            throw NodeFactory.wrapError(e, new StringBuilder().append("wt.aj(").append(')').toString());
        }
    }

    public void setTables(int[] idArr, short[] flagArr)
    {
        this.ids = idArr;
        this.flags = flagArr;
    }

    public SlotTable(NpcDefinition reader)
    {
        this.ids = new int[8];
        this.flags = new short[8];
		int count = 0;

        // Ids are read twice, once to size the copy and once as its source. The count must not
        // exceed eight or the length of the flags read, or arraycopy throws
        // IndexOutOfBoundsException.
        if (reader.isPresent(-996692204))
		{
			count = NpcDefinition.readIds(reader, 72078111).length;
			System.arraycopy(NpcDefinition.readIds(reader, 137372638), 0, this.ids, 0, count);
			System.arraycopy(NpcDefinition.readFlags(reader, 2100267571), 0, this.flags, 0, count);
		}

		// Pads the remaining slots with -1; with three ids read, slots 0 to 2 hold copied data and
		// slots 3 to 7 become -1.
		for (int slot = count; slot < 8; ++slot)
		{
			this.ids[slot] = -1;
			this.flags[slot] = -1;
		}

    }

    public int[] getIds()
    {
        return this.ids;
    }

    public int[] getIdArray()
    {
        return this.ids;
    }

    public short[] getFlags()
    {
        return this.flags;
    }

    public short[] getFlagArray()
    {
        return this.flags;
    }

    public void updateSlot(int idx, int id, short flag)
    {
        this.ids[idx] = id;
        this.flags[idx] = flag;
    }

    public short[] getFlagTableAt(int idx)
    {
        try
        {
            return this.flags;
        }
        catch (RuntimeException e)
        {
            throw NodeFactory.wrapError(e, new StringBuilder().append("wt.at(").append(')').toString());
        }
    }

    public void assignSlot(int idx, int id, short flag)
    {
        this.ids[idx] = id;
        this.flags[idx] = flag;
    }

    public void storeSlot(int idx, int id, short flag)
    {
        this.ids[idx] = id;
        this.flags[idx] = flag;
    }

    public static int[] getIdsOf(SlotTable table, int u)
    {
        if (table == null)
            table.getIdsAt(u);
            
        try
        {
            return table.ids;
        }
        catch (RuntimeException e)
        {
            throw NodeFactory.wrapError(e, new StringBuilder().append("wt.ab(").append(')').toString());
        }
    }

    public void setBackingArrays(int[] idArr, short[] flagArr)
    {
        this.ids = idArr;
        this.flags = flagArr;
    }

    /**
     * An out-of-range idx is caught here and rethrown wrapped instead of propagating raw.
     */
    public void setSlotAt(int idx, int id, short flag, int u)
    {
        try
        {
            this.ids[idx] = id;
            this.flags[idx] = flag;
        }
        catch (RuntimeException e)
        {
            throw NodeFactory.wrapError(e, new StringBuilder().append("wt.ag(").append(')').toString());
        }
    }

    public void replaceBackingArrays(int[] newIds, short[] newFlags)
    {
        this.ids = newIds;
        this.flags = newFlags;
    }

    public void updateBackingArrays(int[] idArr, short[] flagArr)
    {
        this.ids = idArr;
        this.flags = flagArr;
    }

    public int[] getIdsAt(int u)
    {
        try
        {
            return this.ids;
        }
        catch (RuntimeException e)
        {
            throw NodeFactory.wrapError(e, new StringBuilder().append("wt.ab(").append(')').toString());
        }
    }

    public static int indexOfName(ClanSettings t, String name)
    {
        if (t == null)
            t.getName();
            
        // A null or empty name returns -1 without scanning. Otherwise the method returns the first
        // index whose name equals it, or -1 if none does.
        if (null == name || name.isEmpty())
            return -1;
        else
        {
            for (int i = 0; i < t.count * -2123376728; ++i)
            {
                if (t.names[i].equals(name))
                    return i;
            }

            return -1;
        }
    }

    public void setSlotEntry(int idx, int id, short flag)
    {
        this.ids[idx] = id;
        this.flags[idx] = flag;
    }

    /**
     * One step of the cache-clearing pass of a session reset (PageLoader.clearCaches): drops the
     * MapElementDefinition definitions and sprites.
     */
    static void resetSlots(int guard) {
        MapElementDefinition.definitionCache.clear();
        MapElementDefinition.clearSpriteCache();
    }
}
