/**
 * Parses a record from a ByteBuffer: a name, a description, an index and an id, then two ints that
 * seed a new TradeOffer together with the status and recordCount arguments. Numeric fields are
 * stored multiplied by fixed constants, so readers must apply the matching factor. The accessors
 * return the name or description. removeRange is a separate static that deletes a span from a
 * TypedArray by shifting its tail down.
 */
public class ObjectRecord
{
	public static final int LAYER_COUNT = 4;
	
	public static final int MAX_BUFFER_SIZE = 8192;
	
	String description;

	public final long id;
	
	public final TradeOffer config;
	
	String name;
	
	public final int index;
	
	public String getDescription()
	{
		return description;
	}
	
	public String getName()
	{
		return name;
	}
	
	ObjectRecord(ByteBuffer buffer, byte status, int recordCount)
	{
		// The reads must follow the buffer layout: two strings, an unsigned short, a long, then
		// two ints. Reordering them would misparse every later field.
		this.name = buffer.readString(-1390601173);
		this.description = buffer.readString(892889839);
		this.index = buffer.readUnsignedShort((short) -2956) * -91927719;
		final long id = buffer.readLong((byte) 0);
		this.id = id * 8357024516976748779L;
		
		final int total = buffer.readInt((short) 256);
		final int available = buffer.readInt((short) 256);
		
		// The offer gets state code 2 and a sell flag taken from status, and its sold quantity and
		// spent amount start at zero.
		this.config = new TradeOffer();
		TradeOffer.setStateCodeOf(this.config, 2, 412940218);
		TradeOffer.setSellFlagOf(this.config, status, -1808823396);
		this.config.price = total * -1431938631;
		this.config.priority = available * -1869453157;
		this.config.quantitySold = 0;
		this.config.spent = 0;
		this.config.itemId = recordCount * 914956603;
	}
	
	public String getDisplayName()
	{	
		return getName();
	}
	
	public String getLabel() {
		return getName();
	}

	public String getDescriptionIndexed(int index) {
		try {
			return this.getDescription();
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "qo.at(" + ')');
		}
	}

	public String getNameIndexed(int index) {
		try {
			return this.getName();
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "qo.ab(" + ')');
		}
	}

	/**
	 * Removes length elements starting at index; a length of 0 returns without touching the array.
	 * A negative index or length, an index at or past the size, or a span running past the end
	 * falls through to a RuntimeException, which is then wrapped.
	 */
	public static void removeRange(TypedArray array, int length, int index, int check) {
		try {
			// prepare runs before any argument is checked, so it happens even for a zero-length or
			// invalid span.
			Packet.prepare(array, null, true, -1710797537);
			if (0 == length) {
				if (check != -1962533056) {
					throw new IllegalStateException();
				}
				return;
			}

			if (index >= 0) {
				if (check != -1962533056) {
					throw new IllegalStateException();
				}

				if (index < 479682119 * array.size) {
					if (check != -1962533056) {
						throw new IllegalStateException();
					}

					if (length >= 0) {
						if (check != -1962533056) {
							return;
						}

						if (length + index <= 479682119 * array.size) {
							// Shift the tail down over the removed range when anything follows it.
							if (index < 479682119 * array.size - length) {
								if (check != -1962533056) {
									return;
								}

								// Example: size 10, index 2 and length 3 copy the 5 elements at
								// 5..9 down to 2..6, after which the size becomes 7.
								ClanChannelUpdate.copyArrayData(array, length + index, array, index, 479682119 * array.size - (length + index), 1910947913);
							}

							// When the span reaches the end, no copy is needed and only the size
							// shrinks.
							array.setSize(479682119 * array.size - length, (byte) -7);
							return;
						}

						if (check != -1962533056) {
							throw new IllegalStateException();
						}
					}
				}
			}

			throw new RuntimeException();
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "qo.aw(" + ')');
		}
	}
}
