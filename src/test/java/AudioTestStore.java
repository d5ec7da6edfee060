/**
 * Test helper (no tests): an in-memory archive read by the client's own AbstractArchive code. Group g
 * holds one file with id fileIds[g], stored uncompressed, in the index and container layout that
 * AbstractArchive.decodeIndex and decompress read; fill gives the same groups to another store.
 */
final class AudioTestStore extends AbstractArchive {
	AudioTestStore(int[] fileIds, byte[]... data) {
		super(false, false);
		fill(this, fileIds, data);
	}

	/** Gives store an index of the groups and their packed data. */
	static void fill(AbstractArchive store, int[] fileIds, byte[]... data) {
		int count = data.length;
		ByteBuffer index = new ByteBuffer(4 + 14 * count);
		// Protocol 5, no flags, then the group count.
		index.writeByte(5, 0);
		index.writeByte(0, 0);
		index.writeShort(count, 0);
		for (int g = 0; g < count; ++g) {
			// Id deltas of 0, then 1 each, make the groups 0..count-1.
			index.writeShort(g == 0 ? 0 : 1, 0);
		}
		for (int g = 0; g < count; ++g) {
			index.writeInt(0, 0);
		}
		for (int g = 0; g < count; ++g) {
			index.writeInt(0, 0);
		}
		for (int g = 0; g < count; ++g) {
			// One file a group.
			index.writeShort(1, 0);
		}
		for (int g = 0; g < count; ++g) {
			// With one file the single delta is the file id itself.
			index.writeShort(fileIds[g], 0);
		}
		store.decodeIndex(container(index.buffer));
		for (int g = 0; g < count; ++g) {
			// Groups go straight in, so requestGroup has nothing to fetch.
			store.groups[g] = container(data[g]);
		}
	}

	static byte[] container(byte[] data) {
		ByteBuffer buffer = new ByteBuffer(5 + data.length);
		// Compression 0 has no unpacked-length field.
		buffer.writeByte(0, 0);
		buffer.writeInt(data.length, 0);
		buffer.writeBytesFrom(data, 0, data.length, 0);
		return buffer.buffer;
	}

	@Override
	void requestGroup(int group) {
	}

	@Override
	int groupPercent(int group) {
		return 100;
	}
}
