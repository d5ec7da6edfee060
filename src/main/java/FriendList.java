/*
 * Keeps a list of friend entries, each with a world, rank and priority and pinned flags, and fills
 * it from records read out of a ByteBuffer. read and readLogins parse the same record layout. For
 * each record they look up the name, merge a renamed entry with its old one, and create missing
 * entries only while fewer than 400 are held. On a world change they queue a FriendLoginUpdate in
 * pendingLogins and give the entry a new index from nextSerial. The lookup helpers answer whether
 * a name is listed and, if asked, whether its world is non-zero.
 */
import net.runelite.api.Deque;
import net.runelite.api.FriendContainer;

public class FriendList extends NodeBase2 implements FriendContainer
{
	/**
	 * For a non-null list, returns whether getEntry finds the name and, when requireOnline is set,
	 * whether its world is non-zero; that case needs guard 16 or throws IllegalStateException.
	 */
	public static boolean containsName(FriendList friendList, NamedEntry name, boolean requireOnline, byte guard)
	{
		if (friendList == null)
		{
			return friendList.checkLogin(name, requireOnline, guard);
		}
		try
		{
			FriendEntry entry = (FriendEntry) friendList.getEntry(name, 957493941);
			if (null == entry)
			{
				return false;
			}
			if (requireOnline)
			{
				if (guard != 16)
				{
					throw new IllegalStateException();
				}
				if (0 == -143139485 * entry.world)
				{
					return false;
				}
			}
			return true;
		}
		catch (RuntimeException runtimeException)
		{
			throw NodeFactory.wrapError(runtimeException, "sg.ag(" + ')');
		}
	}

	public static int getSerialNumber(SequencePlayback buffer)
	{
		return 1629924213 * buffer.delay;
	}

	/**
	 * Gives the same answer as containsName without the guard check.
	 */
	public static boolean isLoginPresent(FriendList friendList, NamedEntry name, boolean requireOnline)
	{
		if (friendList == null)
		{
			friendList.createEntryDefault();
		}
		FriendEntry entry = (FriendEntry) friendList.getEntry(name, 1112903438);
		if (null == entry)
		{
			return false;
		}
		else
		{
			return requireOnline ? (0 == -143139485 * entry.world ? false : true) : true;
		}
	}

	/**
	 * Queue of FriendLoginUpdate objects for world changes; read and readLogins append to it and
	 * may expire queued requests for the same name.
	 */
	public LinkedDeque pendingLogins = new LinkedDeque();

	/**
	 * Parses records while buffer.position, read through its multiplier, is below end, so end is a
	 * buffer position, not a record count. Each record holds a renamed byte (1 means renamed), the
	 * name, the previous name, an unsigned short world, a rank byte and a flags byte whose bit 2
	 * is priority and bit 1 is pinned.
	 */
	public void readLogins(ByteBuffer buffer, int end)
	{
		while (buffer.position * 140499425 < end)
		{
			final boolean renamed = buffer.readUnsignedByte(-444392554) == 1;
			NamedEntry name = new NamedEntry(buffer.readString(-636663106), this.context);
			NamedEntry previousName = new NamedEntry(buffer.readString(486742664), this.context);
			int world = buffer.readUnsignedShort((short) 7960);
			int rank = buffer.readUnsignedByte(-141993604);
			int flags = buffer.readUnsignedByte(-313441396);
			final boolean priority = (flags & 2) != 0;
			final boolean pinned = 0 != (flags & 1);
			if (world > 0)
			{
				// Extra fields sent for online entries are read and discarded
				buffer.readString(1552726063);
				buffer.readUnsignedByte(1103724162);
				buffer.readInt((short) 256);
			}
			// This string is read for every record, and the fields above only when world > 0, so
			// the position lands on the next record either way.
			buffer.readString(-2012087611);
			FriendEntry entry;
			if (name != null && name.hasKey(-232590190))
			{
				entry = (FriendEntry) this.findEntry(name, (byte) -42);
				// On a rename, an entry still filed under the previous name is removed if the new
				// name already has an entry; otherwise it is adopted as this name's entry, keeping
				// its state.
				if (renamed)
				{
					final FriendEntry previousEntry = (FriendEntry) this.findEntry(previousName, (byte) -41);
					if (null != previousEntry && entry != previousEntry)
					{
						if (entry != null)
						{
							this.removeEntry(previousEntry, -2068441400);
						}
						else
						{
							entry = previousEntry;
						}
					}
				}
				if (entry != null)
				{
					linkEntry(this, entry, name, previousName, (byte) -63);
					// A world change queues a FriendLoginUpdate unless a request for the same name with
					// the opposite online state is found, meaning one world is zero and the other
					// is not. That request is expired instead, so a logout and a login cancel out.
					if (entry.world * -143139485 != world)
					{
						boolean addRequest = true;
						for (FriendLoginUpdate request = (FriendLoginUpdate) this.pendingLogins.pollLast(); null != request; request = (FriendLoginUpdate) this.pendingLogins.pollFirst())
						{
							if (request.name.equals(name))
							{
								// For example, a queued request with world 0 followed by world 301
								// expires that request and queues nothing, while a queued world 5
								// followed by world 301 is left alone and a new request is queued.
								if ((0 == world || 0 != request.world) && (world != 0 || 0 == request.world))
								{
									continue;
								}
								request.expire();
								addRequest = false;
							}
						}
						if (addRequest)
						{
							this.pendingLogins.linkLast(new FriendLoginUpdate(name, world));
						}
					}
				}
				else
				{
					// At 400 entries a new name is skipped; its bytes are already consumed, so the
					// next iteration starts at the next record.
					if (this.size(1435513800) >= 400)
					{
						continue;
					}
					entry = (FriendEntry) createEntryFor(this, name, previousName, -1107307781);
				}
				// Applies to newly created entries too, whenever the stored world differs from the
				// received one.
				if (world != entry.world * -143139485)
				{
					// Advances nextSerial and derives the entry's new index from the advanced
					// counter.
					entry.index = ((this.nextSerial += 467895619) * -992989333 - 1) * -2050848683;
					// When the stored world was -1 and the new one is 0, the index is stored
					// negated.
					if (-1 == entry.world * -143139485 && 0 == world)
					{
						entry.index = -(entry.index * 1);
					}
					entry.world = world * -487551925;
				}
				entry.rank = rank * 1796733759;
				entry.isPriority = priority;
				entry.isPinned = pinned;
			}
			else
			{
				throw new IllegalStateException();
			}
		}
		this.trimExpired((byte) -11);
	}

	/**
	 * Same parsing and merging as readLogins, with a guard that must be positive: a non-positive
	 * guard throws or returns early mid-read, and a name without a key throws
	 * IllegalStateException.
	 */
	public void read(ByteBuffer buffer, int end, byte guard)
	{
		try
		{
			while (buffer.position * 140499425 < end)
			{
				if (guard <= 0)
				{
					throw new IllegalStateException();
				}
				boolean renamed = buffer.readUnsignedByte(165433805) == 1;
				if (renamed)
				{
					if (guard <= 0)
					{
						return;
					}
				}
				NamedEntry name = new NamedEntry(buffer.readString(-1789868500), this.context);
				NamedEntry previousName = new NamedEntry(buffer.readString(-2032402930), this.context);
				int world = buffer.readUnsignedShort((short) 18463);
				int rank = buffer.readUnsignedByte(-280759011);

				boolean pinned;
				boolean priority;
				{
					int flags = buffer.readUnsignedByte(1768062406);
					if ((flags & 2) != 0)
					{
						if (guard <= 0)
						{
							throw new IllegalStateException();
						}
						priority = true;
					}
					else
					{
						priority = false;
					}
					if (0 != (flags & 1))
					{
						if (guard <= 0)
						{
							throw new IllegalStateException();
						}
						pinned = true;
					}
					else
					{
						pinned = false;
					}
				}
				if (world > 0)
				{
					// Extra fields sent for online entries are read and discarded
					buffer.readString(359228962);
					buffer.readUnsignedByte(-262034823);
					buffer.readInt((short) 256);
				}
				buffer.readString(1775570092);
				if (name == null || !name.hasKey(1221886631))
				{
					throw new IllegalStateException();
				}
				FriendEntry entry = (FriendEntry) this.findEntry(name, (byte) -70);
				if (renamed)
				{
					final FriendEntry previousEntry = (FriendEntry) this.findEntry(previousName, (byte) -66);
					if (null != previousEntry)
					{
						if (guard <= 0)
						{
							return;
						}
						if (entry != previousEntry)
						{
							if (guard <= 0)
							{
								throw new IllegalStateException();
							}
							if (entry != null)
							{
								if (guard <= 0)
								{
									throw new IllegalStateException();
								}
								this.removeEntry(previousEntry, -1984924690);
							}
							else
							{
								entry = previousEntry;
							}
						}
					}
				}
				if (entry != null)
				{
					if (guard <= 0)
					{
						return;
					}
					linkEntry(this, entry, name, previousName, (byte) -53);
					if (entry.world * -143139485 != world)
					{
						boolean addRequest = true;
						for (FriendLoginUpdate request = (FriendLoginUpdate) this.pendingLogins.pollLast(); null != request; request = (FriendLoginUpdate) this.pendingLogins.pollFirst())
						{
							if (request.name.equals(name))
							{
								// expire ends up true only when exactly one of world and
								// request.world is zero, the same rule readLogins uses.
								boolean expire;
								{
									if (0 != world)
									{
										if (guard <= 0)
										{
											throw new IllegalStateException();
										}
										expire = request.world == 0;
									}
									else
									{
										expire = false;
									}
									if (0 == world)
									{
										if (guard <= 0)
										{
											return;
										}
										expire = 0 != request.world;
									}
								}
								if (expire)
								{
									if (guard <= 0)
									{
										throw new IllegalStateException();
									}
									request.expire();
									addRequest = false;
								}
							}
						}
						if (addRequest)
						{
							if (guard <= 0)
							{
								return;
							}
							this.pendingLogins.linkLast(new FriendLoginUpdate(name, world));
						}
					}
				}
				else
				{
					if (this.size(1547666121) >= 400)
					{
						continue;
					}
					if (guard <= 0)
					{
						return;
					}
					entry = (FriendEntry) createEntryFor(this, name, previousName, -2114863147);
				}
				if (world != entry.world * -143139485)
				{
					if (guard <= 0)
					{
						throw new IllegalStateException();
					}
					entry.index = ((this.nextSerial += 467895619) * -992989333 - 1) * -2050848683;
					if (-1 == entry.world * -143139485 && 0 == world)
					{
						if (guard <= 0)
						{
							throw new IllegalStateException();
						}
						entry.index = -(entry.index * 1);
					}
					entry.world = world * -487551925;
				}
				entry.rank = rank * 1796733759;
				entry.isPriority = priority;
				entry.isPinned = pinned;
			}
			this.trimExpired((byte) 15);
		}
		catch (RuntimeException runtimeException)
		{
			throw NodeFactory.wrapError(runtimeException, "sg.ap(" + ')');
		}
	}

	/**
	 * Instance form of containsName's lookup with the same guard rule; runtime failures are
	 * rethrown through NodeFactory.wrapError.
	 */
	public boolean checkLogin(NamedEntry name, boolean requireOnline, byte guard)
	{
		try
		{
			final FriendEntry entry = (FriendEntry) this.getEntry(name, 957493941);
			if (null == entry)
			{
				return false;
			}
			if (requireOnline)
			{
				if (guard != 16)
				{
					throw new IllegalStateException();
				}
				if (0 == -143139485 * entry.world)
				{
					return false;
				}
			}
			return true;
		}
		catch (RuntimeException runtimeException)
		{
			throw NodeFactory.wrapError(runtimeException, "sg.ag(" + ')');
		}
	}

	/**
	 * hasLogin, hasLoginRetry and hasLoginWithSlot give the same answer as checkLogin without a
	 * guard, differing only in the number passed to getEntry.
	 */
	public boolean hasLogin(NamedEntry name, boolean requireOnline)
	{
		FriendEntry entry = (FriendEntry) this.getEntry(name, -250310891);
		if (null == entry)
		{
			return false;
		}
		else
		{
			return requireOnline ? (0 == -143139485 * entry.world ? false : true) : true;
		}
	}

	public boolean hasLoginRetry(NamedEntry name, boolean requireOnline)
	{
		FriendEntry entry = (FriendEntry) this.getEntry(name, 212244580);
		if (null == entry)
		{
			return false;
		}
		else
		{
			return requireOnline ? (0 == -143139485 * entry.world ? false : true) : true;
		}
	}

	public boolean hasLoginWithSlot(NamedEntry name, boolean requireOnline)
	{
		FriendEntry entry = (FriendEntry) this.getEntry(name, -158804205);
		if (null == entry)
		{
			return false;
		}
		else
		{
			return requireOnline ? (0 == -143139485 * entry.world ? false : true) : true;
		}
	}

	/**
	 * Every entry factory here returns a FriendEntry and every array factory a FriendEntry array,
	 * so the FriendEntry casts in this class hold for entries the container creates.
	 */
	@Override
	NodeType createEntry()
	{
		return new FriendEntry();
	}

	@Override
	NodeType createEntryForLogin()
	{
		return new FriendEntry();
	}

	@Override
	NodeType createEntryForToken()
	{
		return new FriendEntry();
	}

	@Override
	NodeType createEntryForSession()
	{
		return new FriendEntry();
	}

	@Override
	NodeType createEntryAt(int guard)
	{
		try
		{
			return new FriendEntry();
		}
		catch (RuntimeException runtimeException)
		{
			throw NodeFactory.wrapError(runtimeException, "sg.ab(" + ')');
		}
	}

	@Override
	NodeType[] createEntryArray(int size)
	{
		return new FriendEntry[size];
	}

	@Override
	NodeType createEntryDefault()
	{
		return new FriendEntry();
	}

	@Override
	NodeType[] createEntryArrayAlt(int size)
	{
		return new FriendEntry[size];
	}

	/**
	 * Passed to each NamedEntry built while reading records.
	 */
	final TreeSource context;

	/**
	 * Exposes the queue through the Deque type that FriendContainer requires.
	 */
	public Deque getPendingLogins()
	{
		return this.pendingLogins;
	}

	int nextSerial = 467895619;

	/**
	 * Matches the capacity passed to super and the 400 checked before creating entries.
	 */
	final static int CAPACITY = 400;

	@Override
	NodeType[] newArray(int size, byte guard)
	{
		try
		{
			return new FriendEntry[size];
		}
		catch (RuntimeException runtimeException)
		{
			throw NodeFactory.wrapError(runtimeException, "sg.at(" + ')');
		}
	}

	static final int MAX_ATTEMPTS = 6;

	public FriendList(TreeSource context)
	{
		super(400);
		this.context = context;
	}
}
