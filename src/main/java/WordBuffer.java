/**
 * Static forms of the packet byte reads with a transform (see ByteBuffer): Add undoes + 128 and
 * Sub undoes 128 - value.
 */
public class WordBuffer {

	/**
	 * The guard argument is passed through unchanged to the ByteBuffer method.
	 */
	public static int readUnsignedByteAdd(ByteBuffer buffer, int guard) {
		return buffer.readUnsignedByteAdd(guard);
	}

	public static int readUnsignedByteSub(ByteBuffer buffer, int guard) {
		return buffer.readUnsignedByteSub(guard);
	}

	public static int readUnsignedShortLESub(ByteBuffer buffer, int guard) {
		return buffer.readUnsignedShortLESub(guard);
	}
}
