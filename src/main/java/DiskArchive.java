import java.util.zip.CRC32;

/**
 * An archive of the game cache backed by the disk cache and the update download. Its index is
 * looked up in the master index (the CRC and version that ResourceLoader3 reads for it), taken
 * from the master disk index when it matches there, else downloaded and stored. Each group's data
 * is checked against the index's CRC and version (kept as a 2-byte trailer on disk); groups that
 * are missing or stale are downloaded, all of them in the background when prefetch is set, and
 * otherwise when a file of the group is asked for.
 */
public class DiskArchive extends AbstractArchive {

	static final CRC32 groupCrc = new CRC32();

	/** This archive's disk index, or null to keep nothing on disk. */
	DiskIndex store;
	/** The master disk index, which holds the archives' indexes. */
	DiskIndex archive;
	/** The archive's id (stored times -817207869). */
	int fileId;
	ResourceLoader3 loader;
	/** The archive may be absent from the master index. */
	boolean highPriority;
	/** Download every missing group in the background once the index is known. */
	boolean prefetch;
	/** CRC of the index from the master index (stored times -897030017). */
	int requestMode;
	/** Version of the index from the master index (stored times -335037847). */
	int requestFlags;
	/** Groups whose data on disk (or just downloaded) matched the index. */
	volatile boolean[] validGroups;
	/** Groups with a disk read outstanding. */
	boolean[] reading;
	/** Groups a file was asked for, kept in memory when their data arrives. */
	boolean[] wanted;

	public DiskArchive(DiskIndex store, DiskIndex master, ResourceLoader3 loader, int id, boolean releaseGroups, boolean shallowFiles, boolean highPriority, boolean prefetch) {
		super(releaseGroups, shallowFiles);
		this.store = store;
		this.archive = master;
		this.loader = loader;
		// The id comes back by multiplying by 1041347307, as at each read below. Both products
		// wrap in 32-bit int.
		this.fileId = id * -817207869;
		this.highPriority = highPriority;
		this.prefetch = prefetch;
		// The archive is queued at construction, so the master index lookup starts at once. The
		// answer comes back through applyBlock or markReady.
		loader.queueResource(this, id, (byte) 0);
	}

	/** Whether the index has been read. */
	public boolean isIndexLoaded() {
		return this.files != null;
	}

	/** The master index does not list this archive: it is taken as an empty one. */
	void markReady(int guard) {
		// Empty arrays rather than null make isIndexLoaded true. Lookups then fail their range
		// checks instead of waiting forever.
		this.groupCount = 0;
		this.groupIds = new int[0];
		this.groupCrcs = new int[0];
		this.groupVersions = new int[0];
		this.fileCounts = new int[0];
		this.fileIds = new int[0][];
		this.groups = new Object[0];
		this.files = new Object[0][];
		this.validGroups = new boolean[0];
		this.reading = new boolean[0];
		this.wanted = new boolean[0];
		this.refresh();
	}

	/** The same as markReady. */
	void markReadyAlt(int guard) {
		this.markReady(guard);
	}

	/**
	 * The master index gives the CRC and version of this archive's index: it is read from the
	 * master disk index when there is one, else downloaded.
	 */
	void applyBlock(int crc, int version, short guard) {
		this.requestMode = crc * -897030017;
		this.requestFlags = version * -335037847;
		int id = this.fileId * 1041347307;
		if (this.archive != null) {
			RestThreadFactory.enqueueRequest(id, this.archive, this, 0);
		} else {
			this.loader.addEntry(this, 255, id, crc, (byte) 0, true, 0);
		}
	}

	/**
	 * Data read from a disk index (null when absent there). For the master disk it is this
	 * archive's index; for the archive's own disk it is a group with its version trailer.
	 * urgent asks for the group to be kept in memory.
	 */
	static void handleResponse(DiskArchive state, DiskIndex disk, int group, byte[] data, boolean urgent, byte guard) {
		int id = state.fileId * 1041347307;
		if (disk == state.archive) {
			// A disk answer that arrives after the index was already downloaded is ignored.
			if (state.isIndexLoaded()) {
				return;
			}

			int crc = state.requestMode * 1152341887;
			if (data == null || !indexMatches(data, crc, state.requestFlags * -1994820135)) {
				state.loader.addEntry(state, 255, id, crc, (byte) 0, true, 0);
				return;
			}

			state.decodeIndex(data);
			state.checkGroups();
			return;
		}

		// Group answers that arrive before the index or name an unknown group are dropped, and
		// reading stays unchanged.
		if (!state.isIndexLoaded() || group < 0 || group >= state.validGroups.length) {
			return;
		}

		// This flag is cleared before validation, so requestGroup can issue a new request if the
		// disk copy proves stale.
		state.reading[group] = false;
		// Data shorter than 3 bytes cannot hold both a payload and the 2-byte version trailer.
		if (data != null && data.length > 2 && groupMatches(data, state.groupCrcs[group], state.groupVersions[group])) {
			state.validGroups[group] = true;
			// Only requested groups are kept in memory. Others are just marked valid.
			if (urgent || state.wanted[group]) {
				state.groups[group] = data;
				state.wanted[group] = false;
			}
		} else {
			state.validGroups[group] = false;
			// A bad or missing disk copy is downloaded again only when prefetching or when someone
			// waits for it.
			if (state.prefetch || urgent || state.wanted[group]) {
				state.loader.addEntry(state, id, group, state.groupCrcs[group], (byte) 2, urgent || state.wanted[group], 0);
			}
		}
	}

	/** The same as handleResponse. */
	static void onFileLoaded(DiskArchive state, DiskIndex disk, int group, byte[] data, boolean urgent, byte guard) {
		handleResponse(state, disk, group, data, urgent, guard);
	}

	/** Whether the index lists the group: the same as hasGroup(group, guard). */
	static boolean hasGroup(DiskArchive state, int group, byte guard) {
		return state.hasGroup(group, guard);
	}

	/**
	 * Data downloaded by ResourceLoader3 (its CRC already checked). isIndex marks this archive's
	 * index; otherwise it is a group, which gets its version trailer and is stored on disk.
	 */
	static void loadResource(DiskArchive state, int group, byte[] data, boolean isIndex, boolean urgent, short guard) {
		if (isIndex) {
			if (state.isIndexLoaded()) {
				throw new RuntimeException("");
			}

			if (state.archive != null) {
				// The downloaded index goes to the master disk, so a later start can read it
				// locally.
				RequestQueue.queueRequest(state.fileId * 1041347307, data, state.archive);
			}

			state.decodeIndex(data);
			state.checkGroups();
			return;
		}

		if (!state.isIndexLoaded() || group < 0 || group >= state.validGroups.length) {
			return;
		}

		int version = state.groupVersions[group];
		// The last two bytes are overwritten with the version trailer. Example: version 0x1234
		// gives 0x12 then 0x34.
		data[data.length - 2] = (byte) (version >> 8);
		data[data.length - 1] = (byte) version;
		if (state.store != null) {
			RequestQueue.queueRequest(group, data, state.store);
		}

		if (!state.validGroups[group]) {
			state.validGroups[group] = true;
		}

		if (urgent || state.wanted[group]) {
			state.groups[group] = data;
			state.wanted[group] = false;
		}
	}

	/** Whether the index data has the CRC and version the master index gives. */
	static boolean indexMatches(byte[] data, int crc, int version) {
		// groupCrc is shared by all archives, so the reset, update and getValue steps must not
		// interleave.
		synchronized (groupCrc) {
			groupCrc.reset();
			groupCrc.update(data, 0, data.length);
			// getValue is unsigned 32 bits, and the int cast matches it against the signed CRC the
			// index gives.
			if ((int) groupCrc.getValue() != crc) {
				return false;
			}
		}

		try {
			ByteBuffer buffer = new ByteBuffer(decompress(data));
			int protocol = buffer.readUnsignedByte(0);
			// Protocol 5 has no version field. A protocol-5 index therefore matches only when the
			// expected version is 0.
			if (protocol < 5 || protocol > 7) {
				return false;
			}

			return (protocol >= 6 ? buffer.readInt(0) : 0) == version;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** Whether group data (with its 2-byte version trailer) has the CRC and version given. */
	static boolean groupMatches(byte[] data, int crc, int version) {
		int length = data.length - 2;
		synchronized (groupCrc) {
			groupCrc.reset();
			groupCrc.update(data, 0, length);
			if ((int) groupCrc.getValue() != crc) {
				return false;
			}
		}

		// Only the low 16 bits are compared. Example: version 70000 (0x11170) matches the trailer
		// 0x11, 0x70, that is 4464.
		return ((data[length] & 255) << 8) + (data[length + 1] & 255) == (version & 65535);
	}

	/**
	 * Once the index is known, every group is checked against the disk (or, without a disk,
	 * downloaded in the background when prefetch is set).
	 */
	void checkGroups() {
		// The arrays are sized by groups.length, not groupCount, because they are indexed by group
		// id, and ids may be sparse.
		int size = this.groups.length;
		this.validGroups = new boolean[size];
		this.reading = new boolean[size];
		this.wanted = new boolean[size];
		int id = this.fileId * 1041347307;

		for (int index = 0; index < this.groupCount; ++index) {
			int group = this.groupIds[index];
			if (this.store != null) {
				// Marking the read first keeps requestGroup from queuing a second read of the same
				// group.
				this.reading[group] = true;
				RestThreadFactory.enqueueRequest(group, this.store, this, 0);
			} else {
				if (this.prefetch) {
					this.loader.addEntry(this, id, group, this.groupCrcs[group], (byte) 2, false, 0);
				}
			}
		}
	}

	@Override
	void requestGroup(int group) {
		// The group must be below groups.length, or the array access throws.
		if (!this.isIndexLoaded() || this.groups[group] != null) {
			return;
		}

		// The flag is set even while a read is pending, so the pending answer keeps the data in
		// memory.
		this.wanted[group] = true;
		if (this.reading[group]) {
			return;
		}

		// The disk is read only when its copy is already known to match; otherwise the group is
		// downloaded.
		if (this.store != null && this.validGroups[group]) {
			this.reading[group] = true;
			RestThreadFactory.enqueueRequest(group, this.store, this, 0);
		} else {
			this.loader.addEntry(this, this.fileId * 1041347307, group, this.groupCrcs[group], (byte) 2, true, 0);
		}
	}

	@Override
	int groupPercent(int group) {
		if (!this.isIndexLoaded()) {
			return 0;
		}

		if (this.groups[group] != null) {
			return 100;
		}

		return this.loader.getProgressFor(this.fileId * 1041347307, group);
	}

	/** Drops the archive's group data and unpacked files held in memory. */
	public void shutdown(int guard) {
		if (!this.isIndexLoaded()) {
			return;
		}

		for (int group = 0; group < this.groups.length; ++group) {
			this.groups[group] = null;
		}

		this.clearFiles();
	}

	/** The same as shutdown. */
	public void reset() {
		this.shutdown(0);
	}

	/** Whether the group's data is on disk (or downloaded) and matches the index. */
	public boolean isGroupLoaded(int group, int guard) {
		return this.isIndexLoaded() && group >= 0 && group < this.validGroups.length && this.validGroups[group];
	}

	/** Percent of the archive's groups that are on disk and match the index. */
	public int getLoadedPercent() {
		if (!this.isIndexLoaded()) {
			return 0;
		}

		// An empty archive counts as complete, which also avoids dividing by zero.
		if (this.groupCount == 0) {
			return 100;
		}

		int loaded = 0;

		for (int index = 0; index < this.groupCount; ++index) {
			if (this.validGroups[this.groupIds[index]]) {
				++loaded;
			}
		}

		// Integer division rounds down: 2 of 3 groups gives 66.
		return loaded * 100 / this.groupCount;
	}

	/** 1 once the index has been read, else 0 (stored times -3538297, read times 1542923063). */
	int state;

	@Override
	void decodeIndex(byte[] data) {
		super.decodeIndex(data);
		this.state = 1 * -3538297;
		// super.decodeIndex replaces groups and fileCounts, so the aliases must be repointed
		// afterwards.
		this.refresh();
	}


	/** What ClientUtil.initClientState records about the running client (signer checksum, marker). */
	static SessionInfo session = new SessionInfo();


	/**
	 * The index tables under the names Pair.averageScore reads them: one slot per group id
	 * (groups) and each group's file count (fileCounts). refresh points them at the current index.
	 */
	Object[] weights;
	int[] counts;

	/** Points weights and counts at the tables of the index read last. */
	void refresh() {
		// These are aliases, not copies, so writes to groups are visible through weights.
		this.weights = this.groups;
		this.counts = this.fileCounts;
	}

	/** Percent of the group's data received so far (groupPercent). */
	int getScore(int group, byte guard) {
		return this.groupPercent(group);
	}
}
