/**
 * Parses a joined-member record from a ByteBuffer and writes it into ClanSettings through
 * ClanSettings.writeEntry. readFields and readHeader read the same layout: an optional long
 * timestamp flagged by a leading byte, a nullable string label and an unsigned short version.
 * addTo, applyStateChecked and writeFooter each pass those three values to writeEntry and differ
 * only in the last argument.
 */
public class ClanAddJoinedMemberEffect extends Effect {
	final ClanSettingsUpdate owner;
	int version;
	String label;
	static int instanceCount;
	static final int HEADER_SIZE = 24;
	/**
	 * Kept when the leading byte read is 255, since the long is then skipped.
	 */
	long timestamp = 228345505071354429L;
	static final int MESSAGE_TYPE = 93;
	static int[] lookupTable;

	/**
	 * The timestamp keeps its field initializer; only label and version are reset here.
	 */
	ClanAddJoinedMemberEffect(ClanSettingsUpdate file) {
		this.owner = file;
		this.label = null;
		this.version = 0;
	}

	void addTo(ClanSettings channel) {
		// Fields are held multiplied by one constant on read and multiplied by another here before
		// being handed on.
		ClanSettings.writeEntry(channel, this.timestamp * 9951221469293291L, this.label, 392074717 * this.version, 1060618063);
	}

	@Override
	void readFields(ByteBuffer buf, int limit) {
		try {
			// A leading 255 means no timestamp follows; any other byte is the first byte of the
			// long.
			if (buf.readUnsignedByte(938733697) != 255) {
				// With limit at most 1617570888, a non-255 byte ends the read, leaving label and
				// version unchanged.
				if (limit <= 1617570888) {
					return;
				}

				// step back over the byte just read so it becomes part of the long
				buf.position -= 715532833;
				this.timestamp = buf.readLong((byte) 0) * -228345505071354429L;
			}

			this.label = buf.readNullableString(-1023931110);
			this.version = buf.readUnsignedShort((short) 12471) * 1461217909;
		} catch (RuntimeException e) {
			// Any RuntimeException is rethrown wrapped with a fixed tag string.
			throw NodeFactory.wrapError(e, "gz.ab(" + ')');
		}
	}

	// Throws a NullPointerException when value is null.
	public static void checkNotNull(Identifiable value) {
		if (value == null) {
			value.getId();
		}
	}

	@Override
	void applyStateChecked(ClanSettings channel, int packetType) {
		try {
			ClanSettings.writeEntry(channel, this.timestamp * 9951221469293291L, this.label, 392074717 * this.version, 1829819148);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "gz.at(" + ')');
		}
	}

	void writeFooter(ClanSettings channel) {
		ClanSettings.writeEntry(channel, this.timestamp * 9951221469293291L, this.label, 392074717 * this.version, 1428852811);
	}

	void readHeader(ByteBuffer buf) {
		if (buf.readUnsignedByte(606375749) != 255) {
			// step back over the byte just read so it becomes part of the long
			buf.position -= 715532833;
			this.timestamp = buf.readLong((byte) 0) * -228345505071354429L;
		}

		this.label = buf.readNullableString(1072097067);
		this.version = buf.readUnsignedShort((short) -13618) * 1461217909;
	}
}
