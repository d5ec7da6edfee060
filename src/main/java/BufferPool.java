/**
 * Byte arrays for packet buffers, taken from ByteArrayPool, and the format version of world-map
 * region headers (TileLocation.readFields), read as holder.version_ * 992813529. Stand-in value: 0.
 */
public class BufferPool {

	static final MapDataVersion holder = new MapDataVersion(0, 1383419497);

	/**
	 * A byte array of size bytes from the pool, or, when approximate is set, possibly a larger
	 * one; a new array when the pool has none.
	 */
	public static byte[] takeBuffer(int size, boolean approximate, byte guard) {
		// guard is unused. With approximate set, callers must not rely on the array length being
		// exactly size.
		return ByteArrayPool.acquireBufferExact(size, approximate);
	}
}
