/**
 * Clan settings change of record type 4: sets the day a member joined. Layout: the member's slot
 * and the join day (days after the clan epoch, see ClanMemberImpl.getJoinDate), both as unsigned
 * shorts.
 */
public class TypeFourEffect extends Effect {
	final ClanSettingsUpdate owner;
	int slot;
	int joinDay;

	TypeFourEffect(ClanSettingsUpdate owner) {
		this.owner = owner;
	}

	@Override
	void readFields(ByteBuffer buffer, int guard) {
		// Both are unsigned shorts, 0 to 65535, so join days past 65535 cannot be sent.
		this.slot = buffer.readUnsignedShort((short) 0);
		this.joinDay = buffer.readUnsignedShort((short) 0);
	}

	@Override
	void applyStateChecked(ClanSettings table, int guard) {
		// A slot past the end of joinDays throws ArrayIndexOutOfBoundsException.
		table.joinDays[this.slot] = this.joinDay;
	}

	/**
	 * One step of the cache-clearing pass of a session reset (PageLoader.clearCaches): drops the
	 * cached VarbitDefinition entries.
	 */
	static void clearCache(short guard) {
		VarbitDefinition.clearCache();
	}
}
