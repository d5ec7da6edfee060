import java.util.zip.CRC32;

/**
 * An archive of the game cache: a set of groups, each holding one or more files, described by an
 * index. The index gives every group its id, an optional name hash, the CRC and version of its
 * data, and the ids (and optional name hashes) of its files. Group data is kept packed (as the
 * container it was stored in) until a file of the group is asked for; the group is then
 * decompressed and split into its files. Where the packed data comes from is up to the subclass
 * (DiskArchive reads it from the disk cache and the update download).
 *
 * A container is a compression byte (0 none, 1 bzip2, 2 gzip), the compressed length as an int,
 * for compressed data the uncompressed length as an int, then the data.
 */
public abstract class AbstractArchive {

	/** Containers larger than this are refused; 0 means no limit. */
	static int maxContainerSize = 0;

	/**
	 * One CRC32 is shared by every archive and reset before each use, so two decodeIndex calls
	 * running at once would mix their sums.
	 */
	static final CRC32 crc = new CRC32();

	int groupCount;
	int[] groupIds;
	int[] groupNameHashes;
	NameIndex names;
	/** The same group name table as names. */
	NameIndex index;
	int[] groupCrcs;
	int[] groupVersions;
	int[] fileCounts;
	int[][] fileIds;
	int[][] fileNameHashes;
	NameIndex[] fileNames;
	/** Packed group data (the container bytes), by group id. */
	Object[] groups;
	/** Unpacked files, by group id and file id. */
	Object[][] files;
	/** CRC of the index data. */
	public int hash;
	/** Drop a group's packed data once its files have been unpacked. */
	boolean releaseGroups;
	/** Drop an unpacked file once it has been handed out. */
	boolean shallowFiles;

	AbstractArchive(boolean releaseGroups, boolean shallowFiles) {
		this.releaseGroups = releaseGroups;
		this.shallowFiles = shallowFiles;
	}

	/**
	 * Reads the index from its container: protocol 5 to 7, a version from protocol 6 on, a flags
	 * byte (bit 0: names present), then the groups, their names, CRCs, versions, file counts,
	 * file ids and file names. Ids are stored as differences from the previous id.
	 */
	void decodeIndex(byte[] data) {
		// The hash covers the container exactly as stored, header included, not the decompressed
		// index.
		crc.reset();
		crc.update(data, 0, data.length);
		this.hash = (int) crc.getValue();
		ByteBuffer buffer = new ByteBuffer(decompress(data));
		int protocol = buffer.readUnsignedByte(0);
		// Only protocols 5 to 7 are read; any other value fails the whole index instead of being
		// parsed with a guessed layout.
		if (protocol < 5 || protocol > 7) {
			throw new RuntimeException("");
		}

		if (protocol >= 6) {
			// The version is skipped over and not kept.
			buffer.readInt(0);
		}

		int flags = buffer.readUnsignedByte(0);
		boolean named = (flags & 1) != 0;
		// From protocol 7 on, counts and id deltas are big smarts, so ids can pass 65535; before
		// that they are unsigned shorts.
		this.groupCount = protocol >= 7 ? readBigSmart(buffer) : buffer.readUnsignedShort(0);
		this.groupIds = new int[this.groupCount];
		int lastId = 0;
		int maxGroup = -1;

		for (int index = 0; index < this.groupCount; ++index) {
			// Each id is stored as its difference from the previous one: stored 0, 3, 1 give
			// groups 0, 3, 4.
			this.groupIds[index] = lastId += protocol >= 7 ? readBigSmart(buffer) : buffer.readUnsignedShort(0);
			if (lastId > maxGroup) {
				maxGroup = lastId;
			}
		}

		// Per-group arrays are sized by the highest id, not by the count, and are indexed by id.
		// Groups 0, 3 and 4 give arrays of 5; slots 1 and 2 keep a null files entry, which is how
		// hasGroup and isValidFile tell unlisted ids apart.
		this.groupCrcs = new int[maxGroup + 1];
		this.groupVersions = new int[maxGroup + 1];
		this.fileCounts = new int[maxGroup + 1];
		this.fileIds = new int[maxGroup + 1][];
		this.groups = new Object[maxGroup + 1];
		this.files = new Object[maxGroup + 1][];
		if (named) {
			this.groupNameHashes = new int[maxGroup + 1];

			// Ids the index does not list keep -1 as their name hash.
			for (int index = 0; index < maxGroup + 1; ++index) {
				this.groupNameHashes[index] = -1;
			}

			for (int index = 0; index < this.groupCount; ++index) {
				this.groupNameHashes[this.groupIds[index]] = buffer.readInt(0);
			}

			this.names = new NameIndex(this.groupNameHashes);
			this.index = this.names;
		}

		// Each section covers every group in listed order before the next section starts. The
		// order is names, CRCs, versions, file counts, file ids, file names, and it cannot be
		// changed.
		for (int index = 0; index < this.groupCount; ++index) {
			this.groupCrcs[this.groupIds[index]] = buffer.readInt(0);
		}

		for (int index = 0; index < this.groupCount; ++index) {
			this.groupVersions[this.groupIds[index]] = buffer.readInt(0);
		}

		for (int index = 0; index < this.groupCount; ++index) {
			this.fileCounts[this.groupIds[index]] = protocol >= 7 ? readBigSmart(buffer) : buffer.readUnsignedShort(0);
		}

		for (int index = 0; index < this.groupCount; ++index) {
			int group = this.groupIds[index];
			int count = this.fileCounts[group];
			int[] ids = this.fileIds[group] = new int[count];
			int lastFile = 0;
			int maxFile = -1;

			for (int file = 0; file < count; ++file) {
				// File ids are deltas as well, starting again from 0 in each group.
				ids[file] = lastFile += protocol >= 7 ? readBigSmart(buffer) : buffer.readUnsignedShort(0);
				if (lastFile > maxFile) {
					maxFile = lastFile;
				}
			}

			// A group's file slots are sized by its highest file id. Files 0 and 5 give six slots,
			// and slots 1 to 4 stay null even after unpacking.
			this.files[group] = new Object[maxFile + 1];
		}

		if (named) {
			this.fileNameHashes = new int[maxGroup + 1][];
			this.fileNames = new NameIndex[maxGroup + 1];

			for (int index = 0; index < this.groupCount; ++index) {
				int group = this.groupIds[index];
				int count = this.fileCounts[group];
				// The hash array has one slot per file slot, so hashes are found by file id.
				int[] hashes = this.fileNameHashes[group] = new int[this.files[group].length];

				for (int file = 0; file < hashes.length; ++file) {
					hashes[file] = -1;
				}

				for (int file = 0; file < count; ++file) {
					hashes[this.fileIds[group][file]] = buffer.readInt(0);
				}

				this.fileNames[group] = new NameIndex(hashes);
			}
		}
	}

	/** Two bytes, or four with the top bit set (and then cleared). */
	static int readBigSmart(ByteBuffer buffer) {
		// The next byte is looked at without moving the position. When its top bit is clear, two
		// bytes are read; when set, four bytes are read with that bit cleared. Bytes 0x80 0x01
		// 0x00 0x00 give 65536.
		return buffer.buffer[buffer.position * 140499425] < 0 ? buffer.readInt(0) & Integer.MAX_VALUE : buffer.readUnsignedShort(0);
	}

	/** Asks for the packed data of a group; it arrives later through groups[group]. */
	abstract void requestGroup(int group);

	/** Percent of the group's data received so far. */
	abstract int groupPercent(int group);

	/**
	 * Returns the file, unpacking its group first; null while the group is not available (it is
	 * then requested) or when the group or file does not exist.
	 */
	public byte[] getFile(int group, int file, int guard) {
		// An unlisted group or file slot gives null without requesting anything.
		if (!this.isValidFile(group, file)) {
			return null;
		}

		if (this.files[group][file] == null) {
			// Data already held is tried first. Only then is the group requested, and a subclass
			// that fills groups[group] inside requestGroup lets the second try succeed in the same
			// call.
			if (!this.unpackGroup(group)) {
				this.requestGroup(group);
				if (!this.unpackGroup(group)) {
					return null;
				}
			}
		}

		byte[] data = (byte[]) this.files[group][file];
		// With shallowFiles the caller gets the only reference. The next call for this file
		// unpacks the group again, which needs its packed data to still be held or to be requested
		// again.
		if (this.shallowFiles) {
			this.files[group][file] = null;
		}

		return data;
	}

	/**
	 * The file of an archive whose groups hold one file each, or that has a single group: id is
	 * then the group, or the file of group 0.
	 */
	public static byte[] getFile(AbstractArchive store, int id, int guard) {
		// This test comes first, so an archive with one group slot never takes the
		// one-file-per-group path below.
		if (store.files.length == 1) {
			return store.getFile(0, id, guard);
		}

		if (id >= 0 && id < store.files.length && store.files[id] != null && store.files[id].length == 1) {
			return store.getFile(id, 0, guard);
		}

		// Any other shape, or an id out of range, throws rather than returning null.
		throw new RuntimeException();
	}

	boolean isValidFile(int group, int file) {
		return this.files != null && group >= 0 && group < this.files.length && this.files[group] != null && file >= 0 && file < this.files[group].length;
	}

	/** Whether the index lists the group. */
	public boolean hasGroup(int group, int guard) {
		return this.files != null && group >= 0 && group < this.files.length && this.files[group] != null;
	}

	/** Whether the group's data is at hand (packed or already unpacked). */
	public boolean isGroupReady(int group, int guard) {
		// Unlike hasGroup there is no range check here; an id outside the index throws.
		if (this.groups[group] != null) {
			return true;
		}

		// A subclass may supply the data during requestGroup, so the slot is checked again.
		this.requestGroup(group);
		return this.groups[group] != null;
	}

	/** Whether the file can be read now; its group is requested when it cannot. */
	public boolean isFileReady(int group, int file) {
		if (!this.isValidFile(group, file)) {
			return false;
		}

		if (this.files[group][file] != null) {
			return true;
		}

		return this.isGroupReady(group, 0);
	}

	public static boolean isFileReady(AbstractArchive store, String groupName, String fileName, int guard) {
		int group = store.getGroupId(groupName, guard);
		if (group < 0) {
			return false;
		}

		int file = getFileId(store, group, fileName, guard);
		return file >= 0 && store.isFileReady(group, file);
	}

	public int getGroupCount(int guard) {
		return this.files == null ? 0 : this.files.length;
	}

	public int getFileCount(int group, byte guard) {
		return this.files[group].length;
	}

	public static int[] getFileIds(AbstractArchive store, int group, int guard) {
		return group >= 0 && group < store.fileIds.length ? store.fileIds[group] : null;
	}

	/** The group with this name, or -1. Names are matched without regard to case. */
	public int getGroupId(String name, int guard) {
		if (this.names == null) {
			return -1;
		}

		// The name is lower-cased before hashing, so lookups ignore case; a null name throws.
		return this.names.indexOf(StringHasher.hash(name.toLowerCase(), guard), guard);
	}

	/** The file of the group with this name, or -1. */
	public static int getFileId(AbstractArchive store, int group, String name, int guard) {
		if (store.fileNames == null || group < 0 || group >= store.fileNames.length || store.fileNames[group] == null) {
			return -1;
		}

		return store.fileNames[group].indexOf(StringHasher.hash(name.toLowerCase(), guard), guard);
	}

	public boolean hasFile(String groupName, String fileName, short guard) {
		int group = this.getGroupId(groupName, guard);
		return group >= 0 && getFileId(this, group, fileName, guard) >= 0;
	}

	/** Percent of the named group received so far; 0 for an unknown name. */
	public int getGroupPercent(String name) {
		int group = this.getGroupId(name, 0);
		return group < 0 ? 0 : this.groupPercent(group);
	}

	/**
	 * Splits the group's data into its files. One file takes the whole data. Several files end in
	 * a chunk count byte after chunk tables of one size per file per chunk, each size a difference
	 * from the previous one; the files' bytes are laid out chunk after chunk.
	 */
	boolean unpackGroup(int group) {
		if (this.groups[group] == null) {
			return false;
		}

		// The group counts as unpacked only when every listed file slot is filled; in that case
		// the packed data is not decompressed again.
		int count = this.fileCounts[group];
		int[] ids = this.fileIds[group];
		Object[] groupFiles = this.files[group];
		boolean unpacked = true;

		for (int index = 0; index < count; ++index) {
			if (groupFiles[ids[index]] == null) {
				unpacked = false;
				break;
			}
		}

		if (unpacked) {
			return true;
		}

		// Packed data is dropped only after a successful decompress, so a failing container is
		// kept.
		byte[] data = decompress((byte[]) this.groups[group]);
		if (this.releaseGroups) {
			this.groups[group] = null;
		}

		// A group with a single file has no chunk table; the whole data is that file.
		if (count == 1) {
			groupFiles[ids[0]] = data;
			return true;
		}

		int length = data.length;
		// The last byte is the chunk count, and before it sit chunks * count ints. With 2 files
		// and 3 chunks the table is 24 bytes starting at length - 25.
		int chunks = data[length - 1] & 255;
		int tablePos = length - 1 - chunks * count * 4;
		ByteBuffer table = new ByteBuffer(data);
		int[] sizes = new int[count];
		table.position = tablePos * 715532833;

		// The first pass only adds up each file's total size, so every file array can be allocated
		// once at its final length. Within a chunk each int is added to the previous file's size,
		// and the running size starts at 0 in each chunk: ints 10 and 5 give sizes 10 and 15.
		for (int chunk = 0; chunk < chunks; ++chunk) {
			int size = 0;

			for (int index = 0; index < count; ++index) {
				size += table.readInt(0);
				sizes[index] += size;
			}
		}

		byte[][] parts = new byte[count][];

		for (int index = 0; index < count; ++index) {
			parts[index] = new byte[sizes[index]];
			sizes[index] = 0;
		}

		// The second pass reads the same table again. sizes now serves as the write offset into
		// each file, and the data is consumed from the start in table order.
		table.position = tablePos * 715532833;
		int offset = 0;

		for (int chunk = 0; chunk < chunks; ++chunk) {
			int size = 0;

			for (int index = 0; index < count; ++index) {
				size += table.readInt(0);
				System.arraycopy(data, offset, parts[index], sizes[index], size);
				sizes[index] += size;
				offset += size;
			}
		}

		for (int index = 0; index < count; ++index) {
			groupFiles[ids[index]] = parts[index];
		}

		return true;
	}

	/** Drops the unpacked files of the group; its packed data is kept. */
	public void unloadGroup(int group, byte guard) {
		// The packed data stays, so a later getFile can unpack again without a request.
		if (this.files != null && group >= 0 && group < this.files.length && this.files[group] != null) {
			for (int file = 0; file < this.files[group].length; ++file) {
				this.files[group][file] = null;
			}
		}
	}

	/** Drops every unpacked file; packed group data is kept. */
	public void clearFiles() {
		for (int group = 0; group < this.files.length; ++group) {
			if (this.files[group] != null) {
				for (int file = 0; file < this.files[group].length; ++file) {
					this.files[group][file] = null;
				}
			}
		}
	}

	/** The same as the flat getFile. */
	public static byte[] loadFile(AbstractArchive store, int id, int guard) {
		return getFile(store, id, guard);
	}

	/** The same as getFile(group, file, guard). */
	public static byte[] findFile(AbstractArchive store, int group, int file, int guard) {
		return store.getFile(group, file, guard);
	}

	/** The same as getFile(group, file, guard). */
	public static byte[] getData(AbstractArchive store, int group, int file, int guard) {
		return store.getFile(group, file, guard);
	}

	/** The same as getFile(group, file, guard). */
	public byte[] loadData(int group, int file) {
		return this.getFile(group, file, 0);
	}

	/** The same as getFile(group, file, guard). */
	public byte[] getFile(int group, int file) {
		return this.getFile(group, file, 0);
	}

	/** The group with this name, or -1: the same as getGroupId. */
	public int getFileId(String name, int guard) {
		return this.getGroupId(name, guard);
	}

	/** The group with this name, or -1: the same as getGroupId. */
	public int findName(String name) {
		return this.getGroupId(name, 0);
	}

	/** The same as the static getFileId. */
	public static int getChildId(AbstractArchive store, int group, String name, int guard) {
		return getFileId(store, group, name, guard);
	}

	/** The same as hasFile. */
	public boolean containsFile(String groupName, String fileName, short guard) {
		return this.hasFile(groupName, fileName, guard);
	}

	/** The same as hasGroup. */
	public boolean hasEntry(int group, int guard) {
		return this.hasGroup(group, guard);
	}

	/** The same as isGroupReady. */
	public boolean hasGroupData(int group, int guard) {
		return this.isGroupReady(group, guard);
	}

	/** The same as getFileCount. */
	public int fileCount(int group, byte guard) {
		return this.getFileCount(group, guard);
	}

	/** Whether the index has been read; files are only known from then on. */
	public boolean ensureLoaded() {
		return this.files != null;
	}

	/** A matrix from the Mat4 pool, as Mat4.obtain gives it. */
	public static Mat4 borrowMatrix(byte guard) {
		return Mat4.obtain();
	}

	/** A matrix from the Mat4 pool, as Mat4.obtain gives it. */
	public static Mat4 obtainMatrix(byte guard) {
		return Mat4.obtain();
	}

	/** Reads a container and returns its uncompressed data. */
	static byte[] decompress(byte[] container) {
		ByteBuffer buffer = new ByteBuffer(container);
		int compression = buffer.readUnsignedByte(0);
		int length = buffer.readInt(0);
		// A negative length, or one over maxContainerSize when a limit is set, fails before any
		// array is allocated.
		if (length < 0 || maxContainerSize != 0 && length > maxContainerSize) {
			throw new RuntimeException();
		}

		if (compression == 0) {
			byte[] data = new byte[length];
			buffer.readBytes(data, 0, length, 0);
			return data;
		}

		int size = buffer.readInt(0);
		if (size < 0 || maxContainerSize != 0 && size > maxContainerSize) {
			throw new RuntimeException();
		}

		byte[] data = new byte[size];
		if (compression == 1) {
			// Compressed data starts after 9 header bytes: the compression byte and the two
			// lengths.
			BZip2State.decompress(data, size, container, length, 9);
		} else {
			GzipDecoder.decompress(container, 9, length, data);
		}

		return data;
	}


	/** The same as getFileCount: how many files group holds. */
	public int getSubCount(int group, byte guard) {
		return this.getFileCount(group, guard);
	}
}
