import java.io.EOFException;
import java.io.IOException;

/**
 * One index of the disk cache. The index file holds 6 bytes per group: the data length and the
 * first sector, 3 bytes each. The data file is made of 520-byte sectors: a header (group id as 2
 * bytes, or 4 for ids above 65535, the chunk number as 2 bytes, the next sector as 3 bytes and
 * the index id as 1 byte) followed by the data, 512 or 510 bytes of it.
 */
public final class DiskIndex {

	static final int SECTOR_SIZE = 520;
	/**
	 * One scratch sector is shared by every index. read and write use it only while holding their
	 * data file's lock.
	 */
	static final byte[] sectorBuffer = new byte[SECTOR_SIZE];

	final RandomAccessBuffer dataFile;
	final RandomAccessBuffer indexFile;
	final int archive;
	final int maxEntrySize;

	public DiskIndex(int archive, RandomAccessBuffer dataFile, RandomAccessBuffer indexFile, int maxEntrySize) {
		this.archive = archive;
		this.dataFile = dataFile;
		this.indexFile = indexFile;
		this.maxEntrySize = maxEntrySize;
	}

	/** The stored data of the group, or null when it is absent or its sectors do not check out. */
	public byte[] read(int group, byte guard) {
		synchronized (this.dataFile) {
			try {
				// Group g's entry occupies bytes 6g to 6g+5. Example: group 10 needs an index file
				// at least 66 bytes long.
				if (this.indexFile.getLength() < (long) (group * 6 + 6)) {
					return null;
				}

				this.indexFile.seek((long) (group * 6));
				RandomAccessBuffer.readRange(this.indexFile, sectorBuffer, 0, 6, 587299877);
				int length = ((sectorBuffer[0] & 255) << 16) + ((sectorBuffer[1] & 255) << 8) + (sectorBuffer[2] & 255);
				int sector = ((sectorBuffer[3] & 255) << 16) + ((sectorBuffer[4] & 255) << 8) + (sectorBuffer[5] & 255);
				if (length < 0 || length > this.maxEntrySize) {
					return null;
				}

				// Sector 0 is never written with group data, because the writer moves 0 to 1. A 0
				// here therefore means absent.
				if (sector <= 0 || (long) sector > this.dataFile.getLength() / SECTOR_SIZE) {
					return null;
				}

				byte[] data = new byte[length];
				int done = 0;

				for (int chunk = 0; done < length; ++chunk) {
					// A next-sector value of 0 before all bytes are read means the chain ended too
					// early.
					if (sector == 0) {
						return null;
					}

					this.dataFile.seek((long) sector * SECTOR_SIZE);
					// Each sector carries 512 data bytes, or 510 for 4-byte ids. Example: 1200
					// bytes take chunks of 512, 512 and 176.
					int header = group > 65535 ? 10 : 8;
					int size = length - done;
					if (size > SECTOR_SIZE - header) {
						size = SECTOR_SIZE - header;
					}

					// Only the bytes in use are read, so a short last sector at the end of the
					// file still reads.
					RandomAccessBuffer.readRange(this.dataFile, sectorBuffer, 0, header + size, 587299877);
					int next = this.checkHeader(group, chunk);
					if (next < 0) {
						return null;
					}

					System.arraycopy(sectorBuffer, header, data, done, size);
					done += size;
					sector = next;
				}

				return data;
			} catch (IOException e) {
				return null;
			}
		}
	}

	/** The same as read. */
	public byte[] fetchFile(int group, byte guard) {
		return this.read(group, guard);
	}

	/**
	 * The next sector named by the sector header in sectorBuffer (read and writeSectors), or -1
	 * when the header is not that of the chunk of the group in this index or the next sector lies
	 * past the end of the data file.
	 */
	int checkHeader(int group, int chunk) throws IOException {
		int storedGroup;
		int position;
		if (group > 65535) {
			storedGroup = ((sectorBuffer[0] & 255) << 24) + ((sectorBuffer[1] & 255) << 16) + ((sectorBuffer[2] & 255) << 8) + (sectorBuffer[3] & 255);
			position = 4;
		} else {
			storedGroup = ((sectorBuffer[0] & 255) << 8) + (sectorBuffer[1] & 255);
			position = 2;
		}

		int storedChunk = ((sectorBuffer[position] & 255) << 8) + (sectorBuffer[position + 1] & 255);
		int next = ((sectorBuffer[position + 2] & 255) << 16) + ((sectorBuffer[position + 3] & 255) << 8) + (sectorBuffer[position + 4] & 255);
		int storedArchive = sectorBuffer[position + 5] & 255;
		if (storedGroup != group || storedChunk != chunk || storedArchive != this.archive) {
			return -1;
		}

		// 0 is accepted here because it ends the chain after the last chunk.
		if (next < 0 || (long) next > this.dataFile.getLength() / SECTOR_SIZE) {
			return -1;
		}

		return next;
	}

	/**
	 * Stores the first length bytes of data as the group: over its old sectors when it has them,
	 * else (or when that fails) in new sectors at the end of the data file.
	 */
	public static boolean write(DiskIndex descriptor, int group, byte[] data, int length, int guard) {
		synchronized (descriptor.dataFile) {
			if (length < 0 || length > descriptor.maxEntrySize) {
				throw new IllegalArgumentException("" + descriptor.archive + ',' + group + ',' + length);
			}

			// The group's existing chain is reused first. If that chain is missing or belongs to
			// something else, the data is appended instead.
			boolean written = descriptor.writeSectors(group, data, length, true);
			if (!written) {
				written = descriptor.writeSectors(group, data, length, false);
			}

			return written;
		}
	}

	boolean writeSectors(int group, byte[] data, int length, boolean overwrite) {
		try {
			int sector;
			if (overwrite) {
				if (this.indexFile.getLength() < (long) (group * 6 + 6)) {
					return false;
				}

				this.indexFile.seek((long) (group * 6));
				RandomAccessBuffer.readRange(this.indexFile, sectorBuffer, 0, 6, 587299877);
				sector = ((sectorBuffer[3] & 255) << 16) + ((sectorBuffer[4] & 255) << 8) + (sectorBuffer[5] & 255);
				if (sector <= 0 || (long) sector > this.dataFile.getLength() / SECTOR_SIZE) {
					return false;
				}
			} else {
				// Rounding up skips a partly written last sector. Example: a length of 1041 gives
				// (1041+519)/520 = 3.
				sector = (int) ((this.dataFile.getLength() + 519L) / SECTOR_SIZE);
				if (sector == 0) {
					sector = 1;
				}
			}

			sectorBuffer[0] = (byte) (length >> 16);
			sectorBuffer[1] = (byte) (length >> 8);
			sectorBuffer[2] = (byte) length;
			sectorBuffer[3] = (byte) (sector >> 16);
			sectorBuffer[4] = (byte) (sector >> 8);
			sectorBuffer[5] = (byte) sector;
			this.indexFile.seek((long) (group * 6));
			this.indexFile.writeUnbuffered(sectorBuffer, 0, 6);
			int header = group > 65535 ? 10 : 8;
			int done = 0;

			for (int chunk = 0; done < length; ++chunk) {
				int next = 0;
				if (overwrite) {
					this.dataFile.seek((long) sector * SECTOR_SIZE);
					try {
						RandomAccessBuffer.readRange(this.dataFile, sectorBuffer, 0, header, 587299877);
						// The old sector is overwritten only if its header names this group and
						// chunk. A foreign sector aborts this pass, and write then retries by
						// appending.
						next = this.checkHeader(group, chunk);
						if (next < 0) {
							return false;
						}
					} catch (EOFException e) {
						// The old chain ends at the end of the file: the rest goes to new sectors.
						next = 0;
					}
				}

				// The old chain has ended, so the remaining chunks are appended at the end of the
				// file.
				if (next == 0) {
					overwrite = false;
					next = (int) ((this.dataFile.getLength() + 519L) / SECTOR_SIZE);
					if (next == 0) {
						++next;
					}

					// This keeps the next pointer from naming the sector being written now, which
					// can happen when that sector is itself at the end of the file.
					if (next == sector) {
						++next;
					}
				}

				int size = length - done;
				if (size <= SECTOR_SIZE - header) {
					// The last chunk gets next 0, which marks the end of the chain for read.
					next = 0;
				} else {
					size = SECTOR_SIZE - header;
				}

				int position;
				if (group > 65535) {
					sectorBuffer[0] = (byte) (group >> 24);
					sectorBuffer[1] = (byte) (group >> 16);
					sectorBuffer[2] = (byte) (group >> 8);
					sectorBuffer[3] = (byte) group;
					position = 4;
				} else {
					sectorBuffer[0] = (byte) (group >> 8);
					sectorBuffer[1] = (byte) group;
					position = 2;
				}

				sectorBuffer[position] = (byte) (chunk >> 8);
				sectorBuffer[position + 1] = (byte) chunk;
				sectorBuffer[position + 2] = (byte) (next >> 16);
				sectorBuffer[position + 3] = (byte) (next >> 8);
				sectorBuffer[position + 4] = (byte) next;
				sectorBuffer[position + 5] = (byte) this.archive;
				System.arraycopy(data, done, sectorBuffer, header, size);
				this.dataFile.seek((long) sector * SECTOR_SIZE);
				this.dataFile.writeUnbuffered(sectorBuffer, 0, header + size);
				done += size;
				sector = next;
			}

			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
