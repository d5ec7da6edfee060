/**
 * Four fixed instances, each storing its constructor argument multiplied by 575329577. Every Keyed
 * getter returns that stored value multiplied by -469330151. The class also holds unrelated static
 * helpers: one reads a signed three-byte value from a ByteBuffer, one wraps a String array as a
 * TypedArray, and one forwards a tile update on the view's current plane.
 */
public class SizeMode implements Keyed {
	
	final int value;
	
	@Override
	public int getId() {
		return -469330151 * value;
	}
	
	@Override
	public int getCode(int i) {
		try {
			// getCode ignores its argument and returns the same product as getId.
			return -469330151 * value;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "pp.ab(" + ')');
		}
	}
	
	@Override
	public int getSlot() {
		return -469330151 * value;
	}
	
	/**
	 * Each of the three values methods returns a fresh array in the same order, TWO down to
	 * MINUS_ONE, so none of them is actually reversed.
	 */
	public static SizeMode[] valuesCopy() {
		return (new SizeMode[] { TWO, ONE, ZERO, MINUS_ONE });
	}
	
	public static SizeMode[] valuesOrdered() {
		return (new SizeMode[] { TWO, ONE, ZERO, MINUS_ONE });
	}
	
	public static SizeMode[] valuesReversed() {
		return (new SizeMode[] { TWO, ONE, ZERO, MINUS_ONE });
	}
	
	SizeMode(int i) {
		// Stored scaled, so callers compare through the getters rather than through this field.
		value = 575329577 * i;
	}
	
	@Override
	public int getKey() {
		return -469330151 * value;
	}
	
	public static int readMedium(ByteBuffer b) {
		if (b == null) {
			b.readUnsignedByteSubtract();
		}
		
		// The position is advanced first, and the three bytes just before the new position are
		// then read.
		b.position += 2146598499;
		
		// The byte nearest the position is the most significant. For example, bytes 0x01, 0x00,
		// 0x80 give 0x800001 = 8388609, which becomes -8388607 after the adjustment below.
		int value = ((b.buffer[140499425 * b.position - 1] & 0xff) << 16) + ((b.buffer[140499425 * b.position - 2] & 0xff) << 8) + (b.buffer[140499425 * b.position - 3] & 0xff);
		
		// sign-extend the 24-bit value
		if (value > 8388607) {
			value -= 16777216;
		}
		
		return value;
	}
	
	public static TypedArray createStringTable(String[] strings, byte flag) {
		try {
			TypedArray table = new TypedArray(Flags.stringType, false);
			// The caller's array is used directly, not copied, so later changes to it show through
			// the table.
			table.objData = strings;
			// size and capacity both come from the array length, each multiplied by its own
			// constant.
			table.size = 1093200759 * strings.length;
			table.capacity = -1401333787 * strings.length;
			return table;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "pp.as(" + ')');
		}
	}
	
	static final void processBlock(WorldView2 view, int tileX, int tileY, int modificationType) {
		try {
			// Updates the tile on the view's current plane. The modificationType argument is not
			// passed on.
			SceneUpdater.updateTile(view, 1633830575 * view.plane, tileX, tileY, 224458319);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "pp.lm(" + ')');
		}
	}
	
	static final SizeMode MINUS_ONE = new SizeMode(-1);
	static final SizeMode ZERO = new SizeMode(0);
	static final SizeMode ONE = new SizeMode(1);
	static final SizeMode TWO = new SizeMode(2);
	
}
