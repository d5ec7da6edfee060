/**
 * Reads and writes a boxed long on a ByteBuffer. The write methods cast the object to Long and
 * call buf.writeLong, and the read methods return buf.readLong boxed, whatever the method name.
 * The static sizeOf touches no buffer; it forwards a WorldEntity's sequence to SequencePlayback.
 */
final class LongCodec implements Codec {
	public static final int TYPE_ID = 66;

	@Override
	public Object readValue(ByteBuffer buf, short check) {
		try {
			return buf.readLong((byte) 0);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					new StringBuilder().append("vj.at(").append(')').toString());
		}
	}

	@Override
	public void writeObject(Object obj, ByteBuffer buf) {
		encodeLong(this, (Long) obj, buf, (byte) 94);
	}

	@Override
	public void writeValue(Object obj, ByteBuffer buf, int writeVersion) {
		try {
			encodeLong(this, (Long) obj, buf, (byte) 7);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception, new StringBuilder().append("vj.ab(").append(')').toString());
		}
	}

	@Override
	public void writeObjectPlain(Object obj, ByteBuffer buf) {
		encodeLong(this, (Long) obj, buf, (byte) 105);
	}

	public static void encodeLong(LongCodec longCodec, Long value, ByteBuffer buf, byte check) {
		if (longCodec == null) {
			longCodec.writeLongRaw(value, buf, check);
		}
		try {
			buf.writeLong(value);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					new StringBuilder().append("vj.ae(").append(')').toString());
		}
	}

	@Override
	public Object readObject(ByteBuffer buf) {
		return buf.readLong((byte) 0);
	}

	/**
	 * Returns the same boxed long as readObject.
	 */
	@Override
	public Object readString(ByteBuffer buf) {
		return buf.readLong((byte) 0);
	}

	public static void writeLongDirect(LongCodec longCodec, Long value, ByteBuffer buf) {
		if (longCodec == null) {
			longCodec.readString(buf);
		}
		buf.writeLong(value);
	}

	void writeLong(Long value, ByteBuffer buf) {
		buf.writeLong(value);
	}

	/**
	 * Hands the state's sequence to SequencePlayback and returns its result.
	 */
	public static int sizeOf(WorldEntity state) {
		return SequencePlayback.getSequenceIdStatic(state.sequence, (byte) 42);
	}

	void writeLongRaw(Long val, ByteBuffer buf, byte check) {
		try {
			buf.writeLong(val);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					new StringBuilder().append("vj.ae(").append(')').toString());
		}
	}
}
