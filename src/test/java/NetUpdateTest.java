import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.nio.file.Path;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NetUpdateTest {

	static final int PUMP = -2035776463;

	/**
	 * An update server in memory: it answers each request (opcode 0 or 1 and the key) with the
	 * container stored for the key, an 8-byte header and the rest in 512-byte blocks led by a 255
	 * marker after the first, XORed with the key an opcode 4 message set.
	 */
	static class MemoryServer extends Connection {
		final Map<Integer, byte[]> files = new HashMap<>();
		final List<String> requests = new ArrayList<>();
		final ByteArrayOutputStream toClient = new ByteArrayOutputStream();
		byte[] incoming = new byte[0];
		int readPosition;
		int xor;
		boolean closed;
		/** At most this many bytes are reported available at a time. */
		int trickle = Integer.MAX_VALUE;

		@Override
		public void write(byte[] data, int offset, int length, int guard) {
			// Each request is 4 bytes: the opcode, then a 3-byte key with the archive in the top
			// byte and the group in the low two.
			for (int index = offset; index < offset + length; index += 4) {
				int opcode = data[index] & 255;
				int key = ((data[index + 1] & 255) << 16) + ((data[index + 2] & 255) << 8) + (data[index + 3] & 255);
				this.requests.add(opcode + ":" + (key >> 16) + "," + (key & 65535));
				if (opcode == 4) {
					// From here on, responses are XORed with the key's first byte.
					this.xor = data[index + 1];
				} else if (opcode <= 1) {
					// Other opcodes, 2 and 3 among them, are only recorded.
					this.respond(key);
				}
			}
		}

		void respond(int key) {
			byte[] container = this.files.get(key);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The header is the 3 key bytes plus the container's first 5 bytes (type and length),
			// so 8 bytes.
			out.write(key >> 16);
			out.write(key >> 8);
			out.write(key);
			out.write(container, 0, 5);
			// block counts the header, so the first block carries 504 container bytes. Each later
			// block is a 255 marker and then 511 bytes.
			int block = 8;
			for (int index = 5; index < container.length; ++index) {
				if (block == 512) {
					out.write(255);
					block = 1;
				}
				out.write(container[index]);
				++block;
			}
			for (byte b : out.toByteArray()) {
				// The XOR covers the whole response, header and markers included.
				this.toClient.write(b ^ this.xor);
			}
			this.incoming = this.toClient.toByteArray();
		}

		@Override
		public void read(byte[] data, int offset, int length, int guard) throws IOException {
			// A short read throws instead of copying part of the bytes.
			if (this.readPosition + length > this.incoming.length) {
				throw new EOFException();
			}
			System.arraycopy(this.incoming, this.readPosition, data, offset, length);
			this.readPosition += length;
		}

		@Override
		public int available(short guard) {
			// -1 after shutdown reports the connection as closed.
			return this.closed ? -1 : Math.min(this.trickle, this.incoming.length - this.readPosition);
		}

		@Override
		public int readByte(int guard) {
			return this.readPosition < this.incoming.length ? this.incoming[this.readPosition++] & 255 : -1;
		}

		@Override
		public void shutdown(int guard) {
			this.closed = true;
		}
	}

	static byte[] bytes(ByteBuffer buffer) {
		// Copies only up to the read position, dropping unused capacity.
		return Arrays.copyOf(buffer.buffer, buffer.readPosition());
	}

	static int crc(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data, 0, data.length);
		// Cast to int keeps the low 32 bits, the signed form the index stores.
		return (int) crc.getValue();
	}

	static byte[] plain(byte[] data) {
		ByteBuffer out = new ByteBuffer(data.length + 5);
		// Plain container: type 0, a 4-byte length, then the data.
		out.writeByte(0, 0);
		out.writeInt(data.length, 0);
		out.writeBytesFrom(data, 0, data.length, 0);
		return bytes(out);
	}

	static byte[] gzipped(byte[] data) throws IOException {
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(packed)) {
			gz.write(data);
		}
		ByteBuffer out = new ByteBuffer(packed.size() + 9);
		// Gzip container: type 2, the packed length, the unpacked length, then the gzip bytes.
		out.writeByte(2, 0);
		out.writeInt(packed.size(), 0);
		out.writeInt(data.length, 0);
		out.writeBytesFrom(packed.toByteArray(), 0, packed.size(), 0);
		return bytes(out);
	}

	static MemoryServer serverFor(byte[] group, int groupCrc) throws IOException {
		return serverFor(group, groupCrc, 77);
	}

	/**
	 * Archive 4 (index version 77) with one group (0) of one file, whose container has the CRC
	 * groupCrc; the master index gives the index's CRC and masterVersion.
	 */
	static MemoryServer serverFor(byte[] group, int groupCrc, int masterVersion) throws IOException {
		ByteBuffer index = new ByteBuffer(32);
		// Protocol 6, version 77, no flags, one group with id delta 0 and CRC groupCrc, then that
		// group's single file, id 0.
		index.writeByte(6, 0);
		index.writeInt(77, 0);
		index.writeByte(0, 0);
		index.writeShort(1, 0);
		index.writeShort(0, 0);
		index.writeInt(groupCrc, 0);
		index.writeInt(5, 0);
		index.writeShort(1, 0);
		index.writeShort(0, 0);
		byte[] indexContainer = gzipped(bytes(index));
		ByteBuffer master = new ByteBuffer(40);
		// Each archive has an 8-byte entry (CRC, then version), so archive 4 starts at byte 32.
		// Entries 0 to 3 stay zero.
		master.setPosition(4 * 8);
		master.writeInt(crc(indexContainer), 0);
		master.writeInt(masterVersion, 0);

		MemoryServer server = new MemoryServer();
		// Files are keyed (archive << 16) + group. The master index is archive 255, group 255.
		server.files.put((255 << 16) + 255, plain(master.buffer));
		server.files.put((255 << 16) + 4, indexContainer);
		server.files.put((4 << 16) + 0, group);
		return server;
	}

	static byte[] file() {
		byte[] file = new byte[1200];
		for (int index = 0; index < file.length; ++index) {
			// Varied bytes, so a block placed or unmasked wrongly changes the result.
			file[index] = (byte) (index * 7);
		}
		return file;
	}

	// Job: the update download: the master index, then the archive's index, then a group asked
	// for by getFile are requested over the connection, and the responses (in 512-byte blocks,
	// arriving a few bytes at a time) fill the archive.
	@Test
	void downloadFillsArchive() throws IOException {
		byte[] group = plain(file());
		MemoryServer server = serverFor(group, crc(group));
		// Five bytes per poll makes each response arrive over many pumps.
		server.trickle = 5;
		ResourceLoader3 loader = new ResourceLoader3();
		DiskArchive archive = new DiskArchive(null, null, loader, 4, false, false, false, false);
		loader.setConnection(server, true, 0);
		// Loops are bounded, so a stalled download fails instead of hanging.
		for (int pump = 0; pump < 1000 && !archive.isIndexLoaded(); ++pump) {
			assertTrue(loader.pumpQueues(PUMP));
		}
		// The first getFile yields null and queues the group. The loop below fetches it.
		assertNull(archive.getFile(0, 0, 0));
		for (int pump = 0; pump < 1000 && loader.queuedCount(true, true, (byte) 1) > 0; ++pump) {
			assertTrue(loader.pumpQueues(PUMP));
		}

		assertArrayEquals(file(), archive.getFile(0, 0, 0));
		// The connection opens with "2:0,0", then asks for the master index, the archive's index
		// and the group, in that order.
		assertEquals(Arrays.asList("2:0,0", "1:255,255", "1:255,4", "1:4,0"), server.requests);
		// Every byte sent has been read, none left over.
		assertEquals(server.incoming.length, server.readPosition);
	}

	// Job: a downloaded group whose CRC disagrees with the index drops the connection; the next
	// connection sends the new XOR key, asks again and the group then arrives through it.
	@Test
	void badGroupIsRefusedAndFetchedAgain() throws IOException {
		byte[] group = plain(file());
		byte[] damaged = group.clone();
		// Flips one bit in a later block, so the data no longer matches crc(group).
		damaged[700] ^= 1;
		MemoryServer bad = serverFor(damaged, crc(group));
		ResourceLoader3 loader = new ResourceLoader3();
		DiskArchive archive = new DiskArchive(null, null, loader, 4, false, false, false, false);
		loader.setConnection(bad, true, 0);
		loader.pumpQueues(PUMP);
		loader.pumpQueues(PUMP);
		assertNull(archive.getFile(0, 0, 0));
		// The CRC mismatch makes the pump fail and shut the connection.
		assertFalse(loader.pumpQueues(PUMP));
		assertTrue(bad.closed);
		assertNull(archive.getFile(0, 0, 0));

		MemoryServer good = serverFor(group, crc(group));
		// Unlike the first call, the opening request here is "3:0,0".
		loader.setConnection(good, false, 0);
		assertTrue(loader.pumpQueues(PUMP));
		assertArrayEquals(file(), archive.getFile(0, 0, 0));
		assertEquals("3:0,0", good.requests.get(0));
		assertTrue(good.requests.get(1).startsWith("4:"));
		// A nonzero key scrambles the responses, so the group only arrives if the loader undoes
		// the XOR.
		assertNotEquals(0, good.xor);
		assertEquals("1:4,0", good.requests.get(2));
	}

	@TempDir
	Path dir;

	DiskIndex masterDisk(String name) throws IOException {
		File folder = new File(this.dir.toFile(), name);
		folder.mkdir();
		return new DiskIndex(255, new RandomAccessBuffer(new BackingFile(new File(folder, "main_file_cache.dat2"), "rw", 1048576000L), 5200, 0),
				new RandomAccessBuffer(new BackingFile(new File(folder, "main_file_cache.idx255"), "rw", 1048576L), 6000, 0), 500000);
	}

	// Job: an archive's index is taken from the master disk index when its CRC and version match
	// the master index; one whose version is stale is downloaded instead.
	@Test
	void indexFromMasterDiskUnlessStale() throws Exception {
		byte[] group = plain(file());
		MemoryServer server = serverFor(group, crc(group));
		byte[] index = server.files.get((255 << 16) + 4);
		DiskIndex master = this.masterDisk("current");
		// The master disk already holds archive 4's current index container.
		DiskIndex.write(master, 4, index, index.length, 0);
		ResourceLoader3 loader = new ResourceLoader3();
		DiskArchive archive = new DiskArchive(null, master, loader, 4, false, false, false, false);
		loader.setConnection(server, true, 0);
		loader.pumpQueues(PUMP);
		long end = System.currentTimeMillis() + 5000;
		while (!archive.isIndexLoaded() && System.currentTimeMillis() < end) {
			// Keeps flushing completed RequestQueue work until the index is loaded or 5 s pass.
			RequestQueue.flushCompleted();
			Thread.sleep(10);
		}
		assertTrue(archive.isIndexLoaded());
		// Only the master index is fetched. The archive's index came from disk.
		assertEquals(Arrays.asList("2:0,0", "1:255,255"), server.requests);

		// Master version 78 against the stored 77 makes the disk copy stale.
		MemoryServer newer = serverFor(group, crc(group), 78);
		DiskIndex staleMaster = this.masterDisk("stale");
		DiskIndex.write(staleMaster, 4, index, index.length, 0);
		ResourceLoader3 staleLoader = new ResourceLoader3();
		DiskArchive stale = new DiskArchive(null, staleMaster, staleLoader, 4, false, false, false, false);
		staleLoader.setConnection(newer, true, 0);
		staleLoader.pumpQueues(PUMP);
		end = System.currentTimeMillis() + 5000;
		while (newer.requests.size() < 3 && System.currentTimeMillis() < end) {
			RequestQueue.flushCompleted();
			staleLoader.pumpQueues(PUMP);
			Thread.sleep(10);
		}
		assertEquals("1:255,4", newer.requests.get(2));
		assertTrue(stale.isIndexLoaded());
		// Lets queued disk work finish before the test ends.
		RequestQueue.awaitIdle();
	}
}
