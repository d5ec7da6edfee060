/**
 * Interface for objects that expose integer slot, id, key and code values; getDefaultCode forwards
 * to getCode with a fixed check argument.
 */
public interface Keyed
{
	int getSlot();

	public default int getDefaultCode() {
		return this.getCode(-1012656358);
	}

	static boolean isFlagSet(WorldMapRegion2 region)
	{
		if (region == null)
		{
			region.isMembersEnabled();
		}

		return region.members;
	}

	int getId();

	int getKey();

	int getCode(int check);
}
