import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CacheArchiveTest {

	static final byte[] FILE_A = "first file, chunk one|chunk two".getBytes(StandardCharsets.ISO_8859_1);
	static final byte[] FILE_B = "second|file".getBytes(StandardCharsets.ISO_8859_1);
	static final byte[] FILE_X = "gzip group, gzip group, gzip group".getBytes(StandardCharsets.ISO_8859_1);
	static final byte[] FILE_Y = ("bzip2 group: " + "abcabcabc".repeat(8)).getBytes(StandardCharsets.ISO_8859_1);
	/** FILE_Y as bzip2 at block size 1, without the 4-byte "BZh1" header the containers leave out. */
	static final byte[] BZIP2_Y = {49, 65, 89, 38, 83, 89, 31, -78, -32, 53, 0, 0, 26, 25, -128, 64, 0, 16, 16, 56, -96, -46,
			16, 32, 0, 49, 0, -48, 0, -110, -103, 26, 13, -87, 17, -46, 105, 36, 104, 5, -118, 1, 75, -65, 59, 123, -8, -69,
			-110, 41, -62, -124, -128, -3, -105, 1, -88};

	@TempDir
	Path dir;

	static byte[] bytes(ByteBuffer buffer) {
		return Arrays.copyOf(buffer.buffer, buffer.readPosition());
	}

	static byte[] container(int compression, byte[] packed, int unpackedLength) {
		ByteBuffer out = new ByteBuffer(packed.length + 9);
		out.writeByte(compression, 0);
		out.writeInt(packed.length, 0);
		// Plain containers carry no unpacked length; gzip (2) and bzip2 (1) add it, hence up to 9
		// header bytes.
		if (compression != 0) {
			out.writeInt(unpackedLength, 0);
		}
		out.writeBytesFrom(packed, 0, packed.length, 0);
		return bytes(out);
	}

	static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
			gz.write(data);
		}
		return out.toByteArray();
	}

	/** Group 1: FILE_A (id 0) and FILE_B (id 3), laid out in two chunks, in a plain container. */
	static byte[] twoFileGroup() {
		ByteBuffer out = new ByteBuffer(100);
		// Chunk one holds the first 21 bytes of FILE_A and 7 of FILE_B; chunk two holds the rest
		// of each.
		out.writeBytesFrom(FILE_A, 0, 21, 0);
		out.writeBytesFrom(FILE_B, 0, 7, 0);
		out.writeBytesFrom(FILE_A, 21, FILE_A.length - 21, 0);
		out.writeBytesFrom(FILE_B, 7, FILE_B.length - 7, 0);
		// Sizes per chunk, each file's as a change from the previous file's: 21, then 21 - 14 = 7;
		// chunk two 10, then 10 - 6 = 4.
		out.writeInt(21, 0);
		out.writeInt(7 - 21, 0);
		out.writeInt(FILE_A.length - 21, 0);
		out.writeInt(FILE_B.length - 7 - (FILE_A.length - 21), 0);
		// The chunk count, read from the last byte.
		out.writeByte(2, 0);
		byte[] data = bytes(out);
		return container(0, data, data.length);
	}

	static int crc(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data, 0, data.length);
		// Keeps the low 32 bits of the CRC as the index stores them.
		return (int) crc.getValue();
	}

	/** The group containers, by group id 1, 2 and 40000. */
	static byte[][] groups() throws IOException {
		return new byte[][] {twoFileGroup(), container(2, gzip(FILE_X), FILE_X.length), container(1, BZIP2_Y, FILE_Y.length)};
	}

	/** A protocol 7 index with names: groups 1, 2 and 40000 (the last id delta in the 4-byte form). */
	static byte[] index(byte[][] groups) {
		ByteBuffer out = new ByteBuffer(200);
		out.writeByte(7, 0);
		out.writeInt(1234, 0);
		// Flag 1: the index carries name hashes.
		out.writeByte(1, 0);
		out.writeShort(3, 0);
		// Group id deltas 1, 1 and 39998 give ids 1, 2 and 40000; 39998 does not fit the 2-byte
		// form, so it takes the 4-byte one marked by the top bit.
		out.writeShort(1, 0);
		out.writeShort(1, 0);
		out.writeInt(0x80000000 | 39998, 0);
		for (String name : new String[] {"sprites", "fonts", "far"}) {
			out.writeInt(name.hashCode(), 0);
		}
		for (byte[] group : groups) {
			out.writeInt(crc(group), 0);
		}
		// Versions 10, 20 and 30 are what the disk trailers are checked against.
		for (int version : new int[] {10, 20, 30}) {
			out.writeInt(version, 0);
		}
		for (int count : new int[] {2, 1, 1}) {
			out.writeShort(count, 0);
		}
		// File id deltas: group 1 holds ids 0 and 3, the others id 0.
		for (int delta : new int[] {0, 3, 0, 0}) {
			out.writeShort(delta, 0);
		}
		for (String name : new String[] {"a", "b", "x", "y"}) {
			out.writeInt(name.hashCode(), 0);
		}
		byte[] data = bytes(out);
		return container(0, data, data.length);
	}

	/**
	 * Appends the version as a 2-byte big-endian trailer.
	 */
	static byte[] withTrailer(byte[] group, int version) {
		byte[] data = Arrays.copyOf(group, group.length + 2);
		data[group.length] = (byte) (version >> 8);
		data[group.length + 1] = (byte) version;
		return data;
	}

	// Job: an archive decodes its index, takes its groups (plain, gzip and bzip2 containers),
	// unpacks a group of several files and finds a file by group and file name.
	@Test
	void indexGroupsAndNames() throws IOException {
		byte[][] groups = groups();
		DiskArchive archive = new DiskArchive(null, null, new ResourceLoader3(), 4, false, false, false, false);
		DiskArchive.loadResource(archive, 4, index(groups), true, true, (short) 0);
		int[] ids = {1, 2, 40000};
		for (int index = 0; index < 3; ++index) {
			// The two extra bytes stand where the version trailer goes.
			DiskArchive.loadResource(archive, ids[index], Arrays.copyOf(groups[index], groups[index].length + 2), false, true, (short) 0);
		}

		// Upper-case "Sprites" and "B" find the lower-case names hashed into the index.
		int sprites = archive.getGroupId("Sprites", 0);
		assertEquals(1, sprites);
		assertEquals(3, AbstractArchive.getFileId(archive, sprites, "B", 0));
		assertArrayEquals(FILE_B, archive.getFile(sprites, 3, 0));
		assertArrayEquals(FILE_A, archive.getFile(sprites, 0, 0));
		// Id 1 is not among group 1's files.
		assertNull(archive.getFile(sprites, 1, 0));
		assertTrue(AbstractArchive.isFileReady(archive, "fonts", "x", 0));
		assertArrayEquals(FILE_X, archive.getFile(2, 0, 0));
		assertArrayEquals(FILE_Y, archive.getFile(archive.getGroupId("far", 0), 0, 0));
		assertEquals(-1, archive.getGroupId("missing", 0));
		// All three groups are in, so 100.
		assertEquals(100, archive.getLoadedPercent());
	}

	// Job: groups read from the disk cache are checked against the index: a group whose CRC or
	// version trailer disagrees is refused and fetched again; a matching one serves its files; a
	// downloaded group is stored on disk with its version trailer.
	@Test
	void diskGroupsCheckedAgainstIndex() throws Exception {
		byte[][] groups = groups();
		RandomAccessBuffer dat = new RandomAccessBuffer(new BackingFile(new File(this.dir.toFile(), "main_file_cache.dat2"), "rw", 1048576000L), 5200, 0);
		RandomAccessBuffer idx = new RandomAccessBuffer(new BackingFile(new File(this.dir.toFile(), "main_file_cache.idx4"), "rw", 1048576L), 6000, 0);
		DiskIndex disk = new DiskIndex(4, dat, idx, 1000000);
		byte[] good = withTrailer(groups[0], 10);
		// Trailer 21 against the index's 20: refused as stale.
		byte[] staleVersion = withTrailer(groups[1], 21);
		byte[] corrupt = withTrailer(groups[2], 30);
		// Byte 12 lies past the 9-byte bzip2 container header, so the CRC no longer matches.
		corrupt[12] ^= 1;
		DiskIndex.write(disk, 1, good, good.length, 0);
		DiskIndex.write(disk, 2, staleVersion, staleVersion.length, 0);
		DiskIndex.write(disk, 40000, corrupt, corrupt.length, 0);

		ResourceLoader3 loader = new ResourceLoader3();
		DiskArchive archive = new DiskArchive(disk, null, loader, 4, false, false, false, true);
		DiskArchive.loadResource(archive, 4, index(groups), true, true, (short) 0);
		waitForDisk(archive, 1, 2, 40000);
		assertTrue(archive.isGroupLoaded(1, 0));
		assertFalse(archive.isGroupLoaded(2, 0));
		assertFalse(archive.isGroupLoaded(40000, 0));
		// The two refused groups are queued for download.
		assertEquals(2, loader.queuedCount(false, true, (byte) 1));

		// The first request comes back empty and sets off a disk read; once that is handed over,
		// the file is served.
		assertNull(archive.getFile(1, 3, 0));
		waitForDisk(archive, 1);
		assertArrayEquals(FILE_B, archive.getFile(1, 3, 0));

		// Taken as a download, so it is written to disk with the index version as trailer.
		DiskArchive.loadResource(archive, 2, Arrays.copyOf(groups[1], groups[1].length + 2), false, false, (short) 0);
		assertTrue(archive.isGroupLoaded(2, 0));
		byte[] expected = withTrailer(groups[1], 20);
		// The disk write runs on the worker thread, so poll for up to 5 seconds.
		long end = System.currentTimeMillis() + 5000;
		while (!Arrays.equals(expected, disk.read(2, (byte) 0)) && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertArrayEquals(expected, disk.read(2, (byte) 0));
		// Leaves no write still running when the test and its temporary folder end.
		RequestQueue.awaitIdle();
	}

	// Guards the loading check: a page checker counts the groups of its archive that are in or not
	// listed, is complete once all are, and computePercent gives the share of all the checkers'
	// groups in, in hundredths of a percent, up to the current checker.
	@Test
	void pageCheckersCountTheGroupsIn() {
		// Groups 0, 1 and 3 only; group 2 is not listed.
		java.util.Map<Integer, byte[]> built = new CacheBuilder().addFile(0, 0, null, 0, FILE_A).addFile(0, 1, null, 0, FILE_B).addFile(0, 3, null, 0, FILE_X).build();
		DiskArchive archive = new DiskArchive(null, null, new ResourceLoader3(), 0, false, false, false, false);
		DiskArchive.loadResource(archive, 0, built.get(CacheBuilder.MASTER << 16), true, true, (short) 0);
		java.util.List<Object> saved = new java.util.ArrayList<>(client.pageCheckers);
		try {
			PageChecker checker = new PageChecker(archive, "");
			client.pageCheckers.clear();
			client.pageCheckers.add(checker);
			client.pageCheckIndex = 0;
			client.pageCheckTotal = 4 * 697513309;
			int[] percents = new int[4];
			int[] groups = {0, 3, 1};
			// Each group loaded adds a quarter: 2500 hundredths of a percent.
			for (int loaded = 0; loaded <= groups.length; ++loaded) {
				assertEquals(loaded == groups.length, checker.isComplete());
				percents[loaded] = Formulas.computePercent(1821159463);
				if (loaded < groups.length) {
					byte[] group = built.get(groups[loaded]);
					DiskArchive.loadResource(archive, groups[loaded], Arrays.copyOf(group, group.length + 2), false, false, (short) 0);
				}
			}
			assertArrayEquals(new int[] {2500, 5000, 7500, 10000}, percents, "group 2 is not listed, so it counts from the start");
			client.pageCheckIndex = 1690719169;
			assertEquals(10000, Formulas.computePercent(1821159463));
		} finally {
			client.pageCheckers.clear();
			client.pageCheckers.addAll(saved);
		}
	}

	/** Hands the disk reads to the archive (as the client's cycle does) until the groups are read. */
	static void waitForDisk(DiskArchive archive, int... groups) throws InterruptedException {
		// Gives up after 5 seconds; the callers' assertions then fail.
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			// Finished reads reach the archive only here, which clears its reading flags.
			RequestQueue.flushCompleted();
			boolean pending = false;
			for (int group : groups) {
				pending |= archive.reading[group];
			}
			if (!pending || System.currentTimeMillis() > end) {
				return;
			}
			Thread.sleep(10);
		}
	}
}
