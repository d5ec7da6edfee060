public class PacketFlags {

	static final int SHIFT_FOUR = 4;

	/**
	 * Bit 23 of flags. isSecured and isFlagged read the same bit and always agree with this.
	 */
	public static boolean isLockedBit(int flags) {
		return (flags >> 23&1) != 0;
	}

	public static boolean isEnabled(int flags) {
		return 0 != (flags&1);
	}

	public static boolean isSecured(int flags) {
		return (flags >> 23&1) != 0;
	}

	public static int getLevelBits(int flags) {
		return flags >> 11&0x37958f5a;
	}

	public static int getTypeBits(int flags) {
		return flags >> 11&0x36f4b204;
	}

	/**
	 * Bit 20 of flags.
	 */
	public static boolean isVisibleBit(int flags) {
		return (flags >> 20&1) != 0;
	}

	/**
	 * Bit 21 of flags. isSolid reads the same bit.
	 */
	public static boolean isTransparent(int flags) {
		return 0 != (flags >> 21&1);
	}

	public static boolean isSolid(int flags) {
		return 0 != (flags >> 21&1);
	}

	/**
	 * Six bits starting at bit 11, so the result is always 0 to 63.
	 */
	public static int getOpcode(int flags) {
		return flags >> 11&0x3f;
	}

	/**
	 * Registers the new entity under packedId and releases the actor found there and any pending
	 * actor. It then lays out the opened group (slot) inside that actor, runs the group's load
	 * listeners and sends the top-level group's secondary listeners. extra is tested only when a
	 * pending actor exists.
	 */
	static final InterfaceParent createEntity(int packedId, int slot, int type, int extra) {
		try {
			InterfaceParent entity = new InterfaceParent();
			entity.groupId = slot*1820291293;
			entity.type = type*-1740714547;
			client.interfaceParents.putNode(entity, (long) packedId);
			CurveKeyframe.clearSlotCounters(slot, -299742492);
			Actor actor = Cache.sceneHolder.resolveEntry(packedId, -1884609767);
			ActorUpdater.invalidate(actor, -1298375818);
			if (null != client.pendingActor) {
				if (extra <= -1159074342)
					throw new IllegalStateException();
				ActorUpdater.invalidate(client.pendingActor, -1762419978);
				client.pendingActor = null;
			}
			Layout.layout(Cache.sceneHolder.entries[slot], actor, false, -1813964411);
			SceneUtil.refreshSlot(slot, 1566330834);
			if (-1 != client.selectedIndex*-1118109071)
				RestQueryError.update(client.selectedIndex*-1118109071, 1, 1184635898);
			return entity;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("on.ni(").append(')').toString());
		}
	}

	public static boolean isFlagged(int flags) {
		return (flags >> 23&1) != 0;
	}

	PacketFlags() throws Throwable {
		throw new Error();
	}
}
