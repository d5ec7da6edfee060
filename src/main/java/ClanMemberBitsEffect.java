/**
 * An effect that passes a stored tile position, a plane and flags to ClanSettings.setValues.
 */
public class ClanMemberBitsEffect extends Effect {

	/**
	 * This is the record whose parsing loop created the effect, set once by the constructor.
	 */
	final ClanSettingsUpdate owner;
	static SceneConfig sharedBuffer;
	/**
	 * All four fields hold their values multiplied by constants. readFields applies one factor and
	 * each apply method applies another before handing the values on.
	 */
	int flags;
	int y;
	int tileX;
	int plane;

	/**
	 * Passes tileX, y, plane and flags in that order to setValues. It differs from applyStateQuiet
	 * only in the final argument, and unlike applyStateChecked it does not wrap errors.
	 */
	void applyState(ClanSettings table) {
		table.setValues(-1305937963 * this.tileX, this.y * -1655427877, 878503313 * this.plane, -1058963461 * this.flags,-1696644124);
	}

	@Override
	void readFields(ByteBuffer buffer, int caller) {
		try {
			this.tileX = buffer.readInt((short) 256) * -1125742211;
			this.y = buffer.readInt((short) 256) * -2062553261;
			this.plane = buffer.readUnsignedByte(1466942534) * 345144177;
			this.flags = buffer.readUnsignedByte(-243002884) * -2062175437;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fl.ab(" + ')');
		}
	}

	void readFieldsLegacy(ByteBuffer buffer){
		this.tileX = buffer.readInt((short) 256) * -1125742211;
		this.y = buffer.readInt((short) 256) * -2062553261;
		this.plane = buffer.readUnsignedByte(524906987) * 345144177;
		this.flags = buffer.readUnsignedByte(-866072008) * -2062175437;
	}

	/**
	 * Returns the hint arrow's phase field times a constant and does not touch any effect state.
	 */
	public static int getSourceId(HintArrow state) {
		return state.phase * -1767929617;
	}

	@Override
	void applyStateChecked(ClanSettings table, int caller) {
		try {
			table.setValues(-1305937963 * this.tileX, this.y * -1655427877, 878503313 * this.plane, -1058963461 * this.flags,-1473506415);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fl.at(" + ')');
		}
	}

	ClanMemberBitsEffect(ClanSettingsUpdate owner) {
		this.owner = owner;
	}

	void applyStateQuiet(ClanSettings table) {
		table.setValues(-1305937963 * this.tileX, this.y * -1655427877, 878503313 * this.plane, -1058963461 * this.flags,-1392449569);
	}

	/**
	 * Returns true when the playlist queue has entries. If the queue is empty but the first active
	 * entry exists and has a flag, it returns MidiPlayer.matches for that flag. Every other case,
	 * including an empty active list, returns false. Any caller other than 2020020691 throws on
	 * the paths that reach a check.
	 */
	public static boolean hasPendingEvent(int caller) {
		try {
			if (!Playlist.queue.isEmpty()) {
				if (caller != 2020020691) throw new IllegalStateException();
				return true;
			}

			if (!Playlist.active.isEmpty()) {
				if (caller != 2020020691) throw new IllegalStateException();
				if (Playlist.active.get(0) != null){
					if (caller != 2020020691) throw new IllegalStateException();
					if (((SongEntry)Playlist.active.get(0)).flag != null) {
						return MidiPlayer.matches(((SongEntry)Playlist.active.get(0)).flag,616241407);
					}
					if (caller != 2020020691) throw new IllegalStateException();
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fl.ah(" + ')');
		}
	}

	/**
	 * Builds a new array of NONE, FIRST and SECOND on each call, so callers may change it freely.
	 */
	public static MinimapClickMode[] getValueTypes(int caller) {
		try {
			return new MinimapClickMode[]{MinimapClickMode.NONE, MinimapClickMode.FIRST, MinimapClickMode.SECOND};
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fl.ah(" + ')');
		}
	}
}
