/*
 * Static helpers: a bounds-checked occupancy test on a StringCache's pages, three identical linear
 * searches of Keyed arrays by code, and a choice between building and decoding a Sound. The
 * constructor always throws Error, so the class cannot be instantiated.
 */
import java.util.HashMap;

public class ModeUtil
{
	static final int MAX_CACHE_SIZE = 600;

	/**
	 * The && order matters: pages is checked for null and slot for range before indexing, so a
	 * negative or too-large slot returns false instead of throwing.
	 */
	public static boolean isSlotOccupied(StringCache cache, int slot)
	{
		return null != cache.pages && slot >= 0 && (slot < cache.pages.length && cache.pages[slot] != null);
	}

	/**
	 * Returns the first element whose getCode equals code. It returns null when nothing matches or
	 * the array is empty, and a null element throws NullPointerException.
	 */
	public static Keyed lookupByCode(Keyed[] collection, int code)
	{
		int count = collection.length;

		for (int i = 0; i < count; ++i)
		{
			Keyed sample = collection[i];
			if (code == sample.getCode(-1012656358))
			{
				return sample;
			}
		}

		return null;
	}

	/**
	 * Same search and result as lookupByCode.
	 */
	public static Keyed findByCode(Keyed[] collection, int code)
	{
		int count = collection.length;

		for (int i = 0; i < count; ++i)
		{
			Keyed sample = collection[i];
			if (code == sample.getCode(-1012656358))
			{
				return sample;
			}
		}

		return null;
	}

	/**
	 * Same search and result as lookupByCode.
	 */
	public static Keyed findFirstByCode(Keyed[] collection, int code)
	{
		int count = collection.length;

		for (int i = 0; i < count; ++i)
		{
			Keyed sample = collection[i];
			if (code == sample.getCode(-1012656358))
			{
				return sample;
			}
		}

		return null;
	}

	public static final int DEFAULT_CAPACITY = 16;

	/**
	 * A fileId of 0 builds the sound directly from the effect, and any other fileId decodes it
	 * through the effect's decoder; loop only affects the build path.
	 */
	public static Sound resolveFrame(SoundEffect effect, boolean loop)
	{
		return effect.fileId == 0 ? effect.buildSound(loop) : effect.decoder.decodeSound(1009522985);
	}

	static
	{
		new HashMap<>();
	}

	ModeUtil() throws Throwable
	{
		throw new Error();
	}
}
