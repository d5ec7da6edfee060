/*
 * Defines a fixed set of Mode2 constants, each holding a scaled ordinal and a set of Tag markers.
 * Several static accessors return those constants in one fixed order, each in a fresh array. The
 * Keyed getters all read the stored ordinal through one shared multiplier. The class also carries
 * unrelated static helpers: a script opcode handler for forced coordinates and a setting value, a
 * pooled Transform allocator and a volume clamp. Check arguments only gate IllegalStateException
 * throws, and a RuntimeException is rethrown through NodeFactory.wrapError with a method label.
 */
import java.util.HashSet;
import java.util.Set;

/**
 * getCode, getKey and getId read ordinal with the same multiplier, so they always agree. getSlot
 * uses the same multiplier.
 */
public class Mode2 implements Keyed
{
	static final Mode2 MODE_3 = new Mode2("", 3, new Tag[]
	{
		Tag.TAG_TERTIARY
	});

	static final Mode2 MODE_0 = new Mode2("", 0, new Tag[]
	{
		Tag.TAG_SECONDARY, Tag.TAG_PRIMARY
	});

	static final Mode2 MODE_2 = new Mode2("", 2, new Tag[]
	{
		Tag.TAG_TERTIARY, Tag.TAG_QUATERNARY, Tag.TAG_SECONDARY
	});

	static VarClientStore cacheHolder;

	static final Mode2 MODE_1 = new Mode2("", 1, new Tag[]
	{
		Tag.TAG_TERTIARY, Tag.TAG_SECONDARY, Tag.TAG_PRIMARY
	});

	static final Mode2 MODE_4;

	static final Mode2 MODE_5;

	static final Mode2 MODE_6;

	static boolean loaded;

	static final Mode2 MODE_8;

	public static final int DEFAULT_ORDINAL = 1;

	static final Mode2 MODE_9;

	/**
	 * Filled once by the tag-array constructor; because it is a HashSet, a tag listed twice is
	 * stored once.
	 */
	final Set tags = new HashSet();

	/**
	 * Holds the ordinal multiplied by 842872401 rather than the plain ordinal, and every getter
	 * multiplies it by -2140155215, so any code that writes this field must apply the same
	 * scaling.
	 */
	final int ordinal;

	static final Mode2 MODE_10;

	static final Mode2 MODE_11;

	static final Mode2 MODE_12;

	static final Mode2 MODE_13;

	/**
	 * MODE_4 is built without tags, so its tag set stays empty. The modesWithKey call comes after
	 * every constant is assigned, so its array holds no nulls; the returned array is discarded.
	 */
	static
	{
		MODE_4 = new Mode2("", 4);
		MODE_5 = new Mode2("", 5, new Tag[]
		{
			Tag.TAG_TERTIARY, Tag.TAG_SECONDARY
		});
		MODE_6 = new Mode2("", 6, new Tag[]
		{
			Tag.TAG_SECONDARY
		});
		MODE_8 = new Mode2("", 8, new Tag[]
		{
			Tag.TAG_TERTIARY, Tag.TAG_SECONDARY
		});
		MODE_9 = new Mode2("", 9, new Tag[]
		{
			Tag.TAG_TERTIARY, Tag.TAG_QUATERNARY
		});
		MODE_10 = new Mode2("", 10, new Tag[]
		{
			Tag.TAG_TERTIARY
		});
		MODE_11 = new Mode2("", 11, new Tag[]
		{
			Tag.TAG_TERTIARY
		});
		MODE_12 = new Mode2("", 12, new Tag[]
		{
			Tag.TAG_TERTIARY, Tag.TAG_SECONDARY
		});
		MODE_13 = new Mode2("", 13, new Tag[]
		{
			Tag.TAG_TERTIARY
		});
		modesWithKey(2050963986);
	}

	/**
	 * Builds a new array on each call, so a caller may reorder or overwrite it without affecting
	 * other callers. The order is fixed and not by ordinal: MODE_3 comes first and MODE_4 last.
	 */
	static Mode2[] modesSorted()
	{
		return new Mode2[]
		{
			MODE_3, MODE_5, MODE_0, MODE_2, MODE_12, MODE_13, MODE_8, MODE_11, MODE_1, MODE_10, MODE_9, MODE_6, MODE_4
		};
	}

	/**
	 * Leaves tags empty; the name argument is ignored by both constructors.
	 */
	Mode2(String name, int ordinal)
	{
		this.ordinal = ordinal * 842872401;
	}

	/**
	 * groupTags.length is read first, so a null array throws NullPointerException before any tag
	 * is added.
	 */
	Mode2(String name, int ordinal, Tag[] groupTags)
	{
		this.ordinal = 842872401 * ordinal;
		int count = groupTags.length;

		for (int i = 0; i < count; ++i)
		{
			Tag tag = groupTags[i];
			this.tags.add(tag);
		}
	}

	@Override
	public int getCode(int check)
	{
		try
		{
			// The check argument is ignored; the result is the same product that getSlot, getKey
			// and getId return.
			return this.ordinal * -2140155215;
		}
		catch (RuntimeException e)
		{
			throw NodeFactory.wrapError(e, "qq.ab(" + ')');
		}
	}

	/**
	 * Tests the 2 bit of client.modeFlags times 393281325. A product of 6 gives 6 & 2 = 2 and
	 * true, and a product of 4 gives false. A check of -1283362001 throws only on the true path.
	 */
	static boolean isClientFlagSet(int check)
	{
		try
		{
			boolean result;
			if (0 != (client.modeFlags * 393281325 & 2))
			{
				if (check == -1283362001)
				{
					throw new IllegalStateException();
				}

				result = true;
			}
			else
			{
				result = false;
			}

			return result;
		}
		catch (RuntimeException e)
		{
			throw NodeFactory.wrapError(e, "qq.jx(" + ')');
		}
	}

	@Override
	public int getSlot()
	{
		return this.ordinal * -2140155215;
	}

	@Override
	public int getKey()
	{
		return this.ordinal * -2140155215;
	}

	/**
	 * Same contents and order as modesSorted, in a new array.
	 */
	static Mode2[] modesByOrder()
	{
		return new Mode2[]
		{
			MODE_3, MODE_5, MODE_0, MODE_2, MODE_12, MODE_13, MODE_8, MODE_11, MODE_1, MODE_10, MODE_9, MODE_6, MODE_4
		};
	}

	/**
	 * Same contents and order as modesSorted; it is also the call made at the end of static
	 * initialisation.
	 */
	static Mode2[] modesWithKey(int check)
	{
		try
		{
			return new Mode2[]
			{
				MODE_3, MODE_5, MODE_0, MODE_2, MODE_12, MODE_13, MODE_8, MODE_11, MODE_1, MODE_10, MODE_9, MODE_6, MODE_4
			};
		}
		catch (RuntimeException e)
		{
			throw NodeFactory.wrapError(e, "qq.ah(" + ')');
		}
	}

	@Override
	public int getId()
	{
		return this.ordinal * -2140155215;
	}

	/**
	 * Handles script opcodes 5504, 5505, 5506, 5530 and 5531 against the shared
	 * ScriptStacks.values stack, whose position is UrlResource.counter times -154508597. It
	 * returns 1 when it handled the opcode and 2 for any other opcode, so the caller can try
	 * another handler. context and flag are not read.
	 */
	static int executeClientOp(int opcode, ClientScript context, boolean flag, byte check)
	{
		try
		{
			if (5504 == opcode)
			{
				if (check != -1)
				{
					throw new IllegalStateException();
				}

				// Moves the stack position down before reading. The entry at the new position
				// becomes x and the one above it becomes y, so y is the value that was on top.
				UrlResource.counter -= 1682499014;
				int newForcedX = ScriptStacks.values[-154508597 * UrlResource.counter];
				int newForcedY = ScriptStacks.values[1 + -154508597 * UrlResource.counter];

				// While forcedLocked is set, the popped values are dropped and the forced
				// coordinates keep their old values; the stack entries are consumed either way.
				if (!client.forcedLocked)
				{
					if (check != -1)
					{
						throw new IllegalStateException();
					}

					client.forcedX = 423480583 * newForcedX;
					// applyForced runs after forcedX is stored but before forcedY, so it sees the
					// new x paired with the previous y.
					client.applyForced(-1);
					client.forcedY = newForcedY * 1297538599;
				}

				return 1;
			}
			else if (5505 == opcode)
			{
				if (check != -1)
				{
					throw new IllegalStateException();
				}

				// Pushes forcedX: the counter is adjusted first, and the value is written one slot
				// below the updated position.
				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = 1231950007 * client.forcedX;
				return 1;
			}
			else if (opcode == 5506)
			{
				if (check != -1)
				{
					throw new IllegalStateException();
				}

				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = -2134462057 * client.forcedY;
				return 1;
			}
			else if (5530 == opcode)
			{
				if (check != -1)
				{
					throw new IllegalStateException();
				}

				// Pops one value: the counter moves by the negation of the push constant, and the
				// entry at the new position is read.
				int value = ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597];
				// Negative values are clamped to 0 before being stored, so -5 is stored as 0 while
				// 40 is stored unchanged, apart from the field's scaling.
				if (value < 0)
				{
					if (check != -1)
					{
						throw new IllegalStateException();
					}

					value = 0;
				}

				client.settingValue = 256611711 * value;
				return 1;
			}
			else if (opcode == 5531)
			{
				if (check != -1)
				{
					throw new IllegalStateException();
				}

				// Pushes settingValue in the same way that 5505 pushes forcedX.
				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = client.settingValue * 2114333311;
				return 1;
			}
			else
			{
				return 2;
			}
		}
		catch (RuntimeException e)
		{
			throw NodeFactory.wrapError(e, "qq.bw(" + ')');
		}
	}

	/**
	 * Same contents and order as modesSorted, in a new array.
	 */
	static Mode2[] modesCopy()
	{
		return new Mode2[]
		{
			MODE_3, MODE_5, MODE_0, MODE_2, MODE_12, MODE_13, MODE_8, MODE_11, MODE_1, MODE_10, MODE_9, MODE_6, MODE_4
		};
	}

	/**
	 * Same contents and order as modesSorted, in a new array.
	 */
	static Mode2[] modesList()
	{
		return new Mode2[]
		{
			MODE_3, MODE_5, MODE_0, MODE_2, MODE_12, MODE_13, MODE_8, MODE_11, MODE_1, MODE_10, MODE_9, MODE_6, MODE_4
		};
	}

	/**
	 * Reuses a pooled Transform when poolSize is nonzero and otherwise allocates a new one. The
	 * check and the take run under the pool array's monitor, so two threads cannot both take the
	 * same entry.
	 */
	public static Transform obtainPooled(byte check)
	{
		try
		{
			synchronized (Transform.pool)
			{
				if (Transform.poolSize * 1419369225 == 0)
				{
					if (check >= 11)
					{
						throw new IllegalStateException();
					}

					return new Transform();
				}
				else
				{
					// Decrements poolSize first, resets the entry at the new size and returns that
					// same entry. The slot is not cleared, so the array still references the
					// object it handed out.
					Transform.pool[(Transform.poolSize -= 829170489) * 1419369225].reset(1215827010);
					return Transform.pool[1419369225 * Transform.poolSize];
				}
			}
		}
		catch (RuntimeException e)
		{
			throw NodeFactory.wrapError(e, "qq.ab(" + ')');
		}
	}

	/**
	 * Channel -2 returns a fixed value and channel -1 clamps volume itself into 2..126. Any other
	 * channel scales volume by the channel's low 7 bits over 128, clamps the result to 2..126 and
	 * adds back the channel's bits 7 to 15.
	 */
	static final int clampVolume(int channel, int volume, byte check)
	{
		try
		{
			if (-2 == channel)
			{
				if (check <= 1)
				{
					throw new IllegalStateException();
				}

				return 12345678;
			}
			else if (-1 == channel)
			{
				if (check <= 1)
				{
					throw new IllegalStateException();
				}

				if (volume < 2)
				{
					if (check <= 1)
					{
						throw new IllegalStateException();
					}

					volume = 2;
				}
				else if (volume > 126)
				{
					if (check <= 1)
					{
						throw new IllegalStateException();
					}

					volume = 126;
				}

				return volume;
			}
			else
			{
				// Example: channel 6720 and volume 100 give 6720 & 127 = 64 and 100 * 64 / 128 =
				// 50, which is in range; adding 6720 & 65408 = 6656 returns 6706.
				int scaled = volume * (channel & 127) / 128;
				if (scaled < 2)
				{
					if (check <= 1)
					{
						throw new IllegalStateException();
					}

					scaled = 2;
				}
				else if (scaled > 126)
				{
					if (check <= 1)
					{
						throw new IllegalStateException();
					}

					scaled = 126;
				}

				return scaled + (channel & 65408);
			}
		}
		catch (RuntimeException e)
		{
			throw NodeFactory.wrapError(e, "qq.ax(" + ')');
		}
	}
}
