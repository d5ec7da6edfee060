import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CacheDiskTest {

	@TempDir
	Path dir;

	/** The data and index files opened as SceneObjectEntity.initFileStore opens them. */
	RandomAccessBuffer open(String name, int cacheSize) throws IOException {
		return new RandomAccessBuffer(new BackingFile(new File(this.dir.toFile(), name), "rw", 1048576000L), cacheSize, 0);
	}

	static byte[] data(int length, int seed) {
		byte[] bytes = new byte[length];
		for (int index = 0; index < length; ++index) {
			// A seeded pattern, so each group's bytes differ.
			bytes[index] = (byte) (index * 31 + seed);
		}
		return bytes;
	}

	// Job: a group written to the 520-byte-sector store (spanning several sectors) is read back
	// intact, also after the files are closed and opened again; a rewrite reuses its sectors.
	@Test
	void groupWrittenIsReadBack() throws IOException {
		RandomAccessBuffer dat = this.open("main_file_cache.dat2", 5200);
		RandomAccessBuffer idx = this.open("main_file_cache.idx2", 6000);
		DiskIndex disk = new DiskIndex(2, dat, idx, 1000000);
		byte[] big = data(1300, 1);
		byte[] small = data(10, 2);
		assertTrue(DiskIndex.write(disk, 5, big, big.length, 0));
		assertTrue(DiskIndex.write(disk, 6, small, small.length, 0));
		assertArrayEquals(big, disk.read(5, (byte) 0));
		assertArrayEquals(small, disk.read(6, (byte) 0));
		// At 512 data bytes a sector after an 8-byte header, the 1300-byte group fills sectors 1
		// to 3 and the 10-byte one starts sector 4, so the file ends at 4 * 520 + 8 + 10; sector 0
		// stays unused.
		assertEquals(4 * 520 + 8 + 10, dat.getLength());
		// Six bytes an index entry; group 6 is the seventh entry.
		assertEquals(7 * 6, idx.getLength());

		byte[] rewritten = data(900, 3);
		assertTrue(DiskIndex.write(disk, 5, rewritten, rewritten.length, 0));
		// 900 bytes need two sectors, taken from the group's old chain, so the data file does not
		// grow.
		assertEquals(4 * 520 + 8 + 10, dat.getLength());
		dat.close();
		idx.close();

		// Reopened, the groups come back from the files alone.
		DiskIndex again = new DiskIndex(2, this.open("main_file_cache.dat2", 5200), this.open("main_file_cache.idx2", 6000), 1000000);
		assertArrayEquals(rewritten, again.read(5, (byte) 0));
		assertArrayEquals(small, again.read(6, (byte) 0));
	}

	// Guards the disk worker: a group too long for the store fails on the worker, which still ends
	// as idle, so the next group queued is written by a new worker.
	@Test
	void groupQueuedAfterAFailedWriteIsWritten() throws IOException {
		// A limit of 1000 bytes a group, so the 1001-byte one fails.
		DiskIndex disk = new DiskIndex(2, this.open("main_file_cache.dat2", 5200), this.open("main_file_cache.idx2", 6000), 1000);
		RequestQueue.queueRequest(5, data(1001, 1), disk);
		// A worker that never goes idle fails the test instead of hanging it.
		assertTimeoutPreemptively(Duration.ofSeconds(5), RequestQueue::awaitIdle);
		byte[] small = data(10, 2);
		RequestQueue.queueRequest(6, small, disk);
		assertTimeoutPreemptively(Duration.ofSeconds(5), RequestQueue::awaitIdle);
		assertArrayEquals(small, disk.read(6, (byte) 0));
		// The failed write left no entry for group 5.
		assertNull(disk.read(5, (byte) 0));
	}

	// Job: reads refuse what does not belong to the group asked for (an absent group, sectors of
	// another index), and group ids above 65535 take the long sector header.
	@Test
	void sectorChecks() throws IOException {
		RandomAccessBuffer dat = this.open("main_file_cache.dat2", 5200);
		DiskIndex archive2 = new DiskIndex(2, dat, this.open("main_file_cache.idx2", 6000), 1000000);
		DiskIndex archive3 = new DiskIndex(3, dat, this.open("main_file_cache.idx3", 6000), 1000000);
		byte[] group = data(600, 4);
		assertTrue(DiskIndex.write(archive2, 1, group, group.length, 0));
		// Group 0 was never written, and group 9 lies past the end of the index file.
		assertNull(archive2.read(0, (byte) 0));
		assertNull(archive2.read(9, (byte) 0));
		RandomAccessBuffer idx3 = archive3.indexFile;
		// Group 1's entry starts 6 bytes in.
		idx3.seek(6);
		// Points idx3's group 1 at the sector archive2 wrote; that sector names index 2, so
		// archive3 refuses it.
		idx3.writeUnbuffered(new byte[] {0, 2, 88, 0, 0, 1}, 0, 6);
		assertNull(archive3.read(1, (byte) 0));

		byte[] far = data(1100, 5);
		// Id 70000 is above 65535, so its sectors take the long header.
		assertTrue(DiskIndex.write(archive3, 70000, far, far.length, 0));
		assertArrayEquals(far, archive3.read(70000, (byte) 0));
		// archive3's write into the shared data file left archive2's group intact.
		assertEquals(group.length, archive2.read(1, (byte) 0).length);
	}

	// Job: at start the disk cache is made in the user's home (store folder, then the cache name
	// and suffix) and its data file, master index and one index file per archive are opened.
	@Test
	void fileStoreOpensInUserHome() throws IOException {
		String home = System.getProperty("user.home");
		// Sends the store into the temporary folder; the finally block puts the real home back.
		System.setProperty("user.home", this.dir.toString());
		try {
			SceneObjectEntity.initFileStore("gameclient", "beta", null, 0, 3, (byte) 7);
		} finally {
			System.setProperty("user.home", home);
		}
		File root = new File(this.dir.toFile(), CacheFileStore.storeNames[0] + "/gameclient-beta");
		assertEquals(root.getAbsolutePath(), CacheRoot.root.getAbsolutePath());
		// The 3 passed in makes three archive index files, idx0 to idx2.
		assertEquals(3, CacheFileStore.indexFiles.length);
		for (String name : new String[] {"dat2", "idx255", "idx0", "idx1", "idx2"}) {
			assertTrue(new File(root, "main_file_cache." + name).isFile(), name);
		}
		// Closes the files before the temporary folder is removed.
		CacheFileStore.dataFile.close();
		CacheFileStore.indexFile.close();
		for (RandomAccessBuffer index : CacheFileStore.indexFiles) {
			index.close();
		}
	}
}
