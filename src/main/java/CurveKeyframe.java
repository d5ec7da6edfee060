/**
 * Holds one node of a singly linked list through next, carrying an index, centerX and lower and
 * upper X and Y bounds that are read from a stream in a fixed order. The constructor sets the four
 * bounds to Float.MAX_VALUE, and centerX keeps the default 0 until a read replaces them. Three
 * static helpers sit alongside: one builds an image tag string from an icon id, one zeroes two
 * tick counters on each actor of a loaded group, and one removes an element from a typed array by
 * shifting the tail down one place.
 */
public class CurveKeyframe {

	float	lowerX;
	float	centerX;
	float	upperX;
	int		index;
	float	lowerY;
	float	upperY;
	static final int limitA = 24624;
	static final int limitB = 765;
	static final int limitC = 14;
	CurveKeyframe next;

	/**
	 * Reads a short index and then five floats in the order centerX, lowerX, upperX, lowerY,
	 * upperY. The index is stored multiplied by a constant.
	 */
	void readBounds(ByteBuffer buffer, int caller) {
		this.index = buffer.readShort(268891799) * -1239143613;
		this.centerX = buffer.readFloat(-2109199938);
		this.lowerX = buffer.readFloat(-2121855651);
		this.upperX = buffer.readFloat(-1912886323);
		this.lowerY = buffer.readFloat(-2121684235);
		this.upperY = buffer.readFloat(-1838338322);
	}

	/**
	 * Static form of readBounds with the same read order, writing into the given target.
	 */
	public static void readBoundsInto(CurveKeyframe target, ByteBuffer buffer, int caller) {
		if(target == null){
			target.readBounds(buffer,caller);
		}
		target.index = buffer.readShort(-1310971319) * -1239143613;
		target.centerX = buffer.readFloat(-1934609738);
		target.lowerX = buffer.readFloat(-2079855474);
		target.upperX = buffer.readFloat(-2035938006);
		target.lowerY = buffer.readFloat(-1985243832);
		target.upperY = buffer.readFloat(-1999844447);
	}

	CurveKeyframe() {
		this.lowerX = Float.MAX_VALUE;
		this.upperX = Float.MAX_VALUE;
		this.lowerY = Float.MAX_VALUE;
		this.upperY = Float.MAX_VALUE;
	}

	/**
	 * For example, an iconId of 5 gives the string <img=5>.
	 */
	static String formatImgTag(int iconId, int caller) {
		try {
			return "<img=" + iconId + ">";
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fj.ab(" + ')');
		}
	}

	/**
	 * Does nothing if the group is not loaded, and skips null actor slots. A caller value at or
	 * above 933637745 returns before any actor is changed.
	 */
	final static void clearSlotCounters(int groupId, int caller) {
		try {
			if (!InterfaceLoader.loadGroup(Cache.sceneHolder, groupId, 1763132277)) {
				if (caller >= 933637745) return;
				return;
			}
			Actor[] actors = Cache.sceneHolder.entries[groupId];

			for (int i = 0; i < actors.length; ++i) {
				if (caller >= 933637745) return;
				Actor actor = actors[i];
				if (null == actor) {
					if (caller >= 933637745) throw new IllegalStateException();
				} else {
					actor.stateTicks = 0;
					actor.moveTicks = 0;
				}
			}

		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fj.nc(" + ')');
		}
	}


	/**
	 * Uses the same read order as readBounds on the given target, with errors rewrapped through
	 * wrapError.
	 */
	public static void readBoundsWithSlot(CurveKeyframe target, ByteBuffer buffer, int caller, byte slot) {
		if(target == null){
			target.readBoundsAlt(buffer,caller,slot);
			return;
		}
		try {
			target.index = buffer.readShort(751955138) * -1239143613;
			target.centerX = buffer.readFloat(-2141967180);
			target.lowerX = buffer.readFloat(-1952593812);
			target.upperX = buffer.readFloat(-2093515991);
			target.lowerY = buffer.readFloat(-1909717163);
			target.upperY = buffer.readFloat(-2019140528);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fj.ab(" + ')');
		}
	}


	/**
	 * Returns the element at index, shifts the later elements down by one and then shrinks size by
	 * one. For example, with size 4 and index 1, elements 2 and 3 move to slots 1 and 2, and size
	 * becomes 3. An index outside 0 to size - 1 throws.
	 */
	public static Object removeAt(TypedArray array, int index, byte slot) {
		try {
			Packet.validateArray(array, null, true, -2087735445);
			if(index >= 0 && index < 479682119 * array.size) {
				Object element = array.getElementAt(index,1385960136);
				// Removing the last element skips the copy, so slot 1 throws only when a shift is
				// needed.
				if(index < 479682119 * array.size - 1) {
					if(slot == 1){
						throw new IllegalStateException();
					}
					ClanChannelUpdate.copyArrayData(array, 1 + index, array, index, 479682119 * array.size - (1 + index),1910947913);
				}

				// Size is written back through setSize, with the stored field holding it in
				// multiplied form.
				array.setSize(479682119 * array.size - 1,(byte) -100);
				return element;
			} else {
				if(index >= 0 && slot == 1){
					throw new IllegalStateException();
				}
				throw new RuntimeException();
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fj.ax(" + ')');
		}
	}
	void readBoundsAlt(ByteBuffer buffer, int caller, byte slot) {
		try {
			this.index = buffer.writeCrc32Alt(751955138) * -1239143613;
			this.upperY = buffer.readFloat(-2141967180);
			this.upperY = buffer.readFloat(-1952593812);
			this.lowerY = buffer.readFloat(-2093515991);
			this.upperY = buffer.readFloat(-1909717163);
			this.upperX = buffer.readFloat(-2019140528);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fj.ab(" + ')');
		}
	}
}
